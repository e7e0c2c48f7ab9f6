package com.m0.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.m0.hal9000.prototype.R;

/**
 * A preference that keeps an int chosen on a seek bar, from hal:min to android:max.
 */
@SuppressWarnings("deprecation")
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final String HAL_NS = "http://m0.com/hal9000";

	private int min;
	private int max;
	private int value;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		max = attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
		String minString = attrs.getAttributeValue(HAL_NS, "min");
		min = minString == null ? 0 : Integer.parseInt(minString);
		setLayoutResource(R.layout.seekbar_preference);
	}

	public int getValue() {
		return value;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
		if (!restorePersistedValue) {
			persistInt(value);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// the seek bar runs from 0, so it is shifted by min
		SeekBar seekBar = view.findViewById(R.id.seekBar);
		seekBar.setMax(max - min);
		seekBar.setProgress(value - min);
		seekBar.setOnSeekBarChangeListener(this);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && callChangeListener(progress + min)) {
			value = progress + min;
			persistInt(value);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
