package com.iflytek.inputmethod.setting.skin.theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.iflytek.download.DownloadManager;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.NewSettingTabActivity;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Local themes (job 32): the skin tab of the settings home lists the installed themes (the built-in
 * ones from the assets among them, and one installed while the skin service ran with no screen
 * bound); picking one that is not in use enables it: it becomes the theme setting, SkinManager
 * applies it and theme_has_changed tells the keyboard.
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

    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        AppHost.stop(downloads, server);
    }

    @Test
    public void pickedLocalThemeIsEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        AppHost.bind(new Intent(app, SettingSkinDataService.class), SettingSkinDataService.class);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        // a theme downloaded as the theme store does installs while the skin service runs with no
        // screen bound to it yet
        server = AppHost.startServer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        downloads = AppHost.startDownloads(null);
        DownloadManager.getInstance().add(server.baseUrl() + "/files/themes/theme_green.it",
                Environment.getExternalStorageDirectory() + "/download/temp", false, false, 7, true);
        AppHost.await(() -> {
            AppHost.runDownloads(downloads);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("com.iflytek.inputmethod.action.install_complete".equals(sent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        settle();
        // the skin tab as the settings home builds it (SettingTabView)
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SkinTopTabView tab = new SkinTopTabView(activity);
        tab.setVisibility(View.VISIBLE);
        tab.initHeader(activity);
        activity.setContentView(tab.getView());
        AppHost.await(() -> names(activity).contains("Meadow") && names(activity).contains("Default"));
        GridView grid = (GridView) activity.findViewById(R.id.local_skin_list);

        // the installed theme is listed; it is not in use
        String picked = "theme_green";
        assertTrue(!picked.equals(Settings2.getThemeId()));
        int pick = -1;
        for (int i = 0; i < grid.getAdapter().getCount() && pick < 0; i++) {
            if (picked.equals(((LocalSkinData) grid.getAdapter().getItem(i)).getResId())) {
                pick = i;
            }
        }
        assertTrue(pick >= 0);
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

    /**
     * The custom photo skin (job 32): the skin tab's own entry for it asks where the picture comes
     * from; the picture picked in the gallery goes to the skin editor, and what the editor returns
     * becomes a theme, listed under its own name beside the others, and enabled. The editor is a
     * plugin the server stand-in does not offer: its result (request 4) is given here.
     */
    @Test
    public void pickedPictureBecomesAnEnabledTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        AppHost.bind(new Intent(app, SettingSkinDataService.class), SettingSkinDataService.class);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        Intent open = new Intent(app, NewSettingTabActivity.class).putExtra("extra_tab_index", 0);
        NewSettingTabActivity home = Robolectric.buildActivity(NewSettingTabActivity.class, open).setup().get();
        String customName = app.getString(R.string.local_skin_user_define);
        AppHost.await(() -> names(home).contains(customName) && names(home).contains("Xiaomi"));
        List<String> before = names(home);

        GridView grid = (GridView) home.findViewById(R.id.local_skin_list);
        int custom = before.indexOf(customName);
        grid.performItemClick(grid.getAdapter().getView(custom, null, grid), custom, custom);
        // the picture comes from the gallery, the first of the sources offered
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(app.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the picture goes to the editor, which is started for its result
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(4, edit.requestCode);
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, null);
        settle();

        String made = Settings2.getThemeId();
        assertTrue(made, made.startsWith("user-defined_"));
        List<String> after = names(home);
        assertTrue(after.toString(), after.contains(made) && after.containsAll(before));
    }

    /** The names of the skin tab's local themes, in grid order. */
    private static List<String> names(Activity home) {
        List<String> names = new ArrayList<String>();
        GridView grid = (GridView) home.findViewById(R.id.local_skin_list);
        for (int i = 0; grid != null && grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((LocalSkinData) grid.getAdapter().getItem(i)).getSkinName());
        }
        return names;
    }
}
