/*
 * Touch listener for one grid item: it shows a pressed background on down, reports its position to
 * the adapter's listener on up, and clears the background on up or cancel.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.DrawableResourceIds;

final class ItemTouchListener implements View.OnTouchListener {

  final MenuGridAdapter adapter;

  final int position;

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Actions 0, 1 and 3 are down, up and cancel; any other action, such as a move, leaves the
    // background as it is.
    switch (event.getAction()) {
      case 0:
        view.setBackgroundDrawable(
          adapter.context.getResources().getDrawable(DrawableResourceIds.item_pressed_bg));
        break;
      case 1:
        if (adapter.listener != null) {
          adapter.listener.onItemSelected(position);
        }
        view.setBackgroundDrawable(null);
        break;
      case 3:
        view.setBackgroundDrawable(null);
        break;
    }
    return true;
  }

  ItemTouchListener(MenuGridAdapter a, int i) {
    adapter = a;
    position = i;
  }
}
