/*
 * Base class for preference rows built by hand. Each constructor inflates the row once through the
 * subclass's createView, then fills the title and, if given, the summary; the other methods change
 * that one view in place.
 */
package com.iflytek.inputmethod.setting.custompreference.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public abstract class PreferenceItem {

    protected Context context;
   
    protected View view;
    
	protected TextView titleView;
	
    protected TextView summaryView;
    
    protected boolean enabled;

    /**
     * createView runs here before any subclass field initializers, so it must set titleView, or
     * the next line throws.
     */
    public PreferenceItem(Context context, int titleRes) {
        enabled = true;
        this.context = context;
        view = createView(LayoutInflater.from(context));
        titleView.setText(titleRes);
    }

    /**
     * This constructor also needs createView to set summaryView, and it makes the summary visible.
     */
    public PreferenceItem(Context context, int titleRes, int summaryRes) {
        enabled = true;
        this.context = context;
        view = createView(LayoutInflater.from(context));
        titleView.setText(titleRes);
        summaryView.setText(summaryRes);
        summaryView.setVisibility(View.VISIBLE);
    }

    public final View getView() {
        return view;
    }

    /**
     * Must inflate the row and assign titleView, plus summaryView when a summary is used.
     */
    protected abstract View createView(LayoutInflater layoutinflater);

    public final void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public final void setClickListener(View.OnClickListener onclicklistener) {
        view.setOnClickListener(onclicklistener);
    }

    /**
     * Making the summary visible undoes any earlier hideSummary call.
     */
    public final void setSummary(String s) {
        summaryView.setText(s);
        summaryView.setVisibility(View.VISIBLE);
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
        view.setEnabled(flag);
    }

    public final void showSummaryHint() {
        // raw string resource id
        summaryView.setText(2131362021);
        // Visibility is set so the hint shows even after hideSummary.
        summaryView.setVisibility(View.VISIBLE);
    }

    public final void setSummaryColor(int color) {
        summaryView.setTextColor(color);
    }

    public final void hideSummary() {
        // Gone, so the row closes up where the summary was.
        summaryView.setVisibility(View.GONE);
    }

    public final void setBackground(int resId) {
        view.setBackgroundResource(resId);
    }
}
