package com.m0.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Web search in the browser
 */
public class GoogleUtility {

	/**
	 * The query must already be URL encoded.
	 */
	public static void search(Context context, String query) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + query));
		// the context need not be an activity
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
