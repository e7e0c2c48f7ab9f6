/*
 * Parses the input as HTML with Jsoup and returns its visible text.
 */
package com.m0.utility;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HTMLUtility {
	public static String extractTextFromHTML(String input) {
		Document doc = Jsoup.parse(input);
		return doc.text();
	}
}
