/*
 * Returns the same fixed capital name for every country given.
 */
package com.m0.utility;

import com.m0.hal9000.HAL9000Activity;

public class GeographyUtility {
	
	public static String findCapitalOf(HAL9000Activity activity, String countryName) {
		return "Wellington";
	}
}
