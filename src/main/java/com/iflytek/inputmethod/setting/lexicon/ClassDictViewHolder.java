package com.iflytek.inputmethod.setting.lexicon;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view holder of the class dictionary item view. This is used to improve
 * the Listview's performance.
 */
final class ClassDictViewHolder {
	/**
	 * Child views found once when a row is inflated, then reused through the row tag on every
	 * rebind.
	 */
	TextView headerText;
	View infoContainer;
	TextView titleText;
	TextView summaryText;
	CheckBox installCheckBox;
	TextView installButton;
	LinearLayout rectLayout;
	final ClassDictAdapter adapter;
	
	/**
	 * Constructor.
	 * @param adapter the dictionary list view's adapter
	 */
	ClassDictViewHolder(ClassDictAdapter adapter) {
		this.adapter = adapter;
	}
}
