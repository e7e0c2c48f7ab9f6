/*
 * Drives the app with system events under Robolectric and checks what it starts, shows and speaks:
 * boot completion, an incoming SMS, battery and location readings, a camera result and the
 * long-press screen. Each test raises its event, calls settle() before asserting so the resulting
 * work is expected to be done, then compares spoken() or response(activity) with the exact
 * expected text. The activity field and the say, settle, spoken and response helpers are inherited
 * from PhoneTestBase.
 */
package com.m0.hal9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

public class SystemEventsTest extends PhoneTestBase {

	/**
	 * Application context that the broadcasts are sent through and whose shadow records the
	 * services started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootStartsTheServiceWhichSpeaks() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle();
		// The boot receiver's startService call is recorded by the shadow, so the popped intent
		// shows which class it asked for.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(HAL9000Service.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run a started service by itself; building it with the captured
		// intent and calling create() runs onCreate, whose greeting the next line expects.
		Robolectric.buildService(HAL9000Service.class, service).create();
		assertEquals("HAL9000 Service created", spoken());
	}

	@Test
	public void incomingSmsIsShownAndSpokenWhenReadMessagesIsOn() {
		// hex() turns the hex text into PDU bytes, which go in as the one-element pdus array that
		// SMS_RECEIVED carries.
		byte[] pdu = hex("07917283010010F5040BC87238880900F10000993092516195800AE8329BFD4697D9EC37");
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu });
		app.sendBroadcast(sms);
		settle();
		// With read_messages_preference not yet set, the first broadcast must add no SMS text to
		// the response.
		assertFalse(response(activity).contains("SMS"));
		// commit() writes synchronously, so the receiver sees true when the same intent is
		// broadcast again.
		activity.getSharedPreferences("hal9000_preferences", 0).edit().putBoolean("read_messages_preference", true).commit();
		app.sendBroadcast(sms);
		settle();
		assertEquals("Dave you have received an SMS from 27838890001\nhellohello", response(activity));
		assertEquals(response(activity), spoken());
	}

	@Test
	public void batteryAndLocationAreSpokenWhenTheirReadingIsOn() {
		say("battery on");
		// Level 45 on scale 50 must be reported as 45 * 100 / 50 = 90 percent, not 45. The
		// broadcast is sticky, so a receiver registered later still gets it.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
		settle();
		assertEquals("The battery level is 90 percent", spoken());
		say("location on");
		LocationManager locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		shadowOf(locationManager).simulateLocation(location(-36.86, 174.77));
		settle();
		// Passing spoken() as the message shows the actual text when the prefix does not match;
		// more text may follow the coordinates.
		assertTrue(spoken(), spoken().startsWith("The location is latitude -36.86 longtitude 174.77"));
	}

	@Test
	public void photoResultIsAcknowledged() {
		say("take photo");
		// The camera must have been started for a result; reusing its intent lets receiveResult
		// route the reply back to that request.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 4x4 ARGB bitmap is put under data, the extra the capture intent returns its thumbnail
		// in.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertEquals("I have taken a photo", spoken());
	}

	@Test
	public void longPressScreenShowsItsLayoutAndMenu() {
		// setup() takes the activity through create, start, resume and visible, so its content
		// view exists.
		LongPressActivity longPress = Robolectric.buildActivity(LongPressActivity.class).setup().get();
		assertTrue(longPress.findViewById(android.R.id.content) != null);
		RoboMenu menu = new RoboMenu(longPress);
		// RoboMenu gives onCreateOptionsMenu a menu to fill; true means it is shown, and item 0
		// must be titled Settings.
		assertTrue(longPress.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.getItem(0).getTitle().toString());
	}

	/**
	 * A fix for the provider the activity chose, stamped with the current elapsed realtime.
	 */
	Location location(double lat, double lon) {
		Location location = new Location(activity.best);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	/**
	 * Two hex digits make one byte: "A1F0" gives 0xA1 and 0xF0, which the cast stores as -95 and
	 * -16. An odd trailing digit is ignored, and a non-hex pair throws NumberFormatException.
	 */
	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
