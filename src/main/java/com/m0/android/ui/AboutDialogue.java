package com.m0.android.ui;

import android.app.Dialog;
import android.content.Context;

import com.m0.hal9000.prototype.R;

/**
 * The about box. Its e-mail link calls linkEmailClicked on the activity that opened it.
 */
public class AboutDialogue extends Dialog {

	public AboutDialogue(Context context) {
		super(context);
		setContentView(R.layout.about);
	}
}
