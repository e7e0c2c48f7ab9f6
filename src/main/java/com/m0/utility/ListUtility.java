/*
 * Returns true only if every given word is in the list; with no words it returns true.
 */
package com.m0.utility;

import java.util.List;

public final class ListUtility {

	public static boolean contains(List<String> wordList, String ...words) {
		boolean result = true;
		for (String word : words) {
			if (!wordList.contains(word)) {
				result = false;
			}
		}
		return result;
	}

}
