package com.iflytek.inputmethod.setting.dslv;

/**
 * Moves the drag offset of the floating View while it is being dragged.
 */
final class RemoveAnimator extends TimedAnimator {

    DragSortListView listView3;

    /**
     * Starting offset of floating View.
     */
    private float startOffset;

    /**
     * Offset the floating View moves to.
     */
    private float startY;

    protected RemoveAnimator(DragSortListView listView, int duration) {
        super(listView, duration);
        listView3 = listView;
    }

    @Override
    public final void onStart() {
        startOffset = listView3.dragDeltaY;

        startY = listView3.finalDragDeltaY;
    }

    @Override
    public final void onUpdate(float frac) {
        // Ends as soon as the drag leaves state 4.
        if (listView3.dragState != 4) {
            stop();
        } else {
            float f = 1.0f - frac;

            // Linear blend from startOffset toward startY. For example, start 10, target 30 and
            // frac 0.5 give 20.
            listView3.dragDeltaY = (int) (startY * frac + startOffset * f);
            // Keeps the float at the touch point minus the current offset.
            listView3.floatLocation.y = listView3.touchY - listView3.dragDeltaY;
            listView3.updateFloatView();
        }
    }

}
