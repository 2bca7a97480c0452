/*
 * Shows a voice-search web home page and, on request, a second browser view for outside pages,
 * switching between them by visibility. Launch extras set logging ids and the stored IME version,
 * and may schedule a delayed request for the network home url, whose answer onUrlReady saves to
 * preferences. Page script drives the activity through MainContainerComponents: opening outside
 * pages, switching home page state, showing toasts and reporting when loading finishes. Most of
 * these transitions cancel an active speech session. The back key goes first to the outside page,
 * then to speech, and only then to default handling. Once the log service connects, an upload is
 * triggered through the handler.
 */
package com.iflytek.viafly.webapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iflytek.base.speech.SpeechHandler;
import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.webapp.web.HomePageBrowserView;
import com.iflytek.viafly.webapp.web.OutPageBrowserView;
import com.iflytek.viafly.webapp.web.PageState;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.KeyEventHandler;
import unnamed.Logger;
import unnamed.PadDismissListener;
import unnamed.PadPluginClickListener;
import unnamed.PreferenceStore;
import unnamed.AppConfigManager;
import unnamed.UrlRequester;
import unnamed.WebAppLogController;

public class WebActivity extends Activity implements View.OnClickListener,
        WebAppLogController.ServiceListener, UrlRequester.UrlListener, OutPageBrowserView.Listener {

    private LinearLayout rootLayout;

    private HomePageBrowserView homePageView;
    private OutPageBrowserView outPageView;

    private WebAppLogController imeBinder;

    private SpeechHandler speechHandler;

    private KeyEventHandler keyListener;

    private String uid = "";

    private static final int MSG_TRIGGER_UPLOAD = 1;
    /**
     * Posting through this handler moves the upload trigger out of the service callback and onto
     * the thread that created the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TRIGGER_UPLOAD:
                    Logger.log(TAG, "MSG_TRIGGER_UPLOAD");
                    if (imeBinder != null) {
                        imeBinder.triggerUpload();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs before initView because initView passes the speechHandler it creates
        // to the home page view and sets its callback.
        handleIntent(getIntent());

        initView();
        imeBinder = WebAppLogController.getInstance(getApplicationContext());
        imeBinder.setListener(this);
    }

    // 处理传递过来的Intent
    private void handleIntent(Intent intent) {
        if (intent != null) {
            Logger.setEnabled(false);
            PreferenceStore.init(this);
            // The app id becomes the string "108ViaFlyWeb".
            AppConfigManager.getInstance(this).getLogController()
                    .setBlcAid("108" + "ViaFlyWeb");
            // uid is kept as given, possibly null, and is returned to page script by the getUid
            // action.
            uid = intent.getStringExtra("extra_uid");
            AppConfigManager.getInstance(this).getLogController()
                    .setBlcUid(uid);

            final String imeVersionCode = intent
                    .getStringExtra("extra_ime_version");
            // The same version string is also passed to the home url request below.
            PreferenceStore.getInstance().putString(
                    "com.iflytek.cmcc.IFLY_IME_VERSION", imeVersionCode);

            speechHandler = new SpeechHandler(this);
            PadPluginClickListener.getInstance().setEnabled(false);

            // The home url request runs only when UrlRequester reports it is needed, three seconds
            // after this point. Its answer arrives in onUrlReady.
            if (UrlRequester.needHomeRequest()) {
                // 延迟三秒请求网络首页
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UrlRequester urlRequestHelper = new UrlRequester(
                                WebActivity.this, WebActivity.this);
                        urlRequestHelper.requestUrl(imeVersionCode);
                    }
                }, 3000);
            }
        }
    }

    // 初始化UI
    private void initView() {
        // 进度条
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        // 无标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The window features above are requested before setContentView here, which Android
        // requires for requestFeature.
        rootLayout = new LinearLayout(this);
        setContentView(rootLayout);
        rootLayout.setBackgroundColor(Color.parseColor("#e1e2e5"));

        // 添加首页网页到界面上
        homePageView = new HomePageBrowserView(this, speechHandler);
        rootLayout.addView(homePageView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Speech results are routed to the home page view's callback.
        speechHandler.setCallback(homePageView.getCallback());

        homePageView.loadHomePage();
        // Script calls this component as "MainContainerComponents". It is registered right after
        // loadHomePage is started.
        homePageView.getBrowserCore().registerComponents(
                "MainContainerComponents", new MainContainerComponents());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the foreground cancels any speech session still running.
        resumeSpeech();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imeBinder != null) {
            imeBinder.scheduleUnbind();
        }

        if (speechHandler != null) {
            speechHandler.release();
        }

        PadPluginClickListener.getInstance().release();
    }

    private static final String TAG = "ViaFly_WebActivity";

    /**
     * Matches actions by exact name. A parse failure in openUrl or showToast returns a "JSON
     * error" result, getUid returns the uid as an "OK" payload, and every other action, known or
     * not, returns an empty result.
     */
    public class MainContainerComponents extends BaseComponents {

        @Override
        public ComponentsResult exec(String aciton, String args) {
            Log.d("ViaFly_MainContainerComponents", "exec start, aciton is "
                    + aciton + " ,args is " + args);
            // The url is the first element of a JSON array argument, such as ["page url"].
            if ("openUrl".equals(aciton)) {
                try {
                    JSONArray jsonArgs = new JSONArray(args);
                    String url = jsonArgs.getString(0);
                    gotoOutPage(url);
                } catch (JSONException e) {
                    PadDismissListener.logError("ViaFly_MainContainerComponents",
                            "openUrl error", e);
                    return new ComponentsResult("JSON error", "");
                }
            } else if ("entryChannel".equals(aciton)) {
                // 进入专题页
                Logger.log("ViaFly_MainContainerComponents", "entryChannel");
                // Entering and leaving the channel page switch the home view's state and cancel
                // any speech in progress.
                homePageView.setPageState(PageState.CHANNEL_PAGE);
                resumeSpeech();
            } else if ("cancelChannel".equals(aciton)) {
                // 取消专题页
                Logger.log("ViaFly_MainContainerComponents", "cancelChannel");
                homePageView.setPageState(PageState.MAIN_PAGE);
                resumeSpeech();
            } else if ("showToast".equals(aciton)) {
                try {
                    JSONArray args1 = new JSONArray(args);
                    String content = args1.getString(0);
                    Toast.makeText(WebActivity.this, content, Toast.LENGTH_SHORT)
                            .show();
                } catch (JSONException e) {
                    PadDismissListener.logError("ViaFly_MainContainerComponents",
                            "showToast error", e);
                    return new ComponentsResult("JSON error", "");
                }
            } else if ("loadNetHomePage".equals(aciton)) {
                homePageView.loadHomePage();
            } else if ("getUid".equals(aciton)) {
                return new ComponentsResult("OK", uid);

            } else if ("netPageLoadFinish".equals(aciton)) {
                Logger.log("ViaFly_MainContainerComponents", "netPageLoadFinish success");
                homePageView.onPageLoadFinish();
            } else if ("startSearchText".equals(aciton)) {
                // 开始重新搜索
                resumeSpeech();
            }

            return new ComponentsResult();
        }
    }

    @Override
    public void onUrlReady(String url) {
        Logger.log(TAG, "onGetUrl | url = " + url);
        // The url is stored alongside the current wall-clock time in milliseconds.
        PreferenceStore.getInstance().putString("com.iflytek.cmcc.IFLY_HOME_URL",
                url);
        PreferenceStore.getInstance().putLong(
                "com.iflytek.cmcc.IFLY_HOME_URL_REQUEST_TIME",
                System.currentTimeMillis());
    }

    /**
     * 去搜索结果等外面的页面
     *
     * @param url
     *            外面页面的Url
     */
    public void gotoOutPage(final String url) {
        // The view work is posted to the UI thread, so it can be called from any thread, including
        // component calls. An empty url does nothing.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.log(TAG, "gotoOutPage | url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    // The outside view is created and added once, on first use. It stays in
                    // rootLayout afterward, hidden or shown, and is reused for later urls.
                    if (outPageView == null) {
                        outPageView = new OutPageBrowserView(WebActivity.this);
                        outPageView.setListener(WebActivity.this);
                        rootLayout.addView(outPageView,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                    }
                    homePageView.setVisibility(View.GONE);
                    outPageView.setVisibility(View.VISIBLE);
                    outPageView.loadUrl(url);

                    resumeSpeech();
                    // Once registered as the key listener, the outside view receives every back
                    // key through onKeyDown until backHome clears it.
                    setKeyListener(outPageView);

                }
            }
        });

    }

    /**
     * 从搜索结果等外面的页面回到主页
     */
    @Override
    public void backHome() {
        Logger.log(TAG, "backHome");
        outPageView.setVisibility(View.GONE);
        homePageView.setVisibility(View.VISIBLE);
        // Clearing the listener returns the back key to speech cancelling and then to default
        // handling.
        setKeyListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(TAG, "--------------->> onKeyDown()");
        // Back is consumed by the outside page when a listener is set, otherwise by cancelling
        // speech that is not idle. Only when neither applies, and for every other key, does the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyListener != null) {
                // 如果当前在搜索结果页，则将事件转发给它消费
                keyListener.onKeyDown(keyCode, event);
                return true;
            } else if (!speechHandler.isIdle()) {
                // 如果语音未结束，则结束语音服务
                speechHandler.enterCancelState();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConnected() {
        Logger.log(TAG, "service bind onInit");
        // Called when the log service is bound. The message makes the handler call triggerUpload.
        handler.sendEmptyMessage(MSG_TRIGGER_UPLOAD);
    }

    // 恢复语音服务
    private void resumeSpeech() {
        // Cancels speech only when it is not idle; an idle handler is left as it is.
        if (!speechHandler.isIdle()) {
            speechHandler.enterCancelState();
        }
    }

    // 设置某界面的按键监听
    public void setKeyListener(KeyEventHandler listener) {
        // null means no view takes back-key events.
        keyListener = listener;
    }
}
