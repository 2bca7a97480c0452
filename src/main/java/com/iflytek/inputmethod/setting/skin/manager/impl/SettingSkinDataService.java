/*
 * Backs the skin settings screens: per-type ThemeDataLoader instances scan local themes (type 1)
 * and layouts (type 16), ThemeNetworkLoader fetches network skin lists, and both land in one
 * SkinCache. Clients register through addLocalCallback and registerCallback, which lazily create
 * the cache, loaders and downloader, then call applySkinType to get cached lists or start a scan.
 * Loader results arrive through onSkinAdded and onSkinRemoved as messages on msgHandler, which
 * handleSkinMessage decodes. Network replies reach onSkinListResult, where idMap, filled by
 * calcOffset, turns request ids back into skin class ids. checkSkin switches themes and layouts
 * through ThemeSettingController and keeps currentTheme and layoutEnabled in step.
 */
package com.iflytek.inputmethod.setting.skin.manager.impl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.NetworkRecommendSkin;
import com.iflytek.business.operation.entity.NetworkRecommendSkinCategoryItem;
import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.inputmethod.newui.entity.util.SkinPaths;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.ThemeDataLoader;
import com.iflytek.inputmethod.setting.skin.ThemeNetworkLoader;
import com.iflytek.inputmethod.setting.skin.SkinListCallback;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.layout.LayoutSkinLoader;
import com.iflytek.inputmethod.setting.skin.theme.ThemeScanner;
import com.iflytek.inputmethod.setting.skin.manager.callback.LocalSkinCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.NetSkinCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinDataCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinManagerCallback;
import com.iflytek.inputmethod.setting.skin.manager.cache.SkinCache;
import com.iflytek.inputmethod.setting.skin.manager.cache.SkinList;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 主皮肤管理服务
 */
public class SettingSkinDataService extends Service implements SkinListCallback,
        SkinDataCallback, SkinManagerCallback {
    /**
     * service接口实现类
     */
    private IBinder binder;
    /**
     * 主要用于回调通知
     */
    private ServiceHandler msgHandler;
    /**
     * 皮肤信息管理器
     */
    SkinCache skinDataManager;
    /**
     * 皮肤管理器回调
     */
    private TreeMap<Integer, ArrayList<LocalSkinCallback>> listenersByType;

    /**
     * 皮肤回调
     */
    private TreeMap<Integer, NetSkinCallback> callbacksByType;
    /**
     * 类型皮肤管理容器
     */
    private TreeMap<Integer, ThemeDataLoader> controllersByType;
    /**
     * 请求ID与皮肤分类ID的映射
     */
    private TreeMap<Long, Long> idMap;
    /**
     * 皮肤下载管理器
     */
    private ThemeNetworkLoader skinDownloader;

    /**
     * 皮肤切换管理
     */
    ThemeSettingController skinSwitcher;

    /**
     * 皮肤更新回调
     */
    private SkinObserver skinListener;

    /**
     * Becomes true when handleSkinMessage gets arg1 2, the theme loader's finish message;
     * isSkinTypeSupported(1) returns it, and applySkinType then serves cached themes without
     * restarting the loader.
     */
    boolean themeLoaded = false;
    /**
     * Same as themeLoaded, but for layouts: it is set by arg1 3 and read by
     * isSkinTypeSupported(16).
     */
    boolean layoutLoaded = false;
    /**
     * True while the current theme's layout support is not UNIVERSAL_REPALCE; after a type-16
     * checkSkin it holds the chosen layout's enabled state. isLoaded returns this value.
     */
    private boolean layoutEnabled;

    /**
     * Registered in onCreate for the install-complete, enable-skin-start, theme-delete and
     * theme_has_changed broadcasts, and unregistered in onDestroy.
     */
    private BroadcastReceiver themeReceiver = new SkinChangeReceiver(this);

    /**
     * 合并网络皮肤列表。
     * 缓存列表为空时返回全部最新皮肤；否则只返回最新列表中不在缓存列表里的皮肤，没有时返回null。
     *
     * @param cachedList 网络缓存的皮肤列表。
     * @param netList    最新的网络皮肤列表。
     * @return 合并后的皮肤列表
     */
    private static ArrayList mergeNetSkins(ArrayList cachedList, ArrayList netList) {
        // When a cached list exists, the result stays null if every new item is already cached or
        // netList has no non-null items, so callers must accept null; netList itself must not be
        // null.
        ArrayList finalList = null;
        if (cachedList == null) {
            // With no cache, items are copied as they are, including nulls and repeated resIds.
            finalList = new ArrayList<NetSkinData>();
            finalList.addAll(netList);
        } else {
            int cachedCount = cachedList.size();
            int netCount = netList.size();
            NetSkinData netSkinData;
            NetSkinData cachedSkinData;
            boolean shouldAdd;
            // Each new item is compared with every cached item, so the cost grows as netCount
            // times cachedCount. Example: cached A, B and net B, C give a list holding only C; net
            // A, B gives null.
            for (int k = 0; k < netCount; k++) {
                netSkinData = (NetSkinData) netList.get(k);
                if (netSkinData != null) {
                    shouldAdd = true;
                    for (int n = 0; n < cachedCount; n++) {
                        cachedSkinData = (NetSkinData) cachedList.get(n);
                        // A new item whose resId is null never matches and is always added; cached
                        // entries are read without a null check, so the cached list must not hold
                        // nulls.
                        if (netSkinData.getResId() != null && netSkinData.getResId().equals(cachedSkinData.getResId())) {
                            shouldAdd = false;
                            break;
                        }
                    }
                    if (shouldAdd) {
                        if (finalList == null) {
                            finalList = new ArrayList<NetSkinData>();
                        }
                        finalList.add(netSkinData);
                    }
                }
            }
        }
        return finalList;
    }

    /**
     * 添加或更新本地皮肤
     *
     * @param skinInfo 皮肤信息
     * @param skinData 皮肤文件名
     * @param skinDir  皮肤目录
     */
    private void addLocalTheme(ThemeData skinInfo, String skinData, String skinDir) {
        boolean isAdd = false;
        SettingThemeData targetSkinData = null;
        targetSkinData = new SettingThemeData(skinInfo, skinData,
                4, SkinFlags.getUpdatedFlag());
        if (skinInfo != null) {
            // The boolean setting stored under the theme id is reset to false on every install of
            // that theme.
            Settings2.putBooleanSetting(skinInfo.getId(), false);
        }
        // Here skinData is the installed file name and becomes the thumbnail, while skinDir is
        // stored as both the dir path and the extra.
        targetSkinData.setThumbnail(skinData);
        targetSkinData.setDirPath(skinDir);
        targetSkinData.setExtra(skinDir);
        TreeMap skinDataMap = null;
        LocalSkinData curSkinData = null;
        // The cache key is the resource id, or the skin name when there is none; updateLocalTheme
        // uses the same rule.
        String dataKey = targetSkinData.getResId();
        if (dataKey == null) {
            dataKey = targetSkinData.getSkinName();
        }
        skinDataMap = this.skinDataManager.getThemeMap();
        if (skinDataMap != null && !skinDataMap.isEmpty()) {
            curSkinData = (LocalSkinData) skinDataMap.get(dataKey);
        }
        // An existing entry stays the same object in the map and only takes over the dir path,
        // version, flags and layout support; the preview path set below goes only to
        // targetSkinData.
        if (curSkinData != null) {
            curSkinData.setDirPath(targetSkinData.getDirPath());
            curSkinData.setVersion(targetSkinData.getVersion());
            curSkinData.setFlags(targetSkinData.getFlags());
            ((SettingThemeData) curSkinData).setLayoutSupport(targetSkinData.getLayoutSupport());
        } else {
            isAdd = true;
        }
        // 内置布局的皮肤取布局的预览图
        ThemeInfo.LayoutSupport layoutSupport = targetSkinData.getLayoutSupport();
        // For INTERNAL_REPLACE the preview comes from the first declared layer, or, when no layers
        // are declared, from the first layout info found in the theme directory.
        if (layoutSupport == ThemeInfo.LayoutSupport.INTERNAL_REPLACE) {
            ThemeInfoData curLayoutData = null;
            String defaultLayout = null;
            List<ThemeInfoData> list = null;
            String themeDir = targetSkinData.getDirPath();
            String[] layouts = targetSkinData.getLayers();
            if (layouts != null && layouts.length > 0) {
                defaultLayout = layouts[0];
                curLayoutData = SkinUtils.loadLayoutInfo(this, themeDir,
                        defaultLayout, false);
                if (curLayoutData != null) {
                    targetSkinData.setPreviewPath(curLayoutData.getPreviewPath());
                }
            } else {
                list = SkinUtils.loadLayoutInfos(this, themeDir, false);
                if (list != null) {
                    curLayoutData = list.get(0);
                    targetSkinData.setPreviewPath(curLayoutData.getPreviewPath());
                }
            }
        }
        ArrayList<LocalSkinCallback> locallisteners = null;
        // New themes are put into the cache and reported to type-1 listeners with state 1;
        // existing ones are reported with state 4. In both cases listeners receive targetSkinData,
        // not the cached object.
        if (isAdd) {
            this.skinDataManager.addLocalSkin(targetSkinData);
            locallisteners = getListeners(1);
            if (locallisteners != null && !locallisteners.isEmpty()) {
                for (int k = 0; k < locallisteners.size(); k++) {
                    LocalSkinCallback locallistener = locallisteners.get(k);
                    locallistener.onSkinUpdated(1, 1, targetSkinData);
                }
            }
        } else {
            locallisteners = getListeners(1);
            if (locallisteners != null && !locallisteners.isEmpty()) {
                for (int k = 0; k < locallisteners.size(); k++) {
                    LocalSkinCallback locallistener = locallisteners.get(k);
                    locallistener.onSkinUpdated(1, 4, targetSkinData);
                }
            }
        }
    }

    /**
     * 更新已有的本地皮肤并重新启用
     *
     * @param skinData 皮肤数据
     */
    private void updateLocalTheme(SettingThemeData skinData) {
        // Does nothing when no cached theme has the key, so an update for a theme that was never
        // added is dropped.
        TreeMap skinDataMap = null;
        LocalSkinData curSkinData = null;
        String dataKey = skinData.getResId();
        if (dataKey == null) {
            dataKey = skinData.getSkinName();
        }
        skinDataMap = this.skinDataManager.getThemeMap();
        if (skinDataMap != null && !skinDataMap.isEmpty()) {
            curSkinData = (LocalSkinData) skinDataMap.get(dataKey);
        }
        if (curSkinData != null) {
            curSkinData.setDirPath(skinData.getDirPath());
            curSkinData.setThumbnail(skinData.getThumbnail());
            // Applies the skin again through checkSkin, using the key computed above: the skin
            // engine loads it, so the keyboard draws the theme shown in use, running or not.
            checkSkin(dataKey, 1, true);
            // Once the theme is applied again, any delete flag stored under its id is cleared.
            if (Settings2.isDeleteFlagSet(curSkinData.getResId())) {
                Settings2.clearInnerValue(curSkinData.getResId());
            }
        }
    }

    /**
     * 处理皮肤添加及加载完成的消息
     */
    void handleSkinMessage(Message msg) {
        // msg.what holds the loader type that sent the message (0 themes, 1 layouts) and picks the
        // listener list for skin type 1 or 16; msg.arg1 picks the action. Example:
        // onSkinRemoved(0) sends what 0 and arg1 2, so type-1 listeners get onThemeChanged.
        ArrayList listeners;
        switch (msg.what) {
            case 0:
                listeners = getListeners(1);
                break;
            case 1:
                listeners = getListeners(16);
                break;
            default:
                listeners = null;
                break;
        }
        switch (msg.arg1) {
            case 0: {
                // onSkinAdded sets arg1 equal to what, so this case arrives with the theme
                // listener list and msg.obj must be a SettingThemeData.
                SettingThemeData themeData = (SettingThemeData) msg.obj;
                int state = skinDataManager.addLocalSkin(themeData);
                // Only states 1 and 4 from addLocalSkin are reported, matching the added and
                // updated states used in addLocalTheme; other states reach no listener.
                if ((state == 1 || state == 4) && listeners != null && !listeners.isEmpty()) {
                    for (int k = 0; k < listeners.size(); k++) {
                        ((LocalSkinCallback) listeners.get(k)).onSkinUpdated(1, state, themeData);
                    }
                }
                break;
            }
            case 1: {
                SettingLayoutData layoutData = (SettingLayoutData) msg.obj;
                int state = skinDataManager.addLocalSkin(layoutData);
                if ((state == 1 || state == 4) && listeners != null && !listeners.isEmpty()) {
                    for (int k = 0; k < listeners.size(); k++) {
                        ((LocalSkinCallback) listeners.get(k)).onSkinUpdated(16, state, layoutData);
                    }
                }
                break;
            }
            case 2:
                // Set before listeners run, so isSkinTypeSupported(1) is already true inside
                // onThemeChanged.
                themeLoaded = true;
                if (listeners != null && !listeners.isEmpty()) {
                    for (int k = 0; k < listeners.size(); k++) {
                        ((LocalSkinCallback) listeners.get(k)).onThemeChanged();
                    }
                }
                break;
            // Finishing the layout scan only sets the flag; no listener is told.
            case 3:
                layoutLoaded = true;
                break;
            default:
                break;
        }
    }

    /**
     * 皮肤安装完成后添加或更新本地皮肤
     *
     * @param skinName 皮肤文件名
     * @param isUpdate 是否只更新已有皮肤
     * @param skinType 皮肤类型
     */
    void onThemeInstalled(String skinName, boolean isUpdate, int skinType) {
        // Path example: skinType 7 and name blue give skinDirectoryWithSeparator, then theme and a
        // separator, then blue; other types skip the theme part.
        StringBuilder builder = new StringBuilder();
        builder.append(SkinPaths.skinDirectoryWithSeparator);
        // 类型7的皮肤存放在theme子目录下
        if (skinType == 7) {
            builder.append("theme");
            builder.append(File.separator);
        }
        String skinDir = builder.append(skinName).toString();
        ThemeData themeData = SkinUtils.loadThemeData(this, skinDir, false);
        if (themeData != null) {
            themeData.setPath(skinDir);
        }
        SettingThemeData skinData = new SettingThemeData(themeData, skinName, 4, SkinFlags.getUpdatedFlag());
        // Only a theme whose data loaded is added or updated; otherwise the SettingThemeData built
        // above is discarded.
        if (themeData != null) {
            // The current id comes from settings first and falls back to the theme that
            // SkinManager reports as current.
            String currentId = Settings2.getThemeId();
            SkinManager skinManager = SkinManager.getInstance();
            if (currentId == null || TextUtils.isEmpty(currentId)) {
                ThemeInfo themeInfo = skinManager.getCurrentTheme();
                if (themeInfo != null) {
                    currentId = themeInfo.getId();
                }
            }
            // isUpdate only refreshes an existing entry; a fresh install of the theme in use is
            // added and then applied again through updateLocalTheme; any other install is only
            // added.
            if (isUpdate) {
                updateLocalTheme(skinData);
            } else if (currentId != null && currentId.equals(themeData.getId())) {
                addLocalTheme(themeData, skinName, skinDir);
                updateLocalTheme(skinData);
            } else {
                addLocalTheme(themeData, skinName, skinDir);
            }
        }
    }

    /**
     * Returns the skin class id that calcOffset recorded for request nid and removes the mapping,
     * so each reply is translated once; an unknown id yields 0.
     */
    private long takeMappedId(long nid) {
        long result = 0;
        if (idMap != null) {
            Long fid = idMap.get(nid);
            if (fid != null) {
                result = fid;
                idMap.remove(nid);
            }
        }
        return result;
    }

    /**
     * Returns the loader for the type, or null before addLocalCallback created one or when the
     * type has none (only 1 and 16 get loaders here).
     */
    private ThemeDataLoader getController(int type) {
        ThemeDataLoader controller = null;
        if (controllersByType != null && !controllersByType.isEmpty()) {
            controller = controllersByType.get(type);
        }
        return controller;
    }

    /**
     * Returns the stored listener list itself, so changes through removeLocalCallback show in it,
     * or null when nothing was registered for the type.
     */
    final ArrayList getListeners(int type) {
        ArrayList<LocalSkinCallback> listeners = null;
        if (listenersByType != null && !listenersByType.isEmpty()) {
            listeners = listenersByType.get(type);
        }
        return listeners;
    }

    /**
     * 当前皮肤
     */
    protected SettingThemeData currentTheme;

    /**
     * Fills currentTheme lazily from SkinManager; checkSkin overwrites or clears it, and after a
     * clear the next call rebuilds it. Returns null while SkinManager has no current theme.
     */
    private SettingThemeData loadCurrentTheme() {
        if (currentTheme == null) {
            ThemeInfo themeInfo = SkinManager.getInstance().getCurrentTheme();
            if (themeInfo != null) {
                if (themeInfo.isBuiltIn()) {
                    currentTheme = new SettingThemeData(themeInfo, null,
                            1,
                            SkinFlags.getInstalledFlag());
                } else {
                    // 获取自带皮肤
                    String path = themeInfo.getPath();
                    // A non-built-in theme whose path starts with assert and is longer than 7
                    // characters is treated like a built-in one (value 1, installed flag). For
                    // example, assert/abc qualifies, while an empty path or assert/ (7 characters)
                    // takes value 0 with the updated flag.
                    if (TextUtils.isEmpty(path) || path.length() <= 7
                            || !path.startsWith("assert")) {
                        currentTheme = new SettingThemeData(themeInfo, null,
                                0,
                                SkinFlags.getUpdatedFlag());
                    } else {
                        currentTheme = new SettingThemeData(themeInfo, null,
                                1,
                                SkinFlags.getInstalledFlag());
                    }
                }
            }
        }
        return currentTheme;
    }

    /**
     * Like getListeners, but for network callbacks: one callback per type, or null.
     */
    private NetSkinCallback getCallback(int type) {
        NetSkinCallback callback = null;
        if (callbacksByType != null && !callbacksByType.isEmpty()) {
            callback = callbacksByType.get(type);
        }
        return callback;
    }

    // implements methods
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // skinDataManager is created here, so that an install arriving before any client calls in
        // finds it.
        skinDataManager = new SkinCache(this);
        binder = new SkinServiceBinder(this);
        msgHandler = new ServiceHandler(this);
        skinSwitcher = new ThemeSettingController(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.inputmethod.action.install_complete");
        filter.addAction("com.iflytek.inputmethod.action.enable_skin_start");
        filter.addAction("com.iflytek.inputmethod.action.del.theme");
        filter.addAction("theme_has_changed");
        this.registerReceiver(themeReceiver, filter);
    }

    @Override
    public final int getSkinFlags(int type, String id) {
        return this.skinDataManager.getSkinStatus(type, id);
    }

    @Override
    public final long calcOffset(long requestID, long skinClassNetId) {
        if (skinClassNetId == 400L) {
            requestID = this.skinDownloader.loadRecommendThemes(requestID);
        } else {
            requestID = this.skinDownloader.loadThemeList(skinClassNetId,
                    requestID);
        }
        if (idMap == null) {
            idMap = new TreeMap();
        }
        // If the request id is already mapped, the earlier class id is kept.
        if (idMap.get(requestID) == null) {
            idMap.put(requestID, skinClassNetId);
        }
        return requestID;
    }

    @Override
    public final ArrayList getSkinsByClass(long skinClassNetId) {
        // Returns every item cached for the class so far, or null when nothing was loaded for it.
        ArrayList skins = null;
        SkinList skinList = this.skinDataManager
                .getRecommendSkin(skinClassNetId);
        if (skinList != null) {
            skins = skinList.getItems();
        }
        return skins;
    }

    @Override
    public final void refresh() {
        if (skinDownloader != null) {
            skinDownloader.cancelDownload();
        }
    }

    @Override
    public final void applySkinType(int type) {
        // Without a loader for the type nothing happens. With cached skins, listeners get the
        // cached list first, and the loader restarts only if listeners exist and the type has not
        // finished loading. Example: type 16 with cached layouts and layoutLoaded true only
        // delivers onListLoaded.
        ThemeDataLoader loader = null;
        SettingThemeData curSkinData = null;
        ArrayList listeners = null;
        loader = getController(type);
        if (loader != null) {
            ArrayList datas = null;
            if (this.skinDataManager != null) {
                datas = this.skinDataManager.getLocalSkins(type);
            }
            if (datas != null && !datas.isEmpty()) {
                listeners = getListeners(type);
                if (listeners != null && !listeners.isEmpty()) {
                    for (int k = 0; k < listeners.size(); k++) {
                        LocalSkinCallback listener = (LocalSkinCallback) listeners
                                .get(k);
                        listener.onListLoaded(datas);
                    }
                } else {
                    // Cached data but no listeners: return without starting the loader.
                    return;
                }
                // 已加载完成时直接使用缓存
                if (isSkinTypeSupported(type)) {
                    return;
                }
            }
            curSkinData = loadCurrentTheme();
            // For layouts, layoutEnabled is refreshed from the current theme before scanning; with
            // no current theme it keeps its old value.
            switch (type) {
                case 16:
                    if (curSkinData != null) {
                        layoutEnabled = (curSkinData.getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE);
                    }
                    break;
                default:
                    break;
            }
            if (curSkinData != null) {
                // The loader gets the current theme before start, when one is known.
                loader.setThemeData(curSkinData);
            }
            loader.start();
        }
    }

    @Override
    public final void onSkinListResult(int rc, long id, int type, ArrayList skins,
                                 int total, String skinClass) {
        // Replies go to the type-2 network callback when one is registered, otherwise to the
        // type-1 one; with neither, the reply is dropped and idMap keeps its entry.
        NetSkinCallback listener = getCallback(2);
        if (listener == null) {
            listener = getCallback(1);
        }
        if (listener != null) {
            switch (type) {
                case 30:
                    // 皮肤列表请求结果
                    id = takeMappedId(id);
                    if (rc == 0) {
                        if (skins != null && !skins.isEmpty()) {
                            ArrayList cloneSkins = new ArrayList<NetSkinData>();
                            for (int i = 0; i < skins.size(); i++) {
                                Object skinItem = skins.get(i);
                                if (skinItem != null) {
                                    // Each non-null item is wrapped with no flags, tagged with the
                                    // class name and put into the net skin cache under its resId.
                                    NetSkinData netSkinData = new NetSkinData(
                                            (NetworkSkinItem) skinItem,
                                            SkinFlags.NO_FLAGS);
                                    netSkinData.setCategory(skinClass);
                                    cloneSkins.add(netSkinData);
                                    skinDataManager.putNetSkin(
                                            netSkinData.getResId(),
                                            netSkinData);
                                }
                            }
                            // Status 1 means the page held only null items, and status 0 below
                            // means it held no items; any other rc is passed on as it is.
                            if (!cloneSkins.isEmpty()) {
                                SkinList retSkins = null;
                                ArrayList mergedList = null;
                                retSkins = skinDataManager
                                        .getRecommendSkin(id);
                                if (retSkins == null) {
                                    retSkins = new SkinList();
                                    skinDataManager.putRecommendSkin(id, retSkins);
                                }
                                ArrayList fromCache = retSkins.getItems();
                                // The merge runs before setSkins, so the new page is compared with
                                // the pages already cached, not with itself.
                                mergedList = mergeNetSkins(fromCache, cloneSkins);
                                // The cache keeps every page loaded so far; the loaded count is
                                // its size, a running total.
                                ArrayList allSkins = new ArrayList<NetSkinData>();
                                if (fromCache != null) {
                                    allSkins.addAll(fromCache);
                                }
                                if (mergedList != null) {
                                    allSkins.addAll(mergedList);
                                }
                                retSkins.setSkins(allSkins);
                                int loadCount = allSkins.size();
                                retSkins.setLoadedCount(loadCount);
                                retSkins.setTotal(total);
                                // Listeners get only the new items, which is null when the page
                                // held only duplicates. Example: 20 cached and a page of 20 with 2
                                // already cached give 18 new items and a loaded count of 38
                                // against the server total.
                                listener.onRecommendListLoaded(mergedList, id,
                                        retSkins.hasRemaining(), skinClass);
                            } else {
                                listener.onRecommendStatus(1, id);
                            }
                        } else {
                            listener.onRecommendStatus(0, id);
                        }
                    } else {
                        listener.onRecommendStatus(rc, id);
                    }
                    break;
                case 34:
                    // 推荐皮肤详细信息请求结果
                    id = takeMappedId(id);
                    if (rc == 0) {
                        NetworkRecommendSkin recommendSkin = null;
                        // Only the first element is read; a missing or null first element is
                        // reported as status 0.
                        if (skins != null && !skins.isEmpty()
                                && skins.get(0) != null) {
                            recommendSkin = (NetworkRecommendSkin) skins.get(0);
                            List categoryItems = recommendSkin.getCategoryItems();
                            if (categoryItems != null) {
                                for (Object o : categoryItems) {
                                    NetworkRecommendSkinCategoryItem categoryItem = (NetworkRecommendSkinCategoryItem) o;
                                    List<NetworkSkinItem> items = categoryItem.getSkinItems();
                                    for (NetworkSkinItem skinItem : items) {
                                        NetSkinData netSkinData = new NetSkinData(skinItem, SkinFlags.NO_FLAGS);
                                        skinDataManager.putNetSkin(netSkinData.getResId(), netSkinData);
                                    }
                                }
                            }
                            listener.onSkinDetailLoaded(recommendSkin, id,
                                    skinClass);
                        } else {
                            listener.onRecommendStatus(0, id);
                        }
                    } else {
                        listener.onRecommendStatus(rc, id);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void addLocalCallback(int type, LocalSkinCallback listener) {
        // Creates the cache and maps on first use. A listener added twice is stored twice and
        // notified twice. Each type gets at most one loader, LayoutSkinLoader for 16 and
        // ThemeScanner for 1; other types get listeners but no loader, so applySkinType ignores
        // them.
        if (this.skinDataManager == null) {
            this.skinDataManager = new SkinCache(this);
        }
        if (listenersByType == null) {
            listenersByType = new TreeMap<Integer, ArrayList<LocalSkinCallback>>();
        }
        ArrayList<LocalSkinCallback> locallisteners = listenersByType
                .get(type);
        if (locallisteners == null) {
            locallisteners = new ArrayList<LocalSkinCallback>();
            listenersByType.put(type, locallisteners);
        }
        locallisteners.add(listener);
        // 判断对应的皮肤管理器是否存在
        if (controllersByType == null) {
            controllersByType = new TreeMap<Integer, ThemeDataLoader>();
        }
        ThemeDataLoader controller = null;
        controller = controllersByType.get(type);
        if (controller == null) {
            switch (type) {
                case 16:
                    controller = new LayoutSkinLoader(this, this);
                    break;
                case 1:
                    controller = new ThemeScanner(this, this);
                    break;
                default:
                    break;
            }
            if (controller != null) {
                controllersByType.put(type, controller);
            }
        }
    }

    public final void registerCallback(int type, NetSkinCallback listener) {
        // Only the first non-null callback per type is kept; a later one is ignored until
        // removeCallback clears the type. Also creates the downloader that calcOffset and
        // removeRecommendSkin need.
        if (this.skinDataManager == null) {
            this.skinDataManager = new SkinCache(this);
        }
        if (callbacksByType == null) {
            callbacksByType = new TreeMap<Integer, NetSkinCallback>();
        }
        boolean isRegister = false;
        NetSkinCallback callback = callbacksByType.get(type);
        isRegister = (callback == null);
        if (isRegister && listener != null) {
            callbacksByType.put(type, listener);
        }
        if (skinDownloader == null) {
            skinDownloader = new ThemeNetworkLoader(this, this);
        }
    }

    @Override
    public final void onSkinAdded(int type, BaseSkinData skinData) {
        // what and arg1 both carry the loader type, so type 0 later adds a theme for type-1
        // listeners and type 1 adds a layout for type-16 listeners, in handleSkinMessage.
        Message msg = msgHandler.obtainMessage(type, type, -1, skinData);
        msgHandler.sendMessage(msg);
    }

    @Override
    public final void applyLocalSkin(LocalSkinData data) {
        // Does nothing unless type-1 listeners exist; addLocalCallback(1, ...) creates
        // ThemeScanner in the same call, so getController(1) is then present.
        ArrayList listeners = getListeners(1);
        if (listeners != null && !listeners.isEmpty()) {
            ArrayList localSkins = null;
            // Data carrying the installed flag is looked up among the loader's items, other data
            // among its extra items. skinSwitcher updates that list's state, then the entry leaves
            // the cache and listeners get state 2.
            boolean isDiy = ((data.getFlags() & SkinFlags.getInstalledFlag()) == SkinFlags
                    .getInstalledFlag());
            if (isDiy) {
                localSkins = getController(1)
                        .getItems();
            } else {
                localSkins = getController(1)
                        .getExtraItems();
            }
            skinSwitcher.updateSkinListState(localSkins, data);
            LocalSkinCallback listener;
            this.skinDataManager.removeLocalSkin(data);
            for (int k = 0; k < listeners.size(); k++) {
                listener = (LocalSkinCallback) listeners.get(k);
                listener.onSkinUpdated(1, 2, data);
            }
        }
    }

    @Override
    public final void applyNetSkin(NetSkinData netSkinData) {
        if (this.skinDataManager == null) {
            this.skinDataManager = new SkinCache(this);
        }
        // Net skins are keyed by resId, with the skin name as fallback, the same rule used for
        // local themes.
        String skinId = netSkinData.getResId();
        if (skinId == null) {
            skinId = netSkinData.getSkinName();
        }
        this.skinDataManager.putNetSkin(skinId, netSkinData);
    }

    @Override
    public final void applyNetSkinWithCallback(NetSkinData netData, ActivityLauncher activityLauncher) {
        if (skinDownloader == null) {
            skinDownloader = new ThemeNetworkLoader(this, this);
        }
        // A non-null return from startDownload is shown as a toast; null shows nothing.
        String alertInfo = skinDownloader.startDownload(activityLauncher, netData);
        if (alertInfo != null) {
            skinSwitcher.showToast(alertInfo);
        }
    }

    @Override
    public final void setListener(SkinObserver listener) {
        skinListener = listener;
    }

    @Override
    public final void deleteSkin(String skinId) {
        // Runs the type-16 branch of checkSkin as a user operation, so skinId is looked up among
        // layouts.
        checkSkin(skinId, 16, true);
    }

    @Override
    public final boolean checkSkin(String skinId, int layoutType, boolean isUserOperation) {
        // result is true only when the skin is cached for layoutType and that type has listeners;
        // without listeners nothing is switched. Types other than 1 and 16 return this lookup
        // result without acting.
        boolean result = false;
        ArrayList<LocalSkinCallback> listeners = null;
        LocalSkinData skinData = null;
        skinData = skinDataManager.getLocalSkin(skinId, layoutType);
        LocalSkinData localSkinData = null;
        if (skinData != null) {
            result = true;
            listeners = getListeners(layoutType);
            if (listeners != null && !listeners.isEmpty()) {
                localSkinData = skinData;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        switch (layoutType) {
            case 1:
                if (result) {
                    // The timestamp under skinId is written before enableTheme, so it is stored
                    // even when enabling fails and the method returns false.
                    Settings2.putLongSetting(skinId, System.currentTimeMillis());
                    if (skinSwitcher.enableTheme(localSkinData,
                            isUserOperation)) {
                        currentTheme = (SettingThemeData) localSkinData;
                        layoutEnabled = currentTheme.getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE;
                        // After a theme switch, layout listeners get state 2 with no data and
                        // cached layouts are dropped. An existing layout loader is replaced by a
                        // fresh one seeded with the new theme, because loadCurrentTheme now
                        // returns the currentTheme just set.
                        ArrayList<LocalSkinCallback> layoutListeners = getListeners(16);
                        if (layoutListeners != null && !layoutListeners.isEmpty()) {
                            for (int k = 0; k < layoutListeners.size(); k++) {
                                LocalSkinCallback listener = layoutListeners
                                        .get(k);
                                listener.onSkinUpdated(
                                        16,
                                        2, null);
                            }
                        }
                        ArrayList datas = null;
                        if (skinDataManager != null) {
                            datas = skinDataManager
                                    .getLocalSkins(16);
                        }
                        if (datas != null && !datas.isEmpty()) {
                            skinDataManager.clearLayoutMap();
                        }
                        // The new loader replaces the stored one in controllersByType, so
                        // onDestroy can cancel it.
                        if (getController(16) != null) {
                            getController(16).cancel();
                            ThemeDataLoader layoutController =
                                    new LayoutSkinLoader(this, this);
                            controllersByType.put(16, layoutController);
                            SettingThemeData curSkinData = loadCurrentTheme();
                            if (curSkinData != null) {
                                layoutController.setThemeData(curSkinData);
                            }
                            layoutController.start();
                        }
                        NetSkinData netData = skinDataManager.getNetSkin(skinId);
                        // If the network copy is newer, for example local version 3 and net
                        // version 5, a theme_enable broadcast carries its download url and the
                        // theme id.
                        if (netData != null
                                && netData.getVersion() > skinData.getVersion()) {
                            Intent intent = new Intent("theme_enable");
                            intent.putExtra("url",
                                    netData.getDownUrl());
                            intent.putExtra("theme_id", skinId);
                            sendBroadcast(intent);
                        }
                    } else {
                        result = false;
                    }
                }
                break;
            case 16:
                if (result) {
                    // enableLayout receives the previous layoutEnabled value; it is overwritten only
                    // after this call.
                    skinSwitcher.enableLayout(localSkinData, layoutEnabled);
                    // The layout's enabled state then decides currentTheme: enabled picks the
                    // theme named by the layout name, disabled clears it so that loadCurrentTheme
                    // rebuilds it from SkinManager.
                    layoutEnabled = ((SettingLayoutData) localSkinData)
                            .isEnabled();
                    if (layoutEnabled) {
                        String themeId = ((SettingLayoutData) localSkinData)
                                .getLayoutName();
                        if (skinDataManager != null) {
                            currentTheme = (SettingThemeData) skinDataManager
                                    .getLocalSkin(themeId,
                                            1);
                        }
                    } else {
                        currentTheme = null;
                    }
                    // These are the type-16 listeners found above; each gets onThemeChanged.
                    if (listeners != null && !listeners.isEmpty()) {
                        for (int k = 0; k < listeners.size(); k++) {
                            LocalSkinCallback listener = listeners.get(k);
                            listener.onThemeChanged();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public final ArrayList getLocalSkins() {
        ArrayList datas = null;
        if (this.skinDataManager != null) {
            datas = skinDataManager
                    .getLocalSkins(1);
        }
        return datas;
    }

    public final void removeCallback(int type) {
        if (callbacksByType != null) {
            callbacksByType.remove(type);
        }
    }

    @Override
    public final void removeLocalCallback(int type, LocalSkinCallback listener) {
        if (listenersByType != null) {
            ArrayList<LocalSkinCallback> listeners = listenersByType
                    .get(type);
            if (listeners != null && !listeners.isEmpty()) {
                // Removes one occurrence of the listener, so a listener added twice needs two
                // calls.
                listeners.remove(listener);
            }
        }
    }

    @Override
    public final void removeLocalSkin(LocalSkinData skinData) {
        if (skinData != null && skinDataManager != null) {
            // The cache's current file name is set to the user-defined theme's real id before
            // skinData is passed to addLocalSkin.
            String realId = Settings2.getUserDefinedThemeRealId();
            skinDataManager.setCurrentFileName(realId);
            skinDataManager.addLocalSkin(skinData);
        }
    }

    public final boolean isSkinAvailable(long skinClassNetId) {
        // Returns true while nothing is cached for the class; after that it follows hasRemaining.
        boolean isAvailable = true;
        SkinList skinReponse = this.skinDataManager
                .getRecommendSkin(skinClassNetId);
        if (skinReponse != null) {
            isAvailable = skinReponse.hasRemaining();
        }
        return isAvailable;
    }

    @Override
    public final void onSkinRemoved(int type) {
        // Maps loader type 0 to action 2 and type 1 to action 3. Any other type gives -1, which
        // handleSkinMessage ignores, though the message is still sent.
        int msgType = -1;
        switch (type) {
            case 0:
                msgType = 2;
                break;
            case 1:
                msgType = 3;
                break;
            default:
                break;
        }
        msgHandler.sendMessage(msgHandler.obtainMessage(type, msgType, -1));
    }

    @Override
    public final void removeRecommendSkin(long skinClassNetId) {
        // Needs skinDownloader, which registerCallback or applyNetSkinWithCallback creates.
        skinDownloader.cancelRequest(skinClassNetId);
    }

    @Override
    public final void updateLocalSkin(LocalSkinData skinData) {
        if (skinData != null && skinDataManager != null) {
            skinDataManager.addLocalSkin(skinData);
        }
    }

    @Override
    public final boolean isLoaded() {
        // Returns layoutEnabled, not a load flag; isSkinTypeSupported reports whether loading has
        // finished.
        return layoutEnabled;
    }

    @Override
    public final void release() {
        skinSwitcher.commitChanges();
    }

    @Override
    public final boolean isSkinTypeSupported(int skinType) {
        // Only types 1 and 16 can be true, and only after their loader's finish message has been
        // handled.
        boolean supported = false;
        switch (skinType) {
            case 1:
                supported = themeLoaded;
                break;
            case 16:
                supported = layoutLoaded;
                break;
            default:
                break;
        }
        return supported;
    }

    @Override
    public final void reload() {
        skinSwitcher.resetChangeFlags();
    }

    @Override
    public void onDestroy() {
        // Every loader is cancelled before the map is dropped, and pending handler messages are
        // cancelled before msgHandler is cleared.
        ThemeDataLoader controller = null;
        if (controllersByType != null && !controllersByType.isEmpty()) {
            Iterator iterator = controllersByType.values().iterator();
            while (iterator.hasNext()) {
                controller = (ThemeDataLoader) iterator.next();
                if (controller != null) {
                    controller.cancel();
                }
            }
        }
        controllersByType = null;
        this.unregisterReceiver(themeReceiver);
        msgHandler.cancelMessages();
        msgHandler = null;
        super.onDestroy();
    }
}
