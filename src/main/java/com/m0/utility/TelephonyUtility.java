package com.m0.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Places phone calls
 */
public class TelephonyUtility {

	/// the prepaid top up line
	private static final String TOPUP_NUMBER = "777";

	public static void call(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number)));
		// the context need not be an activity
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void callVoicemail(Context context, String number) {
		call(context, number);
	}

	public static String callTopupService(Context context) {
		call(context, TOPUP_NUMBER);
		return "Calling the top up service";
	}
}
