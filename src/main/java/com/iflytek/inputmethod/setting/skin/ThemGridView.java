/*
 * GridView that measures itself tall enough to show every row instead of scrolling.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ThemGridView extends GridView
{
    public ThemGridView(Context context)
    {
        super(context);
    }

    public ThemGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ThemGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 以最大高度测量，显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);   
            // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two
            // to fit. AT_MOST with that size lets the grid report its full content height.
            super.onMeasure(widthMeasureSpec, expandSpec);   
    }

}
