package com.m0.utility;

import android.app.Activity;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * Reads the call log
 */
public class CallsUtility {

	/// how many of the latest calls are read
	private static final int MAX_CALLS = 10;

	public static String readCalls(Activity activity) {
		Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.NUMBER, CallLog.Calls.TYPE },
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		if (cursor == null) {
			return "I cannot read your calls";
		}
		String result = "";
		for (int i = 0; i < MAX_CALLS && cursor.moveToNext(); i++) {
			String who = ContactsUtility.lookupContact(activity, cursor.getString(0));
			switch (cursor.getInt(1)) {
			case CallLog.Calls.INCOMING_TYPE:
				result += "Call from " + who + "\n";
				break;
			case CallLog.Calls.OUTGOING_TYPE:
				result += "Call to " + who + "\n";
				break;
			case CallLog.Calls.MISSED_TYPE:
				result += "Missed call from " + who + "\n";
				break;
			default:
				result += "Call with " + who + "\n";
				break;
			}
		}
		cursor.close();
		return result.length() == 0 ? "You have no recent calls" : result;
	}
}
