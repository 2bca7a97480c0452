package com.iflytek.inputmethod.setting.custompreference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.Settings2;

/**
 * Chooses the colour of the handwriting stroke (Settings2 brush colour) from a row of swatches;
 * tapping a swatch saves it and closes the dialog. The row shows the colour in use.
 */
public class ColorPickerPreference extends DialogPreference {

    static final int[] COLORS = {
            Color.BLACK, Color.BLUE, Color.RED, Color.GREEN, 0xff8000ff, 0xffff8000
    };

    private ImageView preview;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stroke is drawn by the handwriting plugin, so the choice is open only while it is enabled. */
    public void setPluginEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup frame = (ViewGroup) view.findViewById(android.R.id.widget_frame);
        if (frame != null) {
            if (preview == null || preview.getParent() != frame) {
                preview = new ImageView(getContext());
                frame.removeAllViews();
                frame.addView(preview, new ViewGroup.LayoutParams(40, 40));
                frame.setVisibility(View.VISIBLE);
            }
            preview.setImageDrawable(new ColorDrawable(Settings2.getBrushColor()));
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setPositiveButton(null, null);
    }

    @Override
    protected View onCreateDialogView() {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(10, 20, 10, 20);
        int current = Settings2.getBrushColor();
        for (final int color : COLORS) {
            ImageView swatch = new ImageView(context);
            swatch.setImageDrawable(new ColorDrawable(color));
            swatch.setPadding(4, 4, 4, 4);
            swatch.setBackgroundColor(color == current ? Color.DKGRAY : Color.TRANSPARENT);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Settings2.setBrushColor(color);
                    notifyChanged();
                    if (getDialog() != null) {
                        ColorPickerPreference.this.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                        getDialog().dismiss();
                    }
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(0, 60, 1.0f));
        }
        return row;
    }
}
