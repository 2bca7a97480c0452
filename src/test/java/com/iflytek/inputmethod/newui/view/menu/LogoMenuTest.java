package com.iflytek.inputmethod.newui.view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.speech.TrafficStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Job 51 through FlyIME on a text field: the logo key of the default layout (code -2, end of the
 * nine-key layout's top row) opens the logo menu, and a quick setting in it changes Settings2.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoMenuTest {
    private AppHost.Ime ime;

    @Before
    public void startIme() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // the host's part: Android gives the input method's window a token and shows it; the menu
        // popup attaches to that window
        ime = AppHost.showIme();
    }

    @Test
    public void logoKeyOpensMenuAndQuickSettingChangesSettings() {
        ime.tap(304, 70.5f + 50f);                 // logo key: right end of the top key row
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        View content = menu.getContentView();
        AppHost.press((View) AppHost.findText(content, "开关").getParent().getParent(), 1, 1);   // the switch tab
        boolean traditional = Settings2.isTraditionalChinese();
        AppHost.press((View) AppHost.findText(content, traditional ? "Traditional" : "Simplified").getParent(), 1, 1);
        assertEquals(!traditional, Settings2.isTraditionalChinese());
        // the open menu shows each switch's new state
        assertNotNull(AppHost.findText(content, traditional ? "Simplified" : "Traditional"));
        AppHost.press((View) AppHost.findText(content, "Night mode off").getParent(), 1, 1);
        assertTrue(Settings2.isNightMode());
        assertNotNull(AppHost.findText(content, "Night mode on"));
    }

    /** Typing goes on decoding after the Mixed input and Correction switches are turned. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)       // the keys are found where their labels are drawn
    public void typingDecodesAfterTheMixedInputAndCorrectionSwitches() {
        String[] switches = {"Mixed input", "Correction"};
        String[][] keys = {{"PQRS", "DEF", "MNO"}, {"WXYZ", "DEF"}};
        String[] words = {"人", "也"};
        for (int i = 0; i < switches.length; i++) {
            ime.tap(304, 70.5f + 50f);             // logo key
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View content = menu.getContentView();
            AppHost.press((View) AppHost.findText(content, "开关").getParent().getParent(), 1, 1);
            AppHost.press((View) AppHost.findText(content, switches[i]).getParent(), 1, 1);
            ime.tap(304, 70.5f + 50f);             // the logo key again closes the menu
            assertTrue(!menu.isShowing());
            for (String key : keys[i]) {
                ime.tapKey(key);
            }
            ime.tapKey("SPACE");
            assertTrue(ime.committed(), ime.committed().endsWith(words[i]));
        }
    }

    /**
     * The logo menu lies on the keyboard: its window at the keyboard's top left (x the host's left
     * offset of the keyboard, not its height) and its tabs inside it (the menu's top divider is
     * the height of the area above the keys, none here, not the keyboard's).
     */
    @Test
    public void logoMenuOpensOverTheKeyboard() {
        ime.tap(304, 70.5f + 50f);                 // logo key
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
        assertEquals(0, window.x);
        assertEquals(0, window.y);
        View tabs = (View) AppHost.findText(content, "开关").getParent().getParent();
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        assertTrue(at[1] + tabs.getHeight() <= ime.inputView.getHeight());
    }

    /** The handwriting area dialog (menu code -4) from the logo menu's tool page. */
    @Test
    public void handwritingAreaEntryStoresThePickedValue() {
        ime.tap(304, 70.5f + 50f);                 // logo key
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.press((View) AppHost.findText(content, "工具").getParent().getParent(), 1, 1);   // the tool tab
        AppHost.press((View) AppHost.findText(content, "Handwriting area").getParent(), 1, 1);
        Dialog choice = AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        View panel = AppHost.findText(choice.getWindow().getDecorView(), "Handwriting panel");
        AppHost.press((View) panel.getParent(), 1, panel.getTop() + 1);   // the list's row
        // the list clicks once its row was shown pressed (before the keyboard's piracy notice is due)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        assertEquals(3, Settings2.getHandwriteSettingKeyMapToInt());
        // the tip the code shows the first time the panel is picked
        Dialog tip = AppHost.dialogs().get(AppHost.dialogs().size() - 1);
        assertNotNull(AppHost.findText(tip.getWindow().getDecorView(), "This setting changes how handwriting"));
    }

    @Test
    public void trafficEntryOfTheLogoMenuOpensTheTrafficScreen() {
        ime.tap(304, 70.5f + 50f);                 // logo key
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.press((View) AppHost.findText(content, "Speech traffic").getParent(), 1, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TrafficStatisticsActivity.class.getName(), started.getComponent().getClassName());
    }
}
