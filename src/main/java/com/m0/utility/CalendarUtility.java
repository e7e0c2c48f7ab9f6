package com.m0.utility;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Interface to the calendar app and the calendar provider
 */
public class CalendarUtility {

	public static void open(Activity activity) {
		activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
	}

	public static void createEvent(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
	}

	/**
	 * Reads the events from the start of the first day to the end of the last day.
	 */
	public static String readCalendar(Context context, Date from, Date to) {
		Calendar end = startOfDay(to);
		end.add(Calendar.DAY_OF_MONTH, 1);

		Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(builder, startOfDay(from).getTimeInMillis());
		ContentUris.appendId(builder, end.getTimeInMillis());
		Cursor cursor = context.getContentResolver().query(builder.build(),
				new String[] { CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN },
				null, null, CalendarContract.Instances.BEGIN);
		if (cursor == null) {
			return "I cannot read your calendar";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String result = "";
		while (cursor.moveToNext()) {
			result += "At " + formatter.format(new Date(cursor.getLong(1))) + " " + cursor.getString(0) + "\n";
		}
		cursor.close();
		return result.length() == 0 ? "You have no events" : result;
	}

	private static Calendar startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
