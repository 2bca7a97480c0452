package com.iflytek.inputmethod.setting.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.ExpressionCache;
import com.iflytek.inputmethod.expression.ExpressionManagerTest;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Importing other apps' expressions (job 30): a Baidu input method pack on the sd card (its folder
 * with info.ini, icon and images) is found by the import screen, selected and imported: it is
 * converted into an expression pack and installed, and the screen tells of one imported pack; the
 * next scan offers it no more.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionImportActivityTest {

    private static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Selects all the screen offers, one pack, and imports it: the screen tells of one imported pack. */
    private static void importOne(View screen) throws InterruptedException {
        waitFor(() -> find(screen, "全选") != null);
        find(screen, "全选").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button importButton = (Button) find(screen, "导入(1)");
        assertNotNull(importButton);
        importButton.performClick();
        waitFor(() -> !AppHost.dialogs().isEmpty() && AppHost.texts(AppHost.dialogs().get(AppHost.dialogs().size() - 1)
                .getWindow().getDecorView()).contains("成功导入1个表情"));
    }

    /** In WeChat the pack's first expression is picked from the expression board: its picture goes in. */
    private static void pickInWeChat(String pack) throws Exception {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        AppHost.Ime ime = new AppHost().startIme(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        String picked = ExpressionManagerTest.pick(ime, "com.tencent.mm", pack).getImagePath();
        assertTrue(picked, ime.committed().endsWith(".jpg"));
    }

    /**
     * On a device the app's two names of its sd card folder (ImeEnvironment.IME_DIR and the
     * import's ExpressionPaths) are one folder. Robolectric gives each test its own card while
     * those constants keep the card of the test that first loaded them: they are made one again.
     */
    private static void oneCard() throws Exception {
        File ime = new File(ImeEnvironment.IME_DIR).getCanonicalFile();
        File card = new File(com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths.DOWNLOAD_DIR).getParentFile();
        if (!card.getCanonicalFile().equals(ime)) {
            FileUtils.deleteFile(card);
            card.getParentFile().mkdirs();
            Files.createSymbolicLink(card.toPath(), ime.toPath());
        }
    }

    @Test
    public void baiduPackIsImported() throws Exception {
        new AppHost();
        oneCard();
        // the Baidu input method keeps each pack in a numbered folder
        File pack = new File(com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths.BAIDU_DIR, "1001");
        pack.mkdirs();
        Files.write(new File(pack, "info.ini").toPath(), ("[INFO]\nID=1001\nNAME=Cats\nICON=icon_cats.png\n"
                + "FOLDER=cats\nPREVIEW=preview.png\n[1]\nFILE=paw.png\nLABEL=paw\n[2]\nFILE=purr.png\nLABEL=purr\n")
                .getBytes(StandardCharsets.UTF_8));
        png(new File(pack, "icon_cats.png"));
        png(new File(pack, "preview.png"));
        png(new File(pack, "images/paw.png"));
        png(new File(pack, "images/purr.png"));

        ExpressionImportActivity activity = Robolectric.buildActivity(ExpressionImportActivity.class).setup().get();
        importOne(activity.getWindow().getDecorView());
        ExpressionCache cache = (ExpressionCache) CacheManager.getInstance(activity).getCacheTable(8);
        assertNotNull(cache.queryInfo("Bd_1001"));
        assertTrue(new File(ExpressionPaths.expressionDir, "Bd_1001").isDirectory());

        // the next scan knows the pack as imported
        View again = Robolectric.buildActivity(ExpressionImportActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> find(again, "没有发现可导入的表情") != null);
    }

    /**
     * Sogou 5.5 keeps its packs in its hidden folder, where the import screen finds them; an
     * imported pack's expression, picked in WeChat, goes in.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sogou55PacksAreFoundInItsHiddenFolder() throws Exception {
        new AppHost();
        oneCard();
        FileUtils.deleteFile(new File(com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths.BAIDU_DIR));
        android.content.pm.PackageInfo sogou = new android.content.pm.PackageInfo();
        sogou.packageName = "com.sohu.inputmethod.sogou";
        sogou.versionName = "5.5";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sogou);
        File pack = new File(com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths.SOGOU_HIDDEN_DIR, "cats");
        pack.mkdirs();
        Files.write(new File(pack, "info.xml").toPath(), ("<pack><pkg_name>Cats</pkg_name><pkg_id>12</pkg_id>"
                + "<icon>icon.png</icon><expList><exp><file_name>paw.png</file_name><desc>paw</desc></exp>"
                + "<exp><file_name>purr.png</file_name><desc>purr</desc></exp></expList></pack>")
                .getBytes(StandardCharsets.UTF_8));
        png(new File(pack, "icon.png"));
        png(new File(pack, "paw.png"));
        png(new File(pack, "purr.png"));

        importOne(Robolectric.buildActivity(ExpressionImportActivity.class).setup().get().getWindow().getDecorView());
        pickInWeChat("Sg_12");
        FileUtils.deleteFile(pack.getParentFile());
    }

    /** Writes a zip of the entries (no folder entries), each a small png. */
    private static void zip(File file, String... entries) throws Exception {
        file.getParentFile().mkdirs();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new java.util.zip.ZipEntry(entry));
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * WeChat keeps each pack as a zip named by the pack, its files under that name: the pack is
     * imported under the archive's name and offered no more; a zip with an icon but no images holds
     * no pack and is not offered. In WeChat its first expression, picked on the expression board,
     * goes in.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void weChatPackIsImportedUnderItsArchiveName() throws Exception {
        new AppHost();
        oneCard();
        String name = "com.tencent.xin.emoticon.cats";
        String wechat = com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths.WECHAT_DIR;
        // the other apps' folders lie on the first test's card (oneCard): only this test's packs are there
        FileUtils.deleteFile(new File(com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths.BAIDU_DIR));
        zip(new File(wechat, name), name + "/icon.png", name + "/thumb/paw.png", name + "/thumb/purr.png");
        zip(new File(wechat, name + ".empty"), name + ".empty/icon.png");

        ExpressionImportActivity activity = Robolectric.buildActivity(ExpressionImportActivity.class).setup().get();
        importOne(activity.getWindow().getDecorView());
        ExpressionCache cache = (ExpressionCache) CacheManager.getInstance(activity).getCacheTable(8);
        assertNotNull(cache.queryInfo("WX_" + name));
        assertTrue(new File(ExpressionPaths.expressionDir, "WX_" + name).isDirectory());

        pickInWeChat("WX_" + name);

        View again = Robolectric.buildActivity(ExpressionImportActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> find(again, "没有发现可导入的表情") != null);
        FileUtils.deleteFile(new File(wechat));
    }
}
