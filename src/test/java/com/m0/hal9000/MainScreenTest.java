/*
 * Checks the main screen through its views: which buttons the full-interface setting shows, the
 * speech engine's rate and pitch taken from the stored settings, typed and spoken commands,
 * rotation, the recognizer round trip, and picking earlier or canned questions from the spinners.
 * Settings are written to the hal9000_preferences store, and a new activity is then made with
 * start() so that it starts with them.
 */
package com.m0.hal9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.m0.hal9000.prototype.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends PhoneTestBase {

	/**
	 * commit() writes at once, so the next start() sees the new value.
	 */
	private void setFullInterface(boolean on) {
		activity.getSharedPreferences("hal9000_preferences", 0).edit().putBoolean("fullinterface_preference", on).commit();
	}

	@Test
	public void mainScreenShowsItsViewsAndHidesTheButtonsUnlessFullInterface() {
		for (int id : new int[] { R.id.editText1, R.id.listenButton, R.id.list, R.id.spinner, R.id.spinner1, R.id.responseText }) {
			assertTrue(activity.findViewById(id) != null);
		}
		// Without the full interface the speak button keeps its place in the layout but is
		// invisible, not gone.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_speak).getVisibility());
		setFullInterface(true);
		HAL9000Activity full = start();
		assertEquals(View.VISIBLE, full.findViewById(R.id.button_speak).getVisibility());
		assertEquals(View.VISIBLE, full.findViewById(R.id.button_enter).getVisibility());
	}

	@Test
	public void speechEngineTakesRateAndPitchFromTheSettings() {
		// The stored 50 and -20 show up in the engine's private params bundle as 200 and 80.
		activity.getSharedPreferences("hal9000_preferences", 0).edit().putInt("speech_rate", 50).putInt("speech_pitch", -20).commit();
		TextToSpeech tts = start().getTextToSpeech();
		Bundle params = ReflectionHelpers.getField(tts, "mParams");
		assertEquals(200, params.getInt("rate"));
		assertEquals(80, params.getInt("pitch"));
		// an engine without the phone's language offers to install English speech
		ShadowTextToSpeech.addLanguageAvailability(Locale.ITALY);
		// Only Italian is marked available, so the engine's successful start must bring up a
		// dialog; the test checks only that a dialog is showing.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void typedCommandIsAnsweredShownAndSpoken() {
		assertTrue(say("what time is it").startsWith("It is "));
		// The shown answer and the last spoken text are the same string.
		assertEquals(response(activity), spoken());
		// Input made only of whitespace gives the "No input received" toast.
		say("   ");
		assertEquals("No input received", ShadowToast.getTextOfLatestToast());
		setFullInterface(true);
		activity = start();
		((EditText) activity.findViewById(R.id.editText1)).setText("hola");
		// With the full interface on, the enter button answers the text field just as the Enter
		// key does.
		activity.findViewById(R.id.button_enter).performClick();
		assertEquals("Sorry, I do not speak spanish", response(activity));
	}

	@Test
	public void rotatedScreenKeepsAnsweringTypedCommands() {
		ActivityController<HAL9000Activity> controller = Robolectric.buildActivity(HAL9000Activity.class).setup();
		// The switch to landscape recreates the activity, so the command goes to the controller's
		// current instance and not to the activity field.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertTrue(say(controller.get(), "what time is it").startsWith("It is "));
	}

	@Test
	public void speakButtonSpeaksTheTypedText() {
		((EditText) activity.findViewById(R.id.editText1)).setText("Good afternoon");
		activity.findViewById(R.id.button_speak).performClick();
		assertEquals("Good afternoon", spoken());
	}

	@Test
	public void listenStartsTheRecognizerAndProcessesWhatItHeard() {
		activity.findViewById(R.id.listenButton).performClick();
		// The listen click starts the recognizer for a result, and the test answers it with two
		// candidates.
		Intent listen = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("who is peter parker", "who is peter")));
		shadowOf(activity).receiveResult(listen, Activity.RESULT_OK, heard);
		settle();
		// Both candidates fill the list; the first is copied into the text field and answered.
		assertEquals(2, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("who is peter parker", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
		assertEquals("Spiderman", response(activity));
		((ListView) activity.findViewById(R.id.list)).setSelection(1);
		settle();
		assertEquals("who is peter", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());

		// The media play key also starts listening.
		activity.onKeyUp(KeyEvent.KEYCODE_MEDIA_PLAY, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY));
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// The new activity is built directly and not with start(), which would register the
		// recognizer again; with none present its listen button is disabled and relabelled.
		shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "com.google.android.voicesearch");
		HAL9000Activity deaf = Robolectric.buildActivity(HAL9000Activity.class).setup().get();
		Button listenButton = deaf.findViewById(R.id.listenButton);
		assertFalse(listenButton.isEnabled());
		assertEquals("Recognizer not present", listenButton.getText().toString());
	}

	@Test
	public void pickingHistoryOrCannedQuestionFillsTheTextField() {
		say("my name is sam");
		say("what time is it");
		Spinner history = activity.findViewById(R.id.spinner);
		// Position 0 holds the latest command, so position 1 is the one typed before it.
		history.setSelection(1);
		settle();
		assertEquals("my name is sam", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
		Spinner canned = activity.findViewById(R.id.spinner1);
		// Picking a canned question also answers it, using the name given above.
		canned.setSelection(2);
		settle();
		assertEquals("what is my name", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
		assertEquals("Your name is Sam", response(activity));
	}
}
