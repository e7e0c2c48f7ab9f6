package com.m0.utility;

import android.app.Activity;
import android.content.Intent;

/**
 * Interface to a barcode scanner app
 */
public class BarcodeUtility {

	public static String readBarcode(Activity activity) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		// Request code 0 as for the other apps this one starts.
		activity.startActivityForResult(intent, 0);
		return "Scanning barcode";
	}
}
