package com.m0.utility;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

/**
 * Interface to the maps app
 */
public class MapUtility {

	/**
	 * Shows the place on the map; an unknown place shows the map without a mark.
	 */
	public static void open(Activity activity, Location location) {
		String geo = "geo:0,0";
		if (location != null) {
			String place = location.getLatitude() + "," + location.getLongitude();
			geo = "geo:" + place + "?q=" + place;
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geo)));
	}
}
