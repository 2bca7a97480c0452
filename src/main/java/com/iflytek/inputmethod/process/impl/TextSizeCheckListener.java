/*
 * Resets the candidate text size to its default when the check box is ticked. Index 2 of sizes is
 * the default position, the same index TextSizeSeekBarListener treats as default. The preview size
 * is sizes[2] * scale / 100 in pixels, e.g. 100 * 40 / 100 = 40 px. Unticking does nothing.
 */
package com.iflytek.inputmethod.process.impl;

import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.Settings2;

final class TextSizeCheckListener implements CompoundButton.OnCheckedChangeListener {

    final SeekBar seekBar;

    final TextView preview;

    final int[] sizes;

    final float scale;

    final SettingMenuClickListener owner;

    TextSizeCheckListener(final SettingMenuClickListener owner,
                          final SeekBar seekBar,
                          final TextView preview,
                          final int[] sizes,
                          final float scale) {
        this.owner = owner;
        this.seekBar = seekBar;
        this.preview = preview;
        this.sizes = sizes;
        this.scale = scale;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Only ticking acts; the seek bar listener unticks the box when another position is
        // chosen.
        if (isChecked) {
            seekBar.setProgress(2);
            preview.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[2] * scale / 100f);
            Settings2.setCandidateTextSizeRatio(sizes[2]);
        }
    }
}
