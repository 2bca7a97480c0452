package com.iflytek.inputmethod.sceneguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.iflytek.cache.manager.CacheManager;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.FlyIME;
import com.iflytek.inputmethod.process.ImeDecoderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * Job 53 through FlyIME on a text field: the keyboard's first start makes the three scene guides
 * due (switch panel 0, handwriting 1, logo 2); the user who opens the logo menu by himself has no
 * need of the logo guide, which is retired for good. (The guides' own showing waits for the
 * keyboard's ready event, which the piracy check holds back: see PiracyChecker.)
 */
@RunWith(RobolectricTestRunner.class)
public class SceneGuideTest {

    @Test
    public void openingTheLogoMenuRetiresTheLogoGuide() throws Exception {
        CacheManager.releaseInstance();               // a new device: the cache opens on this test's files
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: Android binds the app's decoder service when FlyIME asks for it
        Intent decoder = new Intent(app, ImeDecoderService.class);
        IBinder binder = Robolectric.buildService(ImeDecoderService.class, decoder).create().get().onBind(decoder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(decoder,
                new ComponentName(app, ImeDecoderService.class), binder);
        FlyIME ime = Robolectric.buildService(FlyIME.class).create().get();
        AppHost.settle(50);
        EditText field = new EditText(app);
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        ime.onStartInputView(info, false);
        // the host's part: Android gives the input method's window a token and shows it
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
        ime.showWindow(true);
        AppHost.settle(50);
        SettingStore store = new SettingStore(app);
        assertEquals("1", store.getSetting("0").getSettingValue());
        assertEquals("1", store.getSetting("1").getSettingValue());
        assertEquals("1", store.getSetting("2").getSettingValue());

        input.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();          // the logo key: right end of the top key row
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 304, 120.5f, 0));
        input.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 304, 120.5f, 0));
        AppHost.settle(50);
        assertEquals(true, shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals("0", store.getSetting("2").getSettingValue());
        assertEquals("1", store.getSetting("0").getSettingValue());
    }
}
