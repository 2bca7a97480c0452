package com.iflytek.util.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * What the app knows about its device: the configuration and screen size (updated by
 * onConfigurationChanged and updateScreenSize), the app's version and channel, and the network
 * with the proxy a WAP access point needs (re-read by networkConnectionChange).
 */
public abstract class BaseEnvironment {

    private Context appContext;
    private Configuration configuration = new Configuration();
    private int screenWidth;
    private int screenHeight;
    private int displayWidth;
    private int displayHeight;
    private float density = 1.0f;
    private int versionCode = -1;
    private String versionName;
    private HttpHost httpHost;
    private boolean proxyRead;

    protected BaseEnvironment() {
    }

    /** Takes the new configuration and the display's size and density. */
    public void onConfigurationChanged(Configuration config, Context context) {
        if (config != null) {
            configuration = new Configuration(config);
        }
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            displayWidth = dm.widthPixels;
            displayHeight = dm.heightPixels;
            density = dm.density;
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            readVersion();
        }
    }

    private void readVersion() {
        if (versionCode != -1 || appContext == null) {
            return;
        }
        try {
            PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public boolean isScreenLandscape() {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return screenWidth > screenHeight;
    }

    /** Sets the usable screen size (e.g. measured by a view larger than the display's metrics). */
    public void updateScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** Width in the current orientation. */
    public int getScreenWidth() {
        return screenWidth;
    }

    /** Height in the current orientation. */
    public int getScreenHeight() {
        return screenHeight;
    }

    /** Width in portrait (the shorter side). */
    public int getAbsScreenWidth() {
        return Math.min(screenWidth, screenHeight);
    }

    /** Height in portrait (the longer side). */
    public int getAbsScreenHeight() {
        return Math.max(screenWidth, screenHeight);
    }

    public int getDisplayMetricsWidth() {
        return displayWidth;
    }

    public int getDisplayMetricsHeight() {
        return displayHeight;
    }

    public float getDensity() {
        return density;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** A large or extra-large screen. */
    public boolean isTablet() {
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public int getVersionCode() {
        readVersion();
        return versionCode;
    }

    public String getVersionName() {
        readVersion();
        return versionName;
    }

    /**
     * The channel id in the xml resource (the text of its first channel element); "" when it has
     * none.
     */
    public String getChannelId(Context context, int xmlResId) {
        XmlResourceParser xml = null;
        try {
            xml = context.getResources().getXml(xmlResId);
            boolean inChannel = false;
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    inChannel = "channel".equalsIgnoreCase(xml.getName());
                } else if (event == XmlPullParser.TEXT && inChannel) {
                    return xml.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    inChannel = false;
                }
                event = xml.next();
            }
        } catch (Resources.NotFoundException e) {
            // no channel resource
        } catch (XmlPullParserException e) {
            // unreadable: no channel
        } catch (IOException e) {
            // as above
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
        return "";
    }

    public boolean isNetworkAvailable(Context context) {
        return new ConnectionManager(context).isNetworkConnected();
    }

    public boolean isWifiNetworkType(Context context) {
        return new ConnectionManager(context).getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True on a mobile connection through a WAP access point. */
    public boolean isWapApn(Context context) {
        ConnectionManager cm = new ConnectionManager(context);
        int type = cm.getCurrentNetworkType();
        if (type == -1 || type == ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        ApnManager apn = new ApnManager(context);
        return apn.isWapApn(apn.getDefaultAPN());
    }

    /** Re-reads the network: the proxy host follows the new connection. */
    public void networkConnectionChange(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        httpHost = readProxy(appContext);
        proxyRead = true;
    }

    private HttpHost readProxy(Context context) {
        if (context == null || !isWapApn(context)) {
            return null;
        }
        APNEntity apn = new ApnManager(context).getDefaultAPN();
        if (apn == null || apn.getProxy() == null || apn.getProxy().length() == 0) {
            return null;
        }
        int port = 80;
        try {
            port = Integer.parseInt(apn.getPort());
        } catch (NumberFormatException e) {
            port = 80;
        }
        return new HttpHost(apn.getProxy(), port);
    }

    /** The proxy of the current (WAP) connection; null for a direct connection. */
    public HttpHost getHttpHost() {
        if (!proxyRead) {
            networkConnectionChange(appContext);
        }
        return httpHost;
    }

    /** Credentials for the proxy; operator proxies take none. */
    public UsernamePasswordCredentials getUserPasswordCred() {
        return null;
    }
}
