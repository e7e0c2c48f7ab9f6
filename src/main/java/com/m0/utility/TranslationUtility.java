package com.m0.utility;

import android.os.StrictMode;
import android.widget.Toast;

import com.m0.Language;
import com.m0.hal9000.HAL9000Activity;
import com.m0.hal9000.task.TranslateTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility for translation
 * 
 */
public class TranslationUtility {

	/**
	 * Looks up the language codes by display name and starts the translation.
	 */
	public static String translate(HAL9000Activity hal9000Activity,
			String s, Language sourceLanguage,
			Language targetLanguage) {
		// map source language name and target
		// to usual codes
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Names missing from the map, and null languages, give a null code.
		String sourceCode = sourceLanguage == null ? null : map.get(sourceLanguage.name);
		String targetCode = targetLanguage == null ? null : map.get(targetLanguage.name);

		String translatedText = translateByCode(hal9000Activity, s, sourceCode, targetCode);
		if (hal9000Activity != null) {
			// The toast always shows an empty string, because translateByCode returns before the task
			// produces anything.
			Toast.makeText(hal9000Activity, translatedText, Toast.LENGTH_SHORT).show();
		}
		return translatedText;
	}

	public static Map<String, String> map = new HashMap();

	static {
		map.put("English", "en");
		map.put("Deutsch", "de");
		map.put("Français", "fr");
		map.put("Español", "es");
		map.put("Italiano", "it");
		map.put("Magyar", "hu");
		map.put("Maori", "mi");
		map.put("Japanese", "ja");
		map.put("Korean", "ko");
		// Chinese uses a region-qualified code, unlike the other entries.
		map.put("Chinese", "zh_CN");
	}

	public static String translateByCode(HAL9000Activity hal9000Activity, String input, String sourceCode, String targetCode) {
		// The translation result arrives asynchronously. The empty string is a placeholder return.
		new TranslateTask(hal9000Activity).execute(input, sourceCode, targetCode);
		return "";
	}
}
