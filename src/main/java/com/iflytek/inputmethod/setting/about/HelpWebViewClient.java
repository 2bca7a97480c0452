/*
 * After a help page finishes loading, reloads it once when the activity's jsEnabled flag is set
 * and a location link exists. Clearing the flag keeps later finishes from reloading again.
 */
package com.iflytek.inputmethod.setting.about;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient {
    final HelpActivity activity;

    HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        if (this.activity.jsEnabled) {
            if (!TextUtils.isEmpty(this.activity.locationLink)) {
                this.activity.webView.loadUrl(url);
            }
            HelpActivity.clearJsEnabled(this.activity);
        }
    }
}
