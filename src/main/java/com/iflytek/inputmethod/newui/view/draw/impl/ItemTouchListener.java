/*
 * Gives a list row its pressed look and reports the selection. On down it shows the pressed
 * background. On up it tells the adapter's item listener the row position and clears the
 * background. On cancel it only clears the background.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.DrawableResourceIds;

final class ItemTouchListener implements View.OnTouchListener {
    final SubItemListAdapter adapter;
    final int position;

    ItemTouchListener(SubItemListAdapter ad, int pos) {
        this.adapter = ad;
        this.position = pos;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundDrawable(adapter.context.getResources()
                        .getDrawable(
                                DrawableResourceIds.item_pressed_bg));
                break;
            case MotionEvent.ACTION_UP:
                if(adapter.listener != null) {
                    adapter.listener.onItemSelected(position);
                }
                v.setBackgroundDrawable(null);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundDrawable(null);
                break;
        }
        // Consuming the down event is what makes the view receive the later up and cancel events
        // for this gesture.
        return true;
    }
}
