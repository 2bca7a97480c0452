/*
 * Drives the candidate text-size seek bar. Each progress step indexes into sizes and resizes the
 * preview right away in pixels as sizes[progress] * scale / 100, e.g. 120 * 36 / 100 = 43.2 px.
 * The setting is written only when a drag ends on a size different from the last one saved.
 */
package com.iflytek.inputmethod.process.impl;

import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.Settings2;

final class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final int[] sizes;

    /**
     * Starting size; it seeds savedSize and is not read after construction.
     */
    final int baseSize;

    final TextView preview;

    final float scale;

    final CheckBox checkBox;

    final SettingMenuClickListener owner;

    private int savedSize;

    TextSizeSeekBarListener(final SettingMenuClickListener owner,
            final int[] sizes,
            final int baseSize,
            final TextView preview,
            final float scale,
            final CheckBox checkBox) {
        this.owner = owner;
        this.sizes = sizes;
        this.baseSize = baseSize;
        this.savedSize = baseSize;
        this.preview = preview;
        this.scale = scale;
        this.checkBox = checkBox;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress must lie within the indices of sizes, or the array access throws.
        preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[progress] * scale / 100f);
        // any position other than the default one clears the default check box
        if (progress != 2) {
            checkBox.setChecked(false);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        final int progress = seekBar.getProgress();
        final int tempTextSize = sizes[progress];
        // savedSize is the last value written (initially baseSize). Ending a drag on that size writes nothing.
        if (tempTextSize != savedSize) {
            Settings2.setCandidateTextSizeRatio(tempTextSize);
            savedSize = tempTextSize;
        }
    }
}
