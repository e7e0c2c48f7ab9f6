package com.m0.hal9000;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

/**
 * HAL9000 Service class
 */
public class HAL9000Service extends Service implements OnInitListener {

	/// Text to speech
	private TextToSpeech textToSpeech;
	
	/// Headset broadcast receiver
	private HAL9000HeadsetBroadcastReceiver receiver; 
	
	@Override
	public IBinder onBind(Intent intent) {
		
		// no binding
		return null;
		
	}
	
	@Override
	public void onCreate() {
		
		// create
		Toast.makeText(this, "HAL9000 Service Created", Toast.LENGTH_LONG).show();
		Log.d("HAL9000Service", "onCreate");

		// create the text to speech
		textToSpeech = new TextToSpeech(this, this);
		
		// speak to text, set language
		textToSpeech.setLanguage(Locale.ENGLISH);
		textToSpeech.setSpeechRate(1);
		textToSpeech.setPitch(1);
		
		// speak some text
		HashMap<String, String> params = new HashMap<String, String>();
		textToSpeech.speak("HAL9000 Service created", TextToSpeech.QUEUE_FLUSH, params); // flush the queue, say this
		
		// intercept the headset button
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
		receiver = new HAL9000HeadsetBroadcastReceiver();
		// The high priority aims to receive the media button broadcast ahead of lower priority
		// receivers.
		intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(receiver, intentFilter);
		
	}
	
	@Override
	public void onDestroy() {
		
		// destroy
		Toast.makeText(this, "HAL9000 Service Stopped", Toast.LENGTH_LONG).show();
		Log.d("HAL9000Service", "onDestroy");

		// speak some text
		HashMap<String, String> params = new HashMap<String, String>();
		// Flushes any pending speech and queues this message just before the receiver is removed.
		textToSpeech.speak("HAL9000 Service destroyed", TextToSpeech.QUEUE_FLUSH, params); // flush the queue, say this
		
		// make sure we stop listening for broadcasts
		unregisterReceiver(receiver);

	}
	
	@Override
	public void onStart(Intent intent, int startid)	{
		
		// start
		Toast.makeText(this, "HAL9000 Service Started", Toast.LENGTH_LONG).show();
		Log.d("HAL9000Service", "onStart");
		
		// speak some text
		HashMap<String, String> params = new HashMap<String, String>();
		textToSpeech.speak("HAL9000 Service started", TextToSpeech.QUEUE_FLUSH, params); // flush the queue, say this
		
	}

	/**
	 * Runs regardless of the status argument, so "Hi" is spoken even when initialisation failed.
	 */
	@Override
	public void onInit(int status) {

		// initialise
		Toast.makeText(this, "HAL9000 Service Initialised", Toast.LENGTH_LONG).show();
		Log.d("HAL9000Service", "onInit");
				
		// speak some text
		HashMap<String, String> params = new HashMap<String, String>();
		textToSpeech.speak("Hi", TextToSpeech.QUEUE_FLUSH, params); // flush the queue, say this
		
	} 
}
