package com.iflytek.inputmethod.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.share.wechat.WeChatShare;
import com.iflytek.stub.server.BusinessServer;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

/**
 * Sharing with friends (job 45): a page shares a text with its picture on the server stand-in, as
 * the theme and expression pages do. The share helper downloads the picture into its cache, the
 * share list opens with WeChat's two entries (WeChat is installed), and the time-line entry sends
 * WeChat a web page with the WeChat text, the link and the picture's thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToFriendTest {

    private BusinessServer server;

    @After
    public void tearDown() {
        AppHost.stop(null, server);
    }

    @Test
    public void pictureIsDownloadedAndSharedToTheWeChatTimeline() throws Exception {
        server = AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(wechat);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String picture = server.baseUrl() + "/files/themes/blue-preview.png";
        // as the theme page calls it: title, message with the link, WeChat's text, link, picture, cached copy
        new ShareHelper(page).shareImageWithText(page, "Deep Blue", "Try Deep Blue: http://x/t", "A theme I like",
                "http://x/t", picture, new File(page.getCacheDir(), "none.png").getPath());

        Intent open = null;
        for (int i = 0; i < 200 && open == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            open = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(open);
        assertEquals(FriendShareActivity.class.getName(), open.getComponent().getClassName());

        FriendShareActivity list = Robolectric.buildActivity(FriendShareActivity.class, open).setup().get();
        GridView grid = (GridView) list.findViewById(IdRes.friend_share_grid_view);
        ShareItem first = (ShareItem) grid.getItemAtPosition(0);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", first.getActivityName());
        grid.performItemClick(null, 0, 0);

        java.lang.reflect.Field api = WeChatShare.class.getDeclaredField("wxApi");
        api.setAccessible(true);
        List<?> sent = ((WXAPIFactory.RecordingApi) api.get(null)).sentRequests;
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(sent.size() - 1);
        assertEquals(1, req.scene);
        assertEquals("http://x/t", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // the time line shows the title: it carries the text meant for WeChat
        assertEquals("A theme I like", req.message.title);
        assertNotNull(req.message.thumbData);
        assertTrue(list.isFinishing());
    }

    /** The first page lists the apps the code prefers that are installed, the others after More. */
    @Test
    public void theFirstPageListsThePreferredApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(wechat);
        AppHost.installShareApp("com.example.notes", "com.example.notes.NoteActivity", "text/plain");
        AppHost.installShareApp("com.qzone", "com.qzone.ShareActivity", "text/plain");
        AppHost.installShareApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.qfileJumpActivity", "text/plain");
        AppHost.installShareApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "text/plain");
        AppHost.installShareApp("com.sina.weibo", "com.sina.weibo.EditActivity", "text/plain");
        Intent open = new Intent(app, FriendShareActivity.class).putExtra("share_intent_types", new String[] {"text/plain"})
                .putExtra("friend_share_content", "Try it");
        FriendShareActivity list = Robolectric.buildActivity(FriendShareActivity.class, open).setup().get();
        GridView grid = (GridView) list.findViewById(IdRes.friend_share_grid_view);
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            ShareItem item = (ShareItem) grid.getItemAtPosition(i);
            page.append(item.getTitle()).append(i == 3 ? "/" + item.getActivityName() : "").append(' ');
        }
        assertEquals("com.tencent.mm com.tencent.mm com.sina.weibo com.tencent.mobileqq/com.tencent.mobileqq.activity.JumpActivity"
                + " com.qzone more_share_button ", page.toString());
    }
}
