package com.iflytek.inputmethod.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.pad.AppHost;
import com.iflytek.inputmethod.pad.PhoneContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Job 13 through FlyIME on a text field: a word learnt from the contacts shows among the
 * candidates; a long press on it offers to delete it or to insert the contact's details, and the
 * number chosen from the phone's contacts goes into the field after the name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactWordTest {

    @Test
    public void longPressOnAContactWordInsertsTheContactsNumber() throws Exception {
        // the phone's contacts (the host's part): one with a mobile number
        PhoneContacts.install().add(1, "何明", "13800000000");
        AppHost host = new AppHost();
        AppHost.Ime ime = host.startIme(null);

        // the contacts import has learnt the name (a user word of the contact kind)
        final DecoderBinder[] binder = new DecoderBinder[1];
        host.app().bindService(new Intent(host.app(), ImeDecoderService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = (DecoderBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        for (int i = 0; i < 1500 && binder[0] == null; i++) {
            AppHost.settle(20);
        }
        final InputDecode[] decoder = new InputDecode[1];
        binder[0].registerCallback(new DecodeListener() {
            @Override
            public void onDecode(InputDecode decode) {
                decoder[0] = decode;
            }
        });
        for (int i = 0; i < 1500 && decoder[0] == null; i++) {
            AppHost.settle(20);
        }
        decoder[0].getKeystokeInput().addUserWordToEngine("何明".toCharArray(), 1);

        // the piracy check's dialog comes up over the keyboard as it starts (the check stays in force)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ime.type("heming");
        assertEquals("何明", ime.candidates().get(0));
        View input = ime.inputView;
        input.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        input.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 35, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 12, 35, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // delete the word, or insert the contact's details
        AlertDialog manage = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(manage.isShowing());
        assertEquals(2, manage.getListView().getCount());
        shadowOf(manage).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppHost.texts(details.getWindow().getDecorView()).contains("13800000000"));
        details.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ime.committed(), ime.committed().startsWith("何明 "));
        assertTrue(ime.committed(), ime.committed().endsWith(":13800000000"));
    }
}
