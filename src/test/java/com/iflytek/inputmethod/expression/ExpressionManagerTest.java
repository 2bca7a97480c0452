package com.iflytek.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ListView;

import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.expression.cache.ExpressionItem;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.impl.BaseInputProcessor;
import com.iflytek.inputmethod.setting.expression.ExpressionActivity;
import com.iflytek.inputmethod.share.wechat.WeChatShare;
import com.iflytek.stub.server.BusinessServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXEmojiObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The expression keyboard (job 28): the expression pack in the assets installs, and in an app the
 * pack supports (WeChat) the keyboard's expression key opens the expression board with it; tapping
 * its first expression commits it into the text field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpressionManagerTest {

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void assetPackInstallsAndFirstExpressionIsCommitted() throws Exception {
        AppHost host = new AppHost();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionCode = 1;
        shadowOf(host.app().getPackageManager()).installPackage(wechat);

        // FlyApp's start installs every pack of assets/expression (on a pool thread)
        java.io.File images = new java.io.File(ExpressionPaths.expressionDir, "emoji_default");
        for (int i = 0; i < 600 && (new ExpressionManager2(host.app()).isCacheEmpty() || !images.isDirectory()); i++) {
            AppHost.settle(50);
        }
        assertTrue(!new ExpressionManager2(host.app()).isCacheEmpty());
        assertTrue(images.isDirectory());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHost.Ime ime = host.startIme(activity);
        ime.info.packageName = "com.tencent.mm";
        ime.tapKey("表情");                     // the expression key (-1022): the packs for the app being typed in
        ime.tap(40, 59);                       // the first expression: top-left cell of the board's 4x3 page
        AppHost.settle(300);
        // an image expression (pack TYPE 1): its picture is saved as a jpg and the path committed
        assertTrue(ime.committed().endsWith("smile.jpg"));
        assertTrue(new java.io.File(ime.committed()).isFile());
        ime.tapKey("更多");                     // the store key (-1049) opens the expression store
        assertNotNull(shadowOf(host.app()).getNextStartedActivity());
        ime.tapKey("返回");                     // the board closes (-1010): the nine keys again
        assertNotNull(ime.keyAt("MNO"));
    }

    /**
     * The first expression of the pack in the app being typed in, as taps pick it: the expression
     * key (-1022) loads the app's packs, the pack's tab on the pack bar (area type 30, under the
     * expressions, five tabs in the packs' order) makes it the app's, and the top-left cell is tapped.
     */
    public static ExpressionItem pick(AppHost.Ime ime, String app, String pack) throws Exception {
        tapPackTab(ime, packs(ime, app).indexOf(pack));
        BaseInputProcessor processor = processor(ime);
        assertEquals(pack, processor.getTitle());
        ime.tap(40, 59);
        AppHost.settle(300);
        return (ExpressionItem) processor.getModel().getItems().get(0);
    }

    /** The packs of the pack bar, in its order, as the expression key (-1022) loads them for the app. */
    public static List<String> packs(AppHost.Ime ime, String app) throws Exception {
        ime.info.packageName = app;
        ime.tapKey("表情");
        List<String> packs = new java.util.ArrayList<String>();
        for (Object tab : processor(ime).getItems()) {
            packs.add(((com.iflytek.inputmethod.newui.entity.data.ExpressionItem) tab).getResId());
        }
        return packs;
    }

    private static BaseInputProcessor processor(AppHost.Ime ime) throws Exception {
        InputMethodController controller = (InputMethodController) field(ime.service,
                com.iflytek.inputmethod.pad.FlyIMEBase.class, "inputController");
        return (BaseInputProcessor) controller.getProcessor();
    }

    /** Taps tab i of the pack bar: five tabs to the width, under the expressions. */
    private static void tapPackTab(AppHost.Ime ime, int i) {
        ime.tap(ime.inputView.getWidth() * (i + 0.5f) / 5, ime.inputView.getHeight() * 0.675f);
    }

    /** For each tab of the pack bar (five to the width, under the expressions): its picture's and its edge's colour. */
    private static int[][] packBar(AppHost.Ime ime) {
        AppHost.settle(300);                       // the pictures load on a pool thread
        android.graphics.Bitmap drawn = ime.draw();
        int[][] tabs = new int[2][];
        for (int i = 0; i < tabs.length; i++) {
            int x = (int) (drawn.getWidth() * (i + 0.5f) / 5), y = (int) (drawn.getHeight() * 0.675f);
            tabs[i] = new int[] {drawn.getPixel(x, y), drawn.getPixel(x - drawn.getWidth() / 10 + 3, y)};
        }
        return tabs;
    }

    /**
     * The store's Stars pack is made to be shared (TYPE 6 in WeChat, 7 in QQ): downloaded from the
     * store, its expression picked in WeChat goes to WeChat (the SDK stand-in), in QQ to QQ's share screen.
     * The pack bar shows each pack's picture, greyed where the pack does not serve the app, and lights
     * the chosen pack's tab only.
     */
    @Test
    public void storePackIsSharedInWeChatAndQq() throws Exception {
        AppHost host = new AppHost();
        BusinessServer server = AppHost.startServer();
        DownloadService downloads = AppHost.startDownloads(null);
        try {
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            shadowOf(host.app().getPackageManager()).installPackage(wechat);
            AppHost.installShareApp("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity", "image/*");

            // the store's third row downloads and installs Stars
            ExpressionActivity store = Robolectric.buildActivity(ExpressionActivity.class).setup().get();
            ListView rows = (ListView) store.findViewById(IdRes.expression_manager_show_listview);
            for (int i = 0; i < 300 && (rows.getAdapter() == null || rows.getAdapter().getCount() < 3); i++) {
                AppHost.settle(20);
            }
            rows.getAdapter().getView(2, null, rows).findViewById(R.id.setting_expression_state).performClick();
            java.io.File stars = new java.io.File(ExpressionPaths.expressionDir, "expr_stars");
            for (int i = 0; i < 300 && !stars.isDirectory(); i++) {
                AppHost.runDownloads(downloads);
                AppHost.settle(20);
            }

            AppHost.Ime ime = host.startIme(Robolectric.buildActivity(Activity.class).setup().get());
            ExpressionItem picked = pick(ime, "com.tencent.mm", "expr_stars");
            java.lang.reflect.Field api = WeChatShare.class.getDeclaredField("wxApi");
            api.setAccessible(true);
            List<?> sent = ((WXAPIFactory.RecordingApi) api.get(null)).sentRequests;
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
            assertEquals(picked.getImagePath(), ((WXEmojiObject) req.message.mediaObject).emojiPath);

            // the pack bar: each pack's own picture (Default yellow, Stars blue), the chosen tab lit
            int[][] bar = packBar(ime);
            assertEquals(0xFFFFC107, bar[0][0]);
            assertEquals(0xFF1E88E5, bar[1][0]);
            assertTrue(bar[0][1] != bar[1][1]);
            int lit = bar[1][1];
            tapPackTab(ime, 0);
            bar = packBar(ime);                    // Default's tab: only it is lit now
            assertEquals(lit, bar[0][1]);
            assertTrue(bar[1][1] != lit);
            picked = pick(ime, "com.tencent.mobileqq", "expr_stars");
            bar = packBar(ime);                    // Default serves WeChat only: greyed in QQ
            assertTrue(bar[0][0] != 0xFFFFC107 && Color.red(bar[0][0]) == Color.blue(bar[0][0]));
            Intent share = shadowOf(host.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.tencent.mobileqq", share.getPackage());
            assertEquals(picked.getImagePath(), ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        } finally {
            AppHost.stop(downloads, server);
        }
    }
}
