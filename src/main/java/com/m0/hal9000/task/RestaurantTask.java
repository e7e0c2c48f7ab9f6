/*
 * Looks up restaurants for the text in the first argument together with a fixed city name, then
 * shows and speaks the result. Lookup failures come back as a message with a stack trace, and
 * failures around the lookup come back as short Ouch text. With debug on, the dialog shows
 * progress markers and the worker waits three seconds before returning. onPostExecute closes the
 * dialog, writes the text into the response view and speaks it.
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
import com.m0.utility.RestaurantUtility;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RestaurantTask extends AsyncTask<String, String, String> {

	private volatile String result;
	private HAL9000Activity activity;

	private ProgressDialog _dialog;

	public RestaurantTask(final HAL9000Activity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		_dialog = new ProgressDialog(HAL9000Activity.getInstance());
		_dialog.setCancelable(true);
		_dialog.setTitle("Downloading tide data.");
		_dialog.setMessage("Processing request.\nPlease wait...");
		_dialog.setIndeterminate(false);
		_dialog.show();
		Log.i("m1", "RestaurantTask onPreExecute");
	}

	@Override
	protected String doInBackground(String... args) {
		String result = "";
		try {
			if (activity.getDebug())
				publishProgress(new String[] { "at 2" });

			try {
				// args[0] must exist; a missing argument throws and is reported by the catch below
				// with its stack trace.
				result = RestaurantUtility.readRestaurants(args[0], "Auckland");
			} catch (Throwable e) {
				Log.e("m1", e.toString());
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				String stacktrace = sw.toString();
				result = "Could not execute RestaurantTask query.\n" + stacktrace;
			}
		} catch (Throwable e) {
			String message;
			if (e.getMessage() != null) {
				message = e.getMessage();
				Log.e("m1", message);
				result = message;
			}
			if (e.getCause() != null && e.getCause().getMessage() != null) {
				message = e.getCause().getMessage();
				Log.e("m1", message);
				result = message;
			}
			message = e.toString();
			Log.e("m1", message);
			result = "Ouch " + message;
		} finally {
			if (activity.getDebug()) {
				// The SP-prefixed result shows in the dialog, then the worker sleeps three seconds
				// so it can be read.
				publishProgress(new String[] { "SP" + result });
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
		// Runs on the UI thread for each publishProgress call and shows the first value.
		_dialog.setMessage(progress[0] + "");
	}

	@Override
	protected void onPostExecute(final String result) {
		_dialog.dismiss();
		Log.i("m1", "RestaurantTask onPostExecute");
		this.result = result;
		Toast.makeText(HAL9000Activity.getInstance(), result,
				Toast.LENGTH_LONG);
		HAL9000Activity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		if (activity.getDebug())
			Toast.makeText(HAL9000Activity.getInstance(),
					"Tides" + result, Toast.LENGTH_LONG).show();
		TextView tv = activity.findViewById(R.id.responseText);
		tv.setText(this.result);

		// QUEUE_FLUSH cuts off earlier speech so only this result is heard.
		HAL9000Activity.getInstance().getTextToSpeech()
				.speak(result, TextToSpeech.QUEUE_FLUSH, null);

	}

}
