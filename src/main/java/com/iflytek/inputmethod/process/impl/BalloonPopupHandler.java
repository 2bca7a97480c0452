/*
 * Shows a popup balloon of selectable texts over a key when a gesture on that key carries image
 * names, and passes touches to it until it is dismissed. show caches the TextBalloonData and
 * builds the SelectableBalloonArea on first use. onGesture refills and lays out that cached data,
 * sizes and places the popup window, forwards the starting event and shows the window. onTouch
 * feeds later events in, and formatTime reads the chosen key's name and schedules dismissal.
 * onGesture uses candidateData and displayView without null checks, so show must have run first.
 */
package com.iflytek.inputmethod.process.impl;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.IconData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.data.TextBalloonData;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.impl.SelectableBalloonArea;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.TimerPopupWindow;

/**
 * 气泡弹出处理类，完成气泡弹出的显示与事件响应
 *
 */
public final class BalloonPopupHandler extends BasePopupHandler
{
    //缓存气泡的原始数据，方便重复利用
    private TextBalloonData candidateData;
    // 面板资源
    private SelectableBalloonArea displayView;

    public BalloonPopupHandler(TimerPopupWindow popupWindow, ImeWindowHost imehost)
    {
        // All popup state (window, context, input handler, location) is held by the base class.
        super(popupWindow, imehost);
    }

    /**
     * Returns the name of the key active in the balloon, or null when the window is not showing or
     * no key is active. The window closes after delayTime through delayedDismiss, while the
     * balloon area is reset right away.
     */
    @Override
    public final String formatTime(long delayTime)
    {
        KeyDisplay keyDisplay;
        String sInput = null;

        if (this.popupWindow.isShowing() && null != displayView)
        {
            keyDisplay = displayView.getBalloonKey();
            if (null != keyDisplay)
            {
                sInput = keyDisplay.getActiveKey().getName();
            }
            this.popupWindow.delayedDismiss(delayTime);
            displayView.dismissBalloon();
        }

        return sInput;
    }

    @Override
    public final void show(BalloonData data, ThemeResources themeRes, boolean bReversal)
    {
        super.show(data, themeRes, bReversal);

        // The cached data is replaced on every call, but the view below is built only once, so
        // later calls keep the first area and theme.
        this.candidateData = ((TextBalloonData) data);

        if (null == displayView)
        {
            this.displayView = new SelectableBalloonArea(this.context, inputHandler.getProcessor());
            // Layout must come before initialize so that getArea returns laid-out bounds.
            this.candidateData.layoutBalloon();
            this.displayView.initialize(this.candidateData.getArea(), themeRes, null, bReversal);
        }
    }

    @Override
    public final boolean onTouch(MotionEvent event)
    {    	
        // Consumes the event only while the window shows a built view; update() follows
        // handleTouch so the window reflects the new selection.
        if (this.popupWindow.isShowing() && null != this.displayView)
        {
            this.displayView.handleTouch(event);
            this.popupWindow.update();
            return true;
        }

        return false;
    }

    /**
     * 返回是否起到PopUp作用的 布尔值
     */
    @Override
    public final boolean onGesture(KeyDisplay baseKey, MotionEvent event, int iDirection, boolean keyPressed)
    {
        // Stays false when the key's icon has no image names or the area yields no view, so the
        // caller handles the gesture itself.
        boolean isPopUp = false;

        final IconData iconData = baseKey.getActiveKey().getIconData();
        String[] texts = iconData.getImageNames();
        int len = (null != texts) ? texts.length : 0;

        if (len > 0)
        {
            // New texts are laid out before updateKeys so the view is rebuilt from the current
            // texts.
            this.candidateData.setTexts(texts, iconData.getLevel());
            this.candidateData.layoutBalloon();

            this.displayView.updateKeys(keyPressed);

            View balloonResources = this.displayView.getView();
            if (null != balloonResources)
            {
                //Set PopUp Window View
                if (this.popupWindow.getContentView() != balloonResources)
                {
                    // The content view is swapped only when it differs, and a showing window is
                    // dismissed before the swap.
                    if (this.popupWindow.isShowing())
                    {
                        this.popupWindow.dismiss();
                    }

                    this.popupWindow.setContentView(balloonResources);
                }

                final ElementBounds areaData = this.displayView.getAreaData();

                // The window takes the area's bounds, truncated to whole pixels.
                final int width = (int)areaData.getWidth();
                final int height = (int)areaData.getHeight();

                //Set PopUp Window Width
                this.popupWindow.setWidth(width);

                //Set PopUp Window Height
                this.popupWindow.setHeight(height);

                // Writes the on-screen position into the shared location field, which delayedShow
                // reads below, so this call must come first.
                BalloonPopupManager.computePosition(this.popupWindow, baseKey.getAreaData(), 
                        this.candidateData, 0, this.location);
                // Forwards the starting event with the text count so the first selection follows
                // the finger.
                this.displayView.handleTouch(event, this.candidateData.getTextCount());

                //Hide SoftKeyboard
                this.inputHandler.hideSoftKeyboard();

                // A delay of 0 shows the window at once at the computed location and size.
                this.popupWindow.delayedShow(0L, this.location, width, height);

                isPopUp = true;
            }
        }

        return isPopUp;
    }
}
