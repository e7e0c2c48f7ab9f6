package com.m0.utility;

import android.app.Activity;
import android.content.Intent;

/**
 * Interface to the calculator app
 */
public class CalculatorUtility {

	public static void open(Activity activity) {
		activity.startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
	}
}
