package com.iflytek.inputmethod.setting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.NewSettingTabActivity;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.lexicon.view.DictTopTabView;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.setting.more.MoreSettingView;
import com.iflytek.inputmethod.setting.skin.theme.view.SkinTopTabView;
import com.iflytek.inputmethod.setting.usercenter.UserCenterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 37: the settings home opens on the tab the intent names, and the tab bar switches pages.
 * With the account-recommendation tab off (the default server configuration) the tabs are
 * skin, dictionary, account and more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewSettingTabActivityTest {

    private static final Class<?>[] PAGES = {
            SkinTopTabView.class, DictTopTabView.class, UserCenterView.class, MoreSettingView.class
    };

    @Before
    public void bindDecoderService() {
        Application app = RuntimeEnvironment.getApplication();
        AddressConfig.loadAddressConfig(app);
        ImeEnvironment.getInstance().measureScreen(app);
        Settings2.init(app);
        ImeEnvironment.getInstance().onConfigurationChanged(app.getResources().getConfiguration(), app);
        // the skin engine as FlyApp starts it (the skin page reads the current skin's path)
        com.iflytek.inputmethod.newui.view.skin.SkinManager.getInstance().initTheme(app,
                "skin/theme/package/theme_default.it", "skin/layout/package/layout_default.il");
        // each service the pages bind answers with its own binder
        AppHost.bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        AppHost.bind(new Intent(app, SettingSkinDataService.class), SettingSkinDataService.class);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
    }

    private static SettingTabView open(int tabIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSettingTabActivity.class);
        intent.putExtra("extra_tab_index", tabIndex);
        ActivityController<NewSettingTabActivity> controller =
                Robolectric.buildActivity(NewSettingTabActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        return (SettingTabView) content.getChildAt(0);
    }

    private static View shownPage(SettingTabView tabView) {
        View shown = null;
        for (int i = 0; i < tabView.contentContainer.getChildCount(); i++) {
            View child = tabView.contentContainer.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                assertEquals("only one page is shown", null, shown);
                shown = child;
            }
        }
        assertNotNull(shown);
        return shown;
    }

    @Test
    public void opensEachTabFromTheIntent() {
        for (int tab = 0; tab < PAGES.length; tab++) {
            SettingTabView tabView = open(tab);
            assertEquals(PAGES.length, tabView.tabBar.getChildCount());
            assertTrue("tab " + tab, PAGES[tab].isInstance(shownPage(tabView)));
        }
    }

    @Test
    public void tabBarSwitchesPagesAndKeepsBuiltOnes() {
        SettingTabView tabView = open(0);
        for (int tab = PAGES.length - 1; tab >= 0; tab--) {
            tabView.tabBar.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("tab " + tab, PAGES[tab].isInstance(shownPage(tabView)));
        }
        // Every page was built once and is kept for the next visit.
        assertEquals(PAGES.length, tabView.contentContainer.getChildCount());
    }

    /** The bar's labels (and the skin page's own tabs) show whole, on one line of their height. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void tabLabelsHaveRoomForTheirText() {
        SettingTabView tabView = open(0);
        tabView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        tabView.layout(0, 0, 320, 470);
        for (String label : new String[] {"Skins", "Lexicon", "Account", "More", "Categories"}) {
            android.widget.TextView text = AppHost.findText(tabView, label);
            assertTrue(label + " " + text.getHeight(), text.getHeight() >= text.getLineHeight());
            assertEquals(label, 1, text.getLineCount());           // the whole word on its line
        }
    }

    /** The More page scrolls: its last row, "Rate us", can be brought onto the screen. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMorePagesLastRowCanBeReached() throws Exception {
        SettingTabView tabView = open(3);
        tabView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        tabView.layout(0, 0, 320, 470);
        View rate = AppHost.findText(tabView, "Rate us");
        View scroll = rate;
        while (!(scroll instanceof android.widget.ScrollView)) {
            scroll = (View) scroll.getParent();
        }
        ((android.widget.ScrollView) scroll).fullScroll(View.FOCUS_DOWN);
        android.graphics.Rect at = new android.graphics.Rect();
        rate.getDrawingRect(at);
        tabView.offsetDescendantRectToMyCoords(rate, at);
        assertTrue(at.toString(), at.height() > 0 && at.top >= 0 && at.bottom <= 470);
    }
}
