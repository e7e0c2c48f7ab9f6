/*
 * Adjusts the music stream's volume through AudioManager: one step up or down with the system
 * volume UI shown, or set to a percentage of the stream's maximum.
 */
package com.m0.utility;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

import com.m0.hal9000.HAL9000Activity;

public class VolumeUtility {
	public static void volumeUp(Activity hal9000Activity) {
		AudioManager audio = (AudioManager) hal9000Activity
				.getSystemService(Context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	public static void volumeDown(Activity hal9000Activity) {
		AudioManager audio = (AudioManager) hal9000Activity
				.getSystemService(Context.AUDIO_SERVICE);
		audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Set the volume as a percentage of the maximum
	 */
	public static void setSpeechVolume(Activity hal9000Activity, int percent) {
		AudioManager audio = (AudioManager) hal9000Activity
				.getSystemService(Context.AUDIO_SERVICE);
		// Multiplying before dividing keeps integer precision; for example, a maximum of 15 at 50
		// percent gives 750 / 100 = 7.
		int n = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				* percent/100;
		// HAL9000Activity.getInstance() must be set here, even though an activity is also passed
		// in.
		if (HAL9000Activity.getInstance().getDebug()) {
		    Toast.makeText(hal9000Activity, "hi " +
		    		n + " of " + audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
							, Toast.LENGTH_SHORT).show();
		}
		// Flag 0 sets the level without showing the volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, n, 0);
		
	}

}
