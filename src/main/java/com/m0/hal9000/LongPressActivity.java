package com.m0.hal9000;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.m0.hal9000.prototype.R;

public class LongPressActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_long_press);
		
	}

	/**
	 * Returning true makes the inflated menu visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_long_press, menu);
		return true;
	}
	
}
