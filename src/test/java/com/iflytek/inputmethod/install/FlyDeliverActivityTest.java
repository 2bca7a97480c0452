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

import com.iflytek.inputmethod.newui.view.skin.SkinManager;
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
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Opening a theme file (.it) from a file manager (job 36): FlyDeliverActivity hands it to the skin
 * engine, shows the success view and tells the keyboard with install_complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlyDeliverActivityTest {

    @Test
    public void openedThemeFileIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings2.init(app);
        ImeEnvironment.getInstance().onConfigurationChanged(app.getResources().getConfiguration(), app);
        SkinManager.getInstance().initTheme(app, "skin/theme/package/theme_default.it",
                "skin/layout/package/layout_default.il");
        InstallManager.getInstance(app);
        File source = new File("stubs/server/data/files/themes/theme_blue.it");
        if (!source.isFile()) {
            source = new File(getClass().getResource("/serverdata/files/themes/theme_blue.it").toURI());
        }
        File file = new File(Environment.getExternalStorageDirectory(), "theme_blue.it");
        file.getParentFile().mkdirs();
        Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        FlyDeliverActivity activity = Robolectric.buildActivity(FlyDeliverActivity.class, view).setup().get();
        for (int i = 0; i < 200 && activity.succeedView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, activity.succeedView.getVisibility());
        Intent sent = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.iflytek.inputmethod.action.install_complete".equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertTrue(sent != null);
        assertEquals(7, sent.getIntExtra("install_type", -1));
        assertEquals(0, sent.getIntExtra("install_result", -1));
    }
}
