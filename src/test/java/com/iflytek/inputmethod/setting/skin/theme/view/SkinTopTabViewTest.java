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
import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.inputmethod.setting.skin.manager.impl.SkinServiceBinder;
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
            for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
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
     * from; the picture picked in the gallery goes to the skin editor, a plugin the server offers,
     * whose detail page installs and enables it; it opens on the picture, which it darkens and hands
     * back; that becomes a theme, listed under its own name beside the others, and the keyboard's
     * background. The host signs the app with the stand-in's test key, as for the plugin platform.
     */
    @Test
    @org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickedPictureBecomesAnEnabledTheme() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = AppHost.startServer();
        AppHost.signWithTestKey(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppHost.bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        SkinServiceBinder skins = (SkinServiceBinder) AppHost.bind(new Intent(app, SettingSkinDataService.class), SettingSkinDataService.class);
        com.iflytek.inputmethod.plugin.service.PluginBinder plugins = (com.iflytek.inputmethod.plugin.service.PluginBinder)
                AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        downloads = AppHost.startDownloads(null);
        Intent open = new Intent(app, NewSettingTabActivity.class).putExtra("extra_tab_index", 0);
        NewSettingTabActivity home = Robolectric.buildActivity(NewSettingTabActivity.class, open).setup().get();
        String customName = app.getString(R.string.local_skin_user_define);
        AppHost.await(() -> names(home).contains(customName) && names(home).contains("Xiaomi"));
        List<String> before = names(home);
        File picture = new File(app.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF6080A0);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // the editor is not installed yet: its detail page downloads, installs and enables it
        ShadowActivity.IntentForResult edit = pickPicture(home, picture);
        assertEquals(4, edit.requestCode);
        PluginDetailActivity page = Robolectric.buildActivity(PluginDetailActivity.class, edit.intent).setup().get();
        AppHost.await(() -> AppHost.findText(page.getWindow().getDecorView(), "Skin editor") != null);
        page.findViewById(R.id.plugin_detail_primary_btn).performClick();
        AppHost.await(() -> {
            AppHost.runDownloads(downloads);
            return plugins.getPluginCallback().findPluginInfo("d10ba3a0-03e2-11e3-8ffd-0800200c9a66") != null;
        });
        AppHost.Ime ime = new AppHost().startIme(null);   // the input method loads the plugin's code
        page.findViewById(R.id.plugin_detail_primary_btn).performClick();
        // enabled, the editor shows on the picture: darker, done; its result goes to the skin screen
        AppHost.await(() -> AppHost.findText(page.getWindow().getDecorView(), "Done") != null);
        AppHost.findText(page.getWindow().getDecorView(), "Darker").performClick();
        AppHost.findText(page.getWindow().getDecorView(), "Done").performClick();
        assertTrue(page.isFinishing());
        shadowOf(home).receiveResult(edit.intent, shadowOf(page).getResultCode(), null);
        settle();

        String made = Settings2.getThemeId();
        assertTrue(made, made.startsWith("user-defined_"));
        List<String> after = names(home);
        assertTrue(after.toString(), after.contains(made) && after.containsAll(before));
        // the skin service's list, which the skin screens are given when opened again: the bundled
        // themes stay beside the photo theme
        List<String> listed = new ArrayList<String>();
        for (Object skin : skins.getService().getLocalSkins()) {
            listed.add(((LocalSkinData) skin).getSkinName());
        }
        assertTrue(listed.toString(), listed.contains(made) && listed.containsAll(before));
        // the keyboard's background is the edited picture: each colour at four fifths
        ime.service.onStartInputView(ime.info, true);
        Bitmap keyboard = ime.draw();
        assertEquals(0xFF4D6680, keyboard.getPixel(keyboard.getWidth() / 2, 35));
    }

    /** The skin tab's entry of its own photo skin, the gallery, and the picture picked there. */
    private static ShadowActivity.IntentForResult pickPicture(NewSettingTabActivity home, File picture) {
        GridView grid = (GridView) home.findViewById(R.id.local_skin_list);
        int custom = names(home).indexOf(home.getString(R.string.local_skin_user_define));
        grid.performItemClick(grid.getAdapter().getView(custom, null, grid), custom, custom);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return shadowOf(home).getNextStartedActivityForResult();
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
