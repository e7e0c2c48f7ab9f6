/*
 * Sends the input and a second argument to SAL9000Utility, then records a log entry through
 * LoggingUtility holding the time, user name, email, phone number and both arguments. The string
 * handed to onPostExecute is the logging call's response code, or, on failure, the reply
 * SAL9000Utility gives to the error text. It neither writes the response view nor speaks;
 * onPostExecute closes the dialog and, in debug mode, toasts the result.
 */
package com.m0.hal9000.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.utility.LoggingUtility;
import com.m0.utility.PhoneUtility;
import com.m0.utility.SAL9000Utility;
import com.m0.utility.UserUtility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SAL9000Task extends AsyncTask<String, String, String> {

    private volatile String result;
    private HAL9000Activity activity;
    
    private ProgressDialog _dialog;
    
    public SAL9000Task(HAL9000Activity activity) {
       this.activity = activity;
    }
    
    protected void onPreExecute () {
    	
    	super.onPreExecute ();
    	_dialog = new ProgressDialog(HAL9000Activity.getInstance());
    	_dialog.setCancelable (true);
    	_dialog.setTitle ("Asking SAL9000.");
    	_dialog.setMessage ("Processing request.\nPlease wait...");
    	_dialog.setIndeterminate (false);
    	_dialog.show ();
    	Log.i("m1", "SALTask onPreExecute");
       }
    
    @Override
    protected String doInBackground(String... args) {
    	String result = "";
    	try {
    		if (activity.getDebug()) publishProgress (new String [] {"at 2"});
    		try {
    			// Needs at least two arguments, because the logging record below reads args[1].
    			result = SAL9000Utility.getResponse(activity, args[0], args[1]);
    			
                // ISO 8601 timestamp with milliseconds and a colon-separated zone offset from the
                // XXX pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
				String date = sdf.format(new Date());
				String username = activity.getUsername();
				String email = UserUtility.getEmail();
				String phone = PhoneUtility.getPhoneNumber();
				String lat = "LocationUtility.getLatitude().toString()";
				String lon = "LocationUtility.getLongtitude().toString()";

				// Trace markers written before and after the record is built.
				LoggingUtility.writefile("Beforea");
				LoggingUtility.InputOutput in = new LoggingUtility.InputOutput(date, args[0], args[1], username, email, phone, lat, lon);
				LoggingUtility.writefile("Beforeb");
				int responseCode = LoggingUtility.log(activity, in);
    			
    			// Overwrites the SAL9000 reply, so the caller receives text such as Got 200 for a
    			// response code of 200.
    			result = "Got " + responseCode;
    		} catch (Throwable t ) { 
    			Log.e("m1", t.toString());
    			StringWriter sw = new StringWriter();
    			PrintWriter pw = new PrintWriter(sw);
    			t.printStackTrace(pw);
    			result = sw.toString();
    			result = "Could not as SAL9000.\n" + result;
    			result = SAL9000Utility.getResponse(activity, result, "");
    		}
    	} catch (Throwable t ) { 
	    	String message;
			if (t.getMessage() != null) {message = t.getMessage(); Log.e("m1", message); result = message;}
			if (t.getCause() != null && t.getCause().getMessage() != null) {message = t.getCause().getMessage(); Log.e("m1", message); result = message;}
			message = t.toString(); Log.e("m1",message);
			result = "Ouch " + message;
    		result = SAL9000Utility.getResponse(activity, result, "");
	    } finally { 
	    	// In debug mode the result shows in the dialog and the worker holds it for three
	    	// seconds.
	    	if (activity.getDebug()) {publishProgress (new String [] {"SP" + result});try {Thread.sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}}
        } 
    	
    	return result;      
    }
    
    @Override
    protected void onProgressUpdate(String... progress) {
    	super.onProgressUpdate(progress);
    	_dialog.setMessage (progress[0]+"");
    }

    @Override
    protected void onPostExecute(final String result) {
    	_dialog.dismiss();
    	_dialog.hide();
       	Log.i("m1", "SAL9000Task onPostExecute");
    	// The result is kept in the field and shown only as a debug toast.
    	this.result = result;

		if (activity.getDebug()) Toast.makeText(HAL9000Activity.getInstance(), "SAL9000" + result, Toast.LENGTH_LONG).show();
		
     }
    
}
