/*
 * Translates a phrase through an HTTP translation service off the UI thread, then shows and speaks
 * the translated text. doInBackground takes the phrase, source language and target language,
 * builds a GET request, reads the whole body into a string and pulls the translated text out of
 * its JSON. Every failure is caught and turned into a returned string, so onPostExecute always has
 * something to show. The url field is written in the background step and read again in the debug
 * toast afterwards, and onPreExecute resets lineCount before the background step counts lines. In
 * debug mode, numbered progress markers and three-second pauses expose each stage in the
 * non-cancelable dialog.
 */
package com.m0.hal9000.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.prototype.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

/** 
 * Queries translator service and presents the results.
 *
 */
public class TranslateTask extends AsyncTask<String, String, String> {
    private ProgressDialog _dialog;  
    private String result;
    private HAL9000Activity activity;
    /**
     * Null until the request address is built, and stays null if the task fails before that point.
     */
    private String url;
    
    /**
     * Counts body lines for the debug progress messages; it starts at 1 on every run.
     */
    private int lineCount;

    public TranslateTask( HAL9000Activity activity ) {
        this.activity = activity;
    }

    /* Runs on UI thread. */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       
        this.lineCount = 1;
        
        this._dialog = new ProgressDialog(HAL9000Activity.getInstance());
        this._dialog.setCancelable(false);
        this._dialog.setTitle("Translating");
        this._dialog.setMessage("Translation in progress.\nPlease wait...");
        this._dialog.setIndeterminate(false);
        
        this._dialog.show();        
               
        Log.i("m1"," TranslateTask onPreExecute");

    }
    /* Runs on background thread. */
    @Override
    protected String doInBackground(String... args) {
        String result = "null";
    	try {
    		if(this.activity.getDebug())this.publishProgress("at 1");
    		
    		// Expects at least three arguments. Fewer throws ArrayIndexOutOfBoundsException, which
    		// the outer catch turns into "Ouch java.lang.ArrayIndexOutOfBoundsException...".
    		String q = args[0];
    		String fromLang = args[1];
    		String toLang = args[2];

    		// set default language
    		if (toLang == null) toLang = "fr";

    		// GET Request
    		//Example:  http://mymemory.translated.net/api/get?q=Salve%20popolo&langpair=it%7Cit&mt=1
    		DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());

    		if(this.activity.getDebug())this.publishProgress("at 2");

    		// Only the phrase is URL-encoded, so "Salve popolo" becomes "Salve+popolo". The
    		// language codes are inserted as given, joined by an encoded separator. A null phrase
    		// throws inside encode and ends in the catch below.
    		url = "http://mymemory.translated.net/api/get?q="+URLEncoder.encode(q, "utf-8")+"&langpair="+fromLang+"%7C"+toLang;
    		HttpGet httpget = new HttpGet(url);
    		httpget.setHeader("Content-type", "application/json");

    		if(this.activity.getDebug())this.publishProgress("at 3");

    		HttpResponse response = httpclient.execute(httpget);
    		
    		if(this.activity.getDebug())this.publishProgress("at 4");
    		
    		HttpEntity entity = response.getEntity();
    		InputStream instream = entity.getContent();

    		// The 8 is the reader's buffer size in characters. readLine drops line breaks, so the
    		// loop appends "\n" after each line.
    		BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"), 8);
    		StringBuilder sb = new StringBuilder();
    		
    		if(this.activity.getDebug())this.publishProgress("at 5");

    		String line = null;
    		while ((line = reader.readLine()) != null) {
    			sb.append(line + "\n");
    			if(this.activity.getDebug())this.publishProgress("while loop " + lineCount++);
    		}
    		reader.close();
    		httpclient.getConnectionManager().shutdown();
    		result = sb.toString();
    		
    		if(this.activity.getDebug()){
    			this.publishProgress(result);
    			try {
    				Thread.sleep(3000L);
    			} catch(InterruptedException e) {
    				e.printStackTrace();
    				// An interrupted debug pause replaces the result with "Ouch222", here and in
    				// each later pause.
    				result = "Ouch222";
    			}
    		}
    		
    		// Expects a top-level object whose "responseData" object holds a "translatedText"
    		// string. A missing key throws JSONException and a non-object value throws
    		// ClassCastException, and both end in the catch.
    		JSONObject json = new JSONObject(result);
    		JSONObject responseData = (JSONObject)json.get("responseData");
    		result = responseData.getString("translatedText");
    		if(this.activity.getDebug()){
    			this.publishProgress(result);
    			try {
    				Thread.sleep(3000L);
    			} catch(InterruptedException e) {
    				e.printStackTrace();
    				result = "Ouch222";
    			}


    			this.publishProgress("at 6");

    		}
    		
    	} catch(Throwable e) {
    		if(this.activity.getDebug())this.publishProgress("at 7");
    		if (e.getMessage() != null){
    			String s = e.getMessage();
    			Log.e("m1", s);
    			result = "bb" + s;
    		}
    		if (e.getCause() != null && e.getCause().getMessage() != null){
    			String s = e.getCause().getMessage();
    			Log.e("m1", s);
    			result = "cc " + s;
    		}

    		String s = e.toString();
    		Log.e("m1", s);
    		if(this.activity.getDebug())this.publishProgress("at 8");
    		// This overwrites the "bb" and "cc " values set above, so the returned text is always
    		// "Ouch " plus the exception's toString, for example "Ouch org.json.JSONException: No
    		// value for responseData".
    		result = "Ouch " + s;

    	} finally {
    		if(this.activity.getDebug())this.publishProgress("at 9");
			if(this.activity.getDebug()){
	    		this.publishProgress(result);
	    		try {
	    			Thread.sleep(3000L);
	    		} catch(InterruptedException e) {
	    			e.printStackTrace();
	    			result = "Ouch222";
	    		}
			}
    	}
    	// Past the finally block, debug mode shows the request address and then the result again,
    	// with a three-second pause after each.
    	if(this.activity.getDebug()){
    		this.publishProgress("at 10");
    		this.publishProgress(url);
    		try {
    			Thread.sleep(3000L);
    		} catch(InterruptedException e) {
    			e.printStackTrace();
    			result = "Ouch222";
    		}
    		this.publishProgress(result);
    		try {
    			Thread.sleep(3000L);
    		} catch(InterruptedException e) {
    			e.printStackTrace();
    			result = "Ouch222";
    		}
    	}
    	return result;
    }
    /* Runs on UI thread. */
    @Override
    protected void onProgressUpdate(String... values) { 
        super.onProgressUpdate(values);
        _dialog.setMessage("" + values[0]);
    }
    
    /* Runs on UI thread. */
    @Override
    protected void onPostExecute(String value) {     

    	Log.i("m1"," TranslateTask onPostExecute");
        
        result = value;
    	this._dialog.dismiss();
    	
        if(this.activity.getDebug()) {
            Toast.makeText(HAL9000Activity.getInstance(), url, Toast.LENGTH_LONG).show();    
        }

        TextView textView = activity.findViewById(R.id.responseText);
        textView.setText(result);
        
        // Speaks through the activity's target-language speech engine, and QUEUE_FLUSH drops any
        // speech still queued.
        HAL9000Activity.getInstance().getTextToSpeechTarget().speak(result, TextToSpeech.QUEUE_FLUSH, null);

    }
}
