/*
 * Launches the system sound-recording activity by intent, asking for a result that comes back to
 * the caller with request code 0.
 */
package com.m0.utility;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Interface to SoundRecorder app
 */

public class SoundRecorderUtility {
	
	public static void open(Activity activity) {
		Intent recordSound = new Intent(
				MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		activity.startActivityForResult( recordSound, 0 );
	}
	
}
