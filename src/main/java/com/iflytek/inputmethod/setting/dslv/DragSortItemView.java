package com.iflytek.inputmethod.setting.dslv;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row DragSortListView wraps around each item of its adapter. When the list gives the row a
 * fixed height larger than its item (a gap for the dragged item), the item sits at the top or the
 * bottom of the row, as the gravity says.
 */
public class DragSortItemView extends ViewGroup {

    private int gravity = Gravity.TOP;

    public DragSortItemView(Context context) {
        super(context);
        setClipChildren(true);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        int height = child.getMeasuredHeight();
        if (gravity == Gravity.TOP) {
            child.layout(0, 0, getMeasuredWidth(), height);
        } else {
            child.layout(0, getMeasuredHeight() - height, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View child = getChildAt(0);
        if (child == null) {
            setMeasuredDimension(width, 0);
            return;
        }
        if (child.isLayoutRequested()) {
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int height = child.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height > 0) {
            height = lp.height;
        }
        setMeasuredDimension(width, height);
    }
}
