/*
 * Fetches one or more URLs over HTTP and shows the combined text in the activity's response view.
 * A progress dialog the user cannot cancel opens on the UI thread before the work, doInBackground
 * downloads on a worker thread, and onPostExecute closes the dialog and writes the text into the
 * view, also toasting it when debug mode is on.
 */
package com.m0.hal9000.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.prototype.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadWebPageTask extends AsyncTask<String, String, String> {

    /**
     * Last downloaded text, set on the UI thread in onPostExecute.
     */
    private volatile String result;
    private HAL9000Activity activity;
    
    private ProgressDialog _dialog;
    
    public DownloadWebPageTask(HAL9000Activity activity) {
       this.activity = activity;
    }
    
    protected void onPreExecute () {
    	super.onPreExecute ();
    	// The dialog is attached to the shared activity instance, not the one passed to the
    	// constructor.
    	_dialog = new ProgressDialog(HAL9000Activity.getInstance());
    	// Not cancelable, so the user waits until every URL has been tried.
    	_dialog.setCancelable (false);
    	_dialog.setTitle ("Translating");
    	_dialog.setMessage ("Processing request.\nPlease wait...");
    	_dialog.setIndeterminate (false);
    	_dialog.show ();
    	Log.i("m1", "SPARQLTask onPreExecute");
       }
    
    @Override
    protected String doInBackground(String... urls) {

    	String response = "";
        // Bodies of all URLs are appended into one string; a URL that fails adds a notice and the
        // rest still run.
        for (String url: urls) {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                try {
                        HttpResponse httpResponse = client.execute(httpGet);
                        InputStream content = httpResponse.getEntity().getContent();

                        BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                        String s = "";
                        while ((s = buffer.readLine()) != null) {
                                // Lines are joined with no separator, so the page's line breaks
                                // are dropped.
                                response += s;
                        }
                        buffer.close();

                } catch (Exception e) {
                        e.printStackTrace();
                        response += "Could not read " + url + ". " + e.getMessage();
                }
                // Each URL gets its own client, shut down after use whether the read worked or
                // failed.
                client.getConnectionManager().shutdown();
        }
        return response;
    }
    
    @Override
    protected void onProgressUpdate(String... progress) {
    	super.onProgressUpdate(progress);
    	// Shows the first progress value as the dialog message.
    	_dialog.setMessage (progress[0]+"");
    }

    @Override
    protected void onPostExecute(final String result) {
       	Log.i("m1", " TranslateTask onPostExecute");
    	this.result = result;
    	_dialog.dismiss();
		if (activity.getDebug()) Toast.makeText(HAL9000Activity.getInstance(), result, Toast.LENGTH_LONG).show();
		TextView tv = activity.findViewById(R.id.responseText);
		tv.setText(this.result);
    }
    
}
