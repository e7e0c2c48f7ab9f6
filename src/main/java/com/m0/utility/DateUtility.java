package com.m0.utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtility {

	/**
	 * The day name and the spoken day of the month, e.g. "Friday the 18th".
	 */
	public static String convertDateToStringDayDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date);
		return day + " the " + IntegerUtility.convertToOrdinalString(calendar.get(Calendar.DAY_OF_MONTH));
	}
}
