/*
 * Runs the app against the servers started by Stubs.start() and types each ';'-separated line of
 * the say system property as a command. For each line it prints the response and the output that
 * is new since the line began: spoken text, toasts, a torch change, a sent SMS and any started
 * activities. Each kind of output is measured against its state before the line, so earlier output
 * is not printed again. After the last line it lays out the main screen at 480 by 800 pixels and
 * saves it as a PNG under target.
 */
package com.m0.hal9000;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import com.m0.stubs.Stubs;

import java.io.FileOutputStream;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app on the phone of {@link Phone}, with the stand-ins of stubs/ as its
 * servers, types each line of -Dsay (separated by ';') and prints what the app showed, said,
 * started and sent, and the torch.
 * mvn -q test -Dtest=HAL9000Launcher -Dsay="what time is it;my name is sam"
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HAL9000Launcher extends PhoneTestBase {

	@Test
	public void run() throws Exception {
		Stubs.start();
		// Drains the activities started during startup, so the report for the first line lists
		// only its own.
		while (shadowOf(activity).getNextStartedActivity() != null) {
		}
		// Spoken counts are kept per engine object, keyed by identity, and the count at startup is
		// recorded so that startup speech is skipped.
		Map<TextToSpeech, Integer> spoken = new IdentityHashMap<TextToSpeech, Integer>();
		spoken.put(activity.getTextToSpeech(), shadowOf(activity.getTextToSpeech()).getSpokenTextList().size());
		ShadowSmsManager sms = shadowOf(activity.getSystemService(SmsManager.class));
		CameraManager cameras = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
		// Camera 0's torch starts off, so a change can be seen by comparing its state before and
		// after each line.
		cameras.setTorchMode("0", false);
		// With the limit -1 empty pieces are kept: an unset property gives one empty line, and
		// "a;;b" gives three lines.
		for (String line : System.getProperty("say", "").split(";", -1)) {
			boolean torch = shadowOf(cameras).getTorchMode("0");
			int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
			String response = say(line);
			System.out.println("> " + line);
			System.out.println("  response: " + response);
			// Both the activity's engine and the engine created last are checked. put() returns
			// the earlier count, or null for an engine not seen yet, so only the new sentences are
			// printed, and a second pass over the same engine prints nothing.
			for (TextToSpeech engine : new TextToSpeech[] { activity.getTextToSpeech(), ShadowTextToSpeech.getLastTextToSpeechInstance() }) {
				List<String> said = shadowOf(engine).getSpokenTextList();
				Integer before = spoken.put(engine, said.size());
				if (before == null || before < said.size()) {
					System.out.println("  spoken:   " + said.subList(before == null ? 0 : before, said.size()));
				}
			}
			List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
			for (Toast toast : toasts.subList(shown, toasts.size())) {
				System.out.println("  toast:    " + ReflectionHelpers.getField(shadowOf(toast), "text"));
			}
			if (torch != shadowOf(cameras).getTorchMode("0")) {
				// torch holds the state from before the line, so a change from off prints "on".
				System.out.println("  torch:    " + (torch ? "off" : "on"));
			}
			if (sms.getLastSentTextMessageParams() != null) {
				System.out.println("  sms:      to " + sms.getLastSentTextMessageParams().getDestinationAddress() + ": "
						+ sms.getLastSentTextMessageParams().getText());
				// Clearing the last message stops it from being reported again on the next line.
				sms.clearLastSentTextMessageParams();
			}
			Intent intent;
			while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
				System.out.println("  started:  " + intent);
			}
		}
		// The window is measured and laid out by hand at a fixed size, so that it fills a bitmap
		// of the same size when drawn.
		View screen = activity.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen: target/main-screen.png");
	}
}
