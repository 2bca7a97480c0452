/*
 * Hosts a page in the base activity's browser container, set up from the launching intent, and
 * gives page script native abilities through two registered components. onCreate installs
 * MmpExternalStorage as the external preferences store, builds the layout and registers the
 * components, then applies the intent. onNewIntent applies a later intent to the same container.
 * Calls to the "imeExtendComponents" component either return installed package names as a JSON
 * array or parse positional share arguments and pass them to the share helper the activity owns.
 * Each time an intent is handled, the values collected in MmpExternalStorage are cleared.
 */
package com.iflytek.viafly.mmp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.iflytek.inputmethod.setting.ShareHelper;
import com.iflytek.inputmethod.setting.ShareUtils;
import com.iflytek.mmp.IFlyCoreActivity;
import com.iflytek.mmp.components.database.SharedPreferencesComponents;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.mmp.core.webcore.Settings;
import com.iflytek.util.AppInfoUtils;
import com.iflytek.viafly.mmp.components.ActivityJumpComponents;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MmpActivity extends IFlyCoreActivity {

    // layout
    private LinearLayout layout;

    // 扩展组件
    private ExtendComponents extendComponents;

    //分享
    ShareHelper imeSetting;

    /**
     * Matches actions by exact name. An unknown action falls through to an empty result.
     */
    public class ExtendComponents implements Components {

        final MmpActivity activity;
        public ExtendComponents(MmpActivity activity) {
            this.activity = activity;
        }

        @Override
        public void init(Context context, Object customizedObj) {

        }

        @Override
        public void onDestroy() {

        }

        /**
         * The two query actions return an "OK" result whose payload is a JSON array of package
         * names, or an empty result when the lookup gives null. The five share actions all go to
         * dispatchShare and return an empty result whether or not the share ran.
         */
        @Override
        public ComponentsResult exec(String aciton, String args) {
            if ("getInstalledAppInfo".equals(aciton)) {
                ArrayList<String> pInfo = AppInfoUtils.getAllAppPackageNames(activity);
                if (null == pInfo) {
                    return new ComponentsResult();
                } else {
                    JSONArray result = new JSONArray(pInfo);
                    return new ComponentsResult("OK", result);
                }
            }

            if ("getShareAppInfo".equals(aciton)) {
                ArrayList<String> pInfo = AppInfoUtils.getShareAppPackageNames(activity);
                if (null == pInfo) {
                    return new ComponentsResult();
                } else {
                    JSONArray result = new JSONArray(pInfo);
                    return new ComponentsResult("OK", result);
                }
            }

            if ("share_weibo".equals(aciton)) {
                dispatchShare(args, aciton);
            } else if ("share_mm".equals(aciton)) {
                dispatchShare(args, aciton);
            } else if ("share_qq".equals(aciton)) {
                dispatchShare(args, aciton);
            } else if ("share_qzone".equals(aciton)) {
                dispatchShare(args, aciton);
            } else if ("shareAction".equals(aciton)) {
                dispatchShare(args, aciton);
            }

            return new ComponentsResult();
        }

        /**
         * args must be a JSON array holding title, content, text, url and image url at indexes 0
         * to 4. Each index left out stays null on its own, so ["T","C"] shares with null text, url
         * and image url. The method returns false only when args is not a JSON array at all.
         */
        private boolean dispatchShare(String args, String aciton) {
            try {
                JSONArray jsonArgs = new JSONArray(args);

                String title = null;
                try {
                    title = jsonArgs.getString(0);
                } catch (JSONException e) {
                }

                String content = null;
                try {
                    content = jsonArgs.getString(1);
                } catch (JSONException e) {
                }

                String text = null;
                try {
                    text = jsonArgs.getString(2);
                } catch (JSONException e) {

                }

                String url = null;
                try {
                    url = jsonArgs.getString(3);
                } catch (JSONException e) {

                }

                String imgUrl = null;
                try {
                    imgUrl = jsonArgs.getString(4);
                } catch (JSONException e) {

                }

                // Weibo, QQ and Qzone take one message: text appended to content. For example,
                // content "Hi " and text "there" give "Hi there".
                if ("share_weibo".equals(aciton)) {
                    if (text != null) {
                        content += text;
                    }
                    imeSetting.shareToSinaWeibo(url, content);
                } else if ("share_mm".equals(aciton)) {
                    // WeChat's last argument is the image url when one is given, and the page url
                    // otherwise.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        imeSetting.shareToWeChat(title, content, text, imgUrl);
                    } else {
                        imeSetting.shareToWeChat(title, content, text, url);
                    }
                } else if ("share_qq".equals(aciton)) {
                    if (text != null) {
                        content += text;
                    }
                    imeSetting.shareToQq(url, content);
                } else if ("share_qzone".equals(aciton)) {
                    if (text != null) {
                        content += text;
                    }
                    imeSetting.shareToQzone(url, content);
                } else if ("shareAction".equals(aciton)) {
                    // When content is present, shareImage gets content plus text as the combined
                    // message, along with the separate parts. When content is empty, the generic
                    // recommend-to-friend share runs and the other arguments are ignored.
                    if (!TextUtils.isEmpty(content)) {
                        imeSetting.shareImage(activity, title, text != null ? content + text : content, content, text, url);
                    } else {
                        ShareUtils.shareRecommendToFriend(activity);
                    }
                }

                return true;

            } catch (JSONException e) {
            }

            return false;
        }
    }


    /**
     * Runs on create and on every new intent, so each call sets the back-key flag, background and
     * page again from that intent's extras.
     */
    private void handleIntent(Intent intent) {

        Settings.setListenBackKeyEvent(intent.getBooleanExtra("extra_back_key_event", false));

        boolean useSysDownload = intent.getBooleanExtra("use_system_download_function", false);
        int bgId = intent.getIntExtra("bgID", -1);
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        // Unless the caller asks for the system download function, page downloads go through
        // MmpDownload with its info display turned off.
        if (!useSysDownload) {
            MmpDownload mmpDownload = new MmpDownload(MmpActivity.this);
            mmpDownload.setShowInfo(false);
            browserContainer.setExternalDownloader(mmpDownload);
        }

        //清楚上个入口的传递的参数
        MmpExternalStorage.clearResult();

        // A non-negative bgID is used as a drawable resource for the window background, and the
        // container turns transparent so it shows through. With -1, the default when the extra is
        // absent, the container stays white.
        if (bgId >= 0) {
            getWindow().setBackgroundDrawable(getResources().getDrawable(intent.getIntExtra("bgID", -1)));
            browserContainer.setBackgroundColor(Color.TRANSPARENT);
        } else {
            browserContainer.setBackgroundColor(Color.WHITE);
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        // With no url, the bundled default asset page is loaded.
        if (TextUtils.isEmpty(url)) {
            super.loadUrl("file:///android_asset/mmpdefault/index0.html");
        } else {
            super.loadUrl(url);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before any page is loaded, so values the page writes through the preferences
        // component collect in MmpExternalStorage's static map.
        SharedPreferencesComponents.setExternalSharedPreferences(new MmpExternalStorage());

        //设置解析电话号码
        Settings.setParseTelNumber(true);

        //分享
        imeSetting = new ShareHelper(this);

        // 初始化布局
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // browserContainer comes from the base activity and fills this vertical layout.
        layout.addView(browserContainer);
        setContentView(layout);

        //注册组件
        extendComponents = new ExtendComponents(this);
        // Pages reach ExtendComponents as "imeExtendComponents" and ActivityJumpComponents by its
        // fully qualified class name. Both are registered before handleIntent loads the first url.
        browserContainer.getBrowserCore().registerComponents("imeExtendComponents", extendComponents);
        browserContainer.getBrowserCore().registerComponents(ActivityJumpComponents.class.getName(), new ActivityJumpComponents());

        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After normal teardown the whole process is ended, so static state such as
        // MmpExternalStorage's map is not carried into a later launch.
        System.gc();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imeSetting != null) {
            imeSetting.release();
        }
    }
}
