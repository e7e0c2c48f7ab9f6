/*
 * Assembles a text description of the NIWA search parameters, noting which of them are absent.
 */
package com.m0.utility;

import com.m0.hal9000.HAL9000Activity;

public class NIWAUtility {

	public static String search(HAL9000Activity activity, NIWAParameters params) {
		
		String response = "Searching NIWA. ";
		// The "No parameters" note applies only when all three are missing; otherwise each part is
		// described on its own, and each keyword is followed by a space.
		if (params.startDate == null && params.endDate == null && (params.keywords == null || params.keywords.size() == 0)) {
			response += " No parameters specified.";
		} else {
			if (params.keywords == null || params.keywords.size() == 0) {
				response += "No keywords. ";
			} else {
				response += "keywords: ";
				for (String keyword : params.keywords) {
					response += keyword+" ";
				}
			}
			if (params.startDate == null) {
				response += " No start date specified";
			} else {
				response += params.startDate.toString();
			}
			if (params.endDate == null) {
				response += " No end date specified";
			} else {
				response += params.endDate.toString();
			}
		}
		response = "";

		return response;
	}
}
