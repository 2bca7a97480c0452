package com.iflytek.inputmethod.setting.skin.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.entity.util.SkinPaths;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Keyboard layout skins (job 35): the layout screen lists the bundled layout and the layout
 * packages installed under the skin folder; picking an installed one makes the skin engine use it,
 * and once the user leaves the screen the running keyboard draws it; so does the bundled one.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingLayoutActivityTest {

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    @Test
    public void listsBundledAndInstalledLayouts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppHost.Ime ime = new AppHost().startIme(null);
        File installed = new File(SkinPaths.skinDirectoryWithSeparator + "layout", "wide.il");
        installed.getParentFile().mkdirs();
        // the bundled package under another ID, as an installed .il is stored
        ZipInputStream in = new ZipInputStream(app.getAssets().open("skin/layout/package/layout_default.il"));
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(installed));
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            byte[] data = readAll(in);
            if (entry.getName().endsWith("layout_info.ini")) {
                data = new String(data, "UTF-8").replace("ID=default", "ID=wide").replace("NAME=default", "NAME=Wide")
                        .getBytes("UTF-8");
            }
            if (entry.getName().endsWith("key.ini")) {   // its symbol key reads 符号
                data = new String(data, "UTF-8").replace("TEXT=SYM", "TEXT=符号").getBytes("UTF-8");
            }
            out.putNextEntry(new ZipEntry(entry.getName().replace("layout_default/", "layout_wide/")));
            out.write(data);
        }
        in.close();
        out.close();
        AppHost.bind(new Intent(app, SettingSkinDataService.class), SettingSkinDataService.class);

        ActivityController<SettingLayoutActivity> screen = Robolectric.buildActivity(SettingLayoutActivity.class).setup();
        SettingLayoutActivity activity = screen.get();
        GridView grid = grid(activity);

        StringBuilder ids = new StringBuilder();
        int wide = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            LocalSkinData data = (LocalSkinData) grid.getAdapter().getItem(i);
            ids.append(data.getResId()).append(' ');
            if ("wide".equals(data.getResId())) {
                wide = i;
            }
        }
        assertTrue(ids.toString(), ids.toString().contains("default "));
        assertTrue(ids.toString(), wide >= 0);

        // picking it (and confirming that it replaces the theme's layout) makes it the layout in use
        grid.performItemClick(grid.getAdapter().getView(wide, null, grid), wide, wide);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The current theme comes with its own layout. Use this layout instead?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 600 && !"wide".equals(SkinManager.getInstance().getActiveSkin().getId()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("wide", Settings2.getLayoutId());
        assertEquals("wide", SkinManager.getInstance().getActiveSkin().getId());
        leave(screen);
        assertNotNull(ime.keyAt("符号"));

        screen = Robolectric.buildActivity(SettingLayoutActivity.class).setup();
        grid = grid(screen.get());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("default".equals(((LocalSkinData) grid.getAdapter().getItem(i)).getResId())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        leave(screen);
        assertEquals("default", Settings2.getLayoutId());
        assertNotNull(ime.keyAt("SYM"));
    }

    private static GridView grid(SettingLayoutActivity activity) throws InterruptedException {
        GridView grid = (GridView) activity.findViewById(R.id.gvGridView);
        for (int i = 0; i < 600 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return grid;
    }

    /**
     * The user leaves the layout screen. The skin reloads on the app's background thread; here the
     * keyboard shares that skin store in one process, so the main thread waits for the reload to end
     * before it handles the change.
     */
    private static void leave(ActivityController<SettingLayoutActivity> screen) throws Exception {
        for (int i = 0; i < 20; i++) {
            java.util.concurrent.CountDownLatch reloaded = new java.util.concurrent.CountDownLatch(1);
            com.iflytek.thread.WorkThreadManager.executeTaskInBackground(new com.iflytek.thread.WorkTask() {
                @Override
                protected void execute() {
                    reloaded.countDown();
                }
            });
            reloaded.await(10, java.util.concurrent.TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        screen.pause();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
