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
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.media.AudioManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.m0.hal9000.PhoneTestBase;
import com.m0.hal9000.prototype.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class DeviceCommandsTest extends PhoneTestBase {

	/** The phone's content providers: rows kept per uri prefix. */
	public static class Phone extends ContentProvider {
		static final Map<String, Object[][]> rows = new HashMap<String, Object[][]>();

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			for (String prefix : rows.keySet()) {
				if (uri.toString().startsWith(prefix)) {
					Object[][] table = rows.get(prefix);
					MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(table[0], table[0].length, String[].class));
					for (int i = 1; i < table.length; i++) {
						cursor.addRow(table[i]);
					}
					return cursor;
				}
			}
			return null;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void fillThePhone() {
		Phone.rows.clear();
		for (String authority : new String[] { "com.android.contacts", "sms", "call_log", "com.android.calendar" }) {
			Robolectric.setupContentProvider(Phone.class, authority);
		}
		Phone.rows.put(ContactsContract.PhoneLookup.CONTENT_FILTER_URI + "/0215550001",
				new Object[][] { { "display_name" }, { "Sam" } });
		Phone.rows.put(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString(),
				new Object[][] { { "display_name", "data1" }, { "Sam", "0215550001" } });
	}

	/** The activity started last; the earlier ones are dropped. */
	private Intent started() {
		Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return last;
	}

	@SuppressWarnings("unchecked")
	private <T> T service(String name) {
		return (T) activity.getSystemService(name);
	}

	@Test
	public void longPressOnListenTurnsAirplaneModeOffOrTogglesData() {
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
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
		assertEquals("Airplane mode is off", say("toggle airplane"));
		say("data mode off");
		assertFalse(((TelephonyManager) service(Context.TELEPHONY_SERVICE)).isDataEnabled());
		assertEquals("Mobile data is on", say("toggle data"));
		say("bluetooth on");
		assertTrue(((BluetoothManager) service(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled());
		say("gps off");
		assertFalse(((LocationManager) service(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER));
		CameraManager cameras = service(Context.CAMERA_SERVICE);
		shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		say("lights on");
		assertTrue(shadowOf(cameras).getTorchMode("0"));
	}

	@Test
	public void headsetButtonReadsTheWeeksMessagesWhenReadMessagesIsOn() {
		Phone.rows.put(Telephony.Sms.Inbox.CONTENT_URI.toString(),
				new Object[][] { { "address", "body" }, { "0215550001", "See you at five" } });
		activity.getSharedPreferences("hal9000_preferences", 0).edit().putBoolean("read_messages_preference", true).commit();
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON));
		settle();
		assertTrue(ShadowToast.showedToast("Message from Sam. See you at five\n"));
	}

	@Test
	public void callStateChangesAreToastedWithNumberAndName() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		settle();
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "0215550001");
		settle();
		assertTrue(ShadowToast.showedToast("Call State Ringing. 0215550001 0215550001"));
		// the receiver the main screen registers knows the activity, so it finds the name
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON));
		settle();
		assertTrue(ShadowToast.showedToast("Call State Ringing. 0215550001 Sam"));
	}

	@Test
	public void pickedContactsEmailIsSpoken() {
		Phone.rows.put(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString(),
				new Object[][] { { "data1" }, { "sam@example.com" } });
		say("open contacts");
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("sam@example.com", spoken());
	}

	@Test
	public void googleSearchOpensTheWebSearch() {
		say("google search otters");
		assertEquals("https://www.google.com/search?q=otters+", started().getDataString());
	}

	@Test
	public void openCommandsStartTheirApps() throws Exception {
		ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.Inbox");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gmail);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gmail, launcher);
		say("open mail");
		assertEquals(gmail, started().getComponent());
		say("open calendar");
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_CALENDAR));
		say("open calculator");
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_CALCULATOR));
		say("open pictures");
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started().getData());
		say("open messages");
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_MESSAGING));
		assertEquals("Opening music", say("open music"));
		assertTrue(started().getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
		say("open camera selfie");
		Intent camera = started();
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
		assertEquals(1, camera.getIntExtra("android.intent.extras.CAMERA_FACING", -1));
		say("open gps settings");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
	}

	@Test
	public void contactsCallsAndMessagesCommands() {
		Phone.rows.put(ContactsContract.Contacts.CONTENT_URI.toString(),
				new Object[][] { { "display_name" }, { "Sam" } });
		Phone.rows.put(CallLog.Calls.CONTENT_URI.toString(),
				new Object[][] { { "number", "type" }, { "0215550001", CallLog.Calls.MISSED_TYPE } });
		Phone.rows.put(Telephony.Sms.Inbox.CONTENT_URI.toString(),
				new Object[][] { { "address", "body" }, { "0215550002", "Hello" } });
		assertEquals("Found contact Sam 0215550001\n", say("find contact sam"));
		assertEquals("You have 1 contacts.\nSam\n", say("contacts"));
		assertEquals("Missed call from Sam\n", say("calls"));
		assertEquals("Message from 0215550002. Hello\n", say("read messages"));
		say("call voicemail");
		assertEquals("tel:777", started().getDataString());
		assertEquals("Calling the top up service", say("top up"));
		assertEquals(Intent.ACTION_CALL, started().getAction());
		String location = say("send location to sam");
		ShadowSmsManager.TextSmsParams sms = shadowOf(activity.getSystemService(SmsManager.class)).getLastSentTextMessageParams();
		assertEquals("0215550001", sms.getDestinationAddress());
		assertEquals(location, sms.getText());
	}

	@Test
	public void calendarAlarmsActivitiesAndBarcode() {
		say("create calendar event");
		assertEquals(Intent.ACTION_INSERT, started().getAction());
		Phone.rows.put(CalendarContract.Instances.CONTENT_URI.toString(),
				new Object[][] { { "title", "begin" }, { "Dentist", 0L } });
		assertTrue(say("calendar").matches("At \\d\\d:\\d\\d Dentist\n"));
		AlarmManager alarms = service(Context.ALARM_SERVICE);
		assertEquals("There is no alarm set", say("alarms"));
		alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 3600000, null),
				PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		assertTrue(say("alarms").startsWith("The next alarm is on "));
		ActivityManager manager = service(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.maps", 11, null));
		processes.add(new ActivityManager.RunningAppProcessInfo("com.example.mail", 12, null));
		shadowOf(manager).setProcesses(processes);
		assertEquals("1 com.example.maps\n2 com.example.mail\n", say("activities"));
		assertEquals("Closed com.example.mail", say("close 2"));
		assertEquals("com.example.mail", shadowOf(manager).getBackgroundPackage());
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
			assertEquals(2 * i + 2, events.size());
			assertEquals(keys[i], events.get(2 * i).getKeyCode());
			assertEquals(KeyEvent.ACTION_UP, events.get(2 * i + 1).getAction());
		}
	}

	@Test
	public void locationIsShownOnTheMap() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-36.85);
		location.setLongitude(174.76);
		shadowOf((LocationManager) service(Context.LOCATION_SERVICE)).simulateLocation(location);
		settle();
		say("show location");
		assertEquals("geo:-36.85,174.76?q=-36.85,174.76", started().getDataString());
		assertEquals("Finding route home.", say("how do i get home"));
		assertEquals("geo:-36.85,174.76?q=-36.85,174.76", started().getDataString());
	}
}
