package com.iflytek.inputmethod.setting.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;

/**
 * The plugin platform (job 49): the plugin screen lists the plugins the server stand-in offers;
 * the detail page of one downloads it through the download service, and the download handler
 * hands it to the plugin installer. Its SignatureVerifier stays in force: the host gives the app
 * the test certificate of stubs/server/data/signing as its signing certificate, as Android would
 * give it the key the app was signed with, and the stand-in's package is a jar signed with that
 * key, so the plugin installs (install result 0) and the plugin manager knows it. Conscrypt is off so
 * that the app's certificates and the jar's (read by the JDK's JarFile here) come from one provider,
 * as on Android: the verifier compares the keys' texts. The detail page then enables the plugin
 * (its code, a jar of the package, loaded through DexClassLoader and its stand-in), opens it (its
 * view hands a result to the keyboard) and uninstalls it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PluginActivityTest {

    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        // commands still queued belong to this test's download service, not to the next test's
        AppHost.stop(downloads, server);
    }

    private static int position(PluginActivity activity, String name) {
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            Object item = activity.adapter.getItem(i);
            if (item instanceof BasePluginSummary && name.equals(((BasePluginSummary) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Lets the worker threads and the main looper run until the plugin is listed, at most tries times. */
    private static int waitListed(PluginActivity activity, String name, int tries) throws InterruptedException {
        for (int i = 0; i < tries && position(activity, name) < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        return position(activity, name);
    }

    @Test
    public void serverPluginIsInstalledEnabledOpenedAndUninstalled() throws Exception {
        server = AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the app is signed with the test key that signed the stand-in's plugin
        AppHost.signWithTestKey(app);
        // the plugin manager waits for the sd card before it reads the installed plugins
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        PluginBinder plugins = (PluginBinder) AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        // one download manager per process: the one of an earlier test's app is dropped
        downloads = AppHost.startDownloads(null);

        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        int pos = waitListed(activity, "Calculator", 600);
        assertTrue(pos >= 0);

        activity.onItemClick(null, null, pos, pos);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        PluginDetailActivity page = Robolectric.buildActivity(PluginDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.plugin_detail_primary_btn).performClick();

        Intent done = null;
        for (int i = 0; i < 300 && done == null; i++) {
            AppHost.runDownloads(downloads);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("com.iflytek.inputmethod.action.install_complete".equals(sent.getAction()) && done == null) {
                    done = sent;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(done);
        assertEquals(14, done.getIntExtra("install_type", -1));
        assertEquals(0, done.getIntExtra("install_result", -1));
        assertNotNull(plugins.getPluginCallback().findPluginInfo("plugin_calc"));
        // installed: the package lies in the plugin folder under its id, with its extension
        assertTrue(new File(com.iflytek.inputmethod.plugin.util.PluginUtils.getPluginZipDir(), "plugin_calc.zip").isFile());

        // enable: the plugin's code (src/plugin_calc.jar of the package) is loaded, and its view shows on the page
        AppHost.Ime ime = new AppHost().startIme(null);
        page.findViewById(R.id.plugin_detail_primary_btn).performClick();
        ViewGroup container = (ViewGroup) page.findViewById(R.id.plugin_setup_container);
        for (int i = 0; i < 1500 && container.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // open: the calculator's result goes to the keyboard by the commit broadcast; back in the text
        // field (another field than the plugin knows) the keyboard offers it on the clipboard, and it is pasted
        ViewGroup calculator = (ViewGroup) container.getChildAt(0);
        ((EditText) calculator.getChildAt(0)).setText("12*(3+4)");
        calculator.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ime.service.onStartInput(ime.info, true);
        ime.field.onTextContextMenuItem(android.R.id.paste);
        assertEquals("84", ime.committed());

        // uninstall: the button of the enabled plugin removes it
        page.findViewById(R.id.plugin_detail_primary_btn).performClick();
        for (int i = 0; i < 1500 && plugins.getPluginCallback().findPluginInfo("plugin_calc") != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(plugins.getPluginCallback().findPluginInfo("plugin_calc"));
    }

    /**
     * The plugin screen opened with no sd card: the plugin manager puts off reading the installed
     * plugins, and the list waits for them; once the card is mounted both go on and the list shows.
     */
    @Test
    public void listShowsWhenTheCardIsMountedLate() throws Exception {
        server = AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        PluginActivity activity = Robolectric.buildActivity(PluginActivity.class).setup().get();
        assertTrue(waitListed(activity, "Calculator", 4) < 0);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.fromFile(Environment.getExternalStorageDirectory())));
        assertTrue(waitListed(activity, "Calculator", 600) >= 0);
    }
}
