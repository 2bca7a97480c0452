/*
 * Steers navigation inside the about WebView. A failed load falls back to the bundled asset page.
 * Every clicked link is handed to an external activity instead of loading in place.
 */
package com.iflytek.inputmethod.setting.about;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.util.AppInfoUtils;
import com.iflytek.util.DisplayUtils;

final class AboutWebViewClient extends WebViewClient {
    final AboutHtmlLoader loader;

    AboutWebViewClient(AboutHtmlLoader loader) {
        this.loader = loader;
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Skipping the reload when the asset itself failed stops an endless error-and-reload loop.
        if (!this.loader.htmlUrl.equalsIgnoreCase(failingUrl)) {
            view.loadUrl(this.loader.htmlUrl);
        }
    }

    /**
     * Always returns true, so the WebView never navigates. A mailto link with no handling app
     * shows a toast, and other links with no handler are ignored.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (AppInfoUtils.isIntentAvailable(intent, this.loader.context)) {
            this.loader.context.startActivity(intent);
        } else if (url.startsWith("mailto:")) {
            this.loader.toast = DisplayUtils.showToastTip(this.loader.context, this.loader.toast, ResourceIds.setting_email_none);
        }
        return true;
    }
}
