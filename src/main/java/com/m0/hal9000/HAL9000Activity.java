/*
 * Main screen of a voice assistant: text arrives typed, spoken (through the speech recognizer),
 * picked from a canned-question spinner or picked from the stored history, and processInput turns
 * it into a reply that speakText reads aloud and the history database records. Alongside this, the
 * activity listens to battery broadcasts, location updates, the accelerometer, media buttons and
 * calls, and speaks battery or location changes when the matching public read flags are set.
 * onCreate registers the listeners and starts a text to speech data check, and onActivityResult
 * creates the speech engine when that check passes, so speakText stays silent until then. All
 * settings are read from the one shared preferences file on every call, and a static instance lets
 * listeners and other classes reach the running activity.
 */
package com.m0.hal9000;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.m0.Language;
import com.m0.LanguageArrayAdapter;
import com.m0.LanguageParse;
import com.m0.android.ui.AboutDialogue;
import com.m0.android.ui.OnSwipeTouchListener;
import com.m0.hal9000.prototype.R;
import com.m0.hal9000.utility.LoggingUtility;
import com.m0.model.HistoryItem;
import com.m0.utility.DatabaseUtility;
import com.m0.utility.LanguageDetailsChecker;
import com.m0.utility.LocationUtility;
import com.m0.utility.SAL9000Utility;
import com.m0.utility.SettingsUtility;
import com.m0.utility.TranslationUtility;
import com.m0.utility.WifiUtility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// ///////////////////////////////////////
// Main activity class
// ////////////////////////////////////////
public class HAL9000Activity extends Activity implements TextToSpeech.OnInitListener {
	
	// a single, global instance of this activity
	private static HAL9000Activity instance;
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		System.out.println("saving instance state");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// This also gets called when the screen is rotated; the views and their listeners stay
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private Bitmap photo;
	/**
	 * Option menu ids: onCreateOptionsMenu adds items with these ids and onOptionsItemSelected
	 * switches on them, so ABOUT is 0 and SETTINGS is 1.
	 */
	public final int ABOUT = 0;
	public final int SEARCH = 1;
	public final int SETTINGS = 1;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The selected item's id serves as an index into the history_item_menu string array, so
		// menu ids must run from zero to that array's length minus one or the lookup throws.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int menuItemIndex = item.getItemId();
		String[] menuItems = getResources().getStringArray(
				R.array.history_item_menu);
		String menuItemName = menuItems[menuItemIndex];
		String listItemName = "Countries[info.position]";
		Toast.makeText(this,
				String.format("Selected %s for item %s", menuItemName, listItemName), Toast.LENGTH_LONG)
				.show();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// About goes in group 0 and Settings in group 1, each with its id as the value later
		// matched in onOptionsItemSelected.
		menu.add(0, ABOUT, 0, "About");
		menu.add(1, SETTINGS, 1, "Settings");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every path returns true, so any menu item counts as handled even when its id matches
		// neither case.
		switch (item.getItemId()) {
		case (ABOUT): {
			AboutDialogue about = new AboutDialogue(this);
			about.setTitle("HAL9000 0.0.1.b1");
			about.show();
			return true;
		}
		case (SETTINGS): {
			// An explicit intent to the preferences screen; changes made there are picked up when
			// onStart calls setVisibility on return.
			Intent prefsIntent = new Intent(this.getApplicationContext(),
					HAL9000PreferencesActivity.class);
			startActivity(prefsIntent);
			return true;
		}
		}

		return true;
	}
	
	/**
	 * Handles only the headset state action, and catches any exception so that onReceive never
	 * throws.
	 */
	private BroadcastReceiver mBlueToothHeadSetEventReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			  try{
			  String action = intent.getAction();
			  if (action!=null){
		      if (action.equals("android.bluetooth.headset.action.STATE_CHANGED")) {
		          intent.getIntExtra("android.bluetooth.headset.extra.STATE", 0);
			  }
			  }
			  }
			  catch(Exception e){
				  
			  }
		}
		
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Set before anything else, because the listeners created below call getInstance() and
			// need to find this activity.
			instance = this;
			HAL9000Application applicationContext = (HAL9000Application) getApplicationContext();
			applicationContext.getState();

			// listen for battery changes
			batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// The battery broadcast is sticky, so batteryInfoReceiver runs straight away with the
			// latest values, which seeds batteryLevel and batteryTemperature before any later
			// comparison.
			registerReceiver(batteryInfoReceiver, batteryIntentFilter);

			// listen for headset buttons and calls
			IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
			receiver = new HAL9000HeadsetBroadcastReceiver();
			// One filter object with priority 10000 is registered for both the headset receiver
			// and the call receiver, so both get media button broadcasts.
			filter.setPriority(10000);
			registerReceiver(receiver, filter);
			callBroadcastReceiver = new HAL9000CallBroadcastReceiver(this);
			filter.setPriority(10000);
			registerReceiver(callBroadcastReceiver, filter);

			// location updates from the best fine accuracy provider
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria crit = new Criteria();
			crit.setAccuracy(Criteria.ACCURACY_FINE);
			// Passing false to getBestProvider lets a disabled provider be chosen; updates arrive
			// at most every 10000 ms and only after at least 10 m of movement.
			best = locationManager.getBestProvider(crit, false);
			locationManager.requestLocationUpdates(best, 10000, 10, locationListener);

			setContentView(R.layout.main);

			// check that text to speech data is present
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			// The result comes back in onActivityResult under DATA_CHECK_CODE, and that is where
			// textToSpeech is created.
			startActivityForResult(checkIntent, DATA_CHECK_CODE);

			EditText editText1 = findViewById(R.id.editText1);
			editText1.setLines(4);
			// enter key processes the input
			editText1.setOnKeyListener(new View.OnKeyListener() {
				// Only the Enter key press is consumed and triggers processing; every other key
				// returns false, so normal typing still reaches the box.
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						processRecognizedTextInput();
						return true;
					}
					return false;
				}
			});
			// Each swipe direction only shows a toast naming that direction.
			editText1.setOnTouchListener(new OnSwipeTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return false;
				}

				@Override
				public void onSwipeTop() {
					Toast.makeText(HAL9000Activity.this, "top", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSwipeRight() {
					Toast.makeText(HAL9000Activity.this, "right", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSwipeLeft() {
					Toast.makeText(HAL9000Activity.this, "left", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSwipeBottom() {
					Toast.makeText(HAL9000Activity.this, "bottom", Toast.LENGTH_SHORT).show();
				}
			});

			// vibrate on shake when debugging
			final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// A shake vibrates the phone for 100 ms, but only while the debug preference is on.
			mShaker = new ShakeListener(this);
			mShaker.setOnShakeListener(new ShakeListener.OnShakeListener() {
				public void onShake() {
					if (HAL9000Activity.getInstance().getDebug()) {
						vibe.vibrate(100);
					}
				}
			});

			final Button listenButton = findViewById(R.id.listenButton);
			listenButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Speaking an empty string with QUEUE_FLUSH drops any speech still playing
					// before the recognizer starts, so the assistant does not talk over the
					// listen.
					speakText("");
					listenButtonClicked(view);
				}
			});
			// long click toggles the network connections
			listenButton.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					speakText("");
					// With airplane mode on, a long click turns it off and switches mobile data
					// and wifi on; otherwise it only toggles mobile data.
					if (SettingsUtility.getAirplaneMode(getApplicationContext())) {
						SettingsUtility.setAirplaneMode(getApplicationContext(), false);
						SettingsUtility.setMobileDataEnabled(getApplicationContext(), true);
						WifiUtility.turnOn(getApplicationContext(), true);
					} else {
						SettingsUtility.toggleMobileDataEnabled(getApplicationContext());
					}
					return true;
				}
			});

			wordsList = findViewById(R.id.list);

			// disable the button if no recognizer is present
			PackageManager pm = getPackageManager();
			// With no activity able to handle the recognize-speech intent, the listen button is
			// disabled and its label says so.
			if (pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() == 0) {
				listenButton.setEnabled(false);
				listenButton.setText("Recognizer not present");
			}

			// history spinner
			spinner = findViewById(R.id.spinner);
			// The history spinner is backed by a mutable ArrayAdapter over the stored items;
			// reloadSpinnerData later clears and refills this same adapter.
			List<HistoryItem> historyItems = new DatabaseUtility(getApplicationContext()).getAllHistoryItems();
			ArrayAdapter<HistoryItem> historyAdapter = new ArrayAdapter<HistoryItem>(this,
					R.layout.history_listitem, historyItems) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					return super.getView(position, convertView, parent);
				}
			};
			final AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The context menu is registered, opened and unregistered at once, so it
					// appears for this selection only and not on later long presses of the same
					// view.
					registerForContextMenu(view);
					openContextMenu(view);
					unregisterForContextMenu(view);
					if (getDebug()) {
						Toast.makeText(HAL9000Activity.this,
								parent.getItemAtPosition(position).getClass().getSimpleName(),
								Toast.LENGTH_LONG).show();
					}
					// Picking a history entry only copies its stored input into the text box;
					// nothing is processed until Enter or a button is used.
					String selectedText = ((HistoryItem) parent.getItemAtPosition(position)).getInput();
					EditText historyEditText = findViewById(R.id.editText1);
					historyEditText.setText(selectedText);
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			};
			// set the listener after the initial selection has been made
			spinner.post(new Runnable() {
				public void run() {
					spinner.setOnItemSelectedListener(listener);
				}
			});
			spinner.setAdapter(historyAdapter);
			registerForContextMenu(spinner);

			// canned questions
			cannedQuestionSpinner = findViewById(R.id.spinner1);
			cannedQuestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// Starts at 0 so the automatic initial selection of item 0 is ignored; picking
				// item 2 fills the box, processes it and stores 2, and re-selecting item 2 does
				// nothing.
				private int lastItemPosition = 0;

				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (lastItemPosition != cannedQuestionSpinner.getSelectedItemPosition()) {
						cannedQuestionSelected(null);
						processRecognizedTextInput();
						lastItemPosition = cannedQuestionSpinner.getSelectedItemPosition();
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// recognized text list
			ListView recognizedTextListView = findViewById(R.id.list);
			// A click only copies the tapped recognition result into the box, while a selection
			// (for example from a keypad) also processes it.
			recognizedTextListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
					recognizedTextSelected(view);
				}
			});
			recognizedTextListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					recognizedTextSelected(view);
					processRecognizedTextInput();
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// languages
			LanguageParse countryParser = new LanguageParse();
			// The country list is parsed from a raw resource and only used to build the
			// LanguageArrayAdapter.
			InputStream inputStream = getResources().openRawResource(R.raw.countries);
			countryParser.parse(inputStream);
			List<Language> countryList = countryParser.getList();
			getLanguages();
			new LanguageArrayAdapter(getApplicationContext(), R.layout.country_listitem, countryList);

			// accelerometer
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensorManager.registerListener(mSensorListener, mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			// Both magnitudes start at standard gravity, so the first reading from a phone at rest
			// gives a delta near zero rather than a spike of about 9.8.
			mAccel = 0.0f;
			mAccelCurrent = SensorManager.GRAVITY_EARTH;
			mAccelLast = SensorManager.GRAVITY_EARTH;

			setVisibility();
		} catch (Exception e) {
			// Any exception ends setup at that point, and the steps after the failing one are
			// skipped.
			Log.e(TAG, "onZ" + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 returns a picked contact and request 1002 a camera photo; the
		// DATA_CHECK_CODE cases below run whatever the result code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case (1001): // contact picked
				Cursor cursor = null;
				String email = "";
				try {
					// get email address of user's choice
					Uri result = data.getData();

					Log.v("HAL9000", "Got a contact result: "
							+ result.toString());

					// get the contact id from the Uri
					String id = result.getLastPathSegment();

					// query for everything email
					cursor = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID
											+ "=?", new String[] { id }, null);
					int emailIdx = cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

					// let's just get the first email
					if (cursor.moveToFirst()) {
						email = cursor.getString(emailIdx);
						Log.v("HAL9000", "Got email: " + email);
					} else {
						Log.w("HAL9000", "No results");
					}
				} catch (Exception e) {
					Log.e("HAL9000", "Failed to get email data", e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}

					// This sits in finally, so the user hears either the address or the not-found
					// message even when the query fails.
					if (email.length() == 0) {
						Toast.makeText(this,
								"No email found for contact.",
								Toast.LENGTH_LONG).show();
						speakText("No email found for contact");
					} else {
						speakText(email);
					}
				}

				break;

			case (1002): // photo taken
				// The photo arrives as the small bitmap in the "data" extra and is held in the
				// photo field.
				photo = (Bitmap) data.getExtras().get("data");
				speakText("I have taken a photo");
				break;
			}

		} else {
			Log.w("HAL9000", "Warning: activity result not ok");
		}
		// Both the text to speech data check and the speech recognizer are started with
		// DATA_CHECK_CODE, so a result with that code reaches both blocks: this one acts only on
		// CHECK_VOICE_DATA_PASS, the next only on RESULT_OK.
		if (requestCode == DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Data check passed, create a text to speech object
				textToSpeech = new TextToSpeech(this, this);
				textToSpeech.setLanguage(Locale.ENGLISH);
				// 1.0 is normal
				float rate = 1.0f;
				// The rate preference is a percentage with asymmetric scaling: 50 gives 1.0 + 50 ×
				// 0.02 = 2.0, while -50 gives 1.0 - 50 × 0.01 = 0.5.
				int percent = getSpeechRate();
				if (percent == 0)
					rate = 1.0f;
				else if (percent > 0)
					rate = 1.0f + (percent * 0.02f);
				else if (percent < 0)
					rate = 1.0f + (percent * 0.01f);
				textToSpeech.setSpeechRate(rate);

				// 1.0 is normal
				float pitch = 1.0f;
				// Pitch uses the same scale as the rate, so 25 gives 1.5 and -20 gives 0.8.
				percent = getSpeechPitch();
				if (percent == 0)
					pitch = 1.0f;
				else if (percent > 0)
					pitch = 1.0f + percent * 0.02f;
				else if (percent < 0)
					pitch = 1.0f + percent * 0.01f;

				textToSpeech.setPitch(pitch);

			}
		}
		if (requestCode == DATA_CHECK_CODE) {
			if (resultCode == RESULT_OK) {
				// Fill the list view with the strings the recognizer thought it
				// could have heard
			    ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			    wordsList.setAdapter(new ArrayAdapter<String>(this,
			            android.R.layout.simple_list_item_1, matches));
			    EditText editText1 = findViewById(R.id.editText1);
			    // The recognizer's first match goes into the text box and is processed at once;
			    // the whole list stays in wordsList for picking another.
			    editText1.setText(matches.size()==0 ? "" : matches.get(0));
			    
			    processRecognizedTextInput();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private List<Language> countryList;
	private Spinner spinner;
	private Spinner cannedQuestionSpinner;
	private IntentFilter batteryIntentFilter;
	private HAL9000HeadsetBroadcastReceiver receiver;
	private HAL9000CallBroadcastReceiver callBroadcastReceiver;
	private ShakeListener mShaker;
	public LocationManager locationManager;
	public String best;
	/**
	 * When true, every location update after the first is spoken.
	 */
	public boolean currentLocationRead;
	/**
	 * When true, changes in battery level are spoken.
	 */
	public boolean batteryLevelRead;
	/**
	 * When true, changes in battery temperature are spoken.
	 */
	public boolean batteryTemperatureRead;
	/**
	 * Last percentage seen by batteryInfoReceiver, or -1 when the broadcast had no usable scale.
	 */
	public int batteryLevel;
	public double batteryTemperature;

	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			/*
			 * We expect this to be called many times. However need to check if
			 * values have changed and only read them then.
			 */
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			// A missing scale defaults to -1, which fails the scale > 0 test below and leaves
			// percentageLevel at -1.
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
					BatteryManager.BATTERY_STATUS_UNKNOWN);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
					BatteryManager.BATTERY_HEALTH_UNKNOWN);
			String technology = intent
					.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
			String s = "";

			int percentageLevel = -1;

			if ((level >= 0) && (scale > 0)) {
				// Integer division rounds down: level 45 with scale 200 gives 4500 / 200 = 22
				// percent.
				percentageLevel = (level * 100) / scale;
			}

			// Only a change since the last broadcast is reported, and only when level reading is
			// switched on.
			if ( (percentageLevel != batteryLevel) && batteryLevelRead) {
				s += "The battery level is " + percentageLevel + " percent";
			}
			if ( (temperature / 10.0 != batteryTemperature) && batteryTemperatureRead) {
				if ("".equals(s)){
					// The spoken value drops the tenths through integer division, so 305 is said
					// as 30 degrees.
					s += "The battery temperature is " + (temperature/10) + " degrees celsius";
				}
				else{
					s += " and the battery temperature is " + (temperature/10) + " degrees celsius";
				}
			}
			// With either flag set, s is spoken even when nothing changed; an empty s then only
			// flushes the speech queue.
			if (batteryLevelRead || batteryTemperatureRead) {
				speakText(s);
			}

			// This must stay the same expression as the comparison above; otherwise every
			// broadcast would count as a temperature change. For 305 both give 30.5.
			batteryTemperature = temperature / 10.0;
			batteryLevel = percentageLevel;
		}
	};
	private SensorManager mSensorManager;
	/**
	 * Tracks the change in total acceleration magnitude; the result lands in mAccel, which the
	 * listener does not use further.
	 */
	SensorEventListener mSensorListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			// The vector length includes gravity, so a phone at rest reads about 9.81 whatever its
			// orientation.
			mAccelCurrent = (float) Math.sqrt(x * x + y * y + z * z);
			float delta = mAccelCurrent - mAccelLast;
			// Each reading moves mAccel a tenth of the way toward the new delta: from 0 with delta
			// 2.0 it becomes 0.2, and a following delta of 0 gives 0.18.
			mAccel = mAccel * 0.9f + 0.1f * delta; // perform low-cut filter
			if (HAL9000Activity.getInstance().getDebug()) {
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity

	public LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {

			// The first fix is only stored and never spoken, because the speaking step below lies
			// in the else branch.
			if (currentLocation == null) {
				currentLocation = location;
			} else {
				// if distance more than 40 metres then update
				if (currentLocation.distanceTo(location) > 40) {
					currentLocation = location;
				} else {

					if (getDebug()) {
						// location update received but not discernibly different
					}

				}

				// The incoming location is spoken even when it was within 40 m and so not stored
				// in currentLocation.
				if (currentLocationRead) {

					speakText(LocationUtility.convertLocationToString(location));
				}
			}

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};
	/**
	 * Static, so it lasts across re-creation of the activity within the process; the first onInit
	 * clears it, after which neither onInit nor onPostResume greets again.
	 */
	private static boolean created = true;
	Logger logger = LoggerFactory.getLogger(HAL9000Activity.class);
	private ListView wordsList;
	public Location currentLocation;
	/**
	 * Request code shared by the text to speech data check and the speech recognizer.
	 */
	private int DATA_CHECK_CODE = 3141;
	private TextToSpeech textToSpeech;
	/**
	 * Second engine for the translation target language, made on first use by
	 * getTextToSpeechTarget.
	 */
	private TextToSpeech textToSpeechTarget;

	@Override
	protected void onPause() {
		// Location and sensor listeners are removed here and added again in onResume, so nothing
		// runs while the activity is paused.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mSensorListener);
		}
		if (mShaker != null) {
			mShaker.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (locationManager != null) {
			// Reuses the provider chosen in onCreate with the same 10000 ms and 10 m limits.
			locationManager.requestLocationUpdates(best, 10000, 10, locationListener);

		}
		if (mSensorManager != null) {
			mSensorManager.registerListener(mSensorListener, mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
		if (mShaker != null) {
			mShaker.resume();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Applying the full interface preference here means a change made in the settings screen
		// shows as soon as the user comes back.
		setVisibility();
	}

	private void setVisibility() {
		try {
			Button button = findViewById(R.id.button_speak);
			// INVISIBLE hides a view but keeps its layout space, so the screen arrangement does
			// not shift when the preference changes.
			button.setVisibility(getFullInterface() ? View.VISIBLE
					: View.INVISIBLE);
			spinner = findViewById(R.id.spinner);
			spinner.setVisibility(getFullInterface() ? View.VISIBLE
					: View.INVISIBLE);

			cannedQuestionSpinner = findViewById(R.id.spinner1);
			cannedQuestionSpinner
					.setVisibility(getFullInterface() ? View.VISIBLE
							: View.INVISIBLE);
			wordsList = findViewById(R.id.list);
			wordsList.setVisibility(getFullInterface() ? View.VISIBLE
					: View.INVISIBLE);
			button = findViewById(R.id.button_enter);
			button.setVisibility(getFullInterface() ? View.VISIBLE
					: View.INVISIBLE);
		} catch (Exception e) {
			
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onInit(int status) {
		// Important: initialisation
		try {
			// The debug greeting is queued after anything already playing, and clearing created
			// stops onPostResume from greeting again.
			if (textToSpeech != null && created) {
				if (getDebug()) {
					say(textToSpeech,"Hi");
				}
				created = false;
			}

			if (status == TextToSpeech.SUCCESS) {
				// currentLocale holds the device default taken when the activity was created.
				int result = textToSpeech.setLanguage(currentLocale);
				if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Log.e(TAG, "Language is not available.");
					// Checks if language is available
					if (textToSpeech.isLanguageAvailable(Locale.ITALIAN) == TextToSpeech.LANG_AVAILABLE) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage(
								"Language missing, install English speech?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int id) {
												Intent installIntent = new Intent();
												installIntent
														.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
												// Launches the engine's data installer; the language
												// is not set again after installation in this
												// method.
												startActivity(installIntent);
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						builder.create().show();
					}
					Log.e(TAG, "Language not installable");
				}
			} else {
				Log.e(TAG, "Could not initialize TextToSpeech.");
			}
		} catch (Exception e) {
			Log.e(TAG, "onInit" + e.getMessage());
		}
	}

	/**
	 * invoked when activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The goodbye is queued with QUEUE_ADD through say, which does nothing when textToSpeech
		// is null.
		say(textToSpeech,
				"Its goodnight from me. And its goodnight from him. Goodnight.");

		// unregister broadcast receiver
		unregisterReceiver(batteryInfoReceiver);
		// Each receiver registered in onCreate is unregistered here, and unregistering one that
		// was never registered throws.
		unregisterReceiver(receiver);
		unregisterReceiver(callBroadcastReceiver);
		// release the speech engine
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
		if (textToSpeechTarget != null) {
			textToSpeechTarget.shutdown();
		}

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Both greetings need the engine to exist and the first onInit not to have run yet. Each
		// speak call replaces whatever is still queued.
		if (textToSpeech != null && created) {
			if (getDebug()) {
				textToSpeech.speak("HAL9000 initialised.    Hello. I am ready to talk to you now.", TextToSpeech.QUEUE_FLUSH, null);
			}
			textToSpeech.speak("Hello. I am back and ready to talk to you now.", TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * The selected canned item is cast to String, so the spinner's entries must be strings.
	 */
	public void cannedQuestionSelected(View view) {

		cannedQuestionSpinner = findViewById(R.id.spinner1);
		String question = (String) (cannedQuestionSpinner.getSelectedItem());
		// put item into text view
		EditText editText1 = findViewById(R.id.editText1);
		editText1.setText(question);
	}

	public void recognizedTextSelected(View view) {
		// The view must be a TextView whose text is a String, or the casts throw.
		String question = (String) ((TextView) view).getText();
		// put item into text view
		EditText editText1 = findViewById(R.id.editText1);
		editText1.setText(question);
	}

	public void processedInputSelected(View view) {
		cannedQuestionSpinner = findViewById(R.id.spinner1);
		String question = (String) (cannedQuestionSpinner.getSelectedItem());
		// put item into text view
		EditText editText1 = findViewById(R.id.editText1);
		editText1.setText(question);
	}

	public void linkEmailClicked(View v) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// The recipient list and subject come from string resources, and the plain text type lets
		// any sending app handle the intent.
		String [] tos = {getString(R.string.emailAddress)};
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.emailSubject));
		intent.setType("text/plain");
	    startActivity(intent);
	}

	public void listenButtonClicked(View v) {
		startVoiceRecognitionActivity();
	}

	private String TAG = "Tag";
	private Locale currentLocale = Locale.getDefault();

	public void getLanguages() {

		// Broadcast the intent and run the LanguageDetailsChecker on result.
		Intent intent = new Intent(
				RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
		LanguageDetailsChecker checker = new LanguageDetailsChecker();
		// The checker is the ordered broadcast's final receiver, and it starts with RESULT_OK and
		// no data or extras.
		sendOrderedBroadcast(intent, null, checker, null, Activity.RESULT_OK,
				null, null);
		countryList = checker.getSupportedLangs();
	}

	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Voice recognition...");

		Locale[] locales = Locale.getAvailableLocales();
		for (Locale locale : locales) {
			if (getSourceLanguage().equals(
					locale.getDisplayLanguage())) {
			}
		}
		// The recognizer's result comes back in onActivityResult under DATA_CHECK_CODE, which puts
		// the first match in the box and processes it.
		startActivityForResult(intent, DATA_CHECK_CODE);
	}

	public void enterInputClicked(View view) {
		processRecognizedTextInput();
	}

	public void speakInputClicked(View view) {
		EditText editText1 = findViewById(R.id.editText1);
		String input = editText1.getText().toString();
		speakText(input);
	}

	/**
	 * Processes the entered text input and speaks the response.
	 */
	public void processRecognizedTextInput() {
		EditText editText1 = findViewById(R.id.editText1);
		// Whatever is in the box, empty included, is processed; empty input is refused only later
		// when history is saved.
		String input = editText1.getText().toString();
		logger.info("m0 {}", input);

		String response = processInput(input);
		try {
			String[] results = new String[0];
			if (results.length != 0) {
				response = results[0];
			}
		} catch (Exception e) {
			response = "TR failed. " + input;
		}

		speakText(response);

	}
	
	
	public TextToSpeech getTextToSpeechTarget(){
		// Created once with this activity as its init listener, so its initialisation also runs
		// onInit.
		if (textToSpeechTarget == null){
			textToSpeechTarget = new TextToSpeech(HAL9000Activity.this, this);
		}
		String s = (getTargetLanguage());
		// The preference stores a display name, and names matching none of these branches leave
		// the engine's language unchanged.
		if ("English".equals(s)) {
			textToSpeechTarget.setLanguage(Locale.ENGLISH);
		} 
		else if ("Deutsch".equals(s)){
			textToSpeechTarget.setLanguage(Locale.GERMAN);
		}		
		else if ("Français".equals(s)){
			textToSpeechTarget.setLanguage(Locale.FRENCH);
		}
		else if ("Italiano".equals(s)){
			textToSpeechTarget.setLanguage(Locale.ITALIAN);
		}
		else if ("Hungarian".equals(s)){
			textToSpeechTarget.setLanguage(new Locale("hu","HU"));			
		}
		else if ("Japanese".equals(s)){			
			textToSpeechTarget.setLanguage(Locale.JAPANESE);
		}
		else if ("Korean".equals(s)){			
			textToSpeechTarget.setLanguage(Locale.KOREAN);
		}
		else if ("Chinese".equals(s)){			
			textToSpeechTarget.setLanguage(Locale.CHINESE);
		}
		return textToSpeechTarget;
	}
	
	private String processInput(String input) {
		String response = null;
		// With translation on, the input is only translated, and neither the response text view
		// nor the history is updated.
		if (getInstance().getTranslate()) {
		
			// TranslationUtility.map turns a language display name into a code; a name missing
			// from the map yields null.
			String sourceCode = TranslationUtility.map.get(getSourceLanguage());
			Toast.makeText(this,
					getTargetLanguage(), Toast.LENGTH_LONG).show();
			String targetCode = TranslationUtility.map.get(getTargetLanguage());
			Toast.makeText(this,
					targetCode, Toast.LENGTH_LONG).show();
			response = TranslationUtility.translateByCode(this, input, sourceCode, targetCode);
		} else {
			// The input is passed on with a trailing space added.
			response = HAL9000Application.getInstance().process(this,
					this, input + " ");
			// Called on the UI thread, runOnUiThread runs this at once rather than queueing it.
			runOnUiThread(new Runnable() {

				public void run() {
					speakText("Before ");
					Toast.makeText(HAL9000Activity.this, "Before",
							Toast.LENGTH_LONG).show();
				}
			});
			
			LoggingUtility.writefile("Before1");
			
			// Receives both the original input and the response that was just computed.
			SAL9000Utility.process(this, input, response);
					
			runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(HAL9000Activity.this, "After",
							Toast.LENGTH_LONG).show();
				}
			});

			// get an instance of the view and put the response into it
			TextView textview = findViewById(R.id.responseText);
			textview.setText(response);
			// put command and response into spinner history

			saveInputAndResponse(input, response);

			// the reloaded history holds the newest entry at position 0
			spinner = findViewById(R.id.spinner);
			// Moving the selection to 0 can fire the history listener, which copies that entry's
			// input back into the text box.
			if (spinner.getAdapter() != null) {
				// scroll to top
				spinner.setSelection(0);
			}
		}
		return response;
	}

	private void saveInputAndResponse(String input, String response) {
		// Blank or whitespace-only input is not stored; the user gets a short toast instead.
		if (input.trim().length() > 0) {
			// get a handle to database
			DatabaseUtility db = new DatabaseUtility(getApplicationContext());
			// insert the 'question/input returns response'
			db.insert(new HistoryItem(input, response));
			
			// reload the spinner
			reloadSpinnerData();
		} else {
			Toast.makeText(getApplicationContext(),
					"No input received", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Speaks the given text, replacing anything already queued.
	 * 
	 * @param string
	 */
	public void speakText(String string) {
		// if system is debug we will add a toast
		if (textToSpeech != null) {
			if (getDebug()) {
				Toast.makeText(this,
						"ST: " + string, Toast.LENGTH_LONG).show();
			}
			Log.e("m1:SPEAK", string);
			logger.info(string);
			HashMap<String, String> m = new HashMap<String, String>();
			// QUEUE_FLUSH cuts off anything still being spoken, so each call replaces the previous
			// utterance.
			textToSpeech.speak(string, TextToSpeech.QUEUE_FLUSH, m);
		}
	}

	public static void say(TextToSpeech s, String text){
		if (s!= null){
			// Static and queueing, so callers can pass any engine and the text plays after
			// whatever is already queued.
			s.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}
	
	public String getUsername() {
	    // All settings in this class read the same "hal9000_preferences" file.
	    SharedPreferences mPrefs = getSharedPreferences("hal9000_preferences",MODE_PRIVATE);
	    // Falls back to "Dave" when no user name has been saved.
	    return mPrefs.getString("current_user_name", "Dave");
	}
	public void setUsername(String s) {
	    SharedPreferences mPrefs = getSharedPreferences("hal9000_preferences",MODE_PRIVATE);
	    SharedPreferences.Editor ed = mPrefs.edit();
	    ed.putString("current_user_name",s); 
	    ed.commit();
	}
	
	public String getComputername() {
	    SharedPreferences mPrefs = getSharedPreferences("hal9000_preferences",MODE_PRIVATE);
	    // Falls back to an empty string when no computer name has been saved.
	    return mPrefs.getString("computer_name", "");
	}
	public void setComputername(String s) {
	    SharedPreferences mPrefs = getSharedPreferences("hal9000_preferences",MODE_PRIVATE);
	    SharedPreferences.Editor ed = mPrefs.edit();
	    ed.putString("computer_name",s); 
	    ed.commit();
	}

	//These methods cannot be called before oncreate.
	public void setDebug(boolean b) {
	    SharedPreferences mPrefs = getSharedPreferences("hal9000_preferences",MODE_PRIVATE);
	    SharedPreferences.Editor ed = mPrefs.edit();
	    ed.putBoolean("debug_preference",b); 
	    ed.commit();
	}

	public boolean getDebug() {
		// Debug is off unless the preference has been set.
		return getSharedPreferences("hal9000_preferences",MODE_PRIVATE).getBoolean("debug_preference", false);
	}
	public boolean getFullInterface() {
		return getSharedPreferences("hal9000_preferences",MODE_PRIVATE).getBoolean("fullinterface_preference", false);
	}
	
	
	private boolean getTranslate() {
		return getSharedPreferences("hal9000_preferences",MODE_PRIVATE).getBoolean("translate_preference", false);
	}
	
	public String getVoicemailNumber() {
		// Falls back to "777" when no number has been saved.
		String result = getSharedPreferences("hal9000_preferences",MODE_PRIVATE).getString("voicemail_number", "777");
		// emergency numbers are replaced by the default
		if ("000".equals(result) || "111".equals(result)|| "112".equals(result)|| "911".equals(result) || "999".equals(result)){
			result="777";
		}
		return result;
	}
	
	private String getSourceLanguage() {
		// Names default to "English" for the source and "Français" for the target, and they must
		// match both getTextToSpeechTarget's branches and TranslationUtility.map keys.
		return getSharedPreferences("hal9000_preferences",MODE_PRIVATE).getString("source_language", "English");
	}
	
	private String getTargetLanguage() {
		return getSharedPreferences("hal9000_preferences",MODE_PRIVATE).getString("target_language", "Français");
	}
	
	public int getSpeechRate() {
		// A signed percentage that onActivityResult turns into a speech rate; 0 means normal
		// speed.
		return getSharedPreferences("hal9000_preferences",MODE_PRIVATE).getInt("speech_rate", 0);
	}
	
	public int getSpeechPitch() {
		return getSharedPreferences("hal9000_preferences",MODE_PRIVATE).getInt("speech_pitch", 0);
	}

	// /////////////////////////////////////////
	// A static instance
	// ////////////////////////////////////////

	/**
	 * makes the current HAL9000Activity globally available
	 * 
	 * @return the current instance
	 */
	public static HAL9000Activity getInstance() {
		// Null until the first onCreate has run, and afterwards the most recently created
		// activity.
		return instance;
	}

	public TextToSpeech getTextToSpeech() {
		return textToSpeech;
	}

	public static Boolean getBooleanSetting(Context context, String string) {
		// Static form for callers that hold only a Context; it reads the same preferences file and
		// returns false for a missing key.
		return context.getSharedPreferences("hal9000_preferences", Context.MODE_PRIVATE)
				.getBoolean(string, false);
	}
	
	// ///////////////////////
	// Notification
	// ///////////////////////

	public void createNotification(View view) {
		// Prepare intent which is triggered if the
		// notification is selected
		Intent intent = new Intent(this, NotificationReceiverActivity.class);
		PendingIntent.getActivity(this, 0, intent, 0);
	}

	@SuppressWarnings("deprecation")
	public void createNotification(String notificationMessage, String detailMessage) {

		Intent notificationIntent;
		notificationIntent = new Intent(this, NotificationReceiverActivity.class);
		PendingIntent.getActivity(this, 0, notificationIntent, 0);

	    long when = 1;
	    int smallIcon = android.R.drawable.ic_menu_help;
	    Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
	        android.R.drawable.ic_menu_help);
	    
	    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so
	    // the notification carries this intent.
	    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
	            notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
	        
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
	          .setWhen(when)
	          .setContentText(detailMessage)
	          .setContentTitle(notificationMessage)
	          .setSmallIcon(smallIcon)
	          .setAutoCancel(true)
	          .setTicker(notificationMessage)
	          .setLargeIcon(largeIcon)
	          .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
	          .setContentIntent(contentIntent);
	    // The deprecated getNotification builds the same notification as build().
	    Notification notification = builder.getNotification();

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		// A fixed id of 0 means each new notification replaces the one shown before.
		mNotificationManager.notify(0, notification);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retval = false;
		String key;
		// Known media and navigation keys are consumed and named in a toast; any other key is
		// toasted as "default" and returns false.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				key = "Play";
				// headSetOn and headSetOff only add fixed labels to the key name around the
				// recognizer launch.
				key += headSetOn();
				startVoiceRecognitionActivity();
				key += headSetOff();
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				key = "||";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				key = "Pause";
				startVoiceRecognitionActivity();
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				key = "Stop";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MENU:
				key = "menu";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				key = "FF";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				key = "Next";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				key = "Previous";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				key = "Rewind";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_CLOSE:
				key = "Close";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_EJECT:
				key = "Eject";
				retval = true;
				break;
			case KeyEvent.KEYCODE_MEDIA_RECORD:
				key = "Record";
				retval = true;
				break;
			case KeyEvent.KEYCODE_BACK:
				key = "back";
				retval = true;
				break;
			case KeyEvent.KEYCODE_HOME:
				key = "home";
				retval = true;
				break;
			default:
				key = "default";
				break;
			}
			Toast.makeText(this, String.format("Key %s", key),
					Toast.LENGTH_LONG).show();

        } else {
            // Only reached when the event's action is not ACTION_UP, and then the default handling
            // applies.
            retval = super.onKeyUp(keyCode, event);
        }

        return retval;
    }

	private void reloadSpinnerData() {

        DatabaseUtility db = new DatabaseUtility(getApplicationContext());

        List<HistoryItem> items = db.getAllHistoryItems();

        // The cast relies on the spinner still holding the ArrayAdapter of HistoryItem that
        // onCreate installed.
        ArrayAdapter<HistoryItem> dataAdapter = (ArrayAdapter<HistoryItem>) spinner.getAdapter();
        
        // remove all current entries before adding the stored ones
        dataAdapter.clear();
        
        // Each add updates the spinner, so the list shows the database contents in the order
        // getAllHistoryItems returns them.
        for (HistoryItem item : items) {
            dataAdapter.add(item);        	
        }
    }
	
	public String headSetOn(){
		return "hsOn";
	}

	public String headSetOff(){
		return "hsOff";
	}

}
