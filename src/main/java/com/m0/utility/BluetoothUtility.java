package com.m0.utility;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Utility for bluetooth
 */
public class BluetoothUtility {

	/**
	 * Turns bluetooth on when on is true and off otherwise.
	 */
	public static void turnOn(Context context, boolean on) {
		BluetoothAdapter adapter = ((BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (on) {
			adapter.enable();
		} else {
			adapter.disable();
		}
	}
}
