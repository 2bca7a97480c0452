package com.iflytek.inputmethod.setting.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * About (job 44): the user joins the usage-data plan from the about screen's dialog and follows
 * its link; the plan's page first shows the app's own copy while the server stand-in's newer page
 * is fetched, and the next time it shows the fetched page under the server's title. The guide,
 * opened from the same screen, runs its demo on a keyboard of its own (no input method service).
 */
@RunWith(RobolectricTestRunner.class)
public class AboutSettingsActivityTest {

    private BusinessServer server;
    private int language;
    private int experience;

    @Before
    public void keepSettings() {
        language = Settings2.getSpeechLanguage();
        experience = Settings2.getUserExperienceForPhone();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // the settings live on in the process: the next test finds them as they were
        Settings2.setSpeechLanguage(language);
        Settings2.setUserExperienceForPhone(experience);
    }

    @Test
    public void joiningThePlanOpensItsPageWhichIsFetchedFromTheServer() throws Exception {
        server = AppHost.startServer();
        // a device with its storage card mounted, with room on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        AboutSettingsActivity about = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        ListView rows = (ListView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        CheckBox join = (CheckBox) dialog.findViewById(R.id.ok);
        assertEquals(about.getString(R.string.support_user_experience), join.getText().toString());
        join.performClick();
        TextView link = (TextView) dialog.findViewById(R.id.summary);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(1, Settings2.getUserExperienceForPhone());
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());

        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        WebView web = (WebView) page.findViewById(IdRes.webview);
        assertEquals("file:///android_asset/about/UserImprovement.html", shadowOf(web).getLastLoadedUrl());
        File fetched = new File(page.getFilesDir(), "UserImprovement.html");
        for (int i = 0; i < 200 && !fetched.isFile(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fetched.isFile());
        assertEquals(new String(Files.readAllBytes(new File(AppHost.serverData(), "files/about/userexper.html").toPath()), "UTF-8"),
                new String(Files.readAllBytes(fetched.toPath()), "UTF-8"));
        page.finish();

        AboutActivity again = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        web = (WebView) again.findViewById(IdRes.webview);
        assertEquals("file://" + fetched.getPath(), shadowOf(web).getLastLoadedUrl());
        assertEquals("User experience programme", again.getTitle().toString());
    }

    /**
     * The guide's demo: the animated tap on its handwriting keyboard, then the voice sample (raw
     * guide) played to its end, lead to the speech tip; "next" goes on to the mode switch step and
     * at the end asks before leaving. Leaving gives back the user's speech language. The host's
     * part: the display draws the window each frame, and the player knows the sample's length.
     */
    @Test
    public void guideRunsItsDemoAndAsksBeforeLeaving() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Settings2.setSpeechLanguage(2);
        AboutSettingsActivity about = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        ListView rows = (ListView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(null, 3, 3);
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class, open).setup();
        GuideActivity guide = controller.get();
        assertEquals(0, Settings2.getSpeechLanguage());
        Button next = (Button) guide.findViewById(R.id.guide_next_button);
        TextView hint = (TextView) guide.findViewById(R.id.guide_text);
        // while the demo runs: the hint, field and Next above the whole keyboard, the demo over it
        View board = guide.findViewById(R.id.IME_view_container);
        View demo = guide.findViewById(R.id.animation_view_container);
        View field = guide.findViewById(R.id.input_text);
        int keyboardHeight = ((ViewGroup) board).getChildAt(0).getMeasuredHeight();
        assertTrue(hint.getHeight() > 0 && field.getHeight() > 0 && next.getHeight() > 0);
        assertTrue(top(next) + next.getHeight() <= top(board) && board.getHeight() >= keyboardHeight);
        assertTrue(top(demo) == top(board) && demo.getHeight() == keyboardHeight);
        frames(guide, next, 100);
        assertEquals(guide.getString(R.string.guide_speech_content2), hint.getText().toString());

        next.performClick();
        frames(guide, next, 100);
        assertEquals(guide.getString(R.string.guide_speech_content3), hint.getText().toString());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(guide.getString(R.string.tip_is_exit_guide), shadowOf(ask).getMessage().toString());
        assertEquals("Leave", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(2, Settings2.getSpeechLanguage());
    }

    /** What's new: a title and a short text; opened from the wizard, its button and link read as words. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void whatsNewShowsItsPage() throws Exception {
        AboutSettingsActivity about = Robolectric.buildActivity(AboutSettingsActivity.class).setup().get();
        ListView rows = (ListView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(null, 4, 4);
        Intent open = shadowOf(about).getNextStartedActivity();
        assertEquals(com.iflytek.inputmethod.setting.NewFeatureActivity.class.getName(), open.getComponent().getClassName());
        View page = Robolectric.buildActivity(com.iflytek.inputmethod.setting.NewFeatureActivity.class, open).setup().get()
                .getWindow().getDecorView();
        assertTrue(AppHost.texts(page).containsAll(java.util.Arrays.asList("What's new", "New features in this version")));
        android.app.Activity fromWizard = Robolectric.buildActivity(com.iflytek.inputmethod.setting.NewFeatureActivity.class,
                open.putExtra("entry_from_wizard", true)).setup().get();
        AppHost.writePng(AppHost.drawScreen(fromWizard), "whats_new");
        assertEquals("Open the setup wizard", ((Button) fromWizard.findViewById(R.id.btn_entry_wizard)).getText().toString());
        AppHost.findText(fromWizard.getWindow().getDecorView(), "Read the guide").performClick();
        assertEquals(GuideActivity.class.getName(), shadowOf(fromWizard).getNextStartedActivity().getComponent().getClassName());
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** Draws the guide's window and lets 100 ms pass, frame by frame, until "next" is enabled. */
    private static void frames(GuideActivity guide, Button next, int most) {
        for (int i = 0; i < most && !next.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppHost.drawScreen(guide);
        }
        assertTrue(next.isEnabled());
    }
}
