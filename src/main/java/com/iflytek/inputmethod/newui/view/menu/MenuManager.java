/*
 * Keeps the input method's menu notices and menu skin resources in one lazily created shared
 * instance. Notices sit in a SparseArray of ListMenuData slots: slot 0 is the master list, which
 * addOrReplaceItem fills, saveMenuData writes to list_menu.bak and restoreMenuData reads back.
 * distributeItems rebuilds slots 1 to 4 from the active items of slot 0 for the menu getters.
 * loadMenuResources loads the skin and notifies the lock that awaitMenuLoader waits on, and menu
 * images are decoded into a keyed drawable cache. A show id 2001 notice becomes a system
 * notification through an alarm. init must run first, since it sets the context and creates the
 * slot map.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.impl.CommonAlarmManager;
import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.NotificationBuilder;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.MenuGroupData;
import com.iflytek.inputmethod.newui.entity.data.MenuItemData;
import com.iflytek.inputmethod.newui.entity.data.AreaEventData;
import com.iflytek.inputmethod.newui.entity.data.GridMenuData;
import com.iflytek.inputmethod.newui.entity.data.ResourceItem;
import com.iflytek.inputmethod.newui.entity.data.ResourceMap;
import com.iflytek.inputmethod.newui.entity.data.ActionData;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.NinePatchData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.ScaledBitmap;
import com.iflytek.inputmethod.newui.entity.newparser.api.ResourceMapLoader;
import com.iflytek.inputmethod.newui.entity.newparser.impl.datasource.SkinDataSource;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.BitmapParser2;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItem;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItemGroup;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingList;
import com.iflytek.inputmethod.newui.view.skin.IniSkin;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinStore;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.operation.NoticeStatLogger;
import com.iflytek.inputmethod.operation.OperationConstants;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.FeedbackHelper;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.inputmethod.setting.Settings;
import com.iflytek.notification.NotificationController;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.FileUtils;
import com.iflytek.viafly.mmp.MmpActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Registered as the listener of its own CommonAlarmManager in scheduleNoticeAlarm, so the alarm
 * fires back into onAlarmAction and onCancelAlarm here; almost every other member reads or changes
 * the slot map under the lock.
 */
public class MenuManager implements OnAlarmActionListener {
    /**
     * Decodes one menu image into a Drawable. It tries each candidate path in turn; a path missing
     * at the requested resolution is retried at resolution 480 with a screen-derived scale, and
     * the first bitmap found wins. The bitmap is then resized when its scale is more than 1% off
     * 1.0, and wrapped as a nine-patch when the data yields a chunk. Returns null only when no
     * candidate loads.
     */
    private static Drawable loadDrawable(Context context, BitmapData bitmapData, String resolution, float scale, String dirName, boolean landscape) {
        ScaledBitmap scaledBitmap = null;
        // A portrait call gets one path; a landscape call gets two, its own orientation first and
        // the portrait one second, which the type choice below relies on.
        String[] paths = buildImagePaths(bitmapData.getSource(), landscape, resolution, dirName);
        if (landscape) {
            for (int i = 0; i < paths.length; i++) {
                Bitmap bitmap = BitmapUtils.createBitmapForPath(context, paths[i], 1);
                float bitmapScale;
                if (bitmap == null) {
                    // fall back to the 480 resolution image and scale it to the screen
                    bitmap = BitmapUtils.createBitmapForPath(context, buildImagePaths(bitmapData.getSource(), landscape, String.valueOf(480), dirName)[i], 1);
                    // The fallback image was drawn for a 480x800 screen, so its scale is the ratio
                    // DisplayUtils computes between the absolute screen size and 480x800, not the
                    // caller's scale.
                    bitmapScale = DisplayUtils.getScaleRatio(ImeEnvironment.getInstance().getAbsScreenWidth(), ImeEnvironment.getInstance().getAbsScreenHeight(), 480.0f, 800.0f);
                } else {
                    bitmapScale = scale;
                }
                if (bitmap != null) {
                    // With the two landscape paths, paths.length / 2 is 1: a hit at index 0
                    // (landscape image) gets type 2, a hit at index 1 (the portrait image used as
                    // fallback) gets type 3.
                    int type = i < paths.length / 2 ? 2 : 3;
                    scaledBitmap = new ScaledBitmap(type, bitmap, bitmapScale);
                    break;
                }
            }
        } else {
            for (int i = 0; i < paths.length; i++) {
                Bitmap bitmap = BitmapUtils.createBitmapForPath(context, paths[i], 1);
                float bitmapScale;
                if (bitmap == null) {
                    bitmap = BitmapUtils.createBitmapForPath(context, buildImagePaths(bitmapData.getSource(), landscape, String.valueOf(480), dirName)[i], 1);
                    bitmapScale = DisplayUtils.getScaleRatio(ImeEnvironment.getInstance().getAbsScreenWidth(), ImeEnvironment.getInstance().getAbsScreenHeight(), 480.0f, 800.0f);
                } else {
                    bitmapScale = scale;
                }
                if (bitmap != null) {
                    // Portrait has a single path, so a hit there always gets type 1.
                    scaledBitmap = new ScaledBitmap(1, bitmap, bitmapScale);
                    break;
                }
            }
        }
        // scaledBitmap stays null when neither the requested nor the 480 image exists for any
        // path, and the code below then works with a null bitmap.
        Bitmap bitmap = scaledBitmap != null ? scaledBitmap.bitmap : null;
        // Scales inside 0.99 to 1.01 skip the resize; for example 1.005 keeps the decoded bitmap,
        // while 1.5 produces a new one.
        if (bitmap != null && Math.abs(scaledBitmap.scale - 1.0f) > 0.01f) {
            Bitmap scaled = BitmapUtils.scaleBitmap(bitmap, scaledBitmap.scale);
            // The source bitmap is recycled only when scaleBitmap returned a different object, so
            // the drawable never wraps a recycled bitmap when the helper handed back the same one.
            if (scaled != null && scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        byte[] chunk;
        // Only NORMAL data is asked for a nine-patch chunk, and that path casts it to
        // NinePatchData; any other type, or a null chunk, gives a plain BitmapDrawable.
        if (bitmapData.getType() == BitmapData.BitmapDataType.NORMAL) {
            chunk = ((NinePatchData) bitmapData).getChunk(bitmap);
        } else {
            chunk = null;
        }
        Drawable drawable = chunk != null ? BitmapUtils.createNinePatchDrawable(context, bitmap, chunk, bitmapData.getPadding(), bitmapData.getSource()) : BitmapUtils.createBitmapDrawable(context, bitmap);
        if (drawable != null) {
            drawable.setDither(true);
        }
        return drawable;
    }

    /**
     * Tag for the DebugLog lines, taken from the simple class name in the static block below.
     */
    private static final String logTag;
    /**
     * Created on first use by getInstance and then reused.
     */
    private static MenuManager instance;
    Context context;
    /**
     * A zero-length array used only as a monitor. It guards the slot map and the skin loading, and
     * it is the object loadMenuResources notifies and awaitMenuLoader waits on.
     */
    byte[] lock;
    /**
     * Slot index to ListMenuData. Slot 0 holds every stored notice; distributeItems fills slot 1
     * with all active items, slot 2 and 3 with active 2002 items (plain and secondary), and slot 4
     * with active 2004 items.
     */
    SparseArray menuDataMap;
    BitmapParser2 bitmapParser;
    /**
     * Non-null only inside loadMenuResources, between its creation and its release, so image.ini
     * lookups in getMenuDrawable succeed only during that window.
     */
    MenuSkinLoader iniParser;
    /**
     * Created lazily in getMenuDrawable and dropped again at the end of loadMenuResources, like
     * bitmapParser.
     */
    ResourceMapLoader mapLoader;
    private ListMenuCallback menuListener;
    /**
     * Holds the loaded logo menu pages and icons; created once and reloaded by every
     * loadMenuResources call.
     */
    MenuLogoResources menuWorker;
    /**
     * Message id of the last posted notice notification; onAlarmAction cancels it before posting
     * the next one. Starts at 0.
     */
    private int notificationId;
    /**
     * Keyed by area key plus "1" (portrait) or "2" (landscape). Null results are stored too, so a
     * failed lookup is not retried, and no code in this class clears the cache.
     */
    private TreeMap drawableCache;
    /**
     * Built once by buildSwitchMenus and returned as is while non-empty, until
     * clearSwitchMenuCache empties it.
     */
    private ArrayList switchMenuCache;
    private ActionCallback updateListener;
    /**
     * Created by the first scheduleNoticeAlarm that finds a 2001 notice, together with alarmItems.
     */
    private CommonAlarmManager alarmManager;
    /**
     * Holds at most one entry, under "MenuAlarmManager.notification": the notice the pending alarm
     * will show.
     */
    private TreeMap alarmItems;

    static {
        logTag = MenuManager.class.getSimpleName();
    }

    /**
     * Only the lock is set here; context and the slot map stay null until init runs.
     */
    public MenuManager() {
        this.lock = new byte[0];
    }

    /**
     * Returns null when SkinManager has no skin store yet, which buildSwitchMenus treats as "no
     * switch menu".
     */
    public static MenuTypeSource getMenuStyle(boolean landscape) {
        final SkinStore store = SkinManager.getInstance().getSkinStore();
        if (store == null) {
            return null;
        }
        return store.getMenuLayout(landscape);
    }

    /**
     * Looks the drawable up in the cache first; on a miss it reads the area's entries from
     * image.ini, parses them into BitmapData and decodes them with loadDrawable. For example key
     * "menu.bg" in landscape is cached as "menu.bg2". Whatever comes out, null included, is stored
     * under that key.
     */
    public final Drawable getMenuDrawable(String areaDotKey, boolean landscape, String areaName, float scale) {
        final String key = areaDotKey + (landscape ? "2" : "1");
        if (this.drawableCache == null) {
            this.drawableCache = new TreeMap();
        }
        Drawable drawable = (Drawable) this.drawableCache.get(key);
        if (drawable == null) {
            TreeMap treeMap;
            BitmapData data = null;
            if (this.iniParser == null) {
                treeMap = null;
            } else {
                // Outside loadMenuResources iniParser is null, so treeMap stays null and the key
                // is cached as null.
                final IniSkin skinFile = this.iniParser.getSkinFile("image.ini");
                if (skinFile == null) {
                    treeMap = null;
                } else {
                    if (this.mapLoader == null) {
                        this.mapLoader = new SkinDataSource();
                    }
                    treeMap = this.mapLoader.loadMap(skinFile, areaDotKey);
                    if (treeMap != null) {
                        // An empty map is treated like a missing area, so no BitmapData is parsed
                        // from it.
                        if (treeMap.isEmpty()) {
                            treeMap = null;
                        }
                    }
                }
            }
            if (treeMap != null) {
                if (this.bitmapParser == null) {
                    this.bitmapParser = new BitmapParser2();
                }
                data = (BitmapData) this.bitmapParser.parseMaps(treeMap, null);
            }
            // areaName goes to loadDrawable as the resolution part of the image path, and "menu"
            // as the directory name.
            drawable = data != null ? loadDrawable(this.context, data, areaName, scale, "menu", landscape) : null;
            this.drawableCache.put(key, drawable);
        }
        return drawable;
    }

    /**
     * Lazily creates the shared instance; the check and the creation are not synchronized.
     */
    public static MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    /**
     * Removes only the first item of the slot with the given type id; the loop breaks right after
     * the list removal, so the iterator is not advanced over the changed list. A missing slot is a
     * no-op.
     */
    private void removeItemsByTypeId(int menuDataIndex, int typeid) {
        synchronized (this.lock) {
            ArrayList items;
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(menuDataIndex);
            if (listMenuData != null) {
                items = listMenuData.getItems();
                final Iterator iterator = items.iterator();
                boolean removed = false;
                while (iterator.hasNext()) {
                    final ListMenuData.SubItem subItem = (ListMenuData.SubItem) iterator.next();
                    if (typeid == subItem.getTypeId()) {
                        items.remove(subItem);
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    items.isEmpty();
                }
            }
        }
    }

    /**
     * Walks the slot from the end, so removing by object does not shift entries still to be
     * visited. In slot 0 every item of the type is removed; in slots 1 to 4 the loop stops after
     * the last matching item. A null type removes nothing.
     */
    private void removeItemsByType(int menuDataIndex, ListMenuData.ListMenuDataType listMenuDataType) {
        synchronized (this.lock) {
            ArrayList items;
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(menuDataIndex);
            if (listMenuData != null) {
                items = listMenuData.getItems();
                if (items != null && !items.isEmpty()) {
                    boolean removed = false;
                    for (int i = items.size() - 1; i >= 0; --i) {
                        final ListMenuData.SubItem subItem = (ListMenuData.SubItem) items.get(i);
                        if (listMenuDataType != null) {
                            if (listMenuDataType == subItem.getMenuType()) {
                                items.remove(subItem);
                                removed = true;
                                if (menuDataIndex != 0) {
                                    break;
                                }
                            }
                        }
                    }
                    if (removed) {
                        items.isEmpty();
                    }
                }
            }
        }
    }

    /**
     * Creates the slot on first use with the item already in it. It takes no lock itself;
     * distributeItems calls it while holding the lock.
     */
    private void addItem(ListMenuData.SubItem item, int menuDataIndex) {
        ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(menuDataIndex);
        if (listMenuData == null) {
            listMenuData = new ListMenuData();
            listMenuData.addItem(item);
            this.menuDataMap.append(menuDataIndex, listMenuData);
        } else {
            listMenuData.addItem(item);
        }
    }

    // Restores the saved notice list; after a version change only items with show id 2005/2006 are kept.
    void restoreMenuData() {
        ArrayList list = null;
        synchronized (this.lock) {
            // The backup lives in the app's private data directory, the same path saveMenuData
            // writes to.
            final String path = "/data/data/" + this.context.getPackageName() + "/list_menu.bak";
            ArrayList saved;
            try {
                saved = (ArrayList) FileUtils.readObject(path);
            } catch (ClassCastException e) {
                FileUtils.deleteFile(path);
                saved = null;
            }
            final int versionCode = ImeEnvironment.getInstance().getVersionCode();
            final int savedVersion = Settings.getMenuDataVersion();
            // A stored version of 0 means none was recorded yet, so the backup is used whole, as
            // it is when the version is unchanged.
            if (savedVersion != 0 && savedVersion != versionCode) {
                if (saved != null && !saved.isEmpty()) {
                    // Example after an update: saved items with show ids 2001, 2005 and 2006 leave
                    // a list of the 2005 and 2006 items; if none match, list stays null and slot 0
                    // is not created.
                    for (final ListMenuData.SubItem subItem : (ArrayList<ListMenuData.SubItem>) saved) {
                        if (subItem != null && (subItem.getShowId() == 2005 || subItem.getShowId() == 2006)) {
                            if (list == null) {
                                list = new ArrayList<ListMenuData.SubItem>();
                            }
                            list.add(subItem);
                        }
                    }
                    saved.clear();
                } else {
                    list = saved;
                }
                // Marks the menu data as not current whenever the version differs, whether or not
                // any items survived.
                Settings.setMenuDataCurrent(false);
            } else {
                list = saved;
            }
            // The version is recorded on every restore, so the next start compares against the
            // current one.
            if (list != null && !list.isEmpty()) {
                final ListMenuData listMenuData = new ListMenuData();
                listMenuData.setItems(list);
                this.menuDataMap.append(0, listMenuData);
            }
            Settings.setMenuDataVersion(versionCode);
        }
    }

    /**
     * Picks the resolution in a comma-separated "WxH" list closest to the screen and returns it as
     * {smaller side, larger side}. An empty list falls back to "800x480", a single entry is taken
     * without comparing, and a value with one number gives {that number, null}.
     */
    public static String[] getBestResolution(String resolutions) {
        final ImeEnvironment environment = ImeEnvironment.getInstance();
        final int screenWidth = environment.getAbsScreenWidth();
        final int screenHeight = environment.getAbsScreenHeight();
        final String[] candidates = SkinUtils.split(resolutions, ',');
        String best = null;
        if (candidates.length == 0) {
            best = "800x480";
        } else if (candidates.length == 1) {
            best = candidates[0];
        } else {
            float minDiff = Float.MAX_VALUE;
            for (final String candidate : candidates) {
                // Each candidate is turned so its width is the smaller number, making "800x480"
                // and "480x800" equal.
                final int[] size = SkinUtils.splitToInts(candidate, 'x');
                int width;
                int height;
                if (size[0] > size[1]) {
                    width = size[1];
                    height = size[0];
                } else {
                    width = size[0];
                    height = size[1];
                }
                // The distance of a candidate is the smaller of its relative height and width
                // differences. Example on 720x1280: "480x800" gives min(0.375, 0.333) = 0.333,
                // "720x1280" gives 0, so "720x1280" wins.
                float diff = Math.abs((float) height / screenHeight - 1.0f);
                final float widthDiff = Math.abs((float) width / screenWidth - 1.0f);
                if (!(diff < widthDiff)) {
                    diff = widthDiff;
                }
                // The comparison is strict, so on a tie the earlier candidate in the list is kept.
                if (diff < minDiff) {
                    best = candidate;
                    minDiff = diff;
                }
            }
        }
        final String[] result = new String[2];
        final int[] size = SkinUtils.splitToInts(best, 'x');
        if (size.length >= 2) {
            if (size[0] > size[1]) {
                result[0] = String.valueOf(size[1]);
                result[1] = String.valueOf(size[0]);
            } else {
                result[0] = String.valueOf(size[0]);
                result[1] = String.valueOf(size[1]);
            }
        } else if (size.length == 1) {
            result[0] = String.valueOf(size[0]);
        }
        return result;
    }

    /**
     * Builds the image path from directory, orientation, resolution and source name. Portrait
     * returns one path; landscape returns its own orientation first and the opposite orientation
     * second as a fallback.
     */
    private static String[] buildImagePaths(String source, boolean landscape, String resolution, String dirName) {
        final String[] array = { null, null };
        if (!landscape) {
            return new String[] { SkinUtils.buildPath(dirName, SkinUtils.getOrientation(landscape), resolution, source) };
        }
        array[0] = SkinUtils.buildPath(dirName, SkinUtils.getOrientation(landscape), resolution, source);
        array[1] = SkinUtils.buildPath(dirName, SkinUtils.getOrientation(!landscape), resolution, source);
        return array;
    }

    /**
     * Like removeItemsByTypeId, but matches on message id; only the first match per slot is
     * removed.
     */
    private void removeItemsByMsgId(int menuDataIndex, int msgId) {
        synchronized (this.lock) {
            ArrayList items;
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(menuDataIndex);
            if (listMenuData != null) {
                items = listMenuData.getItems();
                final Iterator iterator = items.iterator();
                boolean removed = false;
                while (iterator.hasNext()) {
                    final ListMenuData.SubItem subItem = (ListMenuData.SubItem) iterator.next();
                    if (msgId == subItem.getMsgId()) {
                        items.remove(subItem);
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    items.isEmpty();
                }
            }
        }
    }

    // Loads the menu skin resources and wakes up threads waiting in awaitMenuLoader().
    void loadMenuResources() {
        synchronized (this.lock) {
            if (this.iniParser == null) {
                this.iniParser = new MenuSkinLoader(this.context);
            }
            // Loads the ini files of the "menu" skin directory before the worker reads them in
            // loadSkin.
            this.iniParser.load(null, "menu", true, false);
            if (this.menuWorker == null) {
                this.menuWorker = new MenuLogoResources(this.iniParser);
            }
            this.menuWorker.loadSkin();
            // After loadSkin the parser is released and the helper parsers dropped; later
            // getMenuDrawable calls then miss image.ini and cache null for new keys.
            this.iniParser.release();
            this.iniParser = null;
            this.bitmapParser = null;
            this.mapLoader = null;
            this.lock.notify();
        }
    }

    /**
     * Only slot 0 is searched and only the first item with the show id is removed. The lock is
     * re-entrant, so showNoticeDialog can call this while already holding it.
     */
    private void removeItemsByShowId(int showId) {
        synchronized (this.lock) {
            ArrayList items;
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            if (listMenuData != null) {
                items = listMenuData.getItems();
                final Iterator iterator = items.iterator();
                boolean removed = false;
                while (iterator.hasNext()) {
                    final ListMenuData.SubItem subItem = (ListMenuData.SubItem) iterator.next();
                    if (showId == subItem.getShowId()) {
                        items.remove(subItem);
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    items.isEmpty();
                }
            }
        }
    }

    /**
     * An item is active when its show id matches and now lies in [start, end), or when both times
     * are 0. Example start 1000, end 2000: now 1999 is active, 2000 is not. End 0 with a non-zero
     * start is never active.
     */
    private static boolean isActiveItem(ListMenuData.SubItem item, int showId) {
        boolean active = false;
        if (item != null && item.getShowId() == showId) {
            final long currentTimeMillis = System.currentTimeMillis();
            final long startTime = item.getStartTime();
            final long endTime = item.getEndTime();
            if ((startTime <= currentTimeMillis && endTime > currentTimeMillis) || (startTime == 0L && endTime == 0L)) {
                active = true;
            }
        }
        return active;
    }

    /**
     * True for an item active now with show id 2002, 2004, 2005 or 2006.
     */
    public static boolean isHighlightItem(ListMenuData.SubItem item) {
        return isActiveItem(item, 2002) || isActiveItem(item, 2005) || isActiveItem(item, 2004) || isActiveItem(item, 2006);
    }

    /**
     * Only type id 1017 items can be due: due when more than the configured number of days
     * ("110031", times DAY_MILLIS) passed since the last recommendation. Example with 3 days: last
     * one 4 days ago gives true. A due call stores now as the last time, so an immediate second
     * call returns false.
     */
    public static boolean isRecommendDue(ListMenuData.SubItem subItem) {
        if (subItem.getTypeId() == 1017) {
            final int configValue = BlcConfig.getConfigValue("110031");
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - Settings.getLastRecommendTime() > configValue * OperationConstants.DAY_MILLIS) {
                Settings.setLastRecommendTime(currentTimeMillis);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the skin's edit-menu grid for the current orientation, or null without a skin store.
     */
    public static GridMenuData getSkinMenuConfig() {
        final SkinStore store = SkinManager.getInstance().getSkinStore();
        if (store == null) {
            return null;
        }
        return (GridMenuData) store.getMenuEdit(ImeEnvironment.getInstance().isScreenLandscape());
    }

    /**
     * Landscape shows 5 columns in 1 row, portrait 4 columns in 2 rows (see getRowCount).
     */
    public static int getColumnCount() {
        return ImeEnvironment.getInstance().isScreenLandscape() ? 5 : 4;
    }

    public static int getRowCount() {
        return ImeEnvironment.getInstance().isScreenLandscape() ? 1 : 2;
    }

    /**
     * Waits at most 50 seconds, once, and only if the worker is missing or not ready; wait
     * releases the lock so loadMenuResources can enter and notify. The result can still be null or
     * not ready after a timeout or interruption.
     */
    private MenuLogoResources awaitMenuLoader() {
        synchronized (this.lock) {
            if (this.menuWorker == null || !this.menuWorker.isMenuReady(false)) {
                try {
                    this.lock.wait(50000L);
                } catch (InterruptedException ex) {
                }
            }
            return this.menuWorker;
        }
    }

    /**
     * Rebuilds slot 0 without items whose end time is non-zero and not after now; items with end
     * time 0 never expire. The list is replaced only when something expired, and when every item
     * expired setItems receives null.
     */
    private void removeExpiredItems() {
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            if (listMenuData != null) {
                final ArrayList items = listMenuData.getItems();
                if (items != null && !items.isEmpty()) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    ArrayList<ListMenuData.SubItem> list = null;
                    boolean expired = false;
                    for (final ListMenuData.SubItem subItem : (ArrayList<ListMenuData.SubItem>) items) {
                        if (subItem.getEndTime() != 0L && subItem.getEndTime() <= currentTimeMillis) {
                            expired = true;
                        } else {
                            ArrayList<ListMenuData.SubItem> list2 = list;
                            if (list == null) {
                                list2 = new ArrayList<ListMenuData.SubItem>();
                            }
                            list2.add(subItem);
                            list = list2;
                        }
                    }
                    if (expired) {
                        listMenuData.setItems(list);
                    }
                }
            }
        }
    }

    /**
     * Must be called before any slot method; it stores the context, creates the empty slot map and
     * queues a ReloadTask on the worker pool.
     */
    public final void init(Context context) {
        this.context = context;
        this.menuDataMap = new SparseArray();
        WorkThreadManager.executeTaskInPool(new ReloadTask(this));
    }

    /**
     * Removes the first slot 0 item whose message id equals the given item's target message id; it
     * breaks right after removing by index, so the cached size is not used past the change.
     */
    public final void removeItemByTargetMsgId(ListMenuData.SubItem item) {
        synchronized (this.lock) {
            if (item != null) {
                final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
                if (listMenuData != null) {
                    final ArrayList items = listMenuData.getItems();
                    for (int size = items.size(), i = 0; i < size; ++i) {
                        final ListMenuData.SubItem subItem = (ListMenuData.SubItem) items.get(i);
                        if (subItem != null && subItem.getMsgId() == item.getTargetMsgId()) {
                            items.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    public final void setMenuListener(ListMenuCallback menuListener) {
        this.menuListener = menuListener;
    }

    public final void setUpdateListener(ActionCallback updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Handles only the first item in slot 0 that is active with show id 2003, then stops. An
     * UPDATE item calls updateListener.onConfirm. Another item with a prompt shows an alert when
     * it has no URL, or a check/cancel dialog when its action id is 3001; with a URL and another
     * action id the dialog stays null and is still passed to showDialog. Either way the first 2003
     * item is then removed.
     */
    public final void showNoticeDialog(ImeWindowHost showDialogHost) {
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            if (listMenuData != null) {
                final ArrayList items = listMenuData.getItems();
                if (items != null && !items.isEmpty()) {
                    final Iterator<ListMenuData.SubItem> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        final ListMenuData.SubItem subItem = iterator.next();
                        if (isActiveItem(subItem, 2003)) {
                            if (subItem.getMenuType() == ListMenuData.ListMenuDataType.UPDATE) {
                                this.updateListener.onConfirm();
                                this.removeItemsByShowId(2003);
                            } else {
                                final String title = subItem.getTitle();
                                final String prompt = subItem.getPrompt();
                                if (prompt != null) {
                                    final String openUrl = subItem.getOpenUrl();
                                    Dialog dialog = null;
                                    if (openUrl == null) {
                                        // A missing title falls back to the app name, as in the
                                        // decision dialog and onAlarmAction.
                                        dialog = DialogBuilder.createAlertDialog(showDialogHost.getContext(), title == null ? this.context.getString(R.string.app_name) : title, prompt);
                                    } else if (subItem.getActionId() == 3001) {
                                        dialog = DialogBuilder.createDecisionDialog(showDialogHost.getContext(), title == null ? this.context.getString(R.string.app_name) : title, prompt, new ConfirmClickListener(this, openUrl), this.context.getString(R.string.button_text_check), this.context.getString(R.string.button_text_cancel));
                                    }
                                    showDialogHost.showDialog(dialog);
                                    NoticeStatLogger.logNoticeDisplay(subItem.getMsgId(), subItem.getShowId());
                                }
                                this.removeItemsByShowId(2003);
                            }
                            // The loop ends here, so the iterator is never advanced after the slot
                            // was changed by removeItemsByShowId.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads slot 4, which only distributeItems fills, so the answer reflects the active 2004 items
     * at the last distribution.
     */
    public final boolean hasItemWithCode(int group) {
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(4);
            if (listMenuData == null) {
                return false;
            }
            final ArrayList items = listMenuData.getItems();
            if (items == null || items.isEmpty()) {
                return false;
            }
            final Iterator<ListMenuData.SubItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                final ListMenuData.SubItem subItem = iterator.next();
                if (subItem != null && subItem.getGroup() == group) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Searches slot 0 and ignores the time window, so a not-yet-active or expired item of the type
     * also counts.
     */
    public final boolean hasItemOfType(ListMenuData.ListMenuDataType listMenuDataType) {
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            if (listMenuData == null) {
                return false;
            }
            final ArrayList items = listMenuData.getItems();
            if (items == null || items.isEmpty()) {
                return false;
            }
            final Iterator<ListMenuData.SubItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                final ListMenuData.SubItem subItem = iterator.next();
                if (subItem != null && subItem.getMenuType() == listMenuDataType) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Blocks in awaitMenuLoader until the skin is loaded or the wait times out.
     */
    public final Drawable getMenuIcon(String name) {
        return awaitMenuLoader().getDrawable(name);
    }

    /**
     * Emptying the list makes the next buildSwitchMenus rebuild the groups from the current skin
     * and orientation.
     */
    public final void clearSwitchMenuCache() {
        if (this.switchMenuCache != null) {
            this.switchMenuCache.clear();
        }
    }

    /**
     * Each slot is changed under its own lock, one after the other; slot 0 loses every item of the
     * type, slots 1 to 4 one item each per call.
     */
    public final void removeItemsOfType(ListMenuData.ListMenuDataType listMenuDataType) {
        removeItemsByType(0, listMenuDataType);
        removeItemsByType(1, listMenuDataType);
        removeItemsByType(2, listMenuDataType);
        removeItemsByType(3, listMenuDataType);
        removeItemsByType(4, listMenuDataType);
    }

    /**
     * Stores a notice in slot 0, replacing a matching one. A NOTIFY item replaces the first NOTIFY
     * item with the same message id, or one whose show id equals its own when that is 2001, 2003
     * or 2005; example: NOTIFY msg 9 show 2001 replaces NOTIFY msg 7 show 2001. Other items
     * replace only an item equal in type, show id and message id. Unmatched items are appended.
     */
    public final void addOrReplaceItem(ListMenuData.SubItem item) {
        synchronized (this.lock) {
            if (item == null) {
                // Returning inside the synchronized block leaves the method, so the show-id check
                // after the block never sees null.
                return;
            }
            ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            if (listMenuData == null) {
                listMenuData = new ListMenuData();
                this.menuDataMap.append(0, listMenuData);
            }
            final ArrayList items = listMenuData.getItems();
            boolean replaced = false;
            for (int size = items.size(), i = 0; i < size; ++i) {
                final ListMenuData.SubItem subItem = (ListMenuData.SubItem) items.get(i);
                if (item.getMenuType() == ListMenuData.ListMenuDataType.NOTIFY) {
                    if (subItem != null && subItem.getMenuType() == ListMenuData.ListMenuDataType.NOTIFY) {
                        if (subItem.getMsgId() != item.getMsgId()) {
                            if ((subItem.getShowId() != 2001 || item.getShowId() != 2001) && (subItem.getShowId() != 2003 || item.getShowId() != 2003) && (subItem.getShowId() != 2005 || item.getShowId() != 2005)) {
                                continue;
                            }
                        }
                        items.set(i, item);
                        replaced = true;
                        break;
                    }
                } else if (subItem != null && subItem.getMenuType() == item.getMenuType() && subItem.getShowId() == item.getShowId() && subItem.getMsgId() == item.getMsgId()) {
                    items.set(i, item);
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                items.add(item);
            }
            // A highlight item closes the open menu and sets the notice state to 2; a type 1017
            // item does so only when isRecommendDue, which also records the time.
            if (isHighlightItem(item)) {
                if (this.menuListener != null) {
                    this.menuListener.onClose();
                }
                boolean shouldSet = true;
                if (item.getTypeId() == 1017) {
                    shouldSet = isRecommendDue(item);
                }
                if (shouldSet) {
                    Settings.setMenuNoticeState(2);
                }
            }
        }
        // Items with show id 2005 or 2006 are written to the backup at once, outside the lock
        // since saveMenuData takes it itself.
        if (item.getShowId() == 2005 || item.getShowId() == 2006) {
            saveMenuData();
        }
    }

    /**
     * A hot word notice (type 1000) becomes a HOTWORD item of slot 0, so the hot word notice of
     * the menu shows it and clearing the HOTWORD notice drops it.
     */
    public final void addHotWordItem(ListMenuData.SubItem item) {
        if (item == null) {
            return;
        }
        item.setType(ListMenuData.ListMenuDataType.HOTWORD);
        addOrReplaceItem(item);
    }

    /**
     * Only group -16 items in slot 4 count, so the result follows the last distributeItems call.
     */
    public final boolean hasItemWithTypeId(int typeid) {
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(4);
            if (listMenuData == null) {
                return false;
            }
            final ArrayList items = listMenuData.getItems();
            if (items == null || items.isEmpty()) {
                return false;
            }
            final Iterator<ListMenuData.SubItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                final ListMenuData.SubItem subItem = iterator.next();
                if (subItem != null && subItem.getGroup() == -16 && subItem.getTypeId() == typeid) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The section of the layout switch menu's other page (MENU_OTHER): single-hand items. */
    public final LogoMenuSettingList getLayoutSetting() {
        return getFourthLogoMenu();
    }

    /** The switch page of the logo menu (MENU_SWITCH): night mode, traditional Chinese, ... */
    public final LogoMenuSettingList getToolSetting() {
        return getSecondLogoMenu();
    }

    /** The entry page of the logo menu (MENU_ENTRY): share, recommendations, hot words, notices. */
    public final LogoMenuSettingList getFeatureSetting() {
        return getFirstLogoMenu();
    }

    /** The tool page of the logo menu (MENU_TOOL), which also lists the plugin entries. */
    public final LogoMenuSettingList getPluginSetting() {
        return getThirdLogoMenu();
    }

    /** The menu style of the layout switch menu (same as getMenuStyle). */
    public static MenuTypeSource getLayoutMenuData(boolean landscape) {
        return getMenuStyle(landscape);
    }

    /** The edit menu grid of the skin (same as getSkinMenuConfig). */
    public final GridMenuData getGridMenuData() {
        return getSkinMenuConfig();
    }

    /** A read notice is dropped from every slot (same as removeItemsWithMsgId). */
    public final void markMessageRead(int msgId) {
        removeItemsWithMsgId(msgId);
    }

    /** Same as hasItemOfType. */
    public final boolean hasNewData(ListMenuData.ListMenuDataType type) {
        return hasItemOfType(type);
    }

    /** Read data of a type is dropped from every slot (same as removeItemsOfType). */
    public final void markDataRead(ListMenuData.ListMenuDataType type) {
        removeItemsOfType(type);
    }

    /** Sorts the active items into the slots and returns the number of menu notices (distributeItems). */
    public final int getEditItemCount() {
        return distributeItems();
    }

    /** Same as hasItemWithCode: a slot 4 item of the group (-15 hot words, ...). */
    public final boolean hasNewItem(int group) {
        return hasItemWithCode(group);
    }

    /** Same as hasItemWithTypeId: a slot 4 notice of group -16 with the type id. */
    public final boolean hasNewMessageType(int typeid) {
        return hasItemWithTypeId(typeid);
    }

    /** The active notice with show id 2005 (same as getPendingPromptItem). */
    public final ListMenuData.SubItem getNotifySubItem() {
        return getPendingPromptItem();
    }

    /** The active items with show id 2006, the plugins waiting to be installed (getPendingUpdateItems). */
    public final ArrayList getPendingPluginItems() {
        return getPendingUpdateItems();
    }

    /** True while some notice is active (same as hasSlot1Items). */
    public final boolean hasExpandPage() {
        return hasSlot1Items();
    }

    /** Same as setMenuListener. */
    public final void registerListener(ListMenuCallback listener) {
        setMenuListener(listener);
    }

    public final LogoMenuSettingList getFirstLogoMenu() {
        return awaitMenuLoader().getLogoEntry();
    }

    /**
     * Only slots 0 and 4 are searched, and each loses at most its first item with the type id.
     */
    public final void removeTypedItems(int typeid) {
        removeItemsByTypeId(0, typeid);
        removeItemsByTypeId(4, typeid);
    }

    public final LogoMenuSettingList getSecondLogoMenu() {
        return awaitMenuLoader().getLogoSwitch();
    }

    /**
     * Every slot loses at most its first item with the message id.
     */
    public final void removeItemsWithMsgId(int msgId) {
        removeItemsByMsgId(0, msgId);
        removeItemsByMsgId(1, msgId);
        removeItemsByMsgId(2, msgId);
        removeItemsByMsgId(3, msgId);
        removeItemsByMsgId(4, msgId);
    }

    public final LogoMenuSettingList getThirdLogoMenu() {
        return awaitMenuLoader().getLogoTool();
    }

    public final LogoMenuSettingList getFourthLogoMenu() {
        return awaitMenuLoader().getLogoOther();
    }

    // Sorts the active items of slot 0 into slots 1 to 4 and returns the number of items with show id 2002.
    public final int distributeItems() {
        int count;
        // Slots 1 to 4 are cleared first so repeated calls do not add duplicates; a slot never
        // created stays absent until addItem creates it.
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            if (listMenuData != null) {
                final ListMenuData slot4 = (ListMenuData) this.menuDataMap.get(4);
                if (slot4 != null) {
                    slot4.clearItems();
                }
                final ListMenuData slot2 = (ListMenuData) this.menuDataMap.get(2);
                if (slot2 != null) {
                    slot2.clearItems();
                }
                final ListMenuData slot3 = (ListMenuData) this.menuDataMap.get(3);
                if (slot3 != null) {
                    slot3.clearItems();
                }
                final ListMenuData slot1 = (ListMenuData) this.menuDataMap.get(1);
                if (slot1 != null) {
                    slot1.clearItems();
                }
                final ArrayList items = listMenuData.getItems();
                count = 0;
                if (items != null && !items.isEmpty()) {
                    for (final ListMenuData.SubItem subItem : (ArrayList<ListMenuData.SubItem>) items) {
                        boolean active = false;
                        if (subItem != null) {
                            final long currentTimeMillis = System.currentTimeMillis();
                            final long startTime = subItem.getStartTime();
                            final long endTime = subItem.getEndTime();
                            // The same time-window test as isActiveItem but without a show id, so
                            // every active item of any show id goes to slot 1.
                            if ((startTime <= currentTimeMillis && endTime > currentTimeMillis) || (startTime == 0L && endTime == 0L)) {
                                active = true;
                            }
                        }
                        if (active) {
                            addItem(subItem, 1);
                        }
                        // Example: A (2002, secondary, active), B (2004, active), C (expired):
                        // slot 1 gets A and B, slot 3 gets A, slot 4 gets B, and the method
                        // returns 1.
                        if (isActiveItem(subItem, 2002)) {
                            if (subItem.isSecondary()) {
                                addItem(subItem, 3);
                            } else {
                                addItem(subItem, 2);
                            }
                            count++;
                            continue;
                        }
                        if (isActiveItem(subItem, 2004)) {
                            addItem(subItem, 4);
                        }
                    }
                }
            } else {
                count = 0;
            }
        }
        return count;
    }

    /**
     * Read without the lock; null until distributeItems has put a 2002 item there.
     */
    public final ListMenuData getMenuDataSlot2() {
        return (ListMenuData) this.menuDataMap.get(2);
    }

    /**
     * Looks in slot 1, so only items active at the last distributeItems call are found; returns
     * the first one with show id 2005 or null.
     */
    public final ListMenuData.SubItem getPendingPromptItem() {
        final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(1);
        if (listMenuData != null) {
            final ArrayList items = listMenuData.getItems();
            if (items != null && !items.isEmpty()) {
                for (final ListMenuData.SubItem subItem : (ArrayList<ListMenuData.SubItem>) items) {
                    if (subItem != null && subItem.getShowId() == 2005) {
                        return subItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when slot 1 holds no 2006 item.
     */
    public final ArrayList getPendingUpdateItems() {
        final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(1);
        ArrayList<ListMenuData.SubItem> list = null;
        if (listMenuData != null) {
            final ArrayList items = listMenuData.getItems();
            if (items != null && !items.isEmpty()) {
                for (final ListMenuData.SubItem subItem : (ArrayList<ListMenuData.SubItem>) items) {
                    if (subItem != null && subItem.getShowId() == 2006) {
                        if (list == null) {
                            list = new ArrayList<ListMenuData.SubItem>();
                        }
                        list.add(subItem);
                    }
                }
            }
        }
        return list;
    }

    public final ListMenuData getMenuDataSlot3() {
        return (ListMenuData) this.menuDataMap.get(3);
    }

    /**
     * Builds the switch menu groups for the current orientation from the skin and caches them. A
     * GRID style gives two groups, Chinese layouts then the others; a LAYOUT style gives one group
     * per menu item except the input-method switch entry. A result left empty is rebuilt on the
     * next call.
     */
    public final ArrayList buildSwitchMenus() {
        final boolean screenLandscape = ImeEnvironment.getInstance().isScreenLandscape();
        final MenuTypeSource menuStyle = getMenuStyle(screenLandscape);
        if (menuStyle == null) {
            return null;
        }
        // The cache is checked only after the style, so a missing skin store returns null even
        // when groups are cached.
        if (this.switchMenuCache != null && !this.switchMenuCache.isEmpty()) {
            return this.switchMenuCache;
        }
        if (this.switchMenuCache == null) {
            this.switchMenuCache = new ArrayList();
        }
        switch (menuStyle.getMenuType()) {
            case GRID: {
                final SkinStore store = SkinManager.getInstance().getSkinStore();
                if (store == null) {
                    return null;
                }
                final AreaEventData indexData = store.getIndexData(ImeEnvironment.getInstance().isScreenLandscape());
                final ResourceMap layoutList = store.getLayoutList(ImeEnvironment.getInstance().isScreenLandscape());
                // Each press event lists layout keys in its texts; every key found in the layout
                // list becomes a LogoItem.
                final ArrayList events = indexData.getPressEvents();
                if (events != null && !events.isEmpty()) {
                    final ArrayList<LogoItem> list = new ArrayList<LogoItem>();
                    for (int i = 0; i < events.size(); ++i) {
                        final ActionData actionData = (ActionData) events.get(i);
                        if (actionData != null) {
                            for (final String text : (ArrayList<String>) actionData.getTexts()) {
                                final ResourceItem byKey = layoutList.findByKey(text);
                                if (byKey != null) {
                                    final String key = byKey.getKey();
                                    LogoItem value = null;
                                    // Layouts are merged by key: a layout named by several events
                                    // yields one item, built with a copy of the first event's
                                    // state and then given each later event's state through
                                    // addAll.
                                    for (final LogoItem logoItem : list) {
                                        if (logoItem != null && key != null && key.equals(logoItem.getName3())) {
                                            value = logoItem;
                                            break;
                                        }
                                    }
                                    if (value == null) {
                                        list.add(new LogoItem(byKey.getValue(), byKey.getState(), actionData.getState().copy(), byKey.getKey()));
                                        continue;
                                    }
                                    value.getStateRule().addAll(actionData.getState());
                                }
                            }
                        }
                    }
                    final ArrayList<LogoItem> list2 = new ArrayList<LogoItem>();
                    final ArrayList<LogoItem> list3 = new ArrayList<LogoItem>();
                    if (!list.isEmpty()) {
                        for (final LogoItem logoItem2 : list) {
                            if (logoItem2 != null) {
                                final ModeState filterState = logoItem2.getFilterState();
                                boolean chinese = false;
                                if (filterState != null) {
                                    final byte mode = filterState.getMode(InputModeType.Input_Method);
                                    // Input method modes 1, 2, 3 and 8 put an item in the Chinese
                                    // group; an item without filter state goes to the other group.
                                    chinese = mode == 1 || mode == 2 || mode == 3 || mode == 8;
                                }
                                if (chinese) {
                                    list2.add(logoItem2);
                                } else {
                                    list3.add(logoItem2);
                                }
                            }
                        }
                    }
                    // The Chinese group is always added before the other one, even when either
                    // list is empty.
                    this.switchMenuCache.add(new LogoItemGroup(list2, this.context.getString(R.string.switch_menu_zh_title)));
                    this.switchMenuCache.add(new LogoItemGroup(list3, this.context.getString(R.string.switch_menu_en_title)));
                }
                break;
            }
            case LAYOUT: {
                final ArrayList items = ((MenuGroupData) menuStyle).getItems();
                if (items != null && !items.isEmpty()) {
                    for (int j = 0; j < items.size(); ++j) {
                        final MenuItemData menuItemData = (MenuItemData) items.get(j);
                        if (menuItemData != null) {
                            final String title = menuItemData.getTitle();
                            // The entry whose title equals the switch_input_methods string,
                            // ignoring case, is left out of the groups.
                            if (!this.context.getString(R.string.switch_input_methods).equalsIgnoreCase(title)) {
                                this.switchMenuCache.add(new LogoItemGroup(menuItemData));
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return this.switchMenuCache;
    }

    /**
     * Any slot 0 item with show id 2003 counts, whatever its time window.
     */
    public final boolean hasUpdateNotice() {
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            if (listMenuData == null) {
                return false;
            }
            final ArrayList items = listMenuData.getItems();
            if (items == null || items.isEmpty()) {
                return false;
            }
            final Iterator<ListMenuData.SubItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                final ListMenuData.SubItem subItem = iterator.next();
                if (subItem != null && subItem.getShowId() == 2003) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True when slot 4 holds a group -15 or -35 item, or a group -16 item with type id 1001, 1002,
     * 1009 or 1017.
     */
    public final boolean hasLogoNotice() {
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(4);
            if (listMenuData == null) {
                return false;
            }
            final ArrayList items = listMenuData.getItems();
            if (items != null && !items.isEmpty()) {
                for (final ListMenuData.SubItem subItem : (ArrayList<ListMenuData.SubItem>) items) {
                    if (subItem != null) {
                        final int group = subItem.getGroup();
                        if (group == -15 || group == -35) {
                            return true;
                        }
                        if (group == -16) {
                            final int typeId = subItem.getTypeId();
                            if (typeId == 1002 || typeId == 1009 || typeId == 1001 || typeId == 1017) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * The action string is not read: the stored alarm notice is turned into a system notification.
     * Its tap intent opens the URL for a NOTIFY item with a prompt, action 3001 and a URL; a
     * settings page for HOTWORD or type 1017 items; another settings page for NOTIFY 1009 or 1002;
     * MmpActivity with the download URL for NOTIFY 1005; otherwise none.
     */
    @Override
    public void onAlarmAction(String action) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(MenuManager.logTag, "onAlarmAction");
        }
        if (this.alarmItems != null) {
            final ListMenuData.SubItem subItem = (ListMenuData.SubItem) this.alarmItems.get("MenuAlarmManager.notification");
            if (subItem != null) {
                final String title = subItem.getTitle();
                final String prompt = subItem.getPrompt();
                Intent buildViewIntent;
                if (subItem.getMenuType() == ListMenuData.ListMenuDataType.NOTIFY && prompt != null && subItem.getActionId() == 3001 && subItem.getOpenUrl() != null) {
                    buildViewIntent = FeedbackHelper.buildViewIntent(subItem.getOpenUrl());
                    NoticeStatLogger.logNoticeDisplay(subItem.getMsgId(), subItem.getShowId());
                } else if (subItem.getMenuType() != ListMenuData.ListMenuDataType.HOTWORD && subItem.getTypeId() != 1017) {
                    if (subItem.getMenuType() == ListMenuData.ListMenuDataType.NOTIFY && (subItem.getTypeId() == 1009 || subItem.getTypeId() == 1002)) {
                        buildViewIntent = SettingClassFinderHolder.getFinder().getIntent(1009, this.context, null);
                    } else if (subItem.getMenuType() == ListMenuData.ListMenuDataType.NOTIFY && subItem.getTypeId() == 1005) {
                        buildViewIntent = new Intent(this.context, MmpActivity.class);
                        buildViewIntent.putExtra("extra_back_key_event", true);
                        buildViewIntent.putExtra("url", subItem.getDownUrl());
                    } else {
                        buildViewIntent = null;
                    }
                } else {
                    buildViewIntent = SettingClassFinderHolder.getFinder().getIntent(-15, this.context, null);
                }
                final NotificationController controller = NotificationController.newInstance(this.context);
                final Notification build = NotificationBuilder.build(this.context, R.drawable.app_icon, buildViewIntent, null, title == null ? this.context.getString(R.string.app_name) : title, prompt);
                // The previous notice notification is cancelled before the new one is posted under
                // this notice's message id.
                controller.cancelNotification(MenuManager.class.getSimpleName(), this.notificationId);
                this.notificationId = subItem.getMsgId();
                controller.postNotification(MenuManager.class.getSimpleName(), this.notificationId, build);
                controller.removeNotificationId(MenuManager.class.getSimpleName(), this.notificationId);
            }
            // Dropping the stored entry and the first 2001 notice lets the next
            // scheduleNoticeAlarm register the following 2001 notice.
            this.alarmItems.remove("MenuAlarmManager.notification");
            this.removeItemsByShowId(2001);
        }
    }

    @Override
    public void onCancelAlarm() {
        // Emptying the map lets scheduleNoticeAlarm register a new alarm, since it returns early
        // while the key is present.
        if (this.alarmItems != null && !this.alarmItems.isEmpty()) {
            this.alarmItems.clear();
        }
    }

    /**
     * Read without the lock; true when the last distributeItems found at least one active item.
     */
    public final boolean hasSlot1Items() {
        final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(1);
        return (listMenuData != null ? listMenuData.getItems().size() : 0) > 0;
    }

    /**
     * Records this call's time, then only checks when more than an hour passed since the previous
     * check or the clock went backwards. Example: previous check 30 minutes ago returns false
     * without work; 2 hours ago prunes expired items and looks for a highlight item to announce.
     */
    public final boolean checkNoticeHighlight() {
        boolean highlighted = false;
        final long currentTimeMillis = System.currentTimeMillis();
        final long interval = currentTimeMillis - Settings.getLastNoticeCheckTime();
        Settings.setLastNoticeCheckTime(currentTimeMillis);
        boolean overHour;
        if (interval <= OperationConstants.HOUR_MILLIS && interval >= 0L) {
            overHour = false;
        } else {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(MenuManager.logTag, "checkMenuNoticeOverHour interval = " + interval);
            }
            overHour = true;
        }
        if (overHour) {
            removeExpiredItems();
            synchronized (this.lock) {
                final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
                if (listMenuData != null && !listMenuData.getItems().isEmpty()) {
                    final ListMenuData listMenuData2 = (ListMenuData) this.menuDataMap.get(1);
                    final int shownCount = (listMenuData2 != null) ? listMenuData2.getItems().size() : 0;
                    final ArrayList items = listMenuData.getItems();
                    boolean found = false;
                    if (items != null && !items.isEmpty()) {
                        for (final ListMenuData.SubItem subItem : (ArrayList<ListMenuData.SubItem>) items) {
                            boolean candidate = false;
                            // A highlight item stays a candidate only if no slot 1 item has the
                            // same menu type and type id.
                            if (isHighlightItem(subItem)) {
                                candidate = true;
                                if (shownCount > 0) {
                                    final Iterator<ListMenuData.SubItem> iterator2 = listMenuData2.getItems().iterator();
                                    while (iterator2.hasNext()) {
                                        final ListMenuData.SubItem subItem2 = iterator2.next();
                                        if (subItem != null && subItem2 != null && subItem.getMenuType() == subItem2.getMenuType() && subItem.getTypeId() == subItem2.getTypeId()) {
                                            candidate = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            // isRecommendDue is false for every type id but 1017, so only a due
                            // type 1017 candidate sets the notice state to 2 here.
                            if (candidate && isRecommendDue(subItem)) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        if (this.menuListener != null) {
                            this.menuListener.onClose();
                        }
                        Settings.setMenuNoticeState(2);
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.d(MenuManager.logTag, "setNoticeState HIGHLIGHT");
                        }
                        highlighted = true;
                    }
                }
            }
        }
        return highlighted;
    }

    /**
     * Arms one alarm for the first slot 0 item with show id 2001, whatever its time window, and
     * returns early while one is still pending. The alarm manager, its receiver and alarmItems are
     * created on first use.
     */
    public final void scheduleNoticeAlarm() {
        // This pending-alarm check reads alarmItems before the lock is taken.
        if (this.alarmItems != null && this.alarmItems.containsKey("MenuAlarmManager.notification")) {
            return;
        }
        synchronized (this.lock) {
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            if (listMenuData == null || listMenuData.getItems().isEmpty()) {
                return;
            }
            final ArrayList items = listMenuData.getItems();
            if (items != null && !items.isEmpty()) {
                for (final ListMenuData.SubItem subItem : (ArrayList<ListMenuData.SubItem>) items) {
                    if (subItem != null && subItem.getShowId() == 2001) {
                        final long startTime = subItem.getStartTime();
                        long triggerTime = 0L;
                        // registerAlarm takes a wall-clock time: the start time, now when it has
                        // already passed, or 0 (at once) when no start time is set.
                        if (startTime != 0L) {
                            triggerTime = Math.max(startTime, System.currentTimeMillis());
                        }
                        if (this.alarmManager == null) {
                            this.alarmManager = new CommonAlarmManager(this.context, this);
                            this.alarmManager.addIntentFilter("MenuAlarmManager.notification");
                            this.alarmManager.registerReceiver();
                            this.alarmItems = new TreeMap();
                        }
                        this.alarmItems.put("MenuAlarmManager.notification", subItem);
                        this.alarmManager.registerAlarm("MenuAlarmManager.notification", triggerTime);
                        break;
                    }
                }
            }
        }
    }

    public final void saveMenuData() {
        // Expired items are pruned first, under their own lock, so the backup only holds items
        // still running.
        removeExpiredItems();
        synchronized (this.lock) {
            final String string = "/data/data/" + this.context.getPackageName() + "/" + "list_menu.bak";
            final ListMenuData listMenuData = (ListMenuData) this.menuDataMap.get(0);
            // An empty slot 0 deletes the backup and sets the notice state to 1, the counterpart
            // of the 2 set when a highlight item arrives.
            if (listMenuData == null || listMenuData.getItems().isEmpty()) {
                FileUtils.deleteFile(string);
                Settings.setMenuNoticeState(1);
            } else {
                final ArrayList items = listMenuData.getItems();
                if (items != null && !items.isEmpty()) {
                    FileUtils.saveObject(string, items);
                }
            }
        }
    }
}
