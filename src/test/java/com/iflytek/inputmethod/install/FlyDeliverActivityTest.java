package com.iflytek.inputmethod.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Opening a theme (.it) or layout (.il) file from a file manager (job 36): FlyDeliverActivity hands
 * it to the skin engine, shows the success view and tells the keyboard with install_complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlyDeliverActivityTest {

    /** Starts the skin engine as FlyApp does and opens file through a VIEW intent. */
    private static FlyDeliverActivity open(File file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings2.init(app);
        ImeEnvironment.getInstance().onConfigurationChanged(app.getResources().getConfiguration(), app);
        SkinManager.getInstance().initTheme(app, "skin/theme/package/theme_default.it",
                "skin/layout/package/layout_default.il");
        InstallManager.getInstance(app);

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        FlyDeliverActivity activity = Robolectric.buildActivity(FlyDeliverActivity.class, view).setup().get();
        View error = activity.findViewById(IdRes.install_error);
        for (int i = 0; i < 200 && activity.succeedView.getVisibility() != View.VISIBLE
                && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static File sdcardFile(String name) {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        return file;
    }

    /** The install_complete broadcast sent so far, or null. */
    private static Intent installComplete() {
        Intent sent = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.iflytek.inputmethod.action.install_complete".equals(intent.getAction())) {
                sent = intent;
            }
        }
        return sent;
    }

    @Test
    public void openedThemeFileIsInstalled() throws Exception {
        File source = new File(AppHost.serverData(), "files/themes/theme_blue.it");
        File file = sdcardFile("theme_blue.it");
        Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        FlyDeliverActivity activity = open(file);

        assertEquals(View.VISIBLE, activity.succeedView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(IdRes.install_error).getVisibility());
        // its two buttons carry their words
        assertEquals(activity.getString(R.string.button_text_check), activity.checkButton.getText().toString());
        assertEquals(activity.getString(R.string.btn_ok), activity.confirmButton.getText().toString());
        Intent sent = installComplete();
        assertTrue(sent != null);
        assertEquals(7, sent.getIntExtra("install_type", -1));
        assertEquals(0, sent.getIntExtra("install_result", -1));
    }

    /** A theme package named .is (a skin file) is read as the package it is. */
    @Test
    public void openedSkinFileIsInstalled() throws Exception {
        File source = new File(AppHost.serverData(), "files/themes/theme_blue.it");
        File file = sdcardFile("theme_blue.is");
        Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        FlyDeliverActivity activity = open(file);

        assertEquals(View.VISIBLE, activity.succeedView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(IdRes.install_error).getVisibility());
    }

    /** A layout package (.il, job 36) is checked and stored with the installed layouts. */
    @Test
    public void openedLayoutFileIsInstalled() throws Exception {
        File file = sdcardFile("my_layout.il");
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("skin/layout/package/layout_default.il");
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();

        FlyDeliverActivity activity = open(file);

        assertEquals(View.VISIBLE, activity.succeedView.getVisibility());
        Intent sent = installComplete();
        assertTrue(sent != null);
        assertEquals(9, sent.getIntExtra("install_type", -1));
        assertEquals(0, sent.getIntExtra("install_result", -1));
        assertTrue(new File(SkinPaths.LAYOUT_DIR, "default.il").isFile());
    }

    /** A layout whose VERSION is below the data format this app reads (3) is refused. */
    @Test
    public void layoutOfTooLowVersionIsRefused() throws Exception {
        File file = sdcardFile("old_layout.il");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("old/layout_info.ini"));
        zip.write("[THEME_INFO]\nID=old\nNAME=old\nVERSION=1.0\nPLATFORM=androidpad\nDEFAULT_RES=480x800\n"
                .getBytes("UTF-8"));
        zip.close();

        FlyDeliverActivity activity = open(file);

        assertEquals(View.VISIBLE, activity.findViewById(IdRes.install_error).getVisibility());
        assertEquals(InstallManager.getInstance().getInstallMessage(5, 9),
                ((TextView) activity.findViewById(IdRes.install_error_tip)).getText().toString());
        assertTrue(installComplete() == null);
        assertTrue(!new File(SkinPaths.LAYOUT_DIR, "old.il").exists());
    }
}
