package com.iflytek.inputmethod.setting.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows the user can drag to a new place. A drag lifts the row as a floating view
 * that follows the finger; the row it left collapses and a gap opens where it would land. On
 * release the floating view slides into the gap and the MoveListener is told to move the item. A
 * horizontal fling during a drag slides the floating view out and closes the gap. Near the top and
 * bottom edges the list scrolls by itself.
 * <p>
 * dragState: 0 idle, 1 removing, 2 dropping, 4 dragging.
 */
public class DragSortListView extends ListView {

    private static final int DROP_DURATION = 150;
    private static final int REMOVE_DURATION = 150;

    int dragState;

    /** Touch point and the floating view's place, centre and half height, in list coordinates. */
    int touchY;
    private int touchX;
    final Point floatLocation = new Point();
    int floatViewMid;
    int floatViewHalfHeight;
    int floatViewHeight;
    private View floatView;

    /** Offset of the touch point within the lifted row. */
    int dragDeltaY;
    int finalDragDeltaY;
    private int dragDeltaX;

    /** List positions (headers included) of the lifted row and of the row the gap is at. */
    int sourcePosition = -1;
    int floatPosition = -1;
    int firstExpandedPosition = -1;
    int secondExpandedPosition = -1;
    /** Height of the lifted row while it is collapsed. */
    int collapsedItemHeight = 1;

    /** Auto scroll: speed in pixels per millisecond at the edge, and the regions it starts in. */
    float maxScrollSpeed = 0.5f;
    SpeedFunction scrollProfile;
    float upScrollStartY;
    float downScrollStartY;
    float upScrollRegion;
    float downScrollRegion;
    private float dragScrollFraction = 1.0f / 3.0f;
    boolean blockLayoutRequests;

    boolean animateRemoval;
    float removeVelocityX;

    private final AutoScroller autoScroller;
    private final SlideAnimator dropAnimator;
    private final ItemResizeAnimator removeAnimator;
    private final LruIntCache itemHeights;
    private final AsrEngine controller;
    private FloatViewManager floatViewManager;
    private MoveListener moveListener;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollProfile = new DragSortSpeedAdapter(this);
        autoScroller = new AutoScroller(this);
        dropAnimator = new SlideAnimator(this, DROP_DURATION);
        removeAnimator = new ItemResizeAnimator(this, REMOVE_DURATION);
        itemHeights = new LruIntCache(this);
        controller = new AsrEngine(this);
        floatViewManager = controller;
        setOnTouchListener(controller);
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        adapter.registerDataSetObserver(new DataChangeObserver(this));
        super.setAdapter(new WrapperAdapter(this, adapter));
    }

    /**
     * Lifts the row at the list position. deltaX and deltaY are the touch point's offset within the
     * row. Returns false when a drag is under way or no floating view can be made.
     */
    public boolean startDrag(int position, int deltaX, int deltaY) {
        if (dragState != 0 || floatViewManager == null || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View v = floatViewManager.createFloatView(position);
        if (v == null) {
            return false;
        }
        floatView = v;
        floatView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
        floatViewHeight = floatView.getMeasuredHeight();
        floatViewHalfHeight = floatViewHeight / 2;
        itemHeights.clear();
        sourcePosition = position;
        floatPosition = position;
        firstExpandedPosition = position;
        secondExpandedPosition = position;
        dragDeltaX = deltaX;
        dragDeltaY = deltaY;
        finalDragDeltaY = deltaY;
        dragState = 4;
        floatLocation.x = touchX - dragDeltaX;
        floatLocation.y = touchY - dragDeltaY;
        updateScrollRegions();
        updateFloatView();
        return true;
    }

    private void updateScrollRegions() {
        int top = getPaddingTop();
        int height = getHeight() - top - getPaddingBottom();
        upScrollRegion = height * dragScrollFraction;
        downScrollRegion = upScrollRegion;
        upScrollStartY = top + upScrollRegion;
        downScrollStartY = top + height - downScrollRegion;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        if (dragState != 4) {
            return dragState == 0 ? super.onTouchEvent(ev) : true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatLocation.x = touchX - dragDeltaX;
                floatLocation.y = touchY - dragDeltaY;
                updateFloatView();
                checkAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                autoScroller.stop();
                dropAnimator.start();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        return dragState == 4 || super.onInterceptTouchEvent(ev);
    }

    private void checkAutoScroll() {
        int maxY = Math.max(touchY, floatViewMid - floatViewHalfHeight);
        int minY = Math.min(touchY, floatViewMid + floatViewHalfHeight);
        int mode = -1;
        if (maxY < upScrollStartY) {
            mode = 0;
        } else if (minY > downScrollStartY) {
            mode = 1;
        }
        if (autoScroller.isActive() && autoScroller.getTargetPosition() != mode) {
            autoScroller.stop();
        }
        if (mode != -1) {
            autoScroller.start(mode);
        }
    }

    /** Moves the floating view to floatLocation and opens the gap under its centre. */
    void updateFloatView() {
        if (floatView == null) {
            return;
        }
        floatViewMid = floatLocation.y + floatViewHalfHeight;
        if (floatViewManager != null) {
            floatViewManager.dragFloatView(floatLocation);
        }
        if (dragState == 4) {
            int position = pointToPosition(getWidth() / 2, floatViewMid);
            int first = getHeaderViewsCount();
            int last = getCount() - getFooterViewsCount() - 1;
            if (position != INVALID_POSITION && position >= first && position <= last && position != floatPosition) {
                floatPosition = position;
                firstExpandedPosition = position;
                secondExpandedPosition = position;
                adjustAllItems();
            }
        }
        invalidate();
    }

    /** Called by the auto scroller after each step. */
    void updateAfterScroll(int anchorPosition, View anchor) {
        updateFloatView();
    }

    private void adjustAllItems() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DragSortItemView) {
                adjustItem(first + i, child);
            }
        }
    }

    /** Sets a row's height and its item's visibility for the drag under way. */
    void adjustItem(int position, View view) {
        if (!(view instanceof DragSortItemView)) {
            return;
        }
        DragSortItemView row = (DragSortItemView) view;
        View item = row.getChildAt(0);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int visibility = View.VISIBLE;
        if (dragState != 0) {
            if (position == sourcePosition) {
                visibility = View.INVISIBLE;
                height = position == floatPosition ? Math.max(floatViewHeight, collapsedItemHeight) : collapsedItemHeight;
            } else if (position == floatPosition) {
                height = itemHeight(position, row) + floatViewHeight + getDividerHeight();
                row.setGravity(position < sourcePosition ? Gravity.BOTTOM : Gravity.TOP);
            }
        }
        if (item != null && item.getVisibility() != visibility) {
            item.setVisibility(visibility);
        }
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            row.setLayoutParams(lp);
        }
    }

    /** The height of the row's item without any gap, measured once per drag. */
    private int itemHeight(int position, DragSortItemView row) {
        int height = itemHeights.get(position);
        if (height == -1) {
            View item = row.getChildAt(0);
            if (item == null) {
                return 0;
            }
            item.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = item.getMeasuredHeight();
            itemHeights.put(position, height);
        }
        return height;
    }

    /** The height a row shrinks to while the gap closes. */
    static int access$2500(DragSortListView list, int position, View view) {
        if (position == list.sourcePosition) {
            return list.collapsedItemHeight;
        }
        return view instanceof DragSortItemView ? list.itemHeight(position, (DragSortItemView) view) : view.getHeight();
    }

    /** Ends a removal once the gap has closed. */
    static void access$4400(DragSortListView list) {
        list.removeFloatView();
        list.animateRemoval = false;
        list.removeVelocityX = 0.0f;
        list.clearDrag();
    }

    /** Starts sliding the floating view out sideways at the fling's speed. */
    void startFling(float velocityX) {
        if (dragState != 4) {
            return;
        }
        autoScroller.stop();
        animateRemoval = true;
        removeVelocityX = velocityX;
        removeAnimator.start();
    }

    /** Ends the drag where the floating view landed and reports the move. */
    void dropFloatView() {
        int from = sourcePosition - getHeaderViewsCount();
        int to = floatPosition - getHeaderViewsCount();
        removeFloatView();
        clearDrag();
        if (moveListener != null && from != to && from >= 0 && to >= 0) {
            moveListener.onMove(from, to);
        }
    }

    void cancelDrag() {
        if (dragState == 4) {
            autoScroller.stop();
            removeFloatView();
            clearDrag();
        }
    }

    void removeFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
            if (floatViewManager != null) {
                floatViewManager.destroyFloatView(floatView);
            }
            floatView = null;
            invalidate();
        }
    }

    private void clearDrag() {
        dragState = 0;
        sourcePosition = -1;
        floatPosition = -1;
        firstExpandedPosition = -1;
        secondExpandedPosition = -1;
        itemHeights.clear();
        adjustAllItems();
        requestLayout();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
    }

    @Override
    public void requestLayout() {
        if (!blockLayoutRequests) {
            super.requestLayout();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLocation.x, floatLocation.y);
            canvas.clipRect(0, 0, floatView.getWidth(), floatView.getHeight());
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
