/*
 * Collapses the one or two list rows that were opened around the dragged item, using the eased
 * fraction that TimedAnimator passes to onUpdate. onStart copies the expanded positions and the
 * drag source from DragSortListView and sets its dragState to 1. When removal is animated, onStart
 * also sets removeVelocityX so that the floating View flies off sideways; otherwise it removes the
 * floating View at once. Each onUpdate first moves the floating View until it is more than one
 * list width away, and only then shrinks the rows. onStop hands control back through
 * DragSortListView.access$4400.
 */
package com.iflytek.inputmethod.setting.dslv;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * Collapses the expanded items. When removal is animated, the floating
 * View first slides out horizontally.
 */
final class ItemResizeAnimator extends TimedAnimator {

    final DragSortListView listView4;

    /**
     * A value of -1 means the source row's base height has not been read yet. onUpdate reads it
     * lazily on the first frame in which that row is on screen.
     */
    private int srcHeightOffset;

    /**
     * The number of pixels the source row loses over the animation: its height when first seen,
     * minus srcHeightOffset.
     */
    private float srcHeightRange;

    private int srcPosition;

    /**
     * Uses the same -1 "not yet read" rule as srcHeightOffset, but for the destination row.
     */
    private int dstHeightOffset;

    private float dstHeightRange;

    private int dstPosition;

    private int dragPosition;

    private float startX;

    public ItemResizeAnimator(DragSortListView listView, int animDuration) {
        super(listView, animDuration);
        listView4 = listView;
        srcHeightOffset = -1;
        dstHeightOffset = -1;
    }

    @Override
    public final void onStart() {
        srcHeightOffset = -1;
        dstHeightOffset = -1;

        srcPosition = listView4.firstExpandedPosition;
        dstPosition = listView4.secondExpandedPosition;

        dragPosition = listView4.sourcePosition;

        listView4.dragState = 1;

        startX = listView4.floatLocation.x;

        // w2 starts at twice the list width. With no fling, the velocity becomes ±w2 in the
        // direction of startX: width 500 and startX -20 give -1000 px/s. With a fling, w2 doubles
        // and the speed is raised to at least that: width 500 and a velocity of 300 give 2000.
        if (listView4.animateRemoval) {
            float w2 = listView4.getWidth() * 2.0f;

            if (listView4.removeVelocityX == 0.0f) {
                listView4.removeVelocityX = w2 * (startX < 0.0F ? -1 : 1);
            } else {
                w2 *= 2.0f;

                if (listView4.removeVelocityX < 0.0f && listView4.removeVelocityX > -w2) {
                    listView4.removeVelocityX = -w2;
                } else if (listView4.removeVelocityX > 0.0f && listView4.removeVelocityX < w2) {
                    listView4.removeVelocityX = w2;
                }
            }
        } else {
            listView4.removeFloatView();
        }
    }

    @Override
    public final void onUpdate(float f) {
        float f2 = 1.0f - f;

        int pos = listView4.getFirstVisiblePosition();

        View item = listView4.getChildAt(srcPosition - pos);

        if (listView4.animateRemoval) {
            // dt is in seconds since the previous frame, because startTime is reset on every
            // sliding frame. A frame with no elapsed time is skipped.
            float dt = (SystemClock.uptimeMillis() - startTime)
                            / 1000.0f;
            if (dt == 0.0f) {
                return;
            }
            float dx = listView4.removeVelocityX * dt;
            int width = listView4.getWidth();
            // Speeds the slide up by one list width per second, every second, in the current
            // direction.
            listView4.removeVelocityX += dt * width * (listView4.removeVelocityX > 0.0f ? 1 : -1);
            startX += dx;
            listView4.floatLocation.x = (int) startX;
            // Resetting startTime also restarts TimedAnimator's duration clock on every sliding
            // frame. As a result, the row collapse only begins once the floating View has left the
            // band between -width and +width.
            if (startX < width && startX > -width) {
                startTime = SystemClock.uptimeMillis();
                listView4.updateFloatView();
                return;
            }
        }

        if (item != null) {
            if (srcHeightOffset == -1) {
                srcHeightOffset = DragSortListView.access$2500(listView4, srcPosition, item);

                srcHeightRange = item.getHeight() - srcHeightOffset;
            }

            // f2 falls from 1 to 0, and the floor of 1 keeps the row at least one pixel taller
            // than the offset. For example, a range of 80, an offset of 20 and f = 0.5 give a
            // height of 60.
            int lpHeight = Math.max((int) (srcHeightRange * f2), 1);
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            lp.height = lpHeight + srcHeightOffset;
            item.setLayoutParams(lp);
        }

        // When both expanded positions are the same row, it is shrunk only once.
        if (dstPosition != srcPosition) {
            item = listView4.getChildAt(dstPosition - pos);
            if (item != null) {
                if (dstHeightOffset == -1) {
                    dstHeightOffset = DragSortListView.access$2500(listView4, dstPosition, item);

                    dstHeightRange = item.getHeight() - dstHeightOffset;
                }

                int lpHeight = Math.max((int) (dstHeightRange * f2), 1);
                ViewGroup.LayoutParams lp = item.getLayoutParams();
                lp.height = lpHeight + dstHeightOffset;
                item.setLayoutParams(lp);
            }
        }
    }

    @Override
    public final void onStop() {
        // Ends the removal through DragSortListView.access$4400.
        DragSortListView.access$4400(listView4);
    }

}
