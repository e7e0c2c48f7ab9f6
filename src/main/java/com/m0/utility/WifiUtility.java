/*
 * Turns Wi-Fi on or off through WifiManager according to the on flag, using the given context's
 * system service.
 */
package com.m0.utility;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Utility for wifi
 *
 */
public class WifiUtility {

	public static void turnOn(Context context, boolean on) {
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if (on) {
			wifiManager.setWifiEnabled(true);
		} else {
			wifiManager.setWifiEnabled(false);			
		}
	}
}
