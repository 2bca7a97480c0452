package com.iflytek.inputmethod.expression;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.iflytek.inputmethod.pad.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The expression keyboard (job 28): the expression pack in the assets installs, and in an app the
 * pack supports (WeChat) the keyboard's expression key opens the expression board with it; tapping
 * its first expression commits it into the text field.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpressionManagerTest {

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
        for (int i = 0; i < 100 && (new ExpressionManager2(host.app()).isCacheEmpty() || !images.isDirectory()); i++) {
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
}
