package com.iflytek.viafly.webapp.web;

import android.content.Context;
import android.view.KeyEvent;

import com.iflytek.mmp.core.webcore.BrowserContainer;

import unnamed.KeyEventHandler;

/**
 * A page outside the portal (search results and the like). Back goes back in its history, and
 * from its first page back to the portal's home page.
 */
public class OutPageBrowserView extends BrowserContainer implements KeyEventHandler {

    public interface Listener {
        void backHome();
    }

    private Listener listener;

    public OutPageBrowserView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(String url) {
        getBrowserCore().clearHistory();
        super.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (getBrowserCore().canGoBack()) {
            getBrowserCore().goBack();
        } else if (listener != null) {
            listener.backHome();
        }
        return true;
    }
}
