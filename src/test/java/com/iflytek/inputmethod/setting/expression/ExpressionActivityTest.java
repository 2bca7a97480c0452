package com.iflytek.inputmethod.setting.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.download.DownloadService;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.EntryActivity;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.stub.server.BusinessServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The expression store (job 29): the launcher's expression entry opens the store, which lists the
 * server's packs; one pack's detail page downloads it through the download service and the
 * download handler installs it; the other is installed from its row's button; in the manager the
 * second is dragged above the first, and the first is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionActivityTest {

    private BusinessServer server;
    private DownloadService downloads;
    private Application app;

    @After
    public void tearDown() {
        AppHost.stop(downloads, server);
    }

    /** Hands started commands to the download service and runs the main looper until the condition holds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            AppHost.runDownloads(downloads);
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not reached");
    }

    /** A finger presses the row, moves it onto the other row's place and lifts. */
    private static void drag(ListView list, int from, int to) {
        shadowOf(Looper.getMainLooper()).idle();
        View source = list.getChildAt(from);
        View target = list.getChildAt(to);
        float x = list.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        float targetY = target.getTop() + target.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, x, y + (targetY - y) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, targetY, 0));
        // the row slides into place frame by frame, as time passes
        for (int i = 0; i < 30; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void storePacksAreInstalledReorderedAndDeleted() throws Exception {
        // the host's part: native graphics start on the test's thread, before pool threads read pictures
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        server = AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        AppHost.bind(new Intent(app, PluginService.class), PluginService.class);
        downloads = AppHost.startDownloads(null);

        // the launcher's expression entry opens the store, which lists the server's packs
        Robolectric.buildActivity(EntryActivity.class, new Intent(app, EntryActivity.class).putExtra("extra_ime", "extra_expression")).setup();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ExpressionActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<ExpressionActivity> controller = Robolectric.buildActivity(ExpressionActivity.class, opened).setup();
        ExpressionActivity store = controller.get();
        waitFor(() -> store.summaries.size() == 3);
        assertEquals("Smiles", store.summaries.get(0).getName());
        assertEquals(2, store.summaries.get(0).getStatus());
        assertEquals(View.GONE, store.findViewById(IdRes.expression_manager_wait_layout).getVisibility());

        // a tap on a row opens its detail page, whose button downloads the pack; it is installed
        ListView list = (ListView) store.findViewById(IdRes.expression_manager_show_listview);
        list.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(store).getNextStartedActivity();
        ExpressionDetailActivity detail = Robolectric.buildActivity(ExpressionDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.expression_download_button).performClick();
        waitFor(() -> detail.summary.getStatus() == 1);
        File smiles = new File(ExpressionPaths.expressionDir, "expr_smile");
        assertTrue(smiles.isDirectory());
        Button button = (Button) detail.findViewById(R.id.expression_download_button);
        assertEquals(detail.getString(R.string.btn_installed), button.getText().toString());

        // back in the store, the installed row shows its preview from the server; the other row's
        // own button downloads and installs its pack
        controller.pause().resume();
        waitFor(() -> store.summaries.get(0).getStatus() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.setting_expression_screen_icon);
        waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.face);
        list.getChildAt(1).findViewById(R.id.setting_expression_state).performClick();
        waitFor(() -> store.summaries.get(1).getStatus() == 1);
        assertTrue(new File(ExpressionPaths.expressionDir, "expr_hearts").isDirectory());

        // the manager lists both; Hearts is dragged above Smiles, and the order is kept
        store.findViewById(IdRes.btn_expression_manager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, store.pendingList.size());
        drag(list, 1, 0);
        assertEquals(2, list.getAdapter().getCount());   // the store's third pack is not installed
        store.findViewById(IdRes.btn_expression_manager).performClick();
        store.findViewById(IdRes.btn_expression_manager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hearts", store.pendingList.get(0).getName());
        // the keyboard's pack bar follows it, the default pack in its place
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // the default pack is unpacked and stored on a pool thread; its landscape rows go in last
        com.iflytek.cache.table.ExpressionCache cache = (com.iflytek.cache.table.ExpressionCache)
                CacheManager.getInstance(app).getCacheTable(8);
        waitFor(() -> cache.queryInfo(true).stream().anyMatch(info ->
                "emoji_default".equals(((com.iflytek.cache.entity.ExpressionInfoCacheData) info).getResId())));
        AppHost.Ime ime = new AppHost().startIme(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        assertEquals(java.util.Arrays.asList("emoji_default", "expr_hearts", "expr_smile"),
                com.iflytek.inputmethod.expression.ExpressionManagerTest.packs(ime, "com.tencent.mm"));

        // Smiles is checked and deleted
        list.getChildAt(1).findViewById(R.id.expression_select).performClick();
        store.findViewById(IdRes.expression_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(smiles.exists());
        assertEquals(1, store.pendingList.size());
        assertEquals("Hearts", store.pendingList.get(0).getName());
    }
}
