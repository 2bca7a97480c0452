package com.iflytek.inputmethod.expression;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.iflytek.inputmethod.expression.cache.ExpressionGroup;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.impl.BaseInputProcessor;
import com.iflytek.inputmethod.process.impl.FunctionKeyHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

/**
 * The expression keyboard (job 28): the expression pack in the assets installs, and in an app the
 * pack supports (WeChat) the keyboard's expression panel offers it; tapping its first expression
 * commits it into the text field.
 */
@RunWith(RobolectricTestRunner.class)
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
        InputMethodController controller = (InputMethodController) field(ime.service,
                com.iflytek.inputmethod.pad.FlyIMEBase.class, "inputController");
        BaseInputProcessor processor = (BaseInputProcessor) controller.getKeyboardCallback();
        // the expression panel's refresh key (-1022) loads the packs for the app being typed in
        ((FunctionKeyHandler) field(processor, BaseInputProcessor.class, "keyRouter")).handleFunctionKey(-1022, 0);
        ExpressionGroup group = processor.getModel();
        assertNotNull(group);
        com.iflytek.inputmethod.expression.cache.ExpressionItem first =
                (com.iflytek.inputmethod.expression.cache.ExpressionItem) group.getItems().get(0);

        processor.setCommand(first);   // what a tap on the expression's key sends
        AppHost.settle(300);
        // an image expression (pack TYPE 1): its picture is saved as a jpg and the path committed
        assertTrue(ime.committed().endsWith("smile.jpg"));
        assertTrue(new java.io.File(ime.committed()).isFile());
    }
}
