/*
 * Checks the screens other than the main one and the app's reactions to the device: the history
 * spinner across restarts, the about dialog and its feedback email, the settings screen's speech
 * rate and language summary, the notification that the okay command posts, and vibration on a
 * strong shake in debug mode.
 */
package com.m0.hal9000;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.m0.hal9000.prototype.R;
import com.m0.model.HistoryItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

public class ScreensTest extends PhoneTestBase {

	/**
	 * The newest history entry is at position 0.
	 */
	private static String firstInHistory(HAL9000Activity activity) {
		return ((HistoryItem) ((Spinner) activity.findViewById(R.id.spinner)).getItemAtPosition(0)).getInput();
	}

	@Test
	public void typedCommandIsKeptFirstInTheHistoryAlsoAfterARestart() {
		say("hi");
		say("what time is it");
		assertEquals("what time is it", firstInHistory(activity));
		// A new activity from start() still lists the last command first, so the history outlives
		// the activity.
		assertEquals("what time is it", firstInHistory(start()));
	}

	@Test
	public void aboutShowsTheVersionAndItsLinkSendsAnEmail() {
		shadowOf(activity).clickMenuItem(activity.ABOUT);
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("HAL9000 0.0.1.b1", shadowOf(about).getTitle());
		((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0).performClick();
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "hal9000@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("HAL9000 feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void settingsKeepTheSpeechRateAndShowTheChosenLanguage() {
		shadowOf(activity).clickMenuItem(activity.SETTINGS);
		// The settings screen is built from the intent that the menu click started.
		HAL9000PreferencesActivity settings = Robolectric.buildActivity(HAL9000PreferencesActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The rate preference's row is found by identity, and its seek bar gets one press to
			// the right.
			if (adapter.getItem(i) == settings.findPreference("speech_rate")) {
				SeekBar rate = (SeekBar) adapter.getView(i, null, list).findViewById(R.id.seekBar);
				rate.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			}
		}
		// One step gives the activity a rate of 10, the engine's params a rate of 120, and a
		// spoken sample sentence.
		assertEquals(10, activity.getSpeechRate());
		assertEquals(120, ((Bundle) ReflectionHelpers.getField(activity.getTextToSpeech(), "mParams")).getInt("rate"));
		assertEquals("Testing 1, 2, 3", spoken());
		ListPreference source = (ListPreference) settings.findPreference("source_language");
		source.setValue("Maori");
		// The summary follows the chosen value.
		assertEquals("Maori", source.getSummary());
	}

	@Test
	public void okayPostsANotificationThatOpensItsScreen() {
		say("okay");
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 0, whose content intent opens NotificationReceiverActivity.
		Notification notification = shadowOf(manager).getNotification(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(NotificationReceiverActivity.class.getName(), open.getComponent().getClassName());
		NotificationReceiverActivity screen = Robolectric.buildActivity(NotificationReceiverActivity.class, open).setup().get();
		assertEquals("HAL9000", ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText());
	}

	@Test
	public void shakingVibratesInDebugMode() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Debug is set and the accelerometer added before a new start(), so the new activity
		// starts with both.
		activity.setDebug(true);
		activity = start();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// None of these five readings vibrates, not even a single reading of 25 or -25; only the
		// sixth one below does, so the order of the readings matters.
		for (float x : new float[] { 0, 1, 0, 25, -25 }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { x, 0, 9.81f }).build());
			assertFalse(shadowOf(vibrator).isVibrating());
		}
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 25, 0, 9.81f }).build());
		assertTrue(shadowOf(vibrator).isVibrating());
		// The vibration lasts 100 ms.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}
}
