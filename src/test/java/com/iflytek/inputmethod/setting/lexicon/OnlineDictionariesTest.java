package com.iflytek.inputmethod.setting.lexicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyApp;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.NewSettingTabActivity;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.hotword.HotWordInfo;
import com.iflytek.inputmethod.setting.hotword.HotWordView;
import com.iflytek.stub.server.BusinessServer;
import com.iflytek.viafly.mmp.MmpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 42 and 43 (Dict tab): the hot-word page and the class-dictionary page load their lists
 * from the server (the local stand-in) and show them grouped by type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineDictionariesTest {

    private BusinessServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddressConfig.loadAddressConfig(app);
        ImeEnvironment.getInstance().measureScreen(app);
        Settings2.init(app);
        ImeEnvironment.getInstance().onConfigurationChanged(app.getResources().getConfiguration(), app);
        server = AppHost.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the list shows something. */
    private static ListAdapter awaitList(ListView list) throws InterruptedException {
        for (int i = 0; i < 3000 && (list.getAdapter() == null || list.getAdapter().getCount() == 0
                || list.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("a list is shown", list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list.getAdapter();
    }

    /** With the server down, the hot-word page's retry row says a tap loads again; a tap does. */
    @Test
    public void aFailedHotWordLoadIsRetriedByATap() throws Exception {
        int port = server.getPort();
        server.stop();
        HotWordView page = new HotWordView(activity);
        TextView status = (TextView) page.getView().findViewById(R.id.setting2_hot_word_status);
        AppHost.await(() -> status.getText().toString().endsWith("Tap to retry."));
        server = AppHost.startServer(port);                          // the server is up again
        page.getView().findViewById(R.id.setting2_hot_word_retry_layout).performClick();
        awaitList((ListView) page.getView().findViewById(R.id.setting2_hot_word_listview));
        page.onDestroy();
    }

    @Test
    @Config(application = FlyApp.class)   // its installer takes the downloaded app
    public void hotWordsAreGroupedByTheirTypeAndOpenedOrDownloaded() throws Exception {
        HotWordView page = new HotWordView(activity);
        ListAdapter adapter = awaitList((ListView) page.getView().findViewById(R.id.setting2_hot_word_listview));

        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            HotWordInfo info = (HotWordInfo) adapter.getItem(i);
            rows.add(info.getType() + ":" + info.getName());
        }
        assertEquals("[Class:Films, Normal:New films, Class:Sports, Normal:Sports words]", rows.toString());

        // a row is a page, opened in the app's browser, or an app (an .apk link), downloaded for the installer
        ListView list = (ListView) page.getView().findViewById(R.id.setting2_hot_word_listview);
        list.performItemClick(null, rows.indexOf("Normal:New films"), 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(MmpActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(200, ((HttpURLConnection) new URL(browser.getStringExtra("url")).openConnection()).getResponseCode());

        DownloadService downloads = AppHost.startDownloads(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        list.performItemClick(null, rows.indexOf("Normal:Sports words"), 0);
        ((AlertDialog) AppHost.dialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = null;
        for (int i = 0; i < 3000 && install == null; i++) {
            AppHost.runDownloads(downloads);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        AppHost.stop(downloads, null);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        page.onDestroy();
    }

    @Test
    @Config(application = FlyApp.class)   // the keyboard types the downloaded words
    public void classDictionariesOfTheServerAreListedDownloadedAndTyped() throws Exception {
        // one installed before (InstallManager puts dictionaries in DictPaths.dictDir) is listed too
        File installed = new File(DictPaths.dictDir, "garden.bin");
        installed.getParentFile().mkdirs();
        Files.write(installed.toPath(), "#id=garden\n#name=Garden\n花园\thua'yuan\t10\n".getBytes("UTF-8"));
        ClassDictView page = new ClassDictView(activity, AppHost.decoderHost());
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // The local dictionaries come first; "get more" asks the server for its list.
        View more = (View) page.getView().findViewById(R.id.setting_more_textview).getParent();
        for (int i = 0; i < 3000 && !more.isClickable(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        more.performClick();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 3000 && !names.contains("Computing"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            names.clear();
            ListAdapter adapter = list.getAdapter();
            for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
                Object item = adapter.getItem(j);
                if (item instanceof ClassDictInfo && ((ClassDictInfo) item).getDictName() != null) {
                    names.add(((ClassDictInfo) item).getDictName());
                }
            }
        }
        assertTrue(names.toString(), names.contains("Cooking") && names.contains("Computing") && names.contains("Garden"));

        // Cooking's details offer its download; the package (a zip of one .bin) installs, and its words are typed
        DownloadService downloads = AppHost.startDownloads(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        int cooking = 0;
        while (!(list.getAdapter().getItem(cooking) instanceof ClassDictInfo)
                || !"Cooking".equals(((ClassDictInfo) list.getAdapter().getItem(cooking)).getDictName())) {
            cooking++;
        }
        list.performItemClick(null, cooking, 0);
        ((AlertDialog) AppHost.dialogs().get(0)).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        for (int i = 0; i < 3000 && !new File(DictPaths.dictDir, "class_1.bin").isFile(); i++) {
            AppHost.runDownloads(downloads);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        AppHost.stop(downloads, null);
        AppHost.Ime ime = AppHost.showIme();
        ime.type("hongshao");
        assertEquals("\u7ea2\u70e7", ime.candidates().get(0));
        page.onDestroy();
    }

    @Test
    public void theDictionaryTabTakesTheDecoderWhenItsServiceConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.bind(new Intent(app, ImeDecoderService.class), ImeDecoderService.class);
        // Opened on the dictionary tab, the page is built before the decoder service connects.
        Intent open = new Intent(app, NewSettingTabActivity.class).putExtra("extra_tab_index", 1);
        Activity home = Robolectric.buildActivity(NewSettingTabActivity.class, open).setup().get();
        ClassDictView page = (ClassDictView) ((ListView) home.findViewById(R.id.list)).getOnItemClickListener();
        for (int i = 0; i < 3000 && page.keystokeInput == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("the page loads its dictionaries through the decoder", page.keystokeInput);
    }
}
