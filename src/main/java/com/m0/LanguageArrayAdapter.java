package com.m0;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each language by name in the given text view layout.
 */
public class LanguageArrayAdapter extends ArrayAdapter<Language> {

	public LanguageArrayAdapter(Context context, int layout, List<Language> languages) {
		super(context, layout, languages);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).name);
		return view;
	}
}
