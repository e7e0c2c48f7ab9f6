/*
 * Receives the result broadcast for the recognizer's language details and turns each supported
 * language tag into a Language entry built from a matching Java locale. Callers read the entries
 * through getSupportedLangs.
 */
package com.m0.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.m0.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LanguageDetailsChecker extends BroadcastReceiver  {
	Logger logger = LoggerFactory.getLogger(LanguageDetailsChecker.class);
	private String languagePreference;
	private List<String> supportedLanguages = new ArrayList<String>();
	private List<String> supportedLocales = new ArrayList<String>();
	public List<Language> getSupportedLangs() {
		return supportedLangs;
	}

	private List<Language> supportedLangs = new ArrayList<Language>();
	private Locale[] locales = Locale.getAvailableLocales();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		logger.info("Hi there");
		// getResultExtras(true) gives an empty bundle when none was set, so a missing result
		// leaves the default empty list and nothing is added.
		Bundle results = getResultExtras(true);
		if (results.containsKey(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE)) {
			languagePreference = results.getString(
			    RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
		}

		if (results.containsKey(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES)) {
		    supportedLanguages = results.getStringArrayList(
		        RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
		}
		// Entries are appended on every call and never cleared, and tags with no matching locale
		// are skipped. A locale with country NZ gives the icon name "NZ.png"; one with no country
		// gives ".png".
		for (String lang : supportedLanguages) {
			Locale locale = findLocaleForLanguage(lang);
			if (locale != null) {
			supportedLocales.add(locale.getDisplayName());
			supportedLangs.add(new Language(locale.getDisplayName(),
					locale.toString(),
					locale.getCountry(), 
					locale.getCountry()+".png"));
			}
		}
		
	}

	/**
	 * Matches when the argument equals a locale's language code exactly, such as "en". The loop
	 * does not stop at the first match, so the last match among the available locales wins; null
	 * means there was none.
	 */
	public Locale findLocaleForLanguage(String language) {
		
		Locale response = null; 
		for (Locale locale : locales) {
			if (locale.getLanguage().equals(language)) {
				response = locale;
			}
		}
		return response;
	}

	
}
