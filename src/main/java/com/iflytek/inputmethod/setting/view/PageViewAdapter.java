package com.iflytek.inputmethod.setting.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a list of page views; setPages(list) swaps the list and refreshes the pager.
 */
public class PageViewAdapter extends PagerAdapter {

    private List pages;

    public PageViewAdapter(List pages) {
        this.pages = pages != null ? pages : new ArrayList();
    }

    public void setPages(List pages) {
        this.pages = pages != null ? pages : new ArrayList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) pages.get(position);
        if (page.getParent() != container) {
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages no longer in the list are dropped from the pager. */
    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
