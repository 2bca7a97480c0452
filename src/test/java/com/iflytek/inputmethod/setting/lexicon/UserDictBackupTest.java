package com.iflytek.inputmethod.setting.lexicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.view.SettingHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Job 41 (user dictionary tools of the Dict tab): backing the user words up to the SD card and
 * restoring them from there, through the actions of the user dictionary page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDictBackupTest {

    private static final int USER_WORD = 2;

    private LexiconSettingController controller;
    private Activity activity;
    private KeystokeInput keystroke;
    private File backup;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddressConfig.loadAddressConfig(app);
        ImeEnvironment.getInstance().measureScreen(app);
        Settings2.init(app);
        ImeEnvironment.getInstance().onConfigurationChanged(app.getResources().getConfiguration(), app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backup = new File(Environment.getExternalStorageDirectory(), "iFlyIME/user_dict.txt");
        backup.delete();

        // The decoder is handed over once the engine is loaded, as the settings home receives it.
        SettingHost host = AppHost.decoderHost();
        assertNotNull("the decoder service gives a decoder", host.getInputDecoder());
        keystroke = host.getInputDecoder().getKeystokeInput();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new LexiconSettingController(activity, host);
    }

    /** Runs the main looper until the task's result dialog is shown. */
    private void awaitResult() throws InterruptedException {
        controller.alertDialog = null;
        for (int i = 0; i < 600 && controller.alertDialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("a result is shown", controller.alertDialog);
    }

    @Test
    public void backedUpWordsComeBackAfterDeletion() throws Exception {
        keystroke.addUserWordToEngine("\u5907\u4efd\u6d4b\u8bd5".toCharArray(), USER_WORD);
        int words = keystroke.getUserWordsCount(USER_WORD);
        assertTrue(words > 0);

        controller.handleAction(4);
        awaitResult();
        assertTrue("backup written to the SD card", backup.length() > 0);

        keystroke.deleteUserWords(USER_WORD);
        assertEquals(0, keystroke.getUserWordsCount(USER_WORD));

        controller.handleAction(3);
        awaitResult();
        assertEquals(words, keystroke.getUserWordsCount(USER_WORD));
    }

    @Test
    public void restoreBeforeTheDecoderConnectsReportsFailure() throws Exception {
        backup.getParentFile().mkdirs();
        assertTrue(backup.createNewFile());
        // a page opened before the decoder service connects has no decoder yet
        controller = new LexiconSettingController(activity, null);
        controller.handleAction(3);
        // the failure is reported and the progress dialog closed
        awaitResult();
        assertTrue(!controller.progressDialog.isShowing());
    }

    @Test
    public void backupAsksBeforeReplacingAnExistingFile() throws Exception {
        backup.getParentFile().mkdirs();
        assertTrue(backup.createNewFile());
        controller.handleAction(4);
        // A confirmation is shown at once and nothing is written until it is accepted.
        assertTrue(controller.alertDialog.isShowing());
        assertEquals(0, backup.length());
    }
}
