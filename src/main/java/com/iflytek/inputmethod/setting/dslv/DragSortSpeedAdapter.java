/*
 * Linear speed profile: the speed is the list's maxScrollSpeed times the fraction.
 */
package com.iflytek.inputmethod.setting.dslv;

final class DragSortSpeedAdapter implements SpeedFunction {
    final DragSortListView view;
  
    DragSortSpeedAdapter(DragSortListView dragsortlistview) {
        view = dragsortlistview;
    }
   
    @Override
    public final float interpolate(float f) {
        // For example a maxScrollSpeed of 0.5 and a fraction of 0.4 give 0.2.
        return view.maxScrollSpeed * f;
    }

}
