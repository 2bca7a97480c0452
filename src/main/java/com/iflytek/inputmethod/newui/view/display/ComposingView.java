/*
 * Shows the input method's composing text by handing measuring, drawing and touch handling to one
 * of three text drawers, chosen by a display status. It also places a magnifier popup near the
 * touch point when a drawer asks for one. Drawers are created lazily for each status, cached, and
 * restyled whenever new panel data arrives. Each status change follows the same order: set the
 * status, create the drawer, clear the controller's selected index, re-measure, then ask the
 * callback to refresh. That order lets the host size itself from the new drawer.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.newui.entity.data.PanelData;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlHost;
import com.iflytek.inputmethod.newui.view.display.api.AreaRenderer;
import com.iflytek.inputmethod.newui.view.display.api.Refreshable;
import com.iflytek.inputmethod.newui.view.display.impl.MagnifierPopup;
import com.iflytek.inputmethod.newui.view.draw.impl.ComposingEditDrawer;
import com.iflytek.inputmethod.newui.view.draw.impl.FadeTextDrawer;
import com.iflytek.inputmethod.newui.view.draw.impl.StaticTextDrawing;
import com.iflytek.inputmethod.newui.view.draw.impl.TextSelectDrawing;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

public class ComposingView extends View implements AreaRenderer
{
    private View anchorView;
	private ComposingView.ComposingStatus status = ComposingView.ComposingStatus.SHOW_PINYIN;

	private PanelData composingData;

	/**
	 * Drawers are keyed by the ordinal of the status they serve, so switching back to a status
	 * reuses its drawer and whatever state that drawer kept.
	 */
	private SparseArray drawerCache;

	private Refreshable callback;

	private Context context;
	private ControlHost controller;

	public ComposingView(Context context, ControlHost controller, Refreshable callback)
	{
		super(context);
		this.context = context;
		this.callback = callback;

		this.controller = controller;
		// -1 marks that no item is selected; the status switches and onRecycle set it back to -1
		// as well.
		controller.setSelectedIndex(-1);

		drawerCache = new SparseArray();
	}

    /**
     * Returns the cached drawer for the current status, creating it on first use and styling it
     * with the panel data held at that moment. Data set later reaches it through setComposingData.
     */
    private FadeTextDrawer getCurrentDrawer()
    {
        FadeTextDrawer fadeTextDrawer = (FadeTextDrawer) drawerCache.get(status.ordinal());
        if (fadeTextDrawer == null)
        {
            if (status == ComposingView.ComposingStatus.SHOW_DEFAULT)
            {
                fadeTextDrawer = new StaticTextDrawing(controller);
                fadeTextDrawer.applyStyle(composingData);
            }
            else if (status == ComposingView.ComposingStatus.SHOW_PINYIN)
            {
                fadeTextDrawer = new TextSelectDrawing(controller, this);
                fadeTextDrawer.applyStyle(composingData);
            }
            else if (status == ComposingView.ComposingStatus.EDIT_PINYIN)
            {
                fadeTextDrawer = new ComposingEditDrawer(context, controller, this);
                fadeTextDrawer.applyStyle(composingData);
            }
            drawerCache.put(status.ordinal(), fadeTextDrawer);
        }
        return fadeTextDrawer;
    }

	
	/**
	 * 返回当前绘制的文本宽度
	 */
	public final int getDrawerSize()
	{
		return getCurrentDrawer().getTextWidth();
	}

	@Override
	public final void setAlpha(int index)
	{
        // Any index change puts the view in edit mode.
        status = ComposingView.ComposingStatus.EDIT_PINYIN;

		controller.setSelectedIndex(index);
        // The index is read back from the controller after setting it, so the drawer is told the
        // value the controller holds rather than the raw argument.
        int current = controller.getSelectedIndex();
        requestLayout();
        // onMeasure ignores the specs and takes its size from the current drawer, so the -2 values
        // only start a measure pass.
        measure(-2, -2);
        callback.refresh();
        getCurrentDrawer().onIndexChanged(current);
	}

	/**
	 * Maps a placement kind to a fraction of the popup size. 0 gives 0.25, used as extra height
	 * above the popup; 1 gives 0.5, used as half the width for a side offset; any other value
	 * gives 0.
	 */
	private static float getRatio(int type)
	{
		float ratio = 0f;
		switch (type)
		{
		case 0:
			ratio = 0.25f;
			break;
		case 1:
			ratio = 0.5f;
			break;
		}
		return ratio;
	}

	private MagnifierPopup popupWindow;

	@Override
	public final void drawBitmap(int xpos, int ypos, Bitmap bitmap, int displayWidth, int displayHeight, Rect range)
	{
        // The popup is built on first use and anchored to whatever setAnchorView stored at that
        // moment; a later setAnchorView does not reach a popup that already exists.
        if (popupWindow == null)
        {
            popupWindow = new MagnifierPopup(context);
            popupWindow.setAnchorView(anchorView);
        }
        int notificationHeight = (int) context.getResources().getDimension(DimenResIds.activity_notification_height);
        int keyPreviewHeight = (int) (popupWindow.getHeight() * getRatio(0));
        // Free height above this view: screen height minus this view, the keyboard and the
        // notification bar. If it is smaller than the popup, the popup is placed beside the touch
        // point instead of above it.
        int supposedY = ImeEnvironment.getInstance().getScreenHeight() - getMeasuredHeight() - controller.getKeyboardHeight() - notificationHeight;
        int height = keyPreviewHeight + popupWindow.getHeight();

        int pos[] = new int[2];
        // Measured height minus the touch y, clamped at 0; it lifts the popup by that amount in
        // the y offsets below.
        int topY = getMeasuredHeight() - ypos;
        topY = topY < 0 ? 0 : topY;
        if (supposedY < popupWindow.getHeight())
        {
            int x = xpos + controller.getLeftOffset();
            int rightX = ImeEnvironment.getInstance().getScreenWidth() - x;
            int offsetX = (int) (popupWindow.getWidth() * getRatio(1));
            // x >= rightX means the touch lies in the right half of the screen, so the popup goes
            // to its left; otherwise it goes to its right, offset by half the popup width either
            // way. Example: screen width 720 and x 500 give rightX 220, so the popup goes left.
            if (x >= rightX)
            {
                if (Settings2.isLandKeyboardFull() && ImeEnvironment.getInstance().isScreenLandscape())
                {
                    pos[0] = x - offsetX - popupWindow.getWidth() + controller.getLeftOffset();
                    pos[1] = supposedY - popupWindow.getHeight() / 2;
                }
                else
                {
                    pos[0] = x - offsetX - popupWindow.getWidth() + controller.getLeftOffset();
                    pos[1] = -topY - popupWindow.getHeight() / 2;
                }
            }
            else
            {
                if (Settings2.isLandKeyboardFull() && ImeEnvironment.getInstance().isScreenLandscape())
                {
                    pos[0] = x + offsetX + controller.getLeftOffset();
                    pos[1] = supposedY - popupWindow.getHeight() / 2;
                }
                else
                {
                    pos[0] = x + offsetX + controller.getLeftOffset();
                    pos[1] = -topY - popupWindow.getHeight() / 2;
                }
            }

            // With a full landscape keyboard, y is kept between 0 and the screen height minus the
            // popup height. Otherwise it is kept between minY and 0, where minY reaches the top of
            // the free space. Example: supposedY 100 and measured height 80 give minY -180.
            if (Settings2.isLandKeyboardFull() && ImeEnvironment.getInstance().isScreenLandscape())
            {
                int maxY = ImeEnvironment.getInstance().getScreenHeight() - popupWindow.getHeight();
                if (pos[1] < 0)
                {
                    pos[1] = 0;
                }
                if (pos[1] > maxY)
                {
                    pos[1] = maxY;
                }
            }
            else
            {
                int minY = -supposedY - getMeasuredHeight();
                if (pos[1] > 0)
                {
                    pos[1] = 0;
                }
                if (pos[1] < minY)
                {
                    pos[1] = minY;
                }
            }
        }
        else
        {
            pos[0] = xpos - popupWindow.getWidth() / 2 + controller.getLeftOffset();
            // When there is room, the popup is centred on the touch and lifted by 1.25 times its
            // height, but no higher than the top of the free space. Example: popup height 200
            // gives height 250; topY 30 gives -280. Screen 1280, keyboard 500 and notification 50
            // give a limit of -730, so -280 is used.
            pos[1] = Math.max(-topY - height, controller.getKeyboardHeight() + notificationHeight - ImeEnvironment.getInstance().getScreenHeight());
        }

        popupWindow.showMagnifier(xpos, ypos, bitmap, pos, displayWidth, displayHeight, range);
	}

	@Override
	public final void invalidateRect(Rect dirty)
	{
		invalidate(dirty);
	}

    /**
     * @param composingData the composingData to set
     */
    public final void setComposingData(PanelData composingData)
    {
        this.composingData = composingData;
        // Every drawer already created is restyled, not only the current one, so a later status
        // switch shows the new data. Drawers not yet created get the data when getCurrentDrawer
        // builds them.
        if (drawerCache != null && drawerCache.size() > 0)
        {
            for (int i = 0; i < drawerCache.size(); i++)
            {
                ((FadeTextDrawer)drawerCache.valueAt(i)).applyStyle(composingData);
            }
        }
        invalidate();
    }

	public final void switchDisplayMode(boolean canEdit)
	{
		if (canEdit)
		{
			//取出输入类型位
			int type = controller.getInputMode() & 0x1f0000;
			// The masked mode is compared with two fixed values; only a match counts as combined
			// input, which is what lets the pinyin statuses be used.
			boolean isCombine = type == 1114112 || type == 1310720;
			if (isCombine)
			{
				// With editing allowed, only the plain status moves to pinyin; an existing pinyin
				// or edit status is left as it is.
				if (status == ComposingView.ComposingStatus.SHOW_DEFAULT)
				{
					status = ComposingView.ComposingStatus.SHOW_PINYIN;
					// Creating the drawer before measure makes onMeasure size the view from the
					// new status.
					getCurrentDrawer();
					controller.setSelectedIndex(-1);
					requestLayout();
					measure(-2, -2);
					callback.refresh();
				}
			}
		}
		else
		{
			int type = controller.getInputMode() & 0x1f0000;
			boolean isCombine = type == 1114112 || type == 1310720;
			// With editing not allowed, non-combined input falls back to the plain status, and
			// combined input in any other status returns to plain pinyin. Nothing happens if the
			// status already fits.
			if (!isCombine && status != ComposingView.ComposingStatus.SHOW_DEFAULT)
			{
				status = ComposingView.ComposingStatus.SHOW_DEFAULT;
                getCurrentDrawer();
				controller.setSelectedIndex(-1);
				requestLayout();
				measure(-2, -2);
				callback.refresh();
			}
			else if (isCombine && status != ComposingView.ComposingStatus.SHOW_PINYIN)
			{
				status = ComposingView.ComposingStatus.SHOW_PINYIN;
				getCurrentDrawer();
				controller.setSelectedIndex(-1);
				requestLayout();
				measure(-2, -2);
				callback.refresh();
			}
		}
	}
	
	public final void refreshLayout()
	{
	    requestLayout();
        measure(-2, -2);
	}
	
	public final void reset()
	{
		// Only the current status's drawer is released; drawers cached for the other statuses are
		// kept.
		getCurrentDrawer().release();
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
	}

    public final void setAnchorView(View anchorView)
    {
        this.anchorView = anchorView;
    }

    @Override
    public final void onAttach()
    {
        if (popupWindow != null)
        {
            popupWindow.refresh();
        }
    }

    @Override
    public final void onDetach()
    {
        if (popupWindow != null && popupWindow.isShowing())
        {
            popupWindow.dismiss();
        }
    }
	
    @Override
    public final void onLayout()
    {
        requestLayout();
        measure(-2, -2);
        callback.refresh();
    }
    
    @Override
    public final void onRecycle()
    {
        // Recycling always returns to the pinyin status, the same status a new view starts with.
        status = ComposingView.ComposingStatus.SHOW_PINYIN;
        getCurrentDrawer();
        controller.setSelectedIndex(-1);
        requestLayout();
        measure(-2, -2);
        callback.refresh();
    }
	
	public final void redraw()
	{
		getCurrentDrawer().reset();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		getCurrentDrawer().draw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size is exactly the drawer's width and height, taken from index 0 and index 1.
		int[] size = getCurrentDrawer().getSize();
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		return getCurrentDrawer().onTouchEvent(me);
	}

	/** How the composing text is drawn: plain, as pinyin, or as pinyin being edited. */
	enum ComposingStatus {
		SHOW_DEFAULT, SHOW_PINYIN, EDIT_PINYIN
	}
}
