package com.iflytek.inputmethod.setting.widget.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;

import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;

/**
 * A carousel that moves on to the next image every few seconds while it is resumed, and starts
 * again from the first after the last.
 */
public class AutoScrollCarousel extends CarouselPanel {

    private static final long SCROLL_INTERVAL = 4000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scrolling;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            int count = adapter.getCount();
            if (count > 1) {
                int next = (gallery.getSelectedItemPosition() + 1) % count;
                gallery.setSelection(next, true);
            }
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollCarousel(Context context, GalleryData data, AdapterView.OnItemClickListener listener) {
        super(context, data, listener);
    }

    public void resumeScroll() {
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    public void pauseScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void onResume() {
        resumeScroll();
    }

    public void onPause() {
        pauseScroll();
    }

    public void onStop() {
        pauseScroll();
    }

    public void onDestroy() {
        pauseScroll();
        recycle();
    }
}
