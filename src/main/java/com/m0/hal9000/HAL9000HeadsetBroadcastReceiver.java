/*
 * Answers a media button broadcast with a toast: the text MessageUtility.readMessages returns for
 * the current date when the read messages setting is on, otherwise a fixed greeting.
 */
package com.m0.hal9000;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.m0.utility.MessageUtility;

import java.util.Date;

public class HAL9000HeadsetBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Boolean readMessages = HAL9000Activity.getBooleanSetting(context, "read_messages_preference");

		if(readMessages) {

			Toast.makeText(context, MessageUtility.readMessages(context, new Date()), Toast.LENGTH_LONG).show();

		} else {

			Toast.makeText(context, "Yo headset button pressed", Toast.LENGTH_LONG).show();

		}
	}
}
