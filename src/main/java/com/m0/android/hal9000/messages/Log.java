/*
 * Writes verbose lines to the Android log under one fixed tag.
 */
package com.m0.android.hal9000.messages;

/**
 * Logging facility
 */
public class Log {
	
	public static void v(String line) {
		
		android.util.Log.v("SMSPopup", line);
		
	}

}
