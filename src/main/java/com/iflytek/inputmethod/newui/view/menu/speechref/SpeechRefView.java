/*
 * Builds the offline speech reference panel: a screen-wide, centered outer layout holding one
 * padded inner panel with an explanatory text and an underlined link. Orientation is read once, in
 * the constructor. In landscape the text and link sit side by side, in portrait they are stacked.
 * A click on the inner panel opens settings, and each touch that reaches the outer view's own
 * onTouchEvent first notifies the Resettable set through setTouchListener.
 */
package com.iflytek.inputmethod.newui.view.menu.speechref;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.view.display.Resettable;
import com.iflytek.inputmethod.process.ImeEnvironment;

/**
 * 离线语音参考视图
 */
public class SpeechRefView extends LinearLayout {

    /**
     * Notified on each touch the outer view handles. It is null until setTouchListener is called,
     * and until then touches get only the default handling.
     */
    private Resettable touchListener;

    @SuppressWarnings("deprecation")
    public SpeechRefView(Context context) {
        super(context);

        Resources res = context.getResources();

        LinearLayout.LayoutParams thisParam = new LinearLayout.LayoutParams(
            ImeEnvironment.getInstance().getScreenWidth(), LayoutParams.WRAP_CONTENT);

        setLayoutParams(thisParam);
        setGravity(Gravity.CENTER);

        LinearLayout InputLayout = new LinearLayout(context);
        LinearLayout.LayoutParams inputParam = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        InputLayout.setLayoutParams(inputParam);
        InputLayout.setGravity(Gravity.CENTER);
        int inputPad = (int) (res.getDimension(DimenResIds.padding_3dip));
        InputLayout.setPadding(inputPad, inputPad, inputPad, inputPad);

        boolean isLand = ImeEnvironment.getInstance().isScreenLandscape();

        if (isLand) {
            InputLayout.setOrientation(HORIZONTAL);
        } else {
            InputLayout.setOrientation(VERTICAL);
        }

        InputLayout.setBackgroundDrawable(res.getDrawable(DrawableResourceIds.ref_bg));

        TextView tv = new TextView(context);
        LinearLayout.LayoutParams textv = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int margin = (int) res.getDimension(DimenResIds.horizontal_15dip);

        if (isLand) {
            tv.setText(res.getString(ResourceIds.offline_speech_panel_ref_land));
            // Landscape adds half a margin more at the bottom, using integer division: a 45-pixel
            // margin gives 45/2 + 45 = 67 below the text.
            textv.setMargins(margin, margin, margin, (margin / 2) + margin);
        } else {
            tv.setText(res.getString(ResourceIds.offline_speech_panel_ref));
            textv.setMargins(margin, margin, margin, margin);
        }

        tv.setLayoutParams(textv);
        tv.setGravity(Gravity.LEFT);
        tv.setTextColor(res.getColor(ColorResIds.ref_text_color));
        // setTextSize(float) takes scaled pixels, so the text follows the user's font scale.
        tv.setTextSize(20);

        InputLayout.addView(tv);

        TextView link = new TextView(context);

        LinearLayout.LayoutParams linkv = new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // In the vertical portrait panel, this puts the link at the panel's right edge, below the
        // text.
        linkv.gravity = Gravity.RIGHT | Gravity.CENTER;

        if (isLand) {
            linkv.setMargins(0, margin, margin, (margin / 2) + margin);
        } else {
            // In portrait the link sits directly under the text with no top margin and a double
            // bottom margin.
            linkv.setMargins(0, 0, margin, margin + margin);
        }

        link.setLayoutParams(linkv);
        link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        link.setTextColor(res.getColor(ColorResIds.ref_link_color));
        link.setTextSize(18);

        link.setText(res.getString(ResourceIds.offline_speech_update_look));
        InputLayout.addView(link);

        // 设置监听器
        InputLayout.setOnClickListener(new SettingsClickListener(this, context));

        addView(InputLayout);
    }

    public final void setTouchListener(Resettable touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touches outside the clickable inner panel land here and trigger the listener, which for
        // the popup dismisses it, before normal handling.
        if (touchListener != null) {
            touchListener.refresh();
        }

        return super.onTouchEvent(event);
    }

}
