/*
 * Runs a SPARQL query on a worker thread and shows and speaks the returned text. A null first
 * query makes SPARQLUtility run its default remote query; otherwise the given query's endpoint and
 * text are logged and the query is sent to that endpoint. Failures are turned into text, debug
 * mode reports progress in the dialog, and the final text is kept in a field that getResult reads
 * after onPostExecute has run.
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
import com.m0.model.SPARQLQuery;
import com.m0.utility.SPARQLUtility;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SPARQLTask extends AsyncTask<SPARQLQuery, String, String> {

    /**
     * Written on the UI thread in onPostExecute; volatile so a reader on another thread sees the
     * latest value.
     */
    private volatile String result;
    private HAL9000Activity activity;
    
    private ProgressDialog _dialog;
    
    public SPARQLTask(HAL9000Activity activity) {
       this.activity = activity;
    }
    
    protected void onPreExecute () {
    	super.onPreExecute ();
    	_dialog = new ProgressDialog(HAL9000Activity.getInstance());
    	_dialog.setCancelable (true);
    	_dialog.setTitle ("SPARQL Execution");
    	_dialog.setMessage ("Processing request.\nPlease wait...");
    	_dialog.setIndeterminate (false);
    	_dialog.show ();
    	Log.i("m1", "SPARQLTask onPreExecute");
    }
    
    @Override
    protected String doInBackground(SPARQLQuery... queries) {
    	String result = "";
    	try {
    		if (activity.getDebug()) publishProgress (new String [] {"at 2"});
    		try {
    			// An empty call throws here and is reported by the catch below with its stack
    			// trace; a null entry is allowed.
    			if (queries[0] != null) {
    				Log.e("m1.sparql", queries[0].getEndPoint());
    				Log.e("m1.sparql", queries[0].getQuery());
    			}
	    		if (queries[0]==null) {
	    			// With no query given, SPARQLUtility picks the remote endpoint and query
	    			// itself.
	    			result = new SPARQLUtility().queryRemoteSparqlEndpoint(HAL9000Activity.getInstance());	    			
	    		} else {
	    			result = new SPARQLUtility().querySparqlEndpoint(HAL9000Activity.getInstance(), queries[0]);	    			
	    		}
    		} catch (Throwable t ) { 
    			Log.e("m1", t.toString());
    			StringWriter sw = new StringWriter();
    			PrintWriter pw = new PrintWriter(sw);
    			t.printStackTrace(pw);
    			result = sw.toString();
    			result = "Could not execute SPARQL query.\n" + result;
    		}
    	} catch (Throwable t ) { 
	    	String message;
			if (t.getMessage() != null) {message = t.getMessage(); Log.e("m1", message); result = message;}
			if (t.getCause() != null && t.getCause().getMessage() != null) {message = t.getCause().getMessage(); Log.e("m1", message); result = message;}
			message = t.toString(); Log.e("m1",message);
			result = "Ouch " + message;
	    } finally { 
	    	if (activity.getDebug()) publishProgress (new String [] {"SP" + result});try {Thread.sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}
        } 
    	
    	return result;      
    }
    
    @Override
    protected void onProgressUpdate(String... progress) {
    	super.onProgressUpdate(progress);
    	// Runs on the UI thread for each publishProgress call and shows the first value.
    	_dialog.setMessage (progress[0]+"");
    }

    @Override
    protected void onPostExecute(final String result) {
    	_dialog.dismiss();
       	Log.i("m1", "SPARQLTask onPostExecute");
    	this.result = result;
    	Toast.makeText(HAL9000Activity.getInstance(), result, Toast.LENGTH_LONG);
    	HAL9000Activity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
    		}
          });    	
		if (activity.getDebug()) Toast.makeText(HAL9000Activity.getInstance(), "SPARQL" + result, Toast.LENGTH_LONG).show();
		TextView tv = activity.findViewById(R.id.responseText);
		tv.setText(this.result);
		
		// QUEUE_FLUSH drops speech still playing so only this result is heard.
		HAL9000Activity.getInstance().getTextToSpeech().speak(result, TextToSpeech.QUEUE_FLUSH, null);
		
     }
    
    /**
     * Returns null until onPostExecute has stored the result.
     */
    public String getResult() {
    	return this.result;
    }
}
