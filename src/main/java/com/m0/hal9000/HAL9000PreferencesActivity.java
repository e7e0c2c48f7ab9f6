/*
 * Shows the app's settings screen, backed by a named preferences file, and reacts to each change
 * while the screen is visible. List preferences show their chosen label as their summary, and a
 * language change switches the default locale and the speech voice of the running main activity.
 * Speech rate, pitch and volume sliders apply their value at once and speak a test phrase so the
 * user hears the effect. The change listener is registered in onResume and removed in onPause, so
 * changes made while paused get no reaction here.
 */
package com.m0.hal9000;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.m0.android.ui.SeekBarPreference;
import com.m0.hal9000.prototype.R;
import com.m0.utility.VolumeUtility;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Show preference screen
 */
@SuppressWarnings("deprecation")
public class HAL9000PreferencesActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        PreferenceManager prefMgr = this.getPreferenceManager();
        // The file name must be set before the preferences are inflated, otherwise they would bind
        // to the default preferences file instead.
        prefMgr.setSharedPreferencesName("hal9000_preferences");
        this.addPreferencesFromResource(R.xml.preferences);		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Show the selected entries of list preferences as their summaries
		Map<String,?> prefValues = getPreferenceScreen().getSharedPreferences().getAll();
		Iterator<?> it = prefValues.entrySet().iterator();
		while(it.hasNext()) {
			
			@SuppressWarnings("rawtypes")
			Map.Entry e = (Map.Entry) it.next();
			String key = e.getKey().toString();
			
			// Keys stored in the file but not shown on this screen give null, which fails the
			// instanceof test below and is skipped.
			Preference pref = findPreference(key);
			
		    if (pref instanceof ListPreference) { 
		    	ListPreference listPref = (ListPreference) pref; 
		    	// getEntry returns the human-readable label for the stored value, not the value
		    	// itself.
		    	pref.setSummary(listPref.getEntry());
		    }
		}

		// Set up a listener whenever a key changes
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onPause() { 
		super.onPause(); 
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this); 
	}
	
	@TargetApi(11)
	@Override
	public void onBuildHeaders(List<Header> target) { 
		
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	    Preference pref = findPreference(key);

	    if (pref instanceof ListPreference) {
	    	
	        ListPreference listPref = (ListPreference) pref;
	        
	        // The language switch needs the main activity's speech engine, so it is skipped when
	        // no instance exists; the summary below still updates.
	        if(HAL9000Activity.getInstance() != null) {
		        pickItem(listPref.getValue());
	        }
	        
	        pref.setSummary(listPref.getEntry());
	        
	    } else if (pref instanceof EditTextPreference) {
	    	
	        // Shows the current text as the summary.
	        pref.setSummary(((EditTextPreference) pref).getText());
	        
	    } else if(pref instanceof SeekBarPreference) {
	    	
	    	if("speech_rate".equals(pref.getKey())) {
	    		
		    	int value = ((SeekBarPreference)pref).getValue();
		    	
		    	float speechRate = 1.0f;
		    	
		    	// Positive slider values raise the rate by 0.02 per step and negative ones lower
		    	// it by 0.01 per step: 50 gives 2.0, -50 gives 0.5, and 0 stays at 1.0.
		    	if(value == 0) {
		    		
		    		speechRate = 1;
		    		
		    	} else if(value > 0) {
		    		
		    		speechRate = 1 + value * 0.02f;
		    		
		    	} else if(value < 0) {

		    		speechRate = 1 + value * 0.01f;
		    		
		    	}

		    	// set up text to speech to speak with this speech rate
				HAL9000Activity.getInstance().getTextToSpeech().setSpeechRate(speechRate);

		    	// speak some text
				HAL9000Activity.getInstance().speakText("Testing 1, 2, 3");
		    	
	    	} else if("speech_pitch".equals(pref.getKey())) {
	    		
		    	int value = ((SeekBarPreference)pref).getValue();
		    	
		    	float speechPitch = 1.0f;
		    	
		    	// Pitch uses the same mapping as rate: 25 gives 1.5 and -20 gives 0.8.
		    	if(value == 0) {
		    		
		    		speechPitch = 1;
		    		
		    	} else if(value > 0) {
		    		
		    		speechPitch = 1 + value * 0.02f;
		    		
		    	} else if(value < 0) {

		    		speechPitch = 1 + value * 0.01f;
		    		
		    	}

		    	// set up text to speech to speak with this speech pitch
				HAL9000Activity.getInstance().getTextToSpeech().setPitch(speechPitch);

		    	// speak some text
				HAL9000Activity.getInstance().speakText("Testing 1, 2, 3");
		    	
	    	} else if("speech_volume".equals(pref.getKey())) {
	    		
		    	int value = ((SeekBarPreference)pref).getValue();

		    	// set the speech volume
		    	VolumeUtility.setSpeechVolume(this, value);

		    	// speak some text
				HAL9000Activity.getInstance().speakText("Testing 1, 2, 3");
		    	
	    	}
	    }
	}	
	
	/**
	 * Pick item in the list
	 * 
	 * @param item
	 */
	public void pickItem(String item) {
		
		TextToSpeech textToSpeech = HAL9000Activity.getInstance().getTextToSpeech();
		
		// Matching is on the stored list value; a value that matches no branch changes nothing but
		// is still spoken at the end.
		if(item.equals("English")) {
			
			// Nothing changes when the activity has no speech engine yet, though the item is still
			// spoken below.
			if(textToSpeech != null) {
				changeLocale(Locale.ENGLISH);
				Locale.setDefault(Locale.ENGLISH);
				textToSpeech.setLanguage(Locale.ENGLISH);
			}
			
		} else if(item.equals("Deutsch")) {

			if(textToSpeech != null) {
				changeLocale(Locale.GERMAN);
				textToSpeech.setLanguage(Locale.GERMAN);
			}			
			
		} else if(item.startsWith("Espa")) {

			if(textToSpeech != null) {
				// Reached by a prefix match on the item, so any value starting with these letters
				// selects Spanish; the French branch below works the same way.
				changeLocale(new Locale("es"));
				textToSpeech.setLanguage(new Locale("es"));
			}	
			
		} else if(item.startsWith("Fran")) {

			if(textToSpeech != null) {
				changeLocale(Locale.FRENCH);
				textToSpeech.setLanguage(Locale.FRENCH);
			}	
			
		} else if(item.equals("Magyar")) {

			if(textToSpeech != null) {
				changeLocale(new Locale("hu"));
				textToSpeech.setLanguage(new Locale("hu"));
			}			
			
		}
		
		HAL9000Activity.getInstance().speakText(item);
		
	}
	
	/**
	 * Change locale
	 * @param locale
	 */
	private void changeLocale(Locale locale) {
		
		// Changes only the default locale of this process; the activity's displayed resources are
		// not reconfigured here.
		Locale.setDefault(locale);
		
	}	
	
}
