package com.m0.utility;

import android.content.Intent;
import android.provider.Settings;

import com.m0.hal9000.HAL9000Activity;

/**
 * Utility for the GPS provider
 */
public class GPSUtility {

	/**
	 * Turns location with GPS (high accuracy mode) on when on is true and location off otherwise.
	 */
	public static void turnOn(HAL9000Activity activity, boolean on) {
		Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE,
				on ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
	}

	public static void openGPSSettings(HAL9000Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
