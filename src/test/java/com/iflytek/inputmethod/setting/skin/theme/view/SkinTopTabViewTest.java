package com.iflytek.inputmethod.setting.skin.theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local themes (job 32): the skin tab of the settings home lists the installed themes (the built-in
 * ones from the assets among them); picking one that is not in use enables it: it becomes the
 * theme setting, SkinManager applies it and theme_has_changed tells the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinTopTabViewTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedLocalThemeIsEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        AppHost.bind(new Intent(app, SettingSkinDataService.class), SettingSkinDataService.class);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        // the skin tab as the settings home builds it (SettingTabView)
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SkinTopTabView tab = new SkinTopTabView(activity);
        tab.setVisibility(View.VISIBLE);
        tab.initHeader(activity);
        activity.setContentView(tab.getView());
        GridView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            settle();
            grid = (GridView) activity.findViewById(R.id.local_skin_list);
        }
        assertNotNull(grid);
        assertTrue(grid.getAdapter().getCount() >= 2);

        String current = Settings2.getThemeId();
        if (current == null) {
            current = SkinManager.getInstance().getCurrentTheme().getId();
        }
        int pick = -1;
        for (int i = 0; i < grid.getAdapter().getCount() && pick < 0; i++) {
            LocalSkinData data = (LocalSkinData) grid.getAdapter().getItem(i);
            if (data.getResId() != null && !data.getResId().equals(current)) {
                pick = i;
            }
        }
        assertTrue(pick >= 0);
        String picked = ((LocalSkinData) grid.getAdapter().getItem(pick)).getResId();
        grid.performItemClick(grid.getAdapter().getView(pick, null, grid), pick, pick);
        for (int i = 0; i < 40 && !picked.equals(Settings2.getThemeId()); i++) {
            settle();
        }

        assertEquals(picked, Settings2.getThemeId());
        // the skin engine applies it and tells the keyboard (FlyIME listens for theme_has_changed)
        Intent changed = null;
        for (int i = 0; i < 40 && changed == null; i++) {
            settle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ("theme_has_changed".equals(intent.getAction())) {
                    changed = intent;
                }
            }
        }
        assertNotNull(changed);
        assertTrue(changed.getBooleanExtra("com.iflytek.inputmethod.setting.theme", false));
        assertEquals(picked, SkinManager.getInstance().getCurrentTheme().getId());
    }
}
