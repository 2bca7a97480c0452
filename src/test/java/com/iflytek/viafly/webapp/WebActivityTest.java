package com.iflytek.viafly.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.viafly.webapp.web.HomePageBrowserView;
import com.iflytek.viafly.webapp.web.OutPageBrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PreferenceStore;

/**
 * The web portal: the page's calls to the main container component open an outside page, and
 * back returns to the home page. The portal runs in its own process, where FlyApp skips the app's
 * start-up: the plain Application stands for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {

    @Test
    public void pageOpensOutPageAndBackReturnsHome() {
        Intent intent = new Intent().putExtra("extra_uid", "u42").putExtra("extra_ime_version", "5.0.1");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup layout = (ViewGroup) root.getChildAt(0);
        HomePageBrowserView home = (HomePageBrowserView) layout.getChildAt(0);
        BrowserCore core = home.getBrowserCore();

        assertEquals("5.0.1", PreferenceStore.getInstance().getString("com.iflytek.cmcc.IFLY_IME_VERSION"));
        assertEquals("u42", core.exec("MainContainerComponents", "getUid", "[]").getMessage());

        core.exec("MainContainerComponents", "openUrl", "[\"http://127.0.0.1/search?q=1\"]");
        shadowOf(Looper.getMainLooper()).idle();
        OutPageBrowserView out = (OutPageBrowserView) layout.getChildAt(1);
        assertNotNull(out);
        assertEquals(View.GONE, home.getVisibility());
        assertEquals(View.VISIBLE, out.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, out.getVisibility());
    }
}
