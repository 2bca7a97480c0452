/*
 * Shows one bundled HTML page through an AboutHtmlLoader view: a "web" extra of 1 selects the
 * user-improvement page, otherwise the default locale picks the English or Chinese about page.
 */
package com.iflytek.inputmethod.setting.about;

import android.app.Activity;
import android.os.Bundle;

import java.util.Locale;

/**
 * 用于显示关于信息的activity
 * 
 */
public class AboutActivity extends Activity {

    private AboutHtmlLoader webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String currentLanguage = Locale.getDefault().getLanguage();
        int type = getIntent().getIntExtra("web", 0);
        if (type == 1) {
            webView = new AboutHtmlLoader(this, "UserImprovement.html");
        } else if (currentLanguage.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
            webView = new AboutHtmlLoader(this, "about_en.html");
        } else {
            webView = new AboutHtmlLoader(this, "about_zh.html");
        }
        setContentView(webView.getView());
    }

    @Override
    protected void onDestroy() {
        webView.cancel();
        super.onDestroy();
    }
}
