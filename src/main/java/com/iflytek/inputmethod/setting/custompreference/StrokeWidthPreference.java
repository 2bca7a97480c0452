package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.Settings2;

/**
 * Chooses the width of the handwriting stroke (Settings2 brush size, in pixels) with a seek bar;
 * the width is saved when the dialog closes with OK.
 */
public class StrokeWidthPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private static final int MIN_WIDTH = 2;
    private static final int MAX_WIDTH = 40;

    private SeekBar seekBar;
    private TextView valueView;

    public StrokeWidthPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stroke is drawn by the handwriting plugin, so the choice is open only while it is enabled. */
    public void setPluginEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    protected View onCreateDialogView() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 20, 20, 20);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER_HORIZONTAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX_WIDTH - MIN_WIDTH);
        layout.addView(valueView);
        layout.addView(seekBar);
        return layout;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        int width = Math.max(MIN_WIDTH, Math.min(MAX_WIDTH, Settings2.getBrushSize()));
        seekBar.setProgress(width - MIN_WIDTH);
        valueView.setText(String.valueOf(width));
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult && seekBar != null) {
            Settings2.setBrushSize(seekBar.getProgress() + MIN_WIDTH);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        valueView.setText(String.valueOf(progress + MIN_WIDTH));
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
