/*
 * Slides the floating View from where it was released back to the row at floatPosition, with
 * dragState set to 2. onStart records how far the view starts from its target. Each onUpdate
 * recomputes the target, because the rows may move. The view is moved only when the eased
 * remaining fraction puts it closer than it already is. onStop drops the floating View.
 */
package com.iflytek.inputmethod.setting.dslv;

import android.view.View;

/**
 * Slides the floating View to its drop position.
 */
final class SlideAnimator extends TimedAnimator {

    final DragSortListView listView2;

    /**
     * Desired final position of slide.
     */
    private int startPosition;

    /**
     * Holds sourcePosition. Its order relative to startPosition decides which edge of the row the
     * view aligns to.
     */
    private int endPosition;

    /**
     * Initial deltas used to adjust lift anchor position as the item
     * slides home.
     */
    private float initialDeltaY;

    private float initialDeltaX;

    public SlideAnimator(DragSortListView listView, int duration) {
        super(listView, duration);
        listView2 = listView;
    }

    /**
     * Compute the destination y-value for the floating view.
     */
    private int computeTargetY() {
        int firstPos = listView2.getFirstVisiblePosition();
        // Half of one collapsed row plus one divider. For example, a row height of 60 and a
        // divider of 2 give 31.
        int divHeight = (listView2.collapsedItemHeight + listView2.getDividerHeight()) / 2;
        View item = listView2.getChildAt(startPosition - firstPos);

        int targetY = -1;

        // Equal positions align the top edges. A lower target row lifts the view by divHeight. A
        // higher target row aligns the view's bottom to the row bottom plus divHeight.
        if (item != null) {
            if (startPosition == endPosition) {
                targetY = item.getTop();
            } else if (startPosition < endPosition) {
                targetY = item.getTop() - divHeight;
            } else {
                targetY = item.getBottom() + divHeight - listView2.floatViewHeight;
            }
        } else {
            // When the target row is off screen, the animation stops and -1 is returned as the
            // target.
            stop();
        }

        return targetY;
    }

    @Override
    public final void onStart() {
        startPosition = listView2.floatPosition;
        endPosition = listView2.sourcePosition;

        listView2.dragState = 2;

        int targetY = computeTargetY();

        initialDeltaY = listView2.floatLocation.y - targetY;

        initialDeltaX = listView2.floatLocation.x - listView2.getPaddingLeft();
    }

    @Override
    public final void onUpdate(float frac) {
        int targetY = computeTargetY();

        int targetX = listView2.getPaddingLeft();

        float deltaY = listView2.floatLocation.y - targetY;

        float deltaX = listView2.floatLocation.x - targetX;

        float f = 1.0f - frac;

        // For example, with initialDeltaY 100 and frac 0.3, f is 0.7. A current deltaY of 90 gives
        // 0.7 < 0.9, so y becomes target + 70. A view already nearer than that is left in place.
        if (f < Math.abs(deltaY / initialDeltaY) || f < Math.abs(deltaX / initialDeltaX)) {
            listView2.floatLocation.y = targetY + (int) (initialDeltaY * f);
            listView2.floatLocation.x = listView2.getPaddingLeft() + (int) (initialDeltaX * f);

            listView2.updateFloatView();
        }
    }

    @Override
    public final void onStop() {
        // Finishes the drop through DragSortListView.dropFloatView.
        listView2.dropFloatView();
    }

}
