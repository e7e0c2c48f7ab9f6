package com.m0.utility;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Utility for the airplane mode and mobile data settings
 */
public class SettingsUtility {

	public static boolean getAirplaneMode(Context context) {
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * Writes the setting and tells the system that it changed.
	 */
	public static void setAirplaneMode(Context context, boolean on) {
		Settings.Global.putInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", on);
		context.sendBroadcast(intent);
	}

	public static String toggleAirplaneMode(Context context) {
		boolean on = !getAirplaneMode(context);
		setAirplaneMode(context, on);
		return "Airplane mode is " + (on ? "on" : "off");
	}

	public static String setMobileDataEnabled(Context context, boolean on) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.setDataEnabled(on);
		return "Mobile data is " + (on ? "on" : "off");
	}

	public static String toggleMobileDataEnabled(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return setMobileDataEnabled(context, !telephonyManager.isDataEnabled());
	}
}
