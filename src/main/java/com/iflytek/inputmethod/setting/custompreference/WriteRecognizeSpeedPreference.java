/*
 * Dialog preference for the handwriting recognition delay, shown as a seek bar. It reads the delay
 * from Settings2 to set the summary and the bar, shows the live value while dragging, and writes
 * the new delay back only when the dialog closes with a positive result.
 */
package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.setting.Settings2;

public class WriteRecognizeSpeedPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	private SeekBar seekBar = null;

	private TextView messageView = null;

	public WriteRecognizeSpeedPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Values of 1000 or more are shown in seconds with two decimals after the resource message,
	 * for example 1000 gives "1.00s"; smaller values are shown in whole milliseconds, for example
	 * 430 gives "430ms".
	 */
	private String formatSpeed(int speed) {
		String ms = null;
		if (speed >= 1000) {
			float seconds = speed / 1000.0F;
			ms = String.format(getContext().getString(ResourceIds.setting_write_speed_msg) + "%.02fs", seconds);
		} else {
			ms = String.format(getContext().getString(ResourceIds.setting_write_speed_msg) + "%dms", speed);
		}
		return ms;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		seekBar = (SeekBar) view.findViewById(IdRes.pref_dialog_seek_bar);
		messageView = (TextView) view.findViewById(IdRes.pref_dialog_msg);

		int value = Settings2.getWriteDelayed();
		// Integer division rounds the stored delay down to a multiple of ten, for example 437
		// becomes 430.
		value = (value / 10) * 10;
		messageView.setText(formatSpeed(value));
		Drawable progress = getContext().getResources().getDrawable(DrawableResourceIds.seekbar_style);
		Drawable thumb = getContext().getResources().getDrawable(DrawableResourceIds.seekbar_thumb);
		seekBar.setProgressDrawable(progress);
		seekBar.setThumb(thumb);

		// With a maximum of 850 and an offset of 150, the bar covers delays from 150 to 1000 ms.
		seekBar.setMax(850);
		// The progress is the delay minus the 150 offset, for example 430 gives 280.
		int progress2 = (value - 150) / 10 * 10;
		seekBar.setProgress(progress2);

		// The listener is attached after the initial progress is set.
		seekBar.setOnSeekBarChangeListener(this);

	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		final Context context = getContext();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The summary row is inflated from this layout and given the widget_frame id before it is
		// returned.
		LinearLayout summaryView = (LinearLayout) inflater.inflate(LayoutRes.color_picker_preference_view, null);
		int value = Settings2.getWriteDelayed();
		value = (value / 10) * 10;
		setSummary(formatSpeed(value));
		summaryView.setId(android.R.id.widget_frame);
		return summaryView;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// The saved delay is the progress plus 150, without the rounding to tens that the
			// display uses.
			int value = seekBar.getProgress() + 150;
			Settings2.setWriteDelayed(value);
			setSummary(formatSpeed(value));
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Shows the same value that closing the dialog would save, rounded down to tens, for
		// example progress 283 shows 430ms.
		int value = progress + 150;
		value = (value / 10) * 10;
		messageView.setText(formatSpeed(value));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
