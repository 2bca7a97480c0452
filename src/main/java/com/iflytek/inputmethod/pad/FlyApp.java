/*
 * Performs the app-specific startup step that the base class calls from onCreate. It resets the
 * platform target, initialises settings, and feeds the current configuration into the shared
 * environment. It records the install channel and version on the first run only. It then prepares
 * the default skin, the menus and the bundled expressions.
 */
package com.iflytek.inputmethod.pad;

import android.content.res.Configuration;

import com.iflytek.inputmethod.expression.ExpressionManager2;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.operation.HotwordUpdateHandler;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.impl.SettingIntentFinder;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.share.wechat.WeChatShare;
import com.iflytek.util.AsyncImageLoader;

public class FlyApp extends FlyAppBase {
    @Override
    protected final void initApp() {
        AppPlatform.resetTarget();
        Settings2.init(this);
        SettingClassFinderHolder.setFinder(new SettingIntentFinder());
        
        ImeEnvironment env = ImeEnvironment.getInstance();
        // The channel id read through the resource id becomes the device tag. The same value is
        // stored below as the initial download source.
        String dtag = env.getChannelId(this,
                2131034114);
        env.setDeviceTag(dtag);
        Configuration config = getResources().getConfiguration();
        // The environment receives the current configuration here as if it were a configuration
        // change, before the hotword listener and skin setup run.
        env.onConfigurationChanged(config, this);
        // update hotwords
        env.setEnvironmentListener(new HotwordUpdateHandler(this,
                env.getAppConfig()));        
        
        // Source and version are saved only while no initial source exists yet, so every later
        // start keeps the values from the first run.
        if (null == Settings2.getInitialDownfrom()) {
            Settings2.setInitialDownfrom(dtag);
            Settings2.setInitialVersion(env.getVersionName());
        }
        // register the app with WeChat
        if (WeChatShare.isApiLevelSupported()) {
            WeChatShare.registerApp(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        }
        
        // init skin
        SkinManager skinMgr = SkinManager.getInstance();
        skinMgr.initTheme(this, "skin/theme/package/theme_default.it",
                "skin/layout/package/layout_default.il");
        MenuManager.getInstance().init(this);

        new ExpressionManager2(this).loadAssetExpressions();
        AsyncImageLoader.asynDeleteOldImageCache();
    }
}
