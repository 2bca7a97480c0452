package com.iflytek.mmp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.iflytek.mmp.core.webcore.BrowserContainer;
import com.iflytek.mmp.core.webcore.Settings;

/**
 * An activity that shows web pages in a BrowserContainer; subclasses lay the container out.
 */
public class IFlyCoreActivity extends Activity {
    protected BrowserContainer browserContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browserContainer = new BrowserContainer(this);
    }

    public void loadUrl(String url) {
        browserContainer.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && Settings.isListenBackKeyEvent()
                && browserContainer.getBrowserCore().canGoBack()) {
            browserContainer.getBrowserCore().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        browserContainer.getBrowserCore().release();
        super.onDestroy();
    }
}
