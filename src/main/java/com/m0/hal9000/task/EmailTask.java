/*
 * Runs one email command, chosen by the first argument, through EmailUtility, then shows and
 * speaks the reply. A cancelable dialog opens before the work; when it ends the dialog closes, the
 * text goes into the response view and text-to-speech reads it aloud.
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
import com.m0.utility.EmailUtility;

public class EmailTask extends AsyncTask<String, String, String> {

    private String result;
    private HAL9000Activity activity;
    /**
     * Keeps the failure from doInBackground, if any; the user still gets a readable message.
     */
    private Exception exception;
    
    private ProgressDialog _dialog;
    
    public EmailTask(HAL9000Activity activity) {
       this.activity = activity;
    }
    
    protected void onPreExecute () {
    	super.onPreExecute ();
    	_dialog = new ProgressDialog(HAL9000Activity.getInstance());
    	_dialog.setCancelable (true);
    	_dialog.setTitle ("Scanning email.");
    	_dialog.setIcon(R.drawable.icon);
    	_dialog.setMessage ("Processing request.\nPlease wait...");
    	_dialog.setIndeterminate (false);
    	_dialog.show ();
    	Log.i("m1", "EmailTask onPreExecute");
    }
    
	@Override
	protected String doInBackground(String... args) {
		String result = "";
		try {
			// An empty argument list throws here and is reported through the catch below as a mail
			// error; unknown commands get a fixed reply instead.
			if ("countEmails".equals(args[0])) {
				result = EmailUtility.doCountEmails(this.activity);
			} else if ("readSubjects".equals(args[0])) {
				result = EmailUtility.doReadSubjects(this.activity);
			} else if ("readEmails".equals(args[0])) {
				result = EmailUtility.doReadEmails(this.activity);
			} else {
				result = "I do not understand that email command";
			}
		} catch (Exception e) {
			exception = e;
			// Errors become text so the post-execute step always has something to show and speak.
			result = "Could not get mail. " + e.getMessage();
		}
		return result;        
	}

    @Override
    protected void onProgressUpdate(String... progress) {
    	super.onProgressUpdate(progress);
    }

    @Override
    protected void onPostExecute(final String result) {
    	_dialog.dismiss();
       	Log.i("m1", "EmailTask onPostExecute");
    	this.result = result;
    	Toast.makeText(HAL9000Activity.getInstance(), result, Toast.LENGTH_LONG);
    	HAL9000Activity.getInstance().runOnUiThread(new Runnable() {
            public void run() {
    		}
        });    	
    	if (activity.getDebug()) Toast.makeText(HAL9000Activity.getInstance(), "Email" + result, Toast.LENGTH_LONG).show();
		TextView tv = activity.findViewById(R.id.responseText);
		tv.setText(this.result);
		
		// QUEUE_FLUSH drops any speech still playing, so only this reply is heard.
		HAL9000Activity.getInstance().getTextToSpeech().speak(result, TextToSpeech.QUEUE_FLUSH, null);
		
     }
    
}
