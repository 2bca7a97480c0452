package com.iflytek.viafly.webapp.web;

import android.content.Context;
import android.content.Intent;

import com.iflytek.base.speech.SpeechHandler;
import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.mmp.core.webcore.BrowserContainer;
import com.iflytek.yd.speech.ViaAsrResult;

import unnamed.Logger;
import unnamed.SpeechCallback;
import unnamed.UrlRequester;
import unnamed.WebViewUtils;

/**
 * The portal's home page: the home URL the server gave (else the local page), with voice search.
 * The page's speech button asks the speech component to listen; the recognised text goes back
 * into the page.
 */
public class HomePageBrowserView extends BrowserContainer {
    private static final String TAG = "ViaFly_HomePageBrowserView";
    /** The page the app ships, shown until the server names a home page. */
    public static final String LOCAL_HOME_URL = "file:///android_asset/kouxun/main.html";
    /** The component the page's speech button calls (see SpeechInputButtonView). */
    public static final String SPEECH_COMPONENT = "com.iflytek.mmp.components.SpeechRecogComponents.SpeechRecognize";

    private final SpeechHandler speechHandler;
    private PageState pageState = PageState.MAIN_PAGE;
    private boolean netPageLoaded;

    public HomePageBrowserView(Context context, SpeechHandler speechHandler) {
        super(context);
        this.speechHandler = speechHandler;
        getBrowserCore().registerComponents(SPEECH_COMPONENT, new SpeechComponents());
    }

    /** Loads the home URL the server gave, or the local page when there is none. */
    public void loadHomePage() {
        String url = UrlRequester.getCachedHomeUrl();
        netPageLoaded = false;
        loadUrl(url != null && url.length() > 0 ? url : LOCAL_HOME_URL);
    }

    /** The network home page has finished loading. */
    public void onPageLoadFinish() {
        netPageLoaded = true;
        Logger.log(TAG, "net page loaded, state " + pageState);
    }

    public void setPageState(PageState state) {
        pageState = state;
    }

    public SpeechCallback getCallback() {
        return callback;
    }

    private final class SpeechComponents extends BaseComponents {
        @Override
        public ComponentsResult exec(String action, String args) {
            if ("showRecognizeDialog".equals(action)) {
                if (speechHandler.isIdle()) {
                    speechHandler.setSpeechIntent(new Intent());
                } else {
                    speechHandler.onSpeechEnd();
                }
            } else if ("cancel".equals(action)) {
                speechHandler.enterCancelState();
            }
            return new ComponentsResult();
        }
    }

    private final SpeechCallback callback = new SpeechCallback() {
        public void onInit(Intent intent) {
            Logger.log(TAG, "speech init");
        }

        public void onPrepare() {
        }

        public void onRecordStart() {
        }

        public void onVolumeChanged(int volume) {
        }

        public void onRecordEnd() {
        }

        public void onPartialResults(ViaAsrResult[] results) {
        }

        public void onResults(ViaAsrResult[] results) {
            if (results != null && results.length > 0 && results[0].getText() != null) {
                WebViewUtils.sendText(getBrowserCore(), results[0].getText());
            }
        }

        public void onFinish() {
        }

        public void onError(int type, int subType, int errorCode) {
            Logger.error(TAG, "speech error " + type + "/" + subType + "/" + errorCode);
        }

        public void onCancel() {
        }
    };
}
