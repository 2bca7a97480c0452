/*
 * Drives the settings tab screen for one activity. createView builds the SettingTabView and an
 * OperationManager whose results come back to onResult. It also binds ImeDecoderService, whose
 * connection stores the binder and registers this object for onDecode, so the tabs reach the
 * decoder through getInputProcessor and getInputDecoder. The user tab's lit state lives in cached
 * toast data of type "04" plus Settings2 timestamps: handleIntent turns it on, expires it or asks
 * the server for fresh data, and onResult stores the reply. createView must run first, because
 * every other public method uses its view.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.NetTabLightData;
import com.iflytek.business.operation.entity.NetTabLightDataItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.cache.entity.GetToastData;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.view.display.impl.ToastDataManager;
import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.inputmethod.process.DecodeListener;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.view.SettingHost;
import com.iflytek.inputmethod.setting.view.SettingTabView;
import com.iflytek.util.system.DateHelper;

import java.util.ArrayList;

public final class SettingTabController implements OnOperationResultListener,
        DecodeListener, SettingHost {
    /**
     * Only stores the activity; the view, the operation manager and the service binding are all
     * created by createView.
     */
    public SettingTabController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the tab and child tab named by the intent extras, both defaulting to 0. View creation
     * and highlight setup happen only on the first call, while later intents just switch tabs.
     */
    private void handleIntent(Intent intent) {
        int tabIndex = intent.getIntExtra("extra_tab_index", 0);
        int childTabIndex = intent.getIntExtra("extra_child_tab_index", 0);

        // The first-tab-light flag is consumed here, so only one intent sees it. It marks the
        // cached user tab data as lit and starts the expiry clock from now.
        boolean lightFlag = Settings2.isFirstTabLight();
        if (lightFlag) {
            Settings2.clearFirstTabLight();
            com.iflytek.cache.entity.GetToastData cacheData = ToastDataManager
                    .getInstance(activity).getToastData("04",
                    activity);

            if (cacheData != null) {
                cacheData.setLight("1");
                Settings2.setTabLightTime(System.currentTimeMillis());
            } else {
                cacheData = new com.iflytek.cache.entity.GetToastData();
                cacheData.setLightType("04");
                cacheData.setLight("1");
                Settings2.setTabLightTime(System.currentTimeMillis());
            }
            // 本地缓存数据
            ToastDataManager.getInstance(activity).saveToastData(cacheData, activity);
        }

        if (tabView == null) {
            tabView = new SettingTabView(activity, this);
            // 打开"我"tab
            if (BlcConfig.getConfigValue("110026") == 1) {
                // Reached only when BlcConfig returns 1 for the key checked above; any other value
                // hides the user tab and skips all highlight logic.
                if (lightFlag) {
                    tabView.setHighlightEnabled(lightFlag);
                } else {
                    GetToastData toastData = ToastDataManager.getInstance(activity)
                            .getToastData("04", activity);
                    if (toastData != null) {
                        tabView.setHighlightEnabled(false);
                        String toLight = toastData.getLight();
                        if (toLight != null && toLight.equals("1")) {
                            tabView.setHighlightEnabled(true);
                        } else {
                            tabView.setHighlightEnabled(false);
                        }
                        // Expiry is counted in whole days and defaults to 1 when no expire time is
                        // cached. For example, expire "3" with the light set four days ago gives 4
                        // days >= 3 days, so the highlight and the cached toast are cleared and
                        // saved.
                        int nExpiredTime = 1;
                        String strExpiredTime = toastData.getExpireTime();
                        if (strExpiredTime != null) {
                            nExpiredTime = Integer.parseInt(strExpiredTime);
                        }
                        if (System.currentTimeMillis() - Settings2.getTabLightTime() >= nExpiredTime
                                * BlcOperationHandler.ONE_DAY_MS) {
                            tabView.setHighlightEnabled(false);
                            // 需要把本地缓存的亮灯数据清掉
                            toastData.setLight("0");
                            toastData.setToast(null);
                            ToastDataManager.getInstance(activity).saveToastData(toastData,
                                    activity);
                        }
                        // A new toast is requested only when DateHelper.isOneDay is false for the
                        // light time and more than an hour has passed; without any cached data,
                        // one is requested at once.
                        if (!DateHelper.isOneDay(Settings2.getTabLightTime())) {
                            if (System.currentTimeMillis() - Settings2.getTabLightTime() > 1 * 1000 * 3600) {
                                operationManager
                                        .getToast(Settings2.getTabLightTimeStamp());
                            }
                        }
                    } else {
                        operationManager
                                .getToast(Settings2.getTabLightTimeStamp());
                    }
                }
            } else {
                tabView.hideUserTab();
            }
            // Index 4 targets the user tab, so it falls back to 3 when that tab is hidden. The
            // check repeats below for intents handled after the view exists.
            if (tabIndex == 4 && !tabView.isUserTabVisible()) {
                tabIndex = 3;
            }
            tabView.setIndex(tabIndex);
            tabView.initHeader(activity);
        }
        if (tabIndex == 4 && !tabView.isUserTabVisible()) {
            tabIndex = 3;
        }
        tabView.handleResult(tabIndex, childTabIndex, intent);
    }

    /**
     * The operation manager is created once, before handleIntent, because handleIntent may request
     * toast data through it.
     */
    public final View createView(Intent intent) {
        if (operationManager == null) {
            ImeEnvironment env = ImeEnvironment.getInstance();
            BlcController blcController = BlcController.newInstance(activity, env, env.getAppConfig());
            operationManager = blcController.obtain(this, true);
        }

        handleIntent(intent);

        // Binding starts here, so getInputProcessor and getInputDecoder return null until the
        // service connects and onDecode arrives.
        refreshHost();
        return tabView;
    }

    /**
     * Each of these lifecycle methods forwards to a single SettingTabView call and needs the view
     * from createView.
     */
    public final void pauseTab() {
        tabView.startTabs();
    }

    public final void forwardActivityResult(int requestCode, int resultCode,
            Intent data) {
        tabView.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDecode(InputDecode decode) {
        // Stored before resumeTabs so that pages resuming now already get this decoder from
        // getInputDecoder.
        inputDecode = decode;
        // The pages take the decoder in onResume (see DictTopTabView, UserCenterView).
        tabView.resumeTabs();
    }

    public final void resumeTab() {
        tabView.resumeTabs();
    }

    public final void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    public final void hideTab() {
        tabView.pauseTabs();
    }

    public final void refreshTab() {
        tabView.stopTabs();
    }

    /**
     * Unregisters the callback only if the binder arrived, then unbinds with the same connection
     * object. Resetting the flag lets refreshHost bind again.
     */
    public final void release() {
        if (serviceBound) {
            if (decoderService != null) {
                decoderService.unregisterCallback(this);
            }
            activity.unbindService(serviceConnection);
            serviceBound = false;
        }
        tabView.destroyTabs();
    }

    @Override
    public final void refreshHost() {
        // serviceBound holds bindService's result, so a failed bind is retried on the next
        // refreshHost. The connection object is reused so that release unbinds the instance that
        // was bound.
        if (!serviceBound) {
            if (serviceConnection == null) {
                serviceConnection = new ImeDecoderServiceConnection(this);
            }
            Intent intent = new Intent(activity, ImeDecoderService.class);
            serviceBound = activity.bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }

    }

    @Override
    public final DecoderBinder getInputProcessor() {
        return decoderService;
    }

    @Override
    public final InputDecode getInputDecoder() {
        return inputDecode;
    }

    @Override
    public final void onResult(int errCode, OperationInfo result,
            long operationInstCode, int msgType) {
        // Only message type 45 is handled. The server timestamp is stored before errCode is
        // checked, so it is kept even when errCode is nonzero.
        if (msgType == 45) {
            NetTabLightData data = (NetTabLightData)result;
            if (data != null) {
                Settings2.setTabLightTimeStamp(data.getTimeStamp());

                ArrayList<NetTabLightDataItem> itemList = data.getNetTabLightItems();

                if (errCode == 0 && itemList != null && !itemList.isEmpty()) {
                    // Items whose coord does not start with "04" are skipped. Each remaining item
                    // re-reads the cache, or starts a new entry of type "04", and saves it. A lit
                    // item refreshes the user tab, copies its text, timestamp and expiry, and
                    // restarts the light time, so with several lit items the last one wins; an
                    // unlit item saves the cache unchanged.
                    for (NetTabLightDataItem item : itemList) {
                        if (item.getCoord() == null
                                || !item.getCoord().startsWith("04")) {
                            continue;
                        }
                        com.iflytek.cache.entity.GetToastData cacheData = ToastDataManager
                                .getInstance(activity).getToastData(
                                        "04",
                                        activity);
                        if (cacheData != null) {
                            if (item.getLight() != null && item.getLight().equals("1")) {// 打开亮灯
                                tabView.refreshUserTab();
                                if (item.getText() != null) {
                                    cacheData.setToast(item.getText());
                                }
                                cacheData.setLight("1");
                                Settings2.setTabLightTime(System.currentTimeMillis());
                                cacheData.setTimeStamp(item.getTimeStamp());
                                cacheData.setExpireTime(item.getExpire());
                            }
                            // 更新缓存
                            ToastDataManager.getInstance(activity)
                                    .saveToastData(cacheData, activity);
                        } else {
                            cacheData = new com.iflytek.cache.entity.GetToastData();
                            cacheData.setLightType("04");
                            if (item.getLight() != null && item.getLight().equals("1")) {// 打开亮灯
                                tabView.refreshUserTab();
                                if (item.getText() != null) {
                                    cacheData.setToast(item.getText());
                                }
                                cacheData.setLight("1");
                                Settings2.setTabLightTime(System.currentTimeMillis());
                                cacheData.setTimeStamp(item.getTimeStamp());
                                cacheData.setExpireTime(item.getExpire());
                            }
                            // 更新缓存
                            ToastDataManager.getInstance(activity)
                                    .saveToastData(cacheData, activity);
                        }
                    }
                }
            }
        }
    }

    private SettingTabView tabView;
    private ImeDecoderServiceConnection serviceConnection;
    /**
     * Package-private so ImeDecoderServiceConnection can set them; both are null until the service
     * connects and the decoder is delivered.
     */
    DecoderBinder decoderService;
    InputDecode inputDecode;
    /**
     * True only while a bindService call that returned true has not been undone by release.
     */
    private boolean serviceBound;
    private Activity activity;
    private OperationManager operationManager;
}
