/*
 * Turns a day of the month into ordinal text for spoken dates.
 */
package com.m0.utility;

public class IntegerUtility {

	/**
	 * Non-numeric input throws NumberFormatException from parseInt.
	 */
	public static String convertToOrdinalString(String dayString) {
		int day = Integer.parseInt(dayString);
		return convertToOrdinalString(day);
		
	}
	public static String convertToOrdinalString(int day) {
		String response = "";
		
		// Only the listed days get words; every other value falls to its digits plus "th", so 4
		// gives "4th", 11 gives "11th" and 24 gives "24th".
		switch(day) {
			case 1: response += "first";break;
			case 2 : response += "second";break;
			case 3 : response += "third";break;
			case 5: response += "fifth"; break;
			case 20: response += "twentieth"; break;
			case 21: response += "twenty first"; break;
			case 22: response += "twenty second"; break;
			case 23: response += "twenty third"; break;
			case 25: response += "twenty fifth"; break;
			case 30: response += "thirtieth"; break;
			case 31: response += "thirty first"; break;
			default: response += day+"th";
		}
		return response;
	}
}
