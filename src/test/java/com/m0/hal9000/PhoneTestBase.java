package com.m0.hal9000;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.m0.hal9000.prototype.R;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Starts the app as the phone does and plays the host's part: a recognizer is installed, the
 * speech engine answers the data check and the phone holds what {@link Phone} gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.PlaceGeocoder.class)
public abstract class PhoneTestBase {

	protected HAL9000Activity activity;

	@Before
	public void startApp() {
		Phone.fill();
		activity = start();
	}

	/** Lets the tasks a test started finish within it. */
	@After
	public void finishTasks() {
		settle();
	}

	public static HAL9000Activity start() {
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new android.content.pm.ActivityInfo();
		recognizer.activityInfo.packageName = "com.google.android.voicesearch";
		recognizer.activityInfo.name = "RecognizerActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		HAL9000Activity activity = Robolectric.buildActivity(HAL9000Activity.class).setup().get();
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(Phone.fix());
		settle();
		return activity;
	}

	/** Types the line into the text field, presses Enter and waits for the background tasks. */
	protected String say(String line) {
		return say(activity, line);
	}

	public static String say(HAL9000Activity activity, String line) {
		EditText editText = activity.findViewById(R.id.editText1);
		editText.setText(line);
		editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settle();
		return response(activity);
	}

	public static String response(HAL9000Activity activity) {
		return ((TextView) activity.findViewById(R.id.responseText)).getText().toString();
	}

	/** The text the app last gave its speech engines. */
	public static String spoken() {
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		return tts == null ? null : tts.getLastSpokenText();
	}

	/** Waits for the AsyncTasks to finish, running the main looper meanwhile. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 1200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
				shadowOf(Looper.getMainLooper()).idle();
				if (pool.getActiveCount() == 0) {
					return;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
