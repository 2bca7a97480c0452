/*
 * Plain menu entry holding a title, a layout weight, a count and a tab index; only the title and
 * weight have setters here.
 */
package com.iflytek.inputmethod.newui.view.menu;

public class MenuItem {

    protected String title;

    protected float weight;

    protected int count;

    protected int tabIndex;

    public final void setTitle(String title_) {
        title = title_;
    }

    public int getCount() {
        return count;
    }

    public final void setWeight(float weight_) {
        weight = weight_;
    }

    public final String getTitle() {
        return title;
    }
}
