package com.m0.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Drives the music player through media key events
 */
public class MusicPlayerUtility {

	public static String open(Activity activity) {
		activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC));
		return "Opening music";
	}

	public static String play(Activity activity) {
		sendKey(activity, KeyEvent.KEYCODE_MEDIA_PLAY);
		return "Playing";
	}

	public static String togglepause(Activity activity) {
		sendKey(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		return "Toggled pause";
	}

	public static String pause(Activity activity) {
		sendKey(activity, KeyEvent.KEYCODE_MEDIA_PAUSE);
		return "Paused";
	}

	public static String next(Activity activity) {
		sendKey(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
		return "Next track";
	}

	public static String previous(Activity activity) {
		sendKey(activity, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		return "Previous track";
	}

	public static String stop(Activity activity) {
		sendKey(activity, KeyEvent.KEYCODE_MEDIA_STOP);
		return "Stopped";
	}

	/**
	 * A key press is a down event followed by an up event.
	 */
	private static void sendKey(Activity activity, int keyCode) {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}
}
