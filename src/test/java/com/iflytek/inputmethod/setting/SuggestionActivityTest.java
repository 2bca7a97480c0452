package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Feedback (job 43): with an old WeChat installed, Feedback on the settings' More page offers a
 * chooser (its WeChat row has no icon: the package manager gives none here); the input method's
 * own row opens SuggestionActivity, whose text goes to the server stand-in's feedback command,
 * which keeps it; the WeChat row opens WeChat's QR-code page of the public account.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {
    private BusinessServer server;

    @After
    public void tearDown() {
        AppHost.stop(null, server);
    }

    @Test
    public void feedbackReachesTheServerAndWeChatRowOpensTheAccount() throws Exception {
        AppHost host = new AppHost();
        Application app = host.app();
        server = AppHost.startServer();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = app.getString(R.string.setting_tencent_mm_package);
        wechat.versionName = "4.5.1";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Activity settings = host.open(new Intent(app, NewSettingTabActivity.class).putExtra("extra_tab_index", 3));

        chooseFeedback(settings, 0);
        Activity suggestion = host.open(shadowOf(app).getNextStartedActivity());
        View screen = suggestion.getWindow().getDecorView();   // each control reads as words
        assertEquals("Send", ((android.widget.Button) suggestion.findViewById(IdRes.suggest_submit)).getText().toString());
        assertEquals("Send the input log with it", AppHost.findText(screen, "Send the input").getText().toString());
        AppHost.findText(screen, "My earlier feedback").performClick();   // the record link: the feedback page
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").startsWith("http://127.0.0.1:"));
        ((EditText) suggestion.findViewById(IdRes.suggestion_desc)).setText("The comma key is too small");
        ((EditText) suggestion.findViewById(IdRes.suggestion_number)).setText("555-0100");
        suggestion.findViewById(IdRes.suggest_submit).performClick();
        File kept = new File(server.getStoreDir(), "feedback");
        AppHost.await(() -> kept.list() != null && kept.list().length == 1);
        assertEquals("The comma key is too small", new String(Files.readAllBytes(kept.listFiles()[0].toPath()), "UTF-8"));
        AppHost.await(() -> AppHost.dialogs().isEmpty());
        assertEquals(app.getString(R.string.tip_suggestion_sendsucc), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) suggestion.findViewById(IdRes.suggestion_desc)).getText().toString());

        chooseFeedback(settings, 1);
        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(wechat.packageName, account.getComponent().getPackageName());
        assertEquals("com.tencent.mm.ui.qrcode.GetQRCodeInfoUI", account.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, account.getAction());
    }

    /** Taps Feedback on the More page and the chooser's row. */
    private static void chooseFeedback(Activity settings, int row) {
        View item = AppHost.findText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_suggestion_feedback));
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppHost.settle(100);
        Dialog chooser = AppHost.dialogs().get(0);
        ListView rows = findList(chooser.getWindow().getDecorView());
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.performItemClick(rows.getChildAt(row), row, row));
        AppHost.settle(100);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
