/*
 * Shows the bundled help page from the app's assets in a WebView. On phones only, JavaScript is
 * enabled, this activity is exposed to page scripts as javatojs, jsEnabled is set and
 * HelpWebViewClient is installed; other platforms load the page without these.
 */
package com.iflytek.inputmethod.setting.about;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.pad.AppPlatform;

/**
 * 帮助页面
 * 
 */
public class HelpActivity extends Activity {

    WebView webView;
    String locationLink;
    boolean jsEnabled;

    /**
     * Clears jsEnabled and always returns false.
     */
    static boolean clearJsEnabled(HelpActivity activity) {
        activity.jsEnabled = false;
        return false;
    }

    public String getLocationName() {
        return locationLink;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceIds.setting_help);
        // 获取帮助页面的连接
        locationLink = getIntent().getStringExtra("extra_web_link");
        webView = new WebView(this);
        // 不是pad 就启用js交互
        if (AppPlatform.isPhone()) {
            webView.getSettings().setJavaScriptEnabled(true);
            // 把当前对象以“javatojs”为名暴露给页面中的JavaScript
            webView.addJavascriptInterface(this, "javatojs");
            jsEnabled = true;
            webView.setWebViewClient(new HelpWebViewClient(this));
        }
        webView.loadUrl("file:///android_asset/help/help.html");
        setContentView(webView);
    }

}
