package com.iflytek.inputmethod.setting.skin.theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.iflytek.inputmethod.R;

import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.skin.manager.data.NetClassSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifySubActivity;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The online theme store (job 33): the theme classes tab of the skin settings loads the classes
 * from the server stand-in, and a class opens the list of its themes.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeClassifyViewTest {

    private BusinessServer server;

    @After
    public void tearDown() {
        AppHost.stop(null, server);
    }

    /** The skin settings' top tabs, with the server stand-in and the services the pages bind. */
    private SkinTopTabView skinTabs(Activity activity) throws Exception {
        server = AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        AppHost.bind(new Intent(app, SettingSkinDataService.class), SettingSkinDataService.class);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        SkinTopTabView tab = new SkinTopTabView(activity);
        tab.setVisibility(View.VISIBLE);
        tab.initHeader(activity);
        activity.setContentView(tab.getView());
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    @Test
    public void themeClassesComeFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinTopTabView tab = skinTabs(activity);

        tab.onPageSelected(3);
        ThemeClassifyView page = (ThemeClassifyView) tab.tabItems.get(3);
        for (int i = 0; i < 600 && page.items.isEmpty(); i++) {
            Thread.sleep(50);
            // the answer reaches the page (its views and list) only on the main thread
            assertTrue(page.items.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(page.items.size() > 0);
        assertEquals("Fresh", ((NetClassSkinData) page.items.get(0)).getClassName());

        // a tap on the class opens its list, which shows the themes of that class
        GridView grid = (GridView) page.getView().findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(ThemeClassifySubActivity.class, open).setup().get();
        View screen = list.getWindow().getDecorView();
        AppHost.await(() -> AppHost.texts(screen).contains("Meadow"));
        assertEquals(Arrays.asList("Fresh", "Deep Blue", "Meadow"), AppHost.texts(screen));
    }

    /** The third tab's page (view type 2, category 6104) lists its themes; a tap opens the theme's page. */
    @Test
    public void theCategoryPageListsItsThemes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinTopTabView tab = skinTabs(activity);
        tab.onPageSelected(2);
        ThemeClassifyView2 page = (ThemeClassifyView2) tab.tabItems.get(2);
        AppHost.await(() -> !page.mItems.isEmpty());
        assertEquals("Deep Blue", ((NetSkinData) page.mItems.get(0)).getSkinName());
        assertEquals("Meadow", ((NetSkinData) page.mItems.get(1)).getSkinName());

        GridView grid = (GridView) page.getView().findViewById(R.id.gridview);
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(ThemeClassifyDetailActivity.class, open).setup().get();
        AppHost.await(() -> AppHost.texts(detail.getWindow().getDecorView()).contains("Meadow"));
    }

    /**
     * With the server down, the category page shows the retry row alone under the empty list;
     * once it is up, a tap on the row's words loads the list, which shows without the row.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnTheErrorRowLoadsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        skinTabs(activity);
        int port = server.getPort();
        server.stop();
        tap(activity.getWindow().getDecorView(), AppHost.findText(activity.getWindow().getDecorView(), "Categories"));
        String failed = activity.getString(R.string.str_recommend_load_error);
        AppHost.await(() -> AppHost.findText(activity.getWindow().getDecorView(), failed) != null);
        View retry = AppHost.findText(activity.getWindow().getDecorView(), failed);
        server = AppHost.startServer(port);                          // the server is up again
        tap((View) retry.getParent().getParent(), retry);            // on the words, in their page
        AppHost.await(() -> AppHost.texts(activity.getWindow().getDecorView()).contains("Meadow"));
        assertFalse(retry.isShown());                                // the row's words went with it
    }

    /** A finger's tap on the view, through the root that holds it, and a pager's scroll after it. */
    private static void tap(View root, View view) {
        AppHost.press(root, view);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
