package com.iflytek.inputmethod.newui.view.display.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The magnifier over the composing text shows the touched part of the text, enlarged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagnifierPopupTest {

    @Test
    public void showsTheTouchedTextEnlargedOverTheAnchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(anchor, 200, 50);

        MagnifierPopup popup = new MagnifierPopup(activity);
        popup.setAnchorView(anchor);
        popup.refresh();
        assertFalse("nothing to show before content is given", popup.isShowing());

        // composing text: black on its left half, red on its right half
        Bitmap text = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        text.eraseColor(Color.BLACK);
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 20; y++) {
                text.setPixel(x, y, Color.RED);
            }
        }
        popup.showMagnifier(75, 10, text, new int[] {5, 6}, Color.WHITE, Color.BLUE, new Rect());
        popup.refresh();

        assertTrue(popup.isShowing());
        assertEquals(30, popup.getHeight());
        View content = popup.getContentView();
        content.measure(0, 0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        Bitmap shown = Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shown));
        // the touched point (red part of the text) is in the middle of the magnifier
        assertEquals(Color.RED, shown.getPixel(popup.getWidth() / 2, 15));
    }
}
