/*
 * Fetches tide data off the UI thread and presents it on screen and through speech. onPreExecute
 * opens a cancelable progress dialog, doInBackground asks TideUtility for the tide text, and
 * onPostExecute closes the dialog, writes the text into the activity's response view and speaks
 * it. Failures become the returned text instead of being thrown, so the post-execute step always
 * gets a string to display. When the activity's debug flag is on, progress messages replace the
 * dialog text and a three-second pause keeps the last one readable.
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
import com.m0.utility.TideUtility;

import java.io.PrintWriter;
import java.io.StringWriter;

/** 
 * Queries tide data and presents the results.
 *
 */
public class TideTask extends AsyncTask<String, String, String> {
    private ProgressDialog _dialog;  
    /**
     * Set in onPostExecute and read there by the view and speech calls.
     */
    private volatile String result;
    private HAL9000Activity activity;


    public TideTask( HAL9000Activity activity ) {
        this.activity = activity;
    }

    /* Runs on UI thread. */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       
        this._dialog = new ProgressDialog(HAL9000Activity.getInstance());
        this._dialog.setCancelable(true);
        this._dialog.setTitle("Downloading tide data.");
        this._dialog.setMessage("Processing request.\nPlease wait...");
        this._dialog.setIndeterminate(false);
        
        this._dialog.show();        
               
        Log.i("m1","SPARQLTask onPreExecute");

    }
    /* Runs on background thread. */
    @Override
    protected String doInBackground(String... args) {
    	// The task's arguments are not read; the result starts empty and is replaced by the tide
    	// text or an error text.
    	String result = "";
    	try {

    		if(activity.getDebug())this.publishProgress("at 2");
    		try
    		{
    			result = TideUtility.getTides();

    		}
    		catch (Throwable e){
    			Log.e("m1", e.toString());
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                String st = sw.toString();
                // Catching Throwable turns any failure, errors included, into readable text that
                // carries the full stack trace, so the task still returns normally.
                result = "Could not execute SPARQL query.\n" + st;
    		}
    		
    	} catch(Throwable e) {
    		
    		if (e.getMessage() != null){
    			String s = e.getMessage();
    			Log.e("m1", s);
    			result = s;
             }
    		if (e.getCause() != null && e.getCause().getMessage() != null){
    			String s = e.getCause().getMessage();
    			Log.e("m1", s);
    			result = s;
           }

   	       String s = e.toString();
   	       Log.e("m1", s);
            result = "Ouch " + s;
    		
    	} finally {
    		// Runs on success and failure alike. In debug mode the dialog shows "SP" followed by
    		// the result, then the thread sleeps so the text stays readable before dismissal. An
    		// interrupted sleep only prints its trace and keeps the result.
    		if(this.activity.getDebug())this.publishProgress("SP"+result);
    		try {
    		if(this.activity.getDebug())Thread.sleep(3000L);
    		} catch(InterruptedException e) {
    			e.printStackTrace();
    		}
    	}
    	return result;
    }
    /* Runs on UI thread. */
    @Override
    protected void onProgressUpdate(String... values) { 
        super.onProgressUpdate(values);
        // Only the first value is shown, and each call replaces the previous dialog message.
        _dialog.setMessage("" + values[0]);
    }
    
    /* Runs on UI thread. */
    @Override
    protected void onPostExecute(String result) {     
        this._dialog.dismiss();
        Log.i("m1","SPARQLTask onPostExecute");
        this.result = result;
        Toast.makeText(HAL9000Activity.getInstance(), result, Toast.LENGTH_LONG);
       
        HAL9000Activity.getInstance().runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        
        if(this.activity.getDebug()) {
            Toast.makeText(HAL9000Activity.getInstance(), "Tides" + result, Toast.LENGTH_LONG).show();    
        }

        TextView textView = activity.findViewById(R.id.responseText);
        textView.setText(this.result);
        
        HAL9000Activity.getInstance().getTextToSpeech().speak(this.result, TextToSpeech.QUEUE_FLUSH, null);
    }
}
