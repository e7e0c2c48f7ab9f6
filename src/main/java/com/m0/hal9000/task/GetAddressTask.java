package com.m0.hal9000.task;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.prototype.R;
import com.m0.utility.LocationUtility;

/**
 * Looks up the place name of a location off the main thread, then shows and speaks it.
 */
public class GetAddressTask extends AsyncTask<Location, Void, String> {

	private HAL9000Activity activity;

	public GetAddressTask(HAL9000Activity activity) {
		this.activity = activity;
	}

	/* Runs on background thread. */
	@Override
	protected String doInBackground(Location... locations) {
		if (locations[0] == null) {
			return LocationUtility.convertLocationToString(null);
		}
		return LocationUtility.convertLocationToPlacename(activity, locations[0]);
	}

	/* Runs on UI thread. */
	@Override
	protected void onPostExecute(String result) {
		Log.i("m1", "GetAddressTask onPostExecute");
		TextView textView = activity.findViewById(R.id.responseText);
		textView.setText(result);
		activity.speakText(result);
	}
}
