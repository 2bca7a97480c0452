package com.iflytek.inputmethod.setting.dslv;

import android.graphics.Point;
import android.view.View;

/**
 * Handles creation and manipulation of the "floating" View
 * which represents the dragged item in a DragSortListView.
 */
public interface FloatViewManager {

    /**
     * Create the floating View for the item at <code>position</code>
     *
     * @param position Position of item to drag.
     *
     * @return the View to drag.
     */
    View createFloatView(int position);

    /**
     * @param location the pixel location of the floating View
     * (x, y).
     */
    void dragFloatView(Point location);

    /**
     * Remove resources associated with the floating View.
     *
     * @param floatView the floating View returned by {@link
     * #createFloatView(int)}.
     */
    void destroyFloatView(View floatView);
}
