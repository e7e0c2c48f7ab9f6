/*
 * Checks the commands that drive the phone under Robolectric: radio and torch switches, the listen
 * button's long press, headset and call-state broadcasts, contacts, calls, messages, calendar,
 * alarms, running processes, media keys, maps and app launches. Each test feeds a command through
 * say(), which returns the reply, and then reads the effect back from Robolectric shadows of the
 * system services or from the intent popped by started(). The expected names, numbers, addresses
 * and events are fixed by the phone data the tests run against.
 */
package com.m0.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.m0.hal9000.PhoneTestBase;
import com.m0.hal9000.prototype.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class DeviceCommandsTest extends PhoneTestBase {

	/** The week's messages of the phone, newest first. */
	private static final String MESSAGES = "Message from Sam Jones. See you at five\nMessage from Ann Lee. Lunch on Friday?\n"
			+ "Message from 0215550009. Your parcel is on its way\n";

	/** The activity started last; the earlier ones are dropped. */
	private Intent started() {
		// Clearing after the read keeps an intent left by one command from being taken as the next
		// command's result.
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return last;
	}

	/**
	 * Unchecked cast to whatever type the caller assigns; a wrong type fails with
	 * ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	private <T> T service(String name) {
		return (T) activity.getSystemService(name);
	}

	@Test
	public void longPressOnListenTurnsAirplaneModeOffOrTogglesData() {
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		// With airplane mode on, a long press turns it off and switches mobile data and Wi-Fi on;
		// once it is off, the second press only toggles data, here from on to off.
		activity.findViewById(R.id.listenButton).performLongClick();
		TelephonyManager telephony = service(Context.TELEPHONY_SERVICE);
		assertEquals(0, Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));
		assertTrue(telephony.isDataEnabled());
		assertTrue(((WifiManager) service(Context.WIFI_SERVICE)).isWifiEnabled());
		activity.findViewById(R.id.listenButton).performLongClick();
		assertFalse(telephony.isDataEnabled());
	}

	@Test
	public void phoneSettingsCommandsSwitchTheRadiosAndTheTorch() {
		say("airplane mode on");
		assertEquals(1, Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, -1));
		// Toggle replies with the state after the flip: airplane mode was just set on, so the
		// reply is off.
		assertEquals("Airplane mode is off", say("toggle airplane"));
		say("data mode off");
		assertFalse(((TelephonyManager) service(Context.TELEPHONY_SERVICE)).isDataEnabled());
		// Data was just switched off, so two toggles give on and then off again.
		assertEquals("Mobile data is on", say("toggle data"));
		assertEquals("Mobile data is off", say("toggle data"));
		say("nfc on");
		assertTrue(NfcAdapter.getDefaultAdapter(activity).isEnabled());
		say("bluetooth on");
		assertTrue(((BluetoothManager) service(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled());
		say("gps off");
		assertFalse(((LocationManager) service(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER));
		say("lights on");
		// The torch is expected on the camera with id "0".
		assertTrue(shadowOf((CameraManager) service(Context.CAMERA_SERVICE)).getTorchMode("0"));
	}

	@Test
	public void headsetButtonReadsTheWeeksMessagesWhenReadMessagesIsOn() {
		activity.getSharedPreferences("hal9000_preferences", 0).edit().putBoolean("read_messages_preference", true).commit();
		// A media-button broadcast without any key event is enough to make the app toast the
		// messages.
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON));
		settle();
		// The toast must hold all three messages, newest first, each ending in a newline.
		assertTrue(ShadowToast.showedToast(MESSAGES));
	}

	@Test
	public void callStateChangesAreToastedWithNumberAndName() {
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON));
		settle();
		// as on a phone, PHONE_STATE reaches the manifest's receiver before the call rings
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		settle();
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing state with a number reaches the registered listener, and the toast adds the
		// contact name for 0215550001.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0215550001");
		settle();
		assertTrue(ShadowToast.showedToast("Call State Ringing. 0215550001 Sam Jones"));
		// the last broadcast's listener took the place of the ones before
		int toasts = ShadowToast.shownToastCount();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		settle();
		// One more toast, not two: a listener still registered from an earlier broadcast would
		// toast the idle state a second time.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void pickedContactsEmailIsSpoken() {
		say("open contacts");
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		assertEquals("sam@example.com", spoken());
	}

	@Test
	public void googleSearchOpensTheWebSearch() {
		say("google search otters");
		// For the one word "otters" the expected query is "otters+", with the + after the word.
		assertEquals("https://www.google.com/search?q=otters+", started().getDataString());
	}

	@Test
	public void openCommandsStartTheirApps() throws Exception {
		say("open mail");
		assertEquals("com.google.android.gm", started().getComponent().getPackageName());
		say("open calendar");
		// Calendar, calculator, messages and music open through a launcher intent whose selector
		// carries the matching CATEGORY_APP_* category, not a package name.
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
		say("open calculator");
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
		say("open pictures");
		// Pictures opens the external images URI instead of an app category.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started().getData());
		say("open messages");
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		assertEquals("Opening music", say("open music"));
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
		say("open camera selfie");
		Intent camera = started();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
		// Selfie puts 1, the front camera, in the camera-facing extra.
		assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", -1));
		say("open gps settings");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
	}

	@Test
	public void contactsCallsAndMessagesCommands() {
		// A found contact ends with a newline; a miss gives the name followed by "not found" with
		// no newline.
		assertEquals("Found contact Sam Jones 0215550001\n", say("find contact sam"));
		assertEquals("Found contact nobody not found", say("find contact nobody"));
		assertEquals("You have 3 contacts.\nAnn Lee\nBob Smith\nSam Jones\n", say("contacts"));
		// Each call-log entry is worded by its type (from, to, missed, with) and shows the number
		// where no contact matches.
		assertEquals("Call from Ann Lee\nCall to Sam Jones\nMissed call from 0215550009\nCall with Bob Smith\n", say("calls"));
		assertEquals(MESSAGES, say("read messages"));
		say("call voicemail");
		assertEquals("tel:777", started().getDataString());
		// Top up uses ACTION_CALL, which places the call at once rather than opening the dialler.
		assertEquals("Calling the top up service", say("top up"));
		assertEquals(Intent.ACTION_CALL, started().getAction());
		String location = say("send location to sam");
		ShadowSmsManager.TextSmsParams sms = shadowOf(activity.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
		assertEquals("0215550001", sms.getDestinationAddress());
		// The reply to send location is exactly the SMS text, sent to the number of the contact
		// named in the command.
		assertEquals(location, sms.getText());
	}

	@Test
	public void calendarAlarmsActivitiesAndBarcode() {
		say("create calendar event");
		assertEquals(Intent.ACTION_INSERT, started().getAction());
		assertEquals("At 09:00 Dentist\nAt 15:00 Team meeting\n", say("calendar"));
		AlarmManager alarms = service(Context.ALARM_SERVICE);
		assertEquals("There is no alarm set", say("alarms"));
		// An alarm one hour (3600000 ms) ahead; only the reply's prefix is checked, since the date
		// text depends on the clock.
		alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 3600000, null),
				PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		assertTrue(say("alarms").startsWith("The next alarm is on "));
		ActivityManager manager = service(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.maps", 11, null));
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.mail", 12, null));
		shadowOf(manager).setProcesses(processes);
		// Processes are numbered from 1 in the order the activity manager lists them.
		assertEquals("1 com.example.maps\n2 com.example.mail\n", say("activities"));
		assertEquals("Closed com.example.mail", say("close 2"));
		// The shadow records the package passed to killBackgroundProcesses, so this shows which
		// process close 2 chose.
		assertEquals("com.example.mail", shadowOf(manager).getBackgroundPackage());
		// The number may follow other words, and close maps matches by part of the process name.
		assertEquals("Closed com.example.maps", say("kill activity number 1"));
		assertEquals("Closed com.example.maps", say("close maps"));
		assertEquals("Scanning barcode", say("barcode"));
		assertEquals("com.google.zxing.client.android.SCAN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void mediaCommandsSendMediaKeys() {
		String[] commands = { "play", "pause", "next", "previous", "stop", "toggle" };
		int[] keys = { KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT,
				KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE };
		AudioManager audio = service(Context.AUDIO_SERVICE);
		for (int i = 0; i < commands.length; i++) {
			say("media " + commands[i]);
			List<KeyEvent> events = shadowOf(audio).getDispatchedMediaKeyEvents();
			// Each command dispatches a key-down and a key-up, and the list keeps every earlier
			// event: after command i it holds 2i + 2 events, the down with the key at 2i and the
			// up at 2i + 1; for i = 0 (play) that is 2.
			assertEquals(2 * i + 2, events.size());
			assertEquals(keys[i], events.get(2 * i).getKeyCode());
			assertEquals(KeyEvent.ACTION_UP, events.get(2 * i + 1).getAction());
		}
	}

	@Test
	public void locationIsShownOnTheMapAndItsAddressSpoken() {
		// The address for the current fix is both returned and spoken.
		assertEquals("1 Lambton Quay, Wellington, New Zealand", say("what is our address"));
		assertEquals("1 Lambton Quay, Wellington, New Zealand", spoken());
		say("show location");
		// Both show location and how do i get home open a geo URI for the current fix, giving the
		// coordinates as the point and again as the query.
		assertEquals("geo:-41.28,174.78?q=-41.28,174.78", started().getDataString());
		assertEquals("Finding route home.", say("how do i get home"));
		assertEquals("geo:-41.28,174.78?q=-41.28,174.78", started().getDataString());
		// Before the first fix.
		activity.currentLocation = null;
		// The activity's own fix and the GPS last-known location are both cleared, so no location
		// is left to read.
		shadowOf((LocationManager) service(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		assertEquals("Location is not known", say("where am i"));
		// Latitude and longitude must both be empty strings, not null, since concatenated nulls
		// would read "nullnull".
		assertEquals("", LocationUtility.getLatitude() + LocationUtility.getLongitude());
	}
}
