package com.m0.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;

import java.util.Date;

/**
 * Interface to the messaging app and the SMS inbox
 */
public class MessageUtility {

	private static final long ONE_WEEK = 7L * 24 * 60 * 60 * 1000;

	public static void open(Activity activity) {
		activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
	}

	/**
	 * Reads the inbox messages of the week up to the date, newest first.
	 */
	public static String readMessages(Context context, Date date) {
		Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
				new String[] { Telephony.Sms.ADDRESS, Telephony.Sms.BODY },
				Telephony.Sms.DATE + " > ? AND " + Telephony.Sms.DATE + " <= ?",
				new String[] { String.valueOf(date.getTime() - ONE_WEEK), String.valueOf(date.getTime()) },
				Telephony.Sms.DEFAULT_SORT_ORDER);
		if (cursor == null) {
			return "I cannot read your messages";
		}
		StringBuilder s = new StringBuilder();
		try {
			while (cursor.moveToNext()) {
				s.append("Message from " + ContactsUtility.lookupContact(context, cursor.getString(0))
						+ ". " + cursor.getString(1) + "\n");
			}
		} finally {
			cursor.close();
		}
		return s.length() == 0 ? "You have no messages this week" : s.toString();
	}
}
