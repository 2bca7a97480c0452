package com.iflytek.inputmethod.setting.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;

import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.setting.NewSettingTabActivity;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.alpha.InputSettings;
import com.iflytek.inputmethod.setting.alpha.SettingsStore;
import com.iflytek.stub.server.BusinessServer;
import com.iflytek.viafly.mmp.MmpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Job 41 (account and cloud sync): on the account tab of the settings home the user logs in
 * through the MMP login page, backs the user dictionary and the settings up to the server (the
 * stand-in), gets each back after it changed, and logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterViewTest {
    private static final int USER_WORD = 2;

    private BusinessServer server;
    private DownloadService downloads;

    @After
    public void tearDown() {
        AppHost.stop(downloads, server);
    }

    @Test
    public void logsInBacksUpRestoresAndLogsOut() throws Exception {
        AppHost host = new AppHost();
        Application app = host.app();
        // the settings are this app's, not those an earlier test's app left in the process
        AppHost.dropInstances(InputSettings.class, SettingsStore.class);
        Settings2.init(app);
        server = AppHost.startServer();
        downloads = AppHost.startDownloads(null);
        // a storage card with room for the download
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        final KeystokeInput keystroke = keystroke(app);

        Activity home = host.open(new Intent(app, NewSettingTabActivity.class).putExtra("extra_tab_index", 2));
        View page = home.findViewById(R.id.itemcontainer);
        tap(page, R.string.user_center_login);

        // the login page of the server; what it stores comes back as the action_mmp broadcast
        // (MmpActivityTest), which Android hands to receivers as a copy
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(MmpActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getStringExtra("url").startsWith(AddressConfig.loginUrl));
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("userid", "7");
        result.put("name", "demo");
        result.put("sid", "s-1");
        app.sendBroadcast(new Intent("action_mmp").putExtra("extra_mmp", result));
        AppHost.settle(100);
        assertNull("logged in: the login item is gone", AppHost.findText(page, home.getString(R.string.user_center_login)));
        assertEquals("demo", Settings2.getUserAccount());

        keystroke.addUserWordToEngine("\u4e91\u7aef\u5907\u4efd".toCharArray(), USER_WORD);
        final int words = keystroke.getUserWordsCount(USER_WORD);
        tap(page, R.string.key_account_mail);
        awaitDialog(R.string.message_upload_user_dict_succeed);
        assertTrue(new File(server.getStoreDir(), "userdict/demo").length() > 0);

        keystroke.deleteUserWords(USER_WORD);
        tap(page, R.string.key_setting_dictionaries_backup_record);
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                AppHost.runDownloads(downloads);
                return keystroke.getUserWordsCount(USER_WORD) == words;
            }
        });

        // the settings: backed up with one value, restored after it changed; one set only after
        // the backup goes back to its default
        Settings2.setTraditionalChinese(true);
        int vibrate = Settings2.getVibrateDuration();
        tap(page, R.string.key_account_sina);
        awaitDialog(R.string.message_upload_settings_succeed);
        Settings2.setTraditionalChinese(false);
        Settings2.setVibrateDuration(vibrate + 20);
        tap(page, R.string.key_setting_config_backup_record);
        confirm(R.string.message_recover_settings_confirm);
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                AppHost.runDownloads(downloads);
                return Settings2.isTraditionalChinese();
            }
        });
        awaitDialog(R.string.message_recover_settings_succeed);
        assertEquals(vibrate, Settings2.getVibrateDuration());

        tap(page, R.string.signature_title);
        confirm(R.string.message_logout_confirm);
        assertNotNull(AppHost.findText(page, home.getString(R.string.user_center_login)));
    }

    /** The decoder the settings pages get from the app's decoder service, once its engine is loaded. */
    private static KeystokeInput keystroke(Application app) throws Exception {
        final InputDecode[] ready = new InputDecode[1];
        app.bindService(new Intent(app, ImeDecoderService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ((DecoderBinder) binder).registerCallback(new DecodeListener() {
                    public void onDecode(InputDecode decode) {
                        ready[0] = decode;
                    }
                });
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                return ready[0] != null;
            }
        });
        return ready[0].getKeystokeInput();
    }

    /** A finger on the item of the page whose title is the string. */
    private static void tap(View page, int title) {
        View item = AppHost.findText(page, page.getContext().getString(title));
        assertNotNull(page.getContext().getString(title), item);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppHost.settle(50);
    }

    /** Accepts the question the dialog asks. */
    private static void confirm(int message) throws Exception {
        ((AlertDialog) awaitDialog(message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(100);
    }

    /** Waits for the dialog showing the message. */
    private static Dialog awaitDialog(final int message) throws Exception {
        final Dialog[] shown = new Dialog[1];
        AppHost.await(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog dialog : AppHost.dialogs()) {
                    if (AppHost.findText(dialog.getWindow().getDecorView(),
                            dialog.getContext().getString(message)) != null) {
                        shown[0] = dialog;
                    }
                }
                return shown[0] != null;
            }
        });
        return shown[0];
    }
}
