/*
 * Lists email addresses from the email app's account provider, queried through the activity
 * singleton, and picks the first one as the user's address.
 */
package com.m0.utility;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.m0.hal9000.HAL9000Activity;

import java.util.ArrayList;

public class UserUtility {
	private static Uri EMAIL_ACCOUNTS_DATABASE_CONTENT_URI = Uri.parse("content://com.android.email.provider/account");

	public static ArrayList<String> getEmailAddresses()
	{
		ArrayList<String> list = null;
		ArrayList<String> names = null; 
		names = new ArrayList<String>();
		HAL9000Activity hal9000Activity = HAL9000Activity.getInstance();
		ContentResolver contentResolver = hal9000Activity.getContentResolver();
		Cursor cur = contentResolver.query(EMAIL_ACCOUNTS_DATABASE_CONTENT_URI, null, null, null, null);

		if (cur != null)
		{
			// A null cursor or a cursor with no rows makes the method return null rather than an
			// empty list.
			if(cur.getCount() <= 0)
			{
				Log.e("TEST","No accounts");
			} else {
				while (cur.moveToNext()) 
				{
					names.add(cur.getString(cur.getColumnIndex("emailAddress")));
		            Log.i("TEST",cur.getString(cur.getColumnIndex("emailAddress")));
				}
				list = names;
			}
			cur.close();
		}
		return list;         
	}

	public static String getEmail() {
		String r = "";
	// Each getEmailAddresses call runs a new query, so this method can query the provider up to
	// three times.
	if  (null != getEmailAddresses())	{
			if (!getEmailAddresses().isEmpty()) {
				r = getEmailAddresses().get(0);
			}
		}	
		return r;
	}

}
