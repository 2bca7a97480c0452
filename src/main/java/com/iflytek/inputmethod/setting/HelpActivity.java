/*
 * Shows the bundled help page from the app's assets in a full-screen WebView titled with the help
 * string.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.inputmethod.pad.R;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting_help);

        WebView webView = new WebView(this);
        webView.loadUrl("file:///android_asset/help/help.html");
        setContentView(webView);
    }
}
