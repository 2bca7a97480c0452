package com.iflytek.viafly.mmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.mmp.components.database.SharedPreferencesComponents;
import com.iflytek.mmp.core.webcore.BrowserCore;
import com.iflytek.viafly.mmp.components.ActivityJumpComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The login page's result: what the page stores with putString is sent, when it asks to go on,
 * as the action_mmp broadcast, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MmpActivityTest {

    @Test
    public void loginResultReachesBroadcast() {
        Intent intent = new Intent().putExtra("url", "file:///android_asset/mmpdefault/index0.html");
        MmpActivity activity = Robolectric.buildActivity(MmpActivity.class, intent).setup().get();
        BrowserCore core = find(activity.getWindow().getDecorView());
        assertNotNull(core);

        core.exec(SharedPreferencesComponents.class.getName(), "putString", "[\"userid\",\"42\"]");
        core.exec(SharedPreferencesComponents.class.getName(), "putString", "[\"sid\",\"s-9\"]");
        HashMap stored = MmpExternalStorage.getResult();
        assertEquals("42", stored.get("userid"));
        assertEquals("s-9", stored.get("sid"));
        core.exec(ActivityJumpComponents.class.getName(), "startActivity", "[]");

        Intent sent = null;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("action_mmp".equals(broadcast.getAction())) {
                sent = broadcast;
            }
        }
        assertNotNull(sent);
        // Robolectric hands the intent over without parcelling it, so the map it carries is the
        // very one the app clears once sent: the page's map is the one the broadcast carried.
        assertSame(stored, sent.getSerializableExtra("extra_mmp"));
        assertNull(MmpExternalStorage.getResult());
        assertTrue(activity.isFinishing());
    }

    /**
     * The page's share_weibo and share_qq reach the installed apps' share activities (QQ's, not
     * its send-to-computer one).
     */
    @Test
    public void sharesReachTheInstalledApps() throws Exception {
        AppHost.installShareApp("com.sina.weibo", "com.sina.weibo.EditActivity", "text/plain");
        AppHost.installShareApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.qfileJumpActivity", "text/plain");
        AppHost.installShareApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "text/plain");
        Intent intent = new Intent().putExtra("url", "file:///android_asset/mmpdefault/index0.html");
        MmpActivity activity = Robolectric.buildActivity(MmpActivity.class, intent).setup().get();
        BrowserCore core = find(activity.getWindow().getDecorView());

        core.exec("imeExtendComponents", "share_weibo", "[\"Deep Blue\",\"A theme I like\"]");
        Intent sent = started();
        assertEquals("com.sina.weibo.EditActivity", sent.getComponent().getClassName());
        assertEquals("A theme I like", sent.getStringExtra(Intent.EXTRA_TEXT));
        core.exec("imeExtendComponents", "share_qq", "[\"Deep Blue\",\"Try it\"]");
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", started().getComponent().getClassName());
    }

    private static Intent started() throws Exception {
        AppHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static BrowserCore find(View view) {
        if (view instanceof BrowserCore) {
            return (BrowserCore) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BrowserCore core = find(group.getChildAt(i));
                if (core != null) {
                    return core;
                }
            }
        }
        return null;
    }
}
