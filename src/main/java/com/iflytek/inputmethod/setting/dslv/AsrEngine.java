package com.iflytek.inputmethod.setting.dslv;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Starts drags on a DragSortListView from the user's touches: a row pressed and moved vertically
 * beyond the touch slop is lifted; a horizontal fling during the drag removes it. It also makes
 * the floating view, a snapshot of the lifted row.
 */
public class AsrEngine implements View.OnTouchListener, FloatViewManager {

    final DragSortListView listView;
    boolean flingEnabled = true;
    boolean flingTracking;
    float minFlingVelocity;
    int dragOffsetX;

    private final GestureDetector flingDetector;
    private final int touchSlop;
    private int downX;
    private int downY;
    private int downPosition = -1;
    private Bitmap floatBitmap;

    public AsrEngine(DragSortListView list) {
        listView = list;
        ViewConfiguration config = ViewConfiguration.get(list.getContext());
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();
        flingDetector = new GestureDetector(list.getContext(), new FlingListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        flingDetector.onTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downPosition = listView.pointToPosition(x, y);
                dragOffsetX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffsetX = x - downX;
                if (listView.dragState == 0 && downPosition != DragSortListView.INVALID_POSITION
                        && Math.abs(y - downY) > touchSlop) {
                    View row = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
                    if (row != null && listView.startDrag(downPosition, downX - row.getLeft(), downY - row.getTop())) {
                        flingTracking = flingEnabled;
                    }
                    downPosition = DragSortListView.INVALID_POSITION;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                flingTracking = false;
                downPosition = DragSortListView.INVALID_POSITION;
                break;
            default:
                break;
        }
        return false;
    }

    /** Called once a fling has been judged, whether or not it removed the row. */
    void finishFling() {
        flingTracking = false;
    }

    @Override
    public View createFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return null;
        }
        row.setPressed(false);
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(floatBitmap));
        ImageView image = new ImageView(listView.getContext());
        image.setImageBitmap(floatBitmap);
        return image;
    }

    @Override
    public void dragFloatView(Point location) {
    }

    @Override
    public void destroyFloatView(View floatView) {
        if (floatView instanceof ImageView) {
            ((ImageView) floatView).setImageDrawable(null);
        }
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
    }
}
