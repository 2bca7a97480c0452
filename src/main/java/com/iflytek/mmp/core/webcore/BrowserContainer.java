package com.iflytek.mmp.core.webcore;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The view that hosts a BrowserCore and its speech input button.
 */
public class BrowserContainer extends LinearLayout {
    private final BrowserCore browserCore;

    public BrowserContainer(Context context) {
        super(context);
        browserCore = new BrowserCore(context);
        addView(browserCore, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new SpeechInputButtonView(context, browserCore);
    }

    public BrowserCore getBrowserCore() {
        return browserCore;
    }

    public void setExternalDownloader(ExternalDownloader downloader) {
        browserCore.setExternalDownloader(downloader);
    }

    public void loadUrl(String url) {
        browserCore.loadUrl(url);
    }

    public void setWebViewLayoutParams(int width, int height) {
        browserCore.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        browserCore.setBackgroundColor(color);
    }
}
