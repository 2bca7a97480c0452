/*
 * Shows key balloons for the input window. showBalloon looks up the pressed key's balloon in the
 * current skin and attaches a single shared TimerPopupWindow to the host's root view. It then
 * passes the balloon to a handler picked by balloon type. Handlers are built once per type and
 * cached in a TreeMap, and the last one picked becomes currentHandler, which getBalloonText and
 * forwardTouchEvent delegate to. computePosition is a standalone helper that turns key bounds and
 * balloon settings into popup coordinates.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.IconData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.data.TextBalloonData;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataProvider;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.TimerPopupWindow;

import java.util.Collection;
import java.util.TreeMap;

public final class BalloonPopupManager
{
    private Context context;
    private ImeWindowHost host;
    private BasePopupHandler currentHandler;
    /**
     * One handler per BalloonType, created lazily on the first showBalloon for that type and
     * reused afterwards.
     */
    private TreeMap balloonHandlers;
    /**
     * Shared by every handler; created lazily and re-parented whenever the root view's window
     * changes.
     */
    private TimerPopupWindow popupWindow;

    public BalloonPopupManager(ImeWindowHost imewindowhost)
    {
        host = imewindowhost;
        context = imewindowhost.getContext();
    }

    /**
     * Writes x into pos[0] and y into pos[1], so pos needs at least two slots; both are zeroed
     * before use.
     */
    public static void computePosition(TimerPopupWindow balloonWindow, ElementBounds bounds, BalloonData balloonData, int padding, int pos[])
    {
        pos[0] = 0;
        pos[1] = 0;
        //bounds.right.edge - (balloon width - key width) / 2 + 0
        int x = (int)(bounds.getRightEdge() - (balloonWindow.getWidth() - bounds.getWidth()) / 2.0F) + 0;
        float f = bounds.getBottomEdge();
        int j = balloonData.getVerticalOffset();
        int y;
        ImeEnvironment imeenvironment = ImeEnvironment.getInstance();
        // Legacy or landscape: y is offset plus the gap from the key's bottom edge to the root's
        // height plus padding. Example: root 800, bottom 300, offset 10, padding 5 gives 515.
        if(imeenvironment.isLegacySdk() || imeenvironment.isScreenLandscape()) {
            View root = balloonWindow.getParent();
            float f1;
            if(root != null)
                f1 = root.getHeight() - f;
            else
                f1 = f;
            y = (int)((float)j + f1 + (float)padding);
        }
        else
            y = (int)((f - bounds.getHeight() - (float)j) - (float)padding);
        pos[0] = x;
        pos[1] = y;
    }

    /**
     * Returns 0 when nothing handles the gesture, 1 when the current handler consumes it, and 2
     * when it is consumed and the balloon is sticky.
     */
    public final int showBalloon(KeyDisplay keyDisplay, MotionEvent motionEvent, int padding)
    {
        ThemeResources emptySymbolData = null;
        IconData iconData = keyDisplay.getKey().getIconData();
        //balloon is empty
        if(iconData == null || iconData.getName() == null)
        {
            if(popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
            return 0;
        }
        String balloonName = iconData.getName();
        SkinStore skinStore = SkinManager.getInstance().getSkinStore();
        // Unlike the empty-balloon cases, a missing skin store leaves any visible popup showing.
        if(skinStore == null)
        {
            return 0;
        }
        boolean isScreenLandscape = ImeEnvironment.getInstance().isScreenLandscape();
        BalloonData balloonData = skinStore.getBalloon(balloonName, isScreenLandscape);
        if(balloonData == null)
        {
            if(popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
            return 0;
        }
        //the balloon is shown on the host's root view
        View rootView = host.getRootView();
        // Bails out before creating or re-parenting the window when the host has no live window to
        // attach to.
        if(rootView == null || !rootView.getWindowToken().isBinderAlive())
        {
            return 0;
        }
        if(popupWindow == null)
        {
            popupWindow = new TimerPopupWindow(context);
        }
        View viewParent = popupWindow.getParent();
        //the parent window is not holder's window, then reset parent.
        if(viewParent == null || viewParent.getWindowToken() != rootView.getWindowToken())
        {
            popupWindow.setParent(rootView);
        }
        // A selectable balloon needs the icon's image names as its texts; the cast assumes
        // selectable balloons are TextBalloonData.
        if(BalloonData.BalloonType.SELECTABLE.equals(balloonData.getType()))
        {
            String imageNames[] = iconData.getImageNames();
            if(imageNames == null || imageNames.length == 0)
            {
                return 0;
            }
            ((TextBalloonData)balloonData).setTexts(imageNames, iconData.getLevel());
        }
        BalloonData.BalloonType balloonType = balloonData.getType();
        BasePopupHandler handler;
        if(balloonType == null)
        {
            handler = null;
        }
        else
        {
            if(balloonHandlers == null)
            {
                balloonHandlers = new TreeMap();
            }
            handler = (BasePopupHandler)balloonHandlers.get(balloonType);
            if(handler != null)
            {
                // An active cached handler is not shown again, so its current display state is
                // kept.
                if(!handler.isActive())
                {
                    SymbolDataProvider provider = SkinManager.getInstance().getSymbolDataProvider();
                    handler.show(balloonData,
                            provider != null ? provider.getSymbolData(ImeEnvironment.getInstance().isScreenLandscape()) : emptySymbolData,
                            ImeEnvironment.getInstance().isScreenLandscape());
                }
            }
            else
            {
                // Selectable balloons get BalloonPopupHandler and every other type gets
                // BalloonPopupProcessor, both on the same popupWindow.
                switch(balloonType)
                {
                case SELECTABLE:
                    handler = new BalloonPopupHandler(popupWindow, host);
                    break;

                default:
                    handler = new BalloonPopupProcessor(popupWindow, host);
                    break;
                }
                SymbolDataProvider provider = SkinManager.getInstance().getSymbolDataProvider();
                handler.show(balloonData,
                        provider != null ? provider.getSymbolData(ImeEnvironment.getInstance().isScreenLandscape()) : emptySymbolData,
                        ImeEnvironment.getInstance().isScreenLandscape());
                balloonHandlers.put(balloonType, handler);
            }
        }
        // Set even when null, in which case getBalloonText and forwardTouchEvent do nothing.
        currentHandler = handler;
        if(currentHandler != null && currentHandler.onGesture(keyDisplay, motionEvent, padding, isScreenLandscape))
        {
            return balloonData.isSticky() ? 2 : 1;
        }
        return 0;
    }

    /**
     * Delegates to the current handler's formatTime; null if no balloon has been handled yet.
     */
    public final String getBalloonText(int i)
    {
        if(currentHandler != null)
        {
            return currentHandler.formatTime(i);
        }
        return null;
    }


    /**
     * Deactivates every cached handler; popupWindow and currentHandler are left as they are.
     */
    public final void dismissAll()
    {
        if(balloonHandlers != null)
        {
            for(BasePopupHandler handler : (Collection<BasePopupHandler>)balloonHandlers.values())
            {
                handler.deactivate();
            }
        }
    }

    public final void forwardTouchEvent(MotionEvent motionEvent) {
        if(currentHandler != null) {
            currentHandler.onTouch(motionEvent);
        }
    }
}
