package com.m0.hal9000;

import android.app.Activity;
import android.os.Bundle;

import com.m0.hal9000.prototype.R;

/**
 * Opened when the user selects one of HAL9000's notifications.
 */
public class NotificationReceiverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_receiver);
	}
}
