/*
 * Builds the page shown when there is no notice data: an icon above a no-notice text, centred in a
 * full-size vertical layout, with every touch on the page consumed. Everything is built once in
 * the constructor, and setPageVisible changes nothing afterwards.
 */
package com.iflytek.inputmethod.newui.view.menu.logo.notice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.ColorResIds;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.view.menu.MenuPage;
import com.iflytek.inputmethod.setting.Settings2;

public class LogoMenuNoNoticeView extends LinearLayout implements MenuPage 
{
    /**
     * 默认滑动手势消费。
     */
    private OnTouchListener touchListener = new NoNoticeTouchConsumer(this);
    
    public LogoMenuNoNoticeView(Context context) 
    {
        super(context);
        initHeader(context);
    }

    @Override
    public final View getView() 
    {
        return this;
    }

    @Override
    public final void setPageVisible(boolean visible, int left, int top) 
    {
       //DO NOTHING
    }

    @Override
    public final int getTabType() 
    {
        // This is the same tab type value that the other pages in this package return.
        return 3;
    }

    @Override
    public final void initHeader(Context context) 
    {
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // The listener is not null here, because field initializers run after super(context) and
        // before the constructor calls initHeader.
        setOnTouchListener(touchListener);
        
        ImageView iconView;
        TextView textView;

        iconView = new ImageView(context);
        iconView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        iconView.setImageResource(DrawableResourceIds.ic_nonews);
        // The icon is added first, so the vertical layout places it above the text.
        this.addView(iconView);

        textView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The 10 is in pixels, since layout margins take pixel values.
        params.topMargin = 10;
        textView.setLayoutParams(params);
        textView.setText(context.getString(ResourceIds.no_notice));
        textView.setTypeface(PaintCreator.getTypeface(Settings2.getKeyFontsName()));
        // setTextSize with a single argument uses sp units, so this is 15 sp.
        textView.setTextSize(15);
        addView(textView);

        iconView.setVisibility(VISIBLE);
        textView.setVisibility(VISIBLE);

        iconView.setImageResource(DrawableResourceIds.ic_nonews);
        textView.setTextColor(context.getResources().getColor(ColorResIds.menu_text_normal_color));
    }
}
