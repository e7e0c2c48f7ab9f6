/*
 * Sets up what the app finds on the device before it starts: NFC, camera 0 for the torch, a
 * battery broadcast, a launchable mail activity, a GPS fix and a geocoder. Phone is also the
 * content provider for the contacts, sms, call log and calendar authorities. fill() creates one
 * table per content path in a shared in-memory SQLite database, and query() maps each URI to its
 * table. Row dates are worked out from the current time, so ages such as "a day ago" hold whenever
 * the tests run, and fill() must run before any query because it creates the database.
 */
package com.m0.hal9000;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * What the phone holds: a camera with a torch, a charged battery, the mail app, one GPS fix and
 * the place it is at, and the contacts, messages, call log and calendar. These are one content
 * provider for their authorities that keeps each content path's rows, dated from now, in a table
 * of an in-memory database and runs the app's queries on it.
 */
public class Phone extends ContentProvider {

	/**
	 * In milliseconds, the unit of System.currentTimeMillis() and of the stored dates.
	 */
	private static final long HOUR = 3600000L;
	private static final long DAY = 24 * HOUR;

	/**
	 * Shared by every provider instance registered in fill(); each fill() replaces it with a new,
	 * empty database.
	 */
	private static SQLiteDatabase database;

	/** Gives the phone its parts, before the app starts. */
	public static void fill() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0",
				ShadowCameraCharacteristics.newCameraCharacteristics());
		// The broadcast is sticky, so a receiver registered later still gets it: level 72 of scale
		// 100, and a temperature of 305 in tenths of a degree.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 72)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305));
		ComponentName mail = new ComponentName("com.google.android.gm", "com.google.android.gm.ConversationListActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		// The mail activity gets a main launcher filter, so a search for that package's launcher
		// activity finds it.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, launcher);

		// A null path gives an in-memory database.
		database = SQLiteDatabase.create(null);
		for (String authority : new String[] { ContactsContract.AUTHORITY, "sms", CallLog.AUTHORITY, CalendarContract.AUTHORITY }) {
			// The same class is registered for each authority, and all its instances use the one
			// static database.
			Robolectric.setupContentProvider(Phone.class, authority);
		}
		long now = System.currentTimeMillis();
		// Dates and types are declared INTEGER so that range selections compare them as numbers;
		// untyped columns take SQLite's default affinity.
		add(ContactsContract.Contacts.CONTENT_URI, "display_name, contact_last_updated_timestamp INTEGER",
				"Sam Jones", now - 30 * DAY, "Ann Lee", now - 7 * DAY, "Bob Smith", now - DAY);
		add(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "display_name, data1",
				"Sam Jones", "0215550001", "Ann Lee", "0215550002", "Bob Smith", "0215550003");
		// contact_id 1 is the rowid of the first contact inserted above.
		add(ContactsContract.CommonDataKinds.Email.CONTENT_URI, "contact_id INTEGER, data1", 1, "sam@example.com");
		add(Telephony.Sms.Inbox.CONTENT_URI, "address, body, date INTEGER",
				"0215550001", "See you at five", now - HOUR,
				"0215550002", "Lunch on Friday?", now - 2 * DAY,
				"0215550009", "Your parcel is on its way", now - 3 * DAY,
				"0215550003", "Happy birthday", now - 10 * DAY);
		add(CallLog.Calls.CONTENT_URI, "number, type INTEGER, date INTEGER",
				"0215550002", CallLog.Calls.INCOMING_TYPE, now - 2 * HOUR,
				"0215550001", CallLog.Calls.OUTGOING_TYPE, now - DAY,
				"0215550009", CallLog.Calls.MISSED_TYPE, now - 3 * DAY,
				"0215550003", CallLog.Calls.REJECTED_TYPE, now - 4 * DAY);
		Calendar today = Calendar.getInstance();
		// Sets today's date at 00:00:00 local time, but the milliseconds field keeps its current
		// value; dividing and multiplying by 1000 drops it, so a time ending in 456 ms ends in
		// 000.
		today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long midnight = today.getTimeInMillis() / 1000 * 1000;
		// Two events fall today and one falls tomorrow, so a query over today's range returns two
		// rows.
		add(CalendarContract.Instances.CONTENT_URI, "title, begin INTEGER",
				"Dentist", midnight + 9 * HOUR, "Team meeting", midnight + 15 * HOUR, "Flight to Sydney", midnight + DAY + 8 * HOUR);
	}

	/** The GPS fix, in Wellington. */
	public static Location fix() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-41.28);
		location.setLongitude(174.78);
		return location;
	}

	/** The phone's geocoding service: it knows the place of the fix. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// The same address comes back for any coordinates and any maxResults.
			Address address = new Address(Locale.UK);
			address.setAddressLine(0, "1 Lambton Quay");
			address.setAddressLine(1, "Wellington Central");
			address.setLocality("Wellington");
			address.setCountryName("New Zealand");
			return Arrays.asList(address);
		}
	}

	/**
	 * Creates the table named from the URI, then inserts values in rows as wide as the column
	 * count; three columns and six values give rows from values 0 to 2 and 3 to 5. If the count is
	 * not a multiple of the width, copyOfRange pads the last row with nulls.
	 */
	private static void add(Uri uri, String columns, Object... values) {
		String table = table(uri.getAuthority(), uri.getPathSegments());
		// Counting comma-separated definitions keeps a type such as INTEGER with its column.
		int width = columns.split(",").length;
		database.execSQL("CREATE TABLE " + table + " (" + columns + ")");
		for (int i = 0; i < values.length; i += width) {
			database.execSQL("INSERT INTO " + table + " VALUES (" + TextUtils.join(",", Collections.nCopies(width, "?")) + ")",
					Arrays.copyOfRange(values, i, i + width));
		}
	}

	private static String table(String authority, List<String> path) {
		// Every non-word character becomes an underscore, so authority com.android.contacts with
		// path contacts gives com_android_contacts_contacts.
		return (authority + "_" + TextUtils.join("_", path)).replaceAll("\\W", "_");
	}

	/** Runs the query on the path's table; a phone lookup or a time range of instances ends the path with its filter. */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A phone_lookup URI ending in a number becomes an equality filter on the phone table. An
		// instances/when/begin/end URI becomes a range on the table for instances/when. Any other
		// path is queried as given, with the caller's selection.
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("phone_lookup")) {
			selection = "data1 = ?";
			selectionArgs = new String[] { path.get(1) };
			path = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.getPathSegments();
		} else if (path.get(0).equals("instances")) {
			// The range is half open, so an event that begins exactly at the end time is left out.
			selection = "begin >= ? AND begin < ?";
			selectionArgs = path.subList(2, 4).toArray(new String[2]);
			path = path.subList(0, 2);
		}
		return database.query(table(uri.getAuthority(), path), projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * The provider is read-only here: the remaining methods change nothing and return null or 0.
	 */
	public boolean onCreate() { return true; }
	public String getType(Uri uri) { return null; }
	public Uri insert(Uri uri, ContentValues v) { return null; }
	public int delete(Uri uri, String s, String[] a) { return 0; }
	public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
