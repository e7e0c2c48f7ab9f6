package com.m0.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.Date;

/**
 * Interface to the contacts app and the contacts provider
 */
public class ContactsUtility {

	/**
	 * Lets the user pick a contact; the activity receives it as result 1001.
	 */
	public static void open(Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1001);
	}

	/**
	 * The names and numbers of the contacts whose name contains the given one.
	 */
	public static String findContact(Activity activity, String name) {
		String result = "";
		Cursor cursor = queryPhones(activity, name);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				result += cursor.getString(0) + " " + cursor.getString(1) + "\n";
			}
			cursor.close();
		}
		return result.length() == 0 ? name + " not found" : result;
	}

	/**
	 * The first number of a contact whose name contains the given one, null if there is none.
	 */
	public static String findContactNumber(Context context, String name) {
		String number = null;
		Cursor cursor = queryPhones(context, name);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				number = cursor.getString(1);
			}
			cursor.close();
		}
		return number;
	}

	private static Cursor queryPhones(Context context, String name) {
		return context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				Phone.DISPLAY_NAME + " LIKE ?", new String[] { "%" + name + "%" },
				Phone.DISPLAY_NAME);
	}

	/**
	 * The name of the contact with that number; the number itself when there is none or no context.
	 */
	public static String lookupContact(Context context, String number) {
		String name = number;
		if (context == null || number == null || number.length() == 0) {
			return name;
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		return name;
	}

	/**
	 * The names of the contacts as they stood at the date.
	 */
	public static String readContacts(Context context, Date date) {
		Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME },
				ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP + " <= ?",
				new String[] { String.valueOf(date.getTime()) },
				ContactsContract.Contacts.DISPLAY_NAME);
		if (cursor == null) {
			return "I cannot read your contacts";
		}
		String result = "You have " + cursor.getCount() + " contacts.\n";
		while (cursor.moveToNext()) {
			result += cursor.getString(0) + "\n";
		}
		cursor.close();
		return result;
	}
}
