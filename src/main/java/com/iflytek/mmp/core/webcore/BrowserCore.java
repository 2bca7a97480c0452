package com.iflytek.mmp.core.webcore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.mmp.components.database.SharedPreferencesComponents;
import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web view of the container. Pages reach the registered components through the script object
 * "mmp": mmp.exec(componentName, action, argsJsonArray) returns the result as JSON text. Only
 * pages of the origin that the app itself loaded reach them, not pages that a link led elsewhere.
 */
public class BrowserCore extends WebView {
    private static final String TAG = "BrowserCore";
    public static final String SCRIPT_OBJECT = "mmp";

    private final Map<String, Components> components = new HashMap<String, Components>();
    private final List<BrowserCoreListener> listeners = new ArrayList<BrowserCoreListener>();
    private ExternalDownloader externalDownloader;
    /** Origin of the last page that the app loaded, and of the page shown now. */
    private volatile String trustedOrigin;
    private volatile String pageOrigin;

    public BrowserCore(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new ScriptBridge(), SCRIPT_OBJECT);
        setWebViewClient(new CoreClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                for (BrowserCoreListener listener : listeners) {
                    listener.onProgressChanged(view, newProgress);
                }
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                startDownload(url, mimetype);
            }
        });
        registerComponents(SharedPreferencesComponents.class.getName(), new SharedPreferencesComponents());
    }

    @Override
    public void loadUrl(String url) {
        if (!url.startsWith("javascript:")) {
            trustedOrigin = originOf(url);
        }
        super.loadUrl(url);
    }

    private static String originOf(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    public void registerComponents(String name, Components component) {
        component.init(getContext(), null);
        Components old = components.put(name, component);
        if (old != null && old != component) {
            old.onDestroy();
        }
    }

    /** Runs an action of a registered component, as a page does through the script object. */
    public ComponentsResult exec(String componentName, String action, String args) {
        Components component = components.get(componentName);
        if (component == null) {
            return new ComponentsResult("no such component", componentName);
        }
        if (Settings.isLogEnabled()) {
            Log.d(TAG, "exec " + componentName + "." + action + " " + args);
        }
        ComponentsResult result = component.exec(action, args);
        return result == null ? new ComponentsResult() : result;
    }

    public void addListener(BrowserCoreListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setExternalDownloader(ExternalDownloader downloader) {
        externalDownloader = downloader;
    }

    private void startDownload(String url, String mimetype) {
        if (externalDownloader != null) {
            Bundle info = new Bundle();
            info.putString("mimetype", mimetype);
            externalDownloader.startDownload(url, info);
        } else {
            openOutside(url);
        }
    }

    private boolean openOutside(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Ends the registered components. */
    public void release() {
        for (Components component : components.values()) {
            component.onDestroy();
        }
        components.clear();
        listeners.clear();
    }

    private final class ScriptBridge {
        @JavascriptInterface
        public String exec(String componentName, String action, String args) {
            if (pageOrigin == null || !pageOrigin.equals(trustedOrigin)) {
                return new ComponentsResult("page not allowed", componentName).toJson();
            }
            return BrowserCore.this.exec(componentName, action, args).toJson();
        }
    }

    private final class CoreClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                if (!Settings.isParseTelNumber()) {
                    return true;
                }
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(dial);
                } catch (ActivityNotFoundException e) {
                    // no dialer
                }
                return true;
            }
            if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                for (BrowserCoreListener listener : listeners) {
                    listener.onBefortePageStarted(view, url);
                }
                return false;
            }
            return openOutside(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageOrigin = originOf(url);
            for (BrowserCoreListener listener : listeners) {
                listener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            for (BrowserCoreListener listener : listeners) {
                listener.onPageFinished(view, url);
            }
        }
    }
}
