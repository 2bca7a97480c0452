package com.iflytek.inputmethod.setting.skin.theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.manager.data.NetClassSkinData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The online theme store (job 33): the theme classes tab of the skin settings loads the classes
 * from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeClassifyViewTest {

    private BusinessServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static void bind(Application app, Class<? extends android.app.Service> type) {
        Intent intent = new Intent(app, type);
        android.app.Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
    }

    @Test
    public void themeClassesComeFromTheServer() throws Exception {
        File data = new File("stubs/server/data");
        if (!data.isDirectory()) {
            data = new File(getClass().getResource("/serverdata").toURI());
        }
        server = new BusinessServer(0, data, Files.createTempDirectory("store").toFile());
        server.start();
        ImeEnvironment.getInstance().getAppConfig().setBlcUrl(server.baseUrl() + "/do.aspx");
        Application app = RuntimeEnvironment.getApplication();
        bind(app, ImeDecoderService.class);
        bind(app, SettingSkinDataService.class);
        bind(app, PluginService.class);
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SkinTopTabView tab = new SkinTopTabView(activity);
        tab.setVisibility(View.VISIBLE);
        tab.initHeader(activity);
        activity.setContentView(tab.getView());
        shadowOf(Looper.getMainLooper()).idle();

        tab.b(3);
        ThemeClassifyView page = (ThemeClassifyView) tab.tabItems.get(3);
        for (int i = 0; i < 100 && page.items.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(page.items.size() > 0);
        assertEquals("Fresh", ((NetClassSkinData) page.items.get(0)).getClassName());
    }
}
