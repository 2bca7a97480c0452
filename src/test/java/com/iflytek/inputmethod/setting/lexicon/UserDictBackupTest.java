package com.iflytek.inputmethod.setting.lexicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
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

        Intent intent = new Intent();
        ImeDecoderService service = Robolectric.buildService(ImeDecoderService.class, intent).create().get();
        final DecoderBinder binder = (DecoderBinder) service.onBind(intent);
        // The decoder is handed over once the engine is loaded, as the settings home receives it.
        final InputDecode[] ready = new InputDecode[1];
        binder.registerCallback(new DecodeListener() {
            @Override
            public void onDecode(InputDecode decode) {
                ready[0] = decode;
            }
        });
        for (int i = 0; i < 500 && ready[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        final InputDecode decoder = ready[0];
        assertNotNull("the decoder service gives a decoder", decoder);
        keystroke = decoder.getKeystokeInput();
        SettingHost host = new SettingHost() {
            @Override
            public DecoderBinder getInputProcessor() {
                return binder;
            }

            @Override
            public InputDecode getInputDecoder() {
                return decoder;
            }

            @Override
            public void refreshHost() {
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new LexiconSettingController(activity, host);
    }

    /** Runs the main looper until the task's result dialog is shown. */
    private void awaitResult() throws InterruptedException {
        controller.alertDialog = null;
        for (int i = 0; i < 100 && controller.alertDialog == null; i++) {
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
    public void backupAsksBeforeReplacingAnExistingFile() throws Exception {
        backup.getParentFile().mkdirs();
        assertTrue(backup.createNewFile());
        controller.handleAction(4);
        // A confirmation is shown at once and nothing is written until it is accepted.
        assertTrue(controller.alertDialog.isShowing());
        assertEquals(0, backup.length());
    }
}
