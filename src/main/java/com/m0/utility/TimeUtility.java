/*
 * Formats a Date's time of day as spoken words on a 12-hour clock.
 */
package com.m0.utility;

import java.util.Date;

public class TimeUtility {
	// to remove date information
	public static String trimDate(Date time) {
		String r = "";
		// Hours 0 and 12 map to 12, and 13 maps to 1; for example 14:05 gives "2  O5 P.M. " and
		// 0:00 gives "12  midnight ".
		r += ((time.getHours() + 11) % 12 + 1);
		r += " ";
		if ((time.getMinutes() >= 0) && (10 > time.getMinutes())) {
			r += (time.getMinutes() > 0 ? " O" + time.getMinutes() : "");
		} else if (10 <= time.getMinutes()) {
			r += time.getMinutes();
		}
		if (time.getHours() == 0 && time.getMinutes() == 0) {
			r  += " midnight ";
		} else if (12 == time.getHours() && time.getMinutes() == 0) {
			r  += " noon ";			
		} else if (12 > time.getHours()) {
			r  += " A.M. ";			
		} else {
			r  += " P.M. ";			
		}
		return r;
	}

	
}
