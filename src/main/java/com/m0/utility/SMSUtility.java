package com.m0.utility;

import android.app.Activity;
import android.telephony.SmsManager;

/**
 * Sends text messages
 */
public class SMSUtility {

	public static void sendSMS(Activity activity, String text, String number) {
		SmsManager smsManager = activity.getSystemService(SmsManager.class);
		smsManager.sendTextMessage(number, null, text, null, null);
	}
}
