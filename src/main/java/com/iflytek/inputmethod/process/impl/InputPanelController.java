/*
 * Runs the input method's pop-up menus and the notification actions behind them. handleMenuAction
 * picks a menu by a negative action code: the logo settings menu, the layout switch menu, the edit
 * grid menu, or a help dialog. Before a menu is shown, updateItemState recomputes each item's
 * enabled, selected, index and text values from Settings2, MenuManager and the plugin manager. The
 * window is then placed through ImeWindowHost, either full width at the keyboard's left or
 * anchored by showPopup. The menu windows call back through the SelectionCallback adapters built
 * here, and package-level static helpers give those adapters access to this controller's private
 * state. refresh() closes every open menu and runs before each action that leaves the keyboard.
 * setInputController must be called before the layout menu opens or a mode is handled, because
 * those paths dereference inputController.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.cache.entity.GetToastData;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.DownloadProcessor.DownloadOrigin;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.GridMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.SubItem;
import com.iflytek.inputmethod.newui.entity.data.MenuData.MenuType;
import com.iflytek.inputmethod.newui.entity.data.MenuGroupData;
import com.iflytek.inputmethod.newui.entity.data.MenuItemData;
import com.iflytek.inputmethod.newui.entity.data.api.MenuTypeSource;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.Resettable;
import com.iflytek.inputmethod.newui.view.display.api.GestureHandler;
import com.iflytek.inputmethod.newui.view.display.impl.EditMenuWindow;
import com.iflytek.inputmethod.newui.view.display.impl.ToastDataManager;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectionCallback;
import com.iflytek.inputmethod.newui.view.draw.impl.SubItemListener;
import com.iflytek.inputmethod.newui.view.menu.ListMenuCallback;
import com.iflytek.inputmethod.newui.view.menu.MenuHost;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.menu.layout.LayoutSwitchMenuWindow;
import com.iflytek.inputmethod.newui.view.menu.layout.item.LogoItemGroup;
import com.iflytek.inputmethod.newui.view.menu.logo.LogoMenuWindow;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingItem;
import com.iflytek.inputmethod.newui.view.menu.logo.setting.LogoMenuSettingList;
import com.iflytek.inputmethod.operation.NoticeStatLogger;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.PluginManager;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.StrokeDataManager;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.process.sms.SmsRecommendController;
import com.iflytek.inputmethod.setting.FeedbackHelper;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.ShareUtils;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.TypePopupWindow;
import com.iflytek.viafly.mmp.MmpActivity;
import com.iflytek.viafly.mmp.MmpDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * One instance serves as download status callback, menu host, list-menu callback, sub-item drawer
 * and activity launcher. The menu windows created below receive this same object both as their
 * host and as their callback.
 */
public class InputPanelController implements StatusCallback, Resettable,
        SubItemListener, ListMenuCallback, MenuHost, ActivityLauncher
{

    private static final String TAG = InputPanelController.class
            .getSimpleName();

    ImeEnvironment environment;

    Context context;

    /**
     * Menu style for the next logo menu. It starts as LIST. After each logo menu is shown it
     * becomes GRID when edit items exist, and onClose resets it to LIST.
     */
    private MenuType menuType = MenuType.LIST;

    Handler uiHandler = new UiHandler(this);

    /**
     * Kept so the same Toast reference is handed back to DisplayUtils.showToastTip the next time a
     * tip is shown.
     */
    protected Toast toast;

    MenuManager menuManager;

    /**
     * Anchor bounds from the last handleMenuAction call. Every later logoMenuWindow.update reuses
     * them, so redraws after a read mark stay positioned against the same key.
     */
    ElementBounds elementBounds;

    /**
     * Set only when the logo menu opens, from MenuManager's edit item count. hasPage(3) and every
     * logo menu update read this cached value rather than querying again.
     */
    boolean hasItems;

    /**
     * The three SelectionCallback adapters are created on first use and then reused. Only their
     * data is swapped, so each adapter always serves the menu data passed most recently.
     */
    private SubMenuAdapter subMenuAdapter;

    private EditMenuWindow editMenuWindow;

    private MenuItemListener menuItemListener;

    private SettingMenuClickListener settingMenuListener;

    LayoutSwitchMenuWindow layoutSwitchMenuWindow;

    LogoMenuWindow logoMenuWindow;

    private ListItemClickListener listItemListener;

    /**
     * Set by suspend() and reported by isCompact(). Nothing in this class sets it back to false.
     */
    boolean suspended;

    InputController inputController;

    ControlPanel controlPanel;

    ImeWindowHost imeHost;

    PluginManager pluginManager;

    StrokeDownloader strokeDownloader;

    /**
     * host supplies the Context. The environment and the menu manager are process-wide singletons
     * fetched here once.
     */
    public InputPanelController(ImeWindowHost host,
            ControlPanel controlPanelView) {
        imeHost = host;
        context = host.getContext();
        environment = ImeEnvironment.getInstance();
        controlPanel = controlPanelView;
        menuManager = MenuManager.getInstance();
    }

    /**
     * Builds a fresh layout switch window on every call, preselects the entry that matches the
     * current input state, and shows it with the same placement rule as the logo menu.
     */
    private void showLayoutMenu(ElementBounds elementBounds) {
        LogoMenuSettingList setting = menuManager.getLayoutSetting();
        // The two single-hand items are mutually exclusive. -1307 is enabled only when the display
        // style is 0, -1308 only when it is non-zero, and both also require canShowSingleHand().
        updateItemState(setting, -1307);
        updateItemState(setting, -1308);
        setting.notifyChanged();
        layoutSwitchMenuWindow = new LayoutSwitchMenuWindow(context, this, controlPanel);
        layoutSwitchMenuWindow.setCallback(this);
        // Stays 0 when no layout data exists, when the data is neither LAYOUT nor GRID, or when no
        // item's state set matches.
        int selectDex = 0;
        MenuTypeSource source = MenuManager
                .getLayoutMenuData(environment
                        .isScreenLandscape());
        if (null != source) {
            // This local shadows the menuType field. It is the type of the layout data only, and
            // the logo menu's next style is not affected.
            MenuType menuType = source.getMenuType();
            switch (menuType) {
                case LAYOUT:
                    MenuGroupData group = (MenuGroupData) source;
                    ArrayList<MenuItemData> items = group.getItems();
                    if (null != items && items.isEmpty() == false) {
                        // The first item whose state set contains the current states wins. For
                        // items A, B and C where only C matches, selectDex becomes 2.
                        for (int i = 0, size = items.size(); i < size; i++) {
                            MenuItemData itemData = items.get(i);
                            ModeStateSet stateSet = itemData.getStateSet();
                            if (null != stateSet
                                    && stateSet.contains(inputController.getCurrentStates())) {
                                selectDex = i;
                                break;
                            }
                        }
                    }
                    break;
                case GRID:
                    // A grid layout menu has two entries: index 0 for the default layout and index
                    // 1 for any other layout.
                    selectDex = inputController.isDefaultLayout() ? 0 : 1;
                    break;
                default:
                    break;
            }
        }

        layoutSwitchMenuWindow.show(elementBounds, selectDex);
        // Full-width windows sit at the keyboard's left and are raised by the keyboard offset.
        // Narrower ones go through showPopup, which uses the popup's own height.
        if (layoutSwitchMenuWindow.isFullWidth()) {
            imeHost.showPopupWithOffset(layoutSwitchMenuWindow.getPopupWindow(),
                    imeHost.getKeyboardLeft(),
                    -imeHost.getKeyboardOffset());
        } else {
            showPopup(layoutSwitchMenuWindow.getPopupWindow(),
                    layoutSwitchMenuWindow.getPopupHeight());
        }
    }

    /**
     * Reuses one MenuItemListener across list menus and only swaps its data.
     */
    @Override
    public final SelectionCallback createListMenuView(ListMenuData data) {
        if (menuItemListener == null) {
            menuItemListener = new MenuItemListener(this, data) ;
        } else {
            menuItemListener.setData(data);
        }
        return menuItemListener;
    }

    /**
     * Same reuse pattern as above, for layout item groups.
     */
    @Override
    public final SelectionCallback createLayoutView(LogoItemGroup data) {

        if (subMenuAdapter == null) {
            subMenuAdapter = new SubMenuAdapter(this, data);
        } else {
            subMenuAdapter.setData(data);
        }
        return subMenuAdapter;
    }

    /**
     * Same reuse pattern as above, for logo setting lists.
     */
    @Override
    public final SelectionCallback createLogoSettingView(LogoMenuSettingList settingList) {

        if (settingMenuListener == null) {
            settingMenuListener = new SettingMenuClickListener(this, settingList);
        } else {
            settingMenuListener.setData(settingList);
        }
        return settingMenuListener;
    }

    /**
     * Dismisses and forgets only those windows that are currently showing. A window that exists
     * but is hidden keeps its reference, so suspend() can still release the layout window later.
     * Callers run this before launching an activity or handling a mode, so no menu stays over the
     * new screen.
     */
    @Override
    public final void refresh() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onMenuDismiss");
        }

        if (null != editMenuWindow && editMenuWindow.isShowing()) {
            editMenuWindow.dismiss();
            editMenuWindow = null;
        }

        if (null != logoMenuWindow && logoMenuWindow.isShowing()) {
            logoMenuWindow.dismiss();
            logoMenuWindow = null;
        }

        if (null != layoutSwitchMenuWindow && layoutSwitchMenuWindow.isShowing()) {
            layoutSwitchMenuWindow.dismiss();
            layoutSwitchMenuWindow = null;
        }
    }

    /**
     * The status code is treated as a message id and marked read, then all menus close.
     * downloadMessage registers this object as the download callback.
     */
    @Override
    public final void onStatus(int statusCode) {
        menuManager.markMessageRead(statusCode);
        refresh();
    }

    /**
     * The context argument is ignored; the IME host owns and shows the dialog.
     */
    @Override
    public final void showDialog(Context context, Dialog dialog) {
        imeHost.showCancelableDialog(dialog, false);
    }

    /**
     * Menus close and the candidate view hides before the host starts the intent. The context
     * argument is unused.
     */
    @Override
    public final void startActivity(Context context, Intent intent) {
        refresh();
        imeHost.hideCandidateView();
        imeHost.startIntent(intent);
    }

    /**
     * Same sequence as startActivity, but the host starts the activity by class.
     */
    @Override
    public final void launchActivity(Context context, Class cls) {
        refresh();
        imeHost.hideCandidateView();
        imeHost.startActivityOfClass(cls);

    }

    public final void setInputController(InputController inputController) {
        this.inputController = inputController;
    }

    /**
     * Only acts when the selected data type still has unread data. It marks that type read and
     * redraws the logo menu in list mode with the cached anchor and item flag.
     */
    @Override
    public final void onDataTypeSelected(ListMenuDataType itemType) {
        if (menuManager.hasNewData(itemType))
        {
            menuManager.markDataRead(itemType);
            boolean hasItemsTemp = hasItems;
            if (null != logoMenuWindow) {
                logoMenuWindow.update(elementBounds, hasItemsTemp, true, false);
            }
        }
    }

    /**
     * Records a click statistic for the item's code, marks the item read, then redraws the logo
     * menu so its badge state refreshes. collectShowStats records the display counterparts under
     * different counter ids.
     */
    @Override
    public final void onSubItemClick(SubItem item) {
        switch (item.getItemCode()) {
            case -35:
                IFlyLogger.collect(3, "1085", 1L);
                break;
            case -16: {
                int typeId = item.getTypeId();
                // Types 1004 and 1001 share one counter. For type 1014 the click is counted only
                // with action 3010, and other types get no counter.
                if (typeId != 1004 && typeId != 1001) {
                    if (typeId == 1009) {
                        IFlyLogger.collect(3, "1074", 1L);
                    } else if (typeId == 1005) {
                        IFlyLogger.collect(3, "1077", 1L);
                    } else if (typeId == 1014 && item.getActionId() == 3010) {
                        IFlyLogger.collect(3, "1083", 1L);
                    }
                } else {
                    IFlyLogger.collect(3, "1073", 1L);
                }
                // Notification clicks also log a keyed event carrying the notice id, separate from
                // the counter above.
                int noticeId = item.getMsgId();
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("OP_CODE", "FD03004");
                treeMap.put("notice_id", String.valueOf(noticeId));
                IFlyLogger.collect(11, treeMap);
                break;
            }
            case -15:
                IFlyLogger.collect(3, "1076", 1L);
                break;
            case -14:
                IFlyLogger.collect(3, "1075", 1L);
                break;
            default:
                break;
        }

        // NOTIFY items are marked read one message at a time by id. Any other item marks its whole
        // data type read.
        if (item.getDataType() == ListMenuDataType.NOTIFY) {
            int msgId = item.getMsgId();
            menuManager.markMessageRead(msgId);
        } else {
            menuManager.markDataRead(item.getDataType());
        }

        boolean hasItemsTemp = hasItems;
        if (null != logoMenuWindow) {
            logoMenuWindow.update(elementBounds, hasItemsTemp, true, false);
        }
    }

    /**
     * Stroke mode needs an installed stroke map. Without the map, the user is asked to download it
     * when the zip is absent; when the zip is present, CheckInstallTask runs on the worker pool.
     * Any other state, including null, goes to switchMode. The trailing refresh closes menus on
     * every path.
     */
    public final void handleModeState(ModeState subModeState) {
        if (subModeState != null && subModeState.isStroke()) {
            // 笔画首先要判断当前是否有可用笔画库
            if (StrokeDataManager.isStrokeMapInstalled(context)) {
                inputController.enterStrokeMode();
            } else {
                // The zip's presence decides between prompting a download and installing from the
                // local file in the background.
                File temp = new File(StrokeDataManager.getStrokeMapZipPath());
                boolean exist = temp.exists();
                if (!exist) {
                    String title = context.getString(R.string.app_name);
                    String message = context.getString(R.string.message_need_downlaod_stroke);
                    String downloadText = context.getString(R.string.button_text_confirm);
                    String cancelText = context.getString(R.string.button_text_cancel);
                    Dialog dialog = DialogBuilder.createDecisionDialog(
                            context,
                            title,
                            message, new RestartDialogListener(this), downloadText, cancelText);

                    imeHost.showCancelableDialog(dialog, false);
                } else {
                    WorkThreadManager.executeTaskInPool(new CheckInstallTask(this));
                }
            }
        } else {
            // null is passed through to switchMode. The null checks below only guard the one-time
            // tip.
            inputController.switchMode(subModeState);
            if (!Settings2.isHandwriteAreaTipShown()
                    && subModeState != null
                    && subModeState.needsAreaTip()) {

                // The flag is stored before the dialog is shown, so the area tip appears at most
                // once even if it is dismissed at once.
                Settings2.setHandwriteAreaTipShown();
                AlertDialog dialog = (AlertDialog) DialogBuilder.createAlertDialog(
                        context,
                        context.getString(R.string.setting_ref_title),
                        context.getString(R.string.handwrite_area_setting_title_toast),
                        null,
                        context.getString(R.string.button_text_iknown));
                imeHost.showCancelableDialog(dialog, false);
            }
        }

        refresh();
    }

    /**
     * Reaches only an edit window that already exists. A window created later by handleMenuAction
     * does not get this handler.
     */
    public final void setGestureHandler(GestureHandler gestureHandler) {
        if (null != editMenuWindow) {
            editMenuWindow.setGestureHandler(gestureHandler);
        }
    }

    /**
     * A null binder leaves any previously stored plugin manager in place.
     */
    public final void setPluginService(PluginBinder binder) {
        if (null != binder) {
            pluginManager = binder.getPluginCallback();
        }
    }

    /**
     * Returns false for codes it does not know, without touching the scene guide. For handled
     * codes it closes open menus, records the anchor bounds, shows the chosen menu or dialog, then
     * reports the code to the scene guide and returns true.
     */
    public final boolean handleMenuAction(final int code, final ElementBounds bounds) {
        refresh();
        elementBounds = bounds;
        switch (code) {
            case -2:
                // Cached here for hasPage(3), for the logo window's layout and for choosing the
                // next menu style below.
                hasItems = menuManager.getEditItemCount() > 0;
                LogoMenuSettingList setting = menuManager.getToolSetting();
                updateItemState(setting, -21);
                updateItemState(setting, -34);
                updateItemState(setting, -36);
                setting.notifyChanged();

                // Each settings group is refreshed item by item and then notified once, so its
                // view rebuilds a single time.
                setting = menuManager.getFeatureSetting();
                updateItemState(setting, -8);
                updateItemState(setting, -10);
                updateItemState(setting, -23);
                updateItemState(setting, -6);

                updateItemState(setting, -20);
                updateItemState(setting, -16);
                setting.notifyChanged();

                // Plugin entries are rebuilt on every open: all -44 items from the previous open
                // are removed, and the installed menu plugins are then re-added.
                setting = menuManager.getPluginSetting();
                updateItemState(setting, -43);
                // 移除上次加入的插件菜单项
                ArrayList<LogoMenuSettingItem> items = setting.getItems();
                // Matches are collected first and removed in a second pass, so the index loop over
                // items is not disturbed by removals.
                ArrayList<LogoMenuSettingItem> featureArray = null;
                if ((items != null) && (!items.isEmpty())) {
                    int size = items.size();
                    for (int i = 0; i < size; i++) {

                        LogoMenuSettingItem item = items.get(i);
                        if (item.getCode() == -44) {
                            if (featureArray == null) {
                                featureArray = new ArrayList<LogoMenuSettingItem>();
                            }
                            featureArray.add(item);
                        }
                    }

                    if ((featureArray != null) && (!featureArray.isEmpty())) {
                        for (int i = 0; i < featureArray.size(); i++) {

                            LogoMenuSettingItem delItem = featureArray.get(i);
                            String pluginId = delItem.getPluginId();
                            PluginInfo pluginInfo = pluginManager.getInstalledPlugin(pluginId);
                            // Before removal, an item's bitmap is recycled only when its plugin is
                            // still installed and is not of type 2. Type-2 items keep their
                            // drawable.
                            if (pluginInfo != null && pluginInfo.getPluginSummary().getType() != 2) {
                                BitmapDrawable drawable = (BitmapDrawable) delItem.getDrawable();
                                BitmapUtils.recycleDrawable(drawable);
                            }
                            items.remove(featureArray.get(i));
                        }
                    }
                }

                if (pluginManager != null)// 检测到插件配置信息，则开始在设置菜单中加载插件入口
                {
                    ArrayList<PluginInfo> features = pluginManager.getMenuPlugins();
                    if (features != null && !features.isEmpty()) {
                        for (PluginInfo pluginInfo : features) {

                            PluginSummary summary = pluginInfo.getPluginSummary();
                            int type = summary.getType();
                            String name = summary.getMenuToolName();
                            // Falls back to the plugin's own name when no menu tool name is
                            // configured; TextUtils.isEmpty already covers null.
                            if (null == name || TextUtils.isEmpty(name)) {
                                // 如果没有配静态菜单名字段（就使用原来的插件名字段）
                                name = summary.getName();
                            }
                            LogoMenuSettingItem item = new LogoMenuSettingItem();
                            String id = summary.getId();
                            // A type-2 plugin is listed only when an app with the plugin's id is
                            // installed on the device. Otherwise it is skipped entirely.
                            if (type == 2) {
                                if (!PluginUtils.isAppInstalled(context, summary.getId())) {
                                    continue;
                                }
                            }

                            item.setText(name);
                            item.setEnabled(true);
                            item.setCode(-44);
                            item.setPluginId(id);

                            // The icon is loaded from the menu tool icon path, with the plugin's
                            // general icon path also supplied to the loader.
                            Drawable iconDrawable = PluginUtils.loadMenuIcon(context,
                                    pluginInfo,
                                    summary.getMenuToolIconPath(),
                                    summary.getIconPath());

                            item.setDrawable(iconDrawable);
                            setting.addItem(item);

                            // One plugin id has its own dedicated shown flag. Every other plugin
                            // is marked shown through the per-id common flag, which
                            // updateItemState and hasPage later read.
                            if (id
                                    .equalsIgnoreCase("e381d800-00cd-11e3-b778-0800200c9a66")) {
                                Settings2.markKeyHandwritePluginShown();
                            } else {
                                Settings2.setLogoMenuCommonShown(id);
                            }
                        }
                    }
                }

                // 添加待装插入入口
                addPendingItems(setting);
                updateItemState(setting, -49);
                updateItemState(setting, -44);
                setting.notifyChanged();

                // A new logo window is built on every open with this object as host and callback.
                logoMenuWindow = new LogoMenuWindow(context, this, controlPanel);
                logoMenuWindow.setCallback(this);
                boolean hasItemsTemp = hasItems;
                // Uses the style decided at the end of the previous open. The value assigned below
                // applies only to the next open.
                boolean isListTemp = menuType == MenuType.LIST;
                if (null != logoMenuWindow) {
                    logoMenuWindow.update(elementBounds, hasItemsTemp, isListTemp, true);
                }

                if (logoMenuWindow.isFullWidth()) {
                    imeHost.showPopupWithOffset(logoMenuWindow.getPopupWindow(), imeHost.getKeyboardLeft(),
                            -imeHost.getKeyboardOffset());
                } else {
                    showPopup(logoMenuWindow.getPopupWindow(), logoMenuWindow.getPopupHeight());
                }

                // 下次弹出使用类型
                menuType = hasItems ? MenuType.GRID : MenuType.LIST;

                // A pending hotword statistic is consumed once: the flag is cleared and the
                // current time in milliseconds is stored as the notice key.
                if (Settings2.isHotwordStatPending()) {
                    long currentTime = System.currentTimeMillis();
                    Settings2.setHotwordStatPending(false);
                    Settings2.setHotwordNoticeKey(Long.valueOf(currentTime));
                }

                Settings2.markKeyHandwritePluginShown();
                // Key notice state 2 is lowered to 1 when the menu opens, and the host display
                // resumes. isKeyNoticeOn reports state 2.
                if (Settings2.getKeyNoticeState() == 2) {
                    Settings2.setKeyNoticeState(1);
                    imeHost.resumeDisplay();
                }
                break;

            case -19:
                this.showLayoutMenu(bounds);
                break;

            case -18:

                // Composing text is committed and the processor state reset before the edit menu
                // appears, so no half-typed input remains under it.
                imeHost.finishComposingText();

                imeHost.getProcessor().getProcessCallback().resetState();
                imeHost.disableTouchAndAnimate();
                GridMenuData gridData = menuManager.getGridMenuData();

                // The edit window and its listener are created fresh each time from the current
                // grid data, and the window is always shown full width.
                editMenuWindow = new EditMenuWindow(context, controlPanel);
                editMenuWindow.setData(gridData);
                listItemListener = new ListItemClickListener(this, gridData);
                editMenuWindow.setItemListener(listItemListener);
                editMenuWindow.setCallback(this);
                listItemListener.setData(gridData);

                imeHost.showPopupWithOffset(editMenuWindow.getPopupWindow(),
                        imeHost.getKeyboardLeft(),
                        -imeHost.getKeyboardOffset());
                break;

            // A help dialog whose confirm button is handled by ConfirmClickListener. It goes
            // through showDialog, not the cancelable path used elsewhere.
            case -1303:
                String title = context.getString(R.string.menu_switch_title);
                String message = context.getString(R.string.menu_switch_full_hcr_help);
                String okText = context.getString(R.string.menu_switch_btn_ok);
                String cancelText = context.getString(R.string.menu_switch_btn_cancle);
                AlertDialog dialog = (AlertDialog) DialogBuilder.createDecisionDialog(
                        context,
                        title,
                        message,
                        new ConfirmClickListener(this),
                        okText,
                        cancelText);

                imeHost.showDialog(dialog);
                break;
            default:
                return false;
        }

        // The cast requires the host to be an InputMethodController; otherwise a
        // ClassCastException is thrown here.
        imeHost.getSceneGuide().onMenuAction(code,
                (InputMethodController) imeHost,
                context);
        return true;
    }

    /**
     * Does nothing unless the list has items and some item carries the code; findItem serves only
     * as that presence check for the plugin codes. The plugin codes -49 and -44 may appear on many
     * items, so those cases walk the whole list instead.
     */
    private void updateItemState(LogoMenuSettingList setting, int code) {
        ArrayList<LogoMenuSettingItem> items = setting.getItems();
        LogoMenuSettingItem item = setting.findItem(code);
        if (items != null && item != null) {
            switch (code) {

                case -1308:
                    if (Settings2.getSettingInputDisplayStyle() != 0 && canShowSingleHand()) {
                        item.setEnabled(true);
                    } else {
                        item.setEnabled(false);
                    }
                    break;
                case -1307:
                    if (Settings2.getSettingInputDisplayStyle() == 0 && canShowSingleHand()) {
                        item.setEnabled(true);
                    } else {
                        item.setEnabled(false);
                    }
                    break;
                case -49:
                    // Each pending plugin item stays selected (badged) until its plugin id has
                    // been marked shown through the common flag.
                    for (LogoMenuSettingItem pluginItem : items) {
                        if (pluginItem != null && code == pluginItem.getCode()) {
                            String pluginId = pluginItem.getPluginId();
                            if (pluginId != null) {
                                if (Settings2.isLogoMenuCommonShown(pluginId)) {
                                    pluginItem.setSelected(false);
                                } else {
                                    pluginItem.setSelected(true);
                                }
                            }
                        }
                    }
                    break;
                case -44:
                    for (LogoMenuSettingItem pluginItem : items) {
                        if (pluginItem != null && code == pluginItem.getCode()) {
                            String pluginId = pluginItem.getPluginId();
                            if (pluginId != null) {
                                // Only two plugin ids get badge handling. Other -44 items keep
                                // whatever selected state they already had.
                                if ("e381d800-00cd-11e3-b778-0800200c9a66".equals(pluginId)) {
                                    if (Settings2.isKeyHandwritePluginShown()) {
                                        pluginItem.setSelected(false);
                                    } else {
                                        pluginItem.setSelected(true);
                                    }
                                } else if ("EFACDBD6-64A1-EF28-47C1-E3AD81B71811".equals(pluginId)) {
                                    if (Settings2.isLogoMenuCommonShown(pluginId)) {
                                        pluginItem.setSelected(false);
                                    } else {
                                        pluginItem.setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case -43:
                    // Disabled on CPUs that are not ARMv7. Nothing here enables it again.
                    if (!FeedbackHelper.isArmV7Cpu()) {
                        item.setEnabled(false);
                    }
                    break;
                case -36:
                    // Enabled state follows the key alpha support setting.
                    if (Settings2.isKeySupportAlpha()) {
                        item.setEnabled(true);
                    } else {
                        item.setEnabled(false);
                    }
                    break;
                case -34:
                    // Two-state items map their setting to an index: on gives 1, off gives 0. For
                    // example, night mode on shows index 1.
                    if (Settings2.isNightMode()) {
                        item.setIndex(1);
                    } else {
                        item.setIndex(0);
                    }
                    break;
                case -30:
                    if (Settings2.isBalloonEnabled()) {
                        item.setIndex(1);
                    } else {
                        item.setIndex(0);
                    }
                    break;
                case -29:
                    if (Settings2.isMixInputEnabled()) {
                        item.setIndex(1);
                    } else {
                        item.setIndex(0);
                    }
                    break;
                case -28:
                    if (Settings2.isCorrectionEnabled()) {
                        item.setIndex(1);
                    } else {
                        item.setIndex(0);
                    }
                    break;
                case -23:
                    // Badged when there is a new item under code -15 or a new message of type
                    // 1017; otherwise cleared.
                    if (!this.menuManager.hasNewItem(-15) && !this.menuManager.hasNewMessageType(1017)) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(true);
                    }
                    break;
                case -21:
                    if (Settings2.isTraditionalChinese()) {
                        item.setIndex(1);
                    } else {
                        item.setIndex(0);
                    }
                    break;
                case -20: {
                    // Only a notification of type 1014 is shown on this item. It takes the title
                    // and picture name and logs a display. Other notification types go to the -16
                    // item below.
                    SubItem mmSubitem = this.menuManager.getNotifySubItem();
                    if (null != mmSubitem && mmSubitem.getTypeId() == 1014) {
                        String showText = mmSubitem.getTitle();
                        if (null != showText) {
                            item.setText(showText);
                        }

                        item.setName(mmSubitem.getPicUrl());

                        NoticeStatLogger.logNoticeDisplay(mmSubitem.getMsgId(), mmSubitem.getShowId());
                    }
                    break;
                }
                case -16: {
                    // Disabled first, so the item stays off unless a titled notification of a type
                    // other than 1014 exists.
                    item.setEnabled(false);

                    SubItem subItem = this.menuManager.getNotifySubItem();
                    if (subItem != null && subItem.getTypeId() != 1014) {
                        String title = subItem.getTitle();
                        if (title != null) {
                            item.setText(title);
                            item.setName(subItem.getPicUrl());
                            item.setEnabled(true);
                            NoticeStatLogger.logNoticeDisplay(subItem.getMsgId(), subItem.getShowId());
                        }
                    }
                    break;
                }
                case -10:
                    // Once the app recommendation has been opened, index 0 is used. Otherwise a remote
                    // config value of 1 gives index 1 and anything else gives 0.
                    if (Settings2.isAppRecommendClicked()) {
                        item.setIndex(0);
                    } else {
                        item.setIndex(1 == BlcConfig.getConfigValue("110013") ? 1
                                : 0);
                    }
                    // Independent of the index above: the badge follows whether a new message of
                    // type 1001 exists.
                    if(this.menuManager.hasNewMessageType(1001)) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                    break;
                case -8:
                    // Once share has been clicked, index 0 is used. Otherwise a remote config
                    // value of 1 gives index 1 and anything else gives 0.
                    if (Settings2.isShareClicked()) {
                        item.setIndex(0);
                    } else {
                        item.setIndex(1 == BlcConfig.getConfigValue("110012") ? 1
                                : 0);
                    }
                    break;
                case -6:
                    // Badged only when the toast data exists and its light field equals the string
                    // "1".
                    GetToastData toastData = ToastDataManager.getInstance(context).getToastData("0601", context);
                    if (null != toastData && toastData.getLight() != null
                            && toastData.getLight().equals("1")) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The static helpers here give the listener classes access to this controller's package-level
     * state and private methods. This one repeats startActivity's close, hide and start order.
     */
    static void startIntent(InputPanelController controller, Intent intent) {
        controller.refresh();
        controller.imeHost.hideCandidateView();
        controller.imeHost.startIntent(intent);
    }

    // Runs the action attached to a notification item; markRead also clears its badge
    static void handleNotifyAction(InputPanelController controller, SubItem item, boolean markRead) {
        // The action id, message id and both URLs are read up front, because several type branches
        // share them.
        int actionId = item.getActionId();
        int msgId = item.getMsgId();
        String downUrl = item.getDownUrl();
        String openUrl = item.getOpenUrl();
        switch (item.getTypeId()) {
            case 1001:
            case 1004:
            case 1008:
                // For types 1001, 1004 and 1008, actions 3001, 3004 and 3005 take the else branch.
                // Action 3009 with the matching focus opens that plugin. Any other action only
                // reaches the read marking at the end of the case.
                if (actionId != 3001 && actionId != 3005 && actionId != 3004) {
                    if (actionId == 3009) {
                        String focus = item.getFocus();
                        if (focus != null && "e381d800-00cd-11e3-b778-0800200c9a66".equals(focus)) {
                            if (markRead) {
                                controller.menuManager.markMessageRead(msgId);
                                boolean hasItemsTemp = controller.hasItems;
                                if (null != controller.logoMenuWindow) {
                                    controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                                }
                            }
                            controller.handlePluginClick("e381d800-00cd-11e3-b778-0800200c9a66", -1);
                            break;
                        }
                    }
                } else {
                    // When both URLs exist, a two-entry chooser is shown instead of acting
                    // directly; each entry's text is a label followed by its URL.
                    // MenuItemClickListener receives markRead and the message id so it can handle
                    // read marking after a choice.
                    if (downUrl != null && openUrl != null) {
                        ArrayList<String> actions = new ArrayList<String>();
                        actions.add(controller.context.getString(R.string.logo_menu_notify_action_down) + downUrl);
                        actions.add(controller.context.getString(R.string.logo_menu_notify_action_watch) + openUrl);
                        String[] actionTexts = actions.toArray(new String[0]);
                        AlertDialog dialog = (AlertDialog) DialogBuilder.createListDialog(controller.context,
                                controller.context.getString(R.string.logo_menu_notify_action), actionTexts,
                                new MenuItemClickListener(controller, downUrl, openUrl, actionId, markRead, msgId, item));
                        controller.imeHost.showCancelableDialog(dialog, false);
                        break;
                    }
                    // Actions 3001 and 3004 open their page only when markRead is true. With
                    // markRead false, the case ends without opening anything.
                    if (actionId == 3001) {
                        if (markRead) {
                            controller.menuManager.markMessageRead(msgId);
                            boolean hasItemsTemp = controller.hasItems;
                            if (null != controller.logoMenuWindow) {
                                controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                            }
                            FeedbackHelper.openUrl(controller.context, downUrl);
                            controller.refresh();
                            controller.imeHost.hideCandidateView();
                        }
                        break;
                    }
                    if (actionId == 3004) {
                        if (markRead) {
                            controller.menuManager.markMessageRead(msgId);
                            boolean hasItemsTemp = controller.hasItems;
                            if (null != controller.logoMenuWindow) {
                                controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                            }
                            controller.openMmpPage(downUrl);
                        }
                        break;
                    }
                    // The download starts without marking the message read here. onStatus marks
                    // the status code read when the downloader reports back.
                    if (actionId == 3005) {
                        controller.downloadMessage(downUrl, item.getPrompt(), msgId);
                        break;
                    }
                }
                // Actions that no branch above handled only mark the message read and redraw the
                // logo menu.
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                    boolean hasItemsTemp = controller.hasItems;
                    if (null != controller.logoMenuWindow) {
                        controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                    }
                }
                break;
            case 1002:
                // refresh runs before the activity starts and dismisses a showing logo window, so
                // only the read mark follows, with no window redraw.
                if (actionId == 3002) {
                    Intent intent = SettingClassFinderHolder.getFinder().getIntentWithExtra(1002, controller.context, null);
                    controller.refresh();
                    controller.imeHost.hideCandidateView();
                    controller.imeHost.startIntent(intent);
                    if (markRead) {
                        controller.menuManager.markMessageRead(msgId);
                    }
                    break;
                }
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                    boolean hasItemsTemp = controller.hasItems;
                    if (null != controller.logoMenuWindow) {
                        controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                    }
                }
                break;
            case 1003:
                if (actionId == 3003) {
                    Intent intent = SettingClassFinderHolder.getFinder().getIntentWithExtra(1003, controller.context, null);
                    controller.refresh();
                    controller.imeHost.hideCandidateView();
                    controller.imeHost.startIntent(intent);
                    if (markRead) {
                        controller.menuManager.markMessageRead(msgId);
                    }
                    break;
                }
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                    boolean hasItemsTemp = controller.hasItems;
                    if (null != controller.logoMenuWindow) {
                        controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                    }
                }
                break;
            case 1005:
                // The page opens only when a download URL is present. Without one, the message is
                // just marked read.
                if (actionId == 3004 && downUrl != null) {
                    controller.openMmpPage(downUrl);
                    if (markRead) {
                        controller.menuManager.markMessageRead(msgId);
                    }
                    break;
                }
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                    boolean hasItemsTemp = controller.hasItems;
                    if (null != controller.logoMenuWindow) {
                        controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                    }
                }
                break;
            // Type 1009 opens its settings page for every action id.
            case 1009: {
                Intent intent = SettingClassFinderHolder.getFinder().getIntentWithExtra(1009, controller.context, null);
                controller.refresh();
                controller.imeHost.hideCandidateView();
                controller.imeHost.startIntent(intent);
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                }
                break;
            }
            case 1011:
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                    boolean hasItemsTemp = controller.hasItems;
                    if (null != controller.logoMenuWindow) {
                        controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                    }
                }
                // Type 1011 marks the message read before acting, and it opens openUrl rather than
                // downUrl.
                if (actionId == 3001 && openUrl != null) {
                    FeedbackHelper.openUrl(controller.context, openUrl);
                    controller.refresh();
                    controller.imeHost.hideCandidateView();
                    break;
                }
                if (actionId == 3004 && openUrl != null) {
                    controller.openMmpPage(openUrl);
                }
                break;
            case 1014:
                // Opens the SMS composer with the title as the message body under two extra keys.
                // Any failure, such as no app handling SENDTO, is printed and ignored, and the
                // read mark and refresh still run.
                if (actionId == 3010) {
                    Context ctx = controller.context;
                    String title = item.getTitle();
                    if (ctx != null) {
                        try {
                            Uri uri = Uri.parse("sms:" + " ");
                            Intent intent = new Intent("android.intent.action.SENDTO", uri);
                            if (title != null) {
                                intent.putExtra("sms_body", title);
                                intent.putExtra("key_message_body", title);
                            }
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ctx.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (markRead) {
                        controller.menuManager.markMessageRead(msgId);
                    }
                    controller.refresh();
                    break;
                }
                // Action 3009 loads an SMS recommendation through a new SmsRecommendController;
                // the message is then marked read like other actions.
                if (actionId == 3009) {
                    new SmsRecommendController(controller.imeHost, controller).loadSmsRecommendation();
                }
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                    boolean hasItemsTemp = controller.hasItems;
                    if (null != controller.logoMenuWindow) {
                        controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                    }
                }
                break;
            case 1016:
                // Actions 3010 and 3009 both share the title text; any other action only marks the
                // message read.
                if (actionId == 3010 || actionId == 3009) {
                    ShareUtils.shareTextToFriend(controller.context, item.getTitle());
                }
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                    boolean hasItemsTemp = controller.hasItems;
                    if (null != controller.logoMenuWindow) {
                        controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                    }
                }
                break;
            case 1017: {
                // Type 1017 opens the page for code -15 with a flag asking it to show update info.
                // It marks the message read even when markRead is false.
                Intent intent = SettingClassFinderHolder.getFinder().getIntentWithExtra(-15, controller.context, null);
                intent.putExtra("notify_action_extra_need_show_update_info", true);
                controller.refresh();
                controller.imeHost.hideCandidateView();
                controller.imeHost.startIntent(intent);
                controller.menuManager.markMessageRead(msgId);
                break;
            }
            default:
                if (markRead) {
                    controller.menuManager.markMessageRead(msgId);
                    boolean hasItemsTemp = controller.hasItems;
                    if (null != controller.logoMenuWindow) {
                        controller.logoMenuWindow.update(controller.elementBounds, hasItemsTemp, true, false);
                    }
                }
                break;
        }
    }

    /**
     * Lets the listener classes recompute one item's state through the private updateItemState.
     */
    static void refreshItemState(InputPanelController controller, LogoMenuSettingList setting, int code) {
        controller.updateItemState(setting, code);
    }

    static void launchClass(InputPanelController controller, Class cls) {
        controller.refresh();
        controller.imeHost.hideCandidateView();
        controller.imeHost.startActivityOfClass(cls);
    }

    /**
     * Opens the URL first and closes menus afterward, the reverse of startIntent's order.
     */
    static void openUrl(InputPanelController controller, String url) {
        FeedbackHelper.openUrl(controller.context, url);
        controller.refresh();
        controller.imeHost.hideCandidateView();
    }

    static void clickPlugin(InputPanelController controller, String pluginId, int code) {
        controller.handlePluginClick(pluginId, code);
    }

    /**
     * A cancelable dialog with one confirm button. Its listener is null, so a tap only dismisses
     * the dialog.
     */
    static void showInfoDialog(InputPanelController controller, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(controller.context);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setNegativeButton(R.string.button_text_confirm, null);
        builder.setMessage(message);
        controller.imeHost.showCancelableDialog(builder.create(), false);
    }

    /**
     * Unlike the internal redraws, which always pass list mode, this lets the caller choose the
     * list flag and item flag.
     */
    static void updateLogoMenu(InputPanelController controller, boolean hasItems, boolean isList) {
        if (null != controller.logoMenuWindow) {
            controller.logoMenuWindow.update(controller.elementBounds, hasItems, isList, false);
        }
    }

    /**
     * Records the display counterparts of onSubItemClick's counters. For notifications it also
     * logs the action id as the scene position.
     */
    static void collectShowStats(SubItem item) {
        switch (item.getItemCode()) {
            case -35:
                IFlyLogger.collect(3, "1084", 1L);
                break;
            case -16: {
                int typeId = item.getTypeId();
                if (typeId != 1004 && typeId != 1001) {
                    if (typeId == 1009) {
                        IFlyLogger.collect(3, "1031", 1L);
                    } else if (typeId == 1005) {
                        IFlyLogger.collect(3, "1034", 1L);
                    } else if (typeId == 1014 && item.getActionId() == 3010) {
                        IFlyLogger.collect(3, "1082", 1L);
                    }
                } else {
                    IFlyLogger.collect(3, "1030", 1L);
                }
                int noticeId = item.getMsgId();
                int actionId = item.getActionId();
                TreeMap<String, String> treeMap = new TreeMap<String, String>();
                treeMap.put("OP_CODE", "FD03003");
                treeMap.put("notice_id", String.valueOf(noticeId));
                treeMap.put("msg_scn_pos", String.valueOf(actionId));
                IFlyLogger.collect(11, treeMap);
                break;
            }
            case -15:
                IFlyLogger.collect(3, "1033", 1L);
                break;
            case -14:
                IFlyLogger.collect(3, "1032", 1L);
                break;
            default:
                break;
        }
    }

    static void openMmp(InputPanelController controller, String url) {
        controller.openMmpPage(url);
    }

    /**
     * Returns the first pending plugin item whose plugin id matches, or null when none matches or
     * the list is empty. pluginId must not be null, because equals is called on it.
     */
    static SubItem findPendingItem(InputPanelController controller, String pluginId) {
        ArrayList<SubItem> subItems = controller.menuManager.getPendingPluginItems();
        if (subItems != null && !subItems.isEmpty()) {
            for (SubItem subItem : subItems) {
                if (pluginId.equals(subItem.getPluginId())) {
                    return subItem;
                }
            }
            return null;
        }
        return null;
    }

    static void showHandwriteAreaDialog(InputPanelController controller) {
        // A stored area of 2 is shown as 1. The resulting number is matched as text against the
        // entry values; for example, area 2 gives "1", and the index of "1" is preselected. If no
        // value matches, the first entry is checked.
        int area = Settings2.getHandwriteSettingKeyMapToInt();
        int value = area == 2 ? 1 : area;
        String[] values = controller.context.getResources()
                .getStringArray(R.array.handwrite_area_setting_entry_values);
        String valueText = String.valueOf(value);
        int checkedIndex = 0;
        for (int i = 0; i < values.length; i++) {
            if (valueText.equals(values[i])) {
                checkedIndex = i;
                break;
            }
        }
        AlertDialog dialog = (AlertDialog) DialogBuilder.createSingleChoiceDialog(controller.context,
                controller.context.getString(R.string.handwrite_area_setting_title),
                R.array.handwrite_area_setting_entries, checkedIndex,
                new ChoiceClickListener(controller, values));
        controller.imeHost.showCancelableDialog(dialog, false);
    }

    /**
     * Closing a menu resets the next logo menu to the list style, overriding the GRID choice made
     * on open.
     */
    @Override
    public final void onClose() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onListChange");
        }

        menuType = MenuType.LIST;
    }

    /**
     * Reports whether a page of the logo menu has content to flag. Key 0 asks MenuManager for an
     * expand page. Key 2 is true when either known plugin is present and not yet shown, or any
     * pending plugin id is unshown. Key 3 needs cached edit items. Other keys give false.
     */
    @Override
    public final boolean hasPage(int key) {
        boolean enabled = false;
        switch (key) {
            case 0:
                enabled = menuManager.hasExpandPage();
                break;

            case 2:
                // The first check also requires the plugin not to be marked fake-assert; the
                // second only needs the plugin to be known to the manager.
                if (!Settings2.isKeyHandwritePluginShown() && hasFakeAssertPlugin(pluginManager, "e381d800-00cd-11e3-b778-0800200c9a66")) {
                    enabled = true;
                } else if (!Settings2.isLogoMenuCommonShown("EFACDBD6-64A1-EF28-47C1-E3AD81B71811") && hasPlugin("EFACDBD6-64A1-EF28-47C1-E3AD81B71811")) {
                    enabled = true;
                } else {
                    ArrayList<SubItem> subItems = menuManager.getPendingPluginItems();
                    int count = 0;
                    if (subItems == null || subItems.isEmpty()) {
                        enabled = false;
                        break;
                    }
                    // Counts pending plugins whose id has not been marked shown. For pending ids A
                    // and B with only A shown, the count is 1 and the page is flagged.
                    for (SubItem subItem : subItems) {
                        if (subItem != null) {
                            if (subItem.getPluginId() != null) {
                                if (!Settings2.isLogoMenuCommonShown(subItem.getPluginId())) count++;
                            }
                        }
                    }

                    enabled = (count > 0);
                }
                break;

            case 3:
                // Uses the flag cached when the logo menu last opened. If it is false, the count
                // is not fetched again.
                if (hasItems) {
                    int count = menuManager.getEditItemCount();
                    enabled = count > 0;
                } else {
                    enabled = false;
                }
                break;
        }

        return enabled;
    }

    /**
     * This controller is its own sub-item listener, so clicks arrive at onSubItemClick.
     */
    @Override
    public final SubItemListener getDrawer() {
        return this;
    }

    @Override
    public final boolean isCompact() {
        return suspended;
    }

    /**
     * Subscribes this controller to MenuManager as a listener.
     */
    public final void registerMenuListener() {
        menuManager.registerListener(this);
    }

    /**
     * Only switches the input controller into stroke mode, with none of the stroke map checks that
     * handleModeState makes.
     */
    public final void checkKeyboardHidden() {
        inputController.enterStrokeMode();
    }

    /**
     * Releases only the layout switch window and detaches its callback. The logo and edit windows
     * stay as they are.
     */
    public final void suspend() {
        if (layoutSwitchMenuWindow != null) {
            layoutSwitchMenuWindow.release();
            layoutSwitchMenuWindow.setCallback(null);
        }
        suspended = true;
    }

    // The x offset is the keyboard's left (getKeyboardLeft: the layout's shift), as for the
    // full-width menus.
    private void showPopup(TypePopupWindow popup, int height) {
        // At the bottom, the popup is placed with no vertical offset. Otherwise it is anchored at
        // the top and shifted up by its own height, so its lower edge meets the root view's top.
        if (environment.isPopupAtBottom()) {
            View view = imeHost.getRootView();
            imeHost.showPopupWindow(view, popup, Gravity.BOTTOM | Gravity.LEFT, imeHost.getKeyboardLeft(), 0);
        } else {
            View view = imeHost.getRootView();
            imeHost.showPopupWindow(view, popup, Gravity.TOP | Gravity.LEFT, imeHost.getKeyboardLeft(),
                    -height);
        }
    }

    /**
     * Each pending plugin becomes a -49 item carrying its title, plugin id and picture name,
     * appended after the existing items.
     */
    private void addPendingItems(LogoMenuSettingList setting) {
        ArrayList<SubItem> subItems = menuManager.getPendingPluginItems();
        if (subItems != null && !subItems.isEmpty()) {
            for (SubItem subItem : subItems) {
                LogoMenuSettingItem menuItem = new LogoMenuSettingItem();
                menuItem.setText(subItem.getTitle());
                menuItem.setEnabled(true);
                menuItem.setCode(-49);
                menuItem.setPluginId(subItem.getPluginId());
                menuItem.setName(subItem.getPicUrl());
                setting.addItem(menuItem);
            }
        }
    }

    /**
     * Starts the page activity directly from the IME's context. FLAG_ACTIVITY_NEW_TASK is required
     * when starting an activity from a non-activity context, and the URL plus a back-key flag
     * travel as extras.
     */
    private void openMmpPage(String url) {
        refresh();
        imeHost.hideCandidateView();

        Context ctx = this.context;
        Intent intent = new Intent(ctx, MmpActivity.class);
        intent.putExtra("extra_back_key_event", true);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ctx.startActivity(intent);
    }

    private void launchPlugin(String id, float version, boolean hasConfigFlag, int code) {
        // The bundle form of settings page 16 is used only when all of these hold: the plugin has
        // its config flag, it has this id, the click did not come from a -44 menu item, and its
        // version is at least 7. For example, a notification passing code -1 for version 7.2 takes
        // this branch, while a -44 menu click takes the other.
        if (hasConfigFlag && (id.equals("e381d800-00cd-11e3-b778-0800200c9a66")) && (code != -44) && (version >= 7f)) {
            Intent startIntent = SettingClassFinderHolder.getFinder().getSettingIntent(16, context);
            Bundle bundle = new Bundle();
            bundle.putString("ID", id);
            bundle.putInt("plugin_view_type", 3);
            startIntent.putExtra("plugin_default_bundle", bundle);
            refresh();
            imeHost.hideCandidateView();
            imeHost.startIntent(startIntent);
        } else {
            // Every other case opens settings page 17 with the plugin id as a plain extra.
            Intent startIntent = SettingClassFinderHolder.getFinder().getSettingIntent(17, context);
            startIntent.putExtra("ID", id);
            refresh();
            imeHost.hideCandidateView();
            imeHost.startIntent(startIntent);
        }
    }

    /**
     * Does nothing when there is no plugin manager or the plugin is not installed. A type-2 plugin
     * whose app is installed is started through an explicit component, with the editor field id
     * passed along. A plugin in enabled state 4 needs a network connection and otherwise shows a
     * toast. All remaining cases go to launchPlugin.
     */
    private void handlePluginClick(String pluginId, int code) {
        if (null != pluginManager) {
            float version = 0f;
            boolean hasConfig = true;
            String id = pluginId;
            PluginInfo info = pluginManager.getInstalledPlugin(id);
            if (info != null) {
                if (info.getPluginSummary().getType() == 2
                        && PluginUtils.isAppInstalled(context, pluginId)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_editorinfo_filedid", imeHost.getEditorInfo().fieldId);
                    bundle.putBoolean("key_is_support_commit", true);
                    Intent intent = new Intent();
                    // The component is built from the plugin id as package name and the class path
                    // declared by the plugin interface.
                    intent.setComponent(new ComponentName(pluginId, info.getPluginInterface().getClassPath()));
                    intent.putExtras(bundle);
                    intent.putExtras(bundle);
                    imeHost.startIntent(intent);
                } else if (info.getPluginSummary().getEnabledState() == 4) {
                    if (!ImeEnvironment.getInstance().isNetworkAvailable(context)) {
                        toast = DisplayUtils.showToastTip(context, toast, R.string.network_connection_exception);
                    } else {
                        version = info.getPluginSummary().getVersion();
                        hasConfig = info.getPluginSummary().isEnabled();
                        launchPlugin(id, version, hasConfig, code);
                        return;
                    }
                    return;
                } else {
                    version = info.getPluginSummary().getVersion();
                    hasConfig = info.getPluginSummary().isEnabled();
                    launchPlugin(id, version, hasConfig, code);
                    return;
                }
            }
        }
    }


    /**
     * The message id becomes the listener's option id. The description travels in the init bundle,
     * the origin is MESSAGE, and the download info display is turned off.
     */
    final void downloadMessage(String url, String desc, int optionId) {
        MmpDownload downloader = new MmpDownload(context, this);
        downloader.setOnDownloadProcessListener(this, optionId);
        Bundle initdata = new Bundle();
        initdata.putString("desc", desc);
        downloader.setType(0x0008);
        downloader.setShowInfo(false);
        downloader.setDownloadOrigin(DownloadOrigin.MESSAGE);
        downloader.startDownload(url, initdata);
    }

    /**
     * True only when the plugin manager knows the plugin and its summary is not marked
     * fake-assert. It is false when the manager is null. It uses getPlugin, not
     * getInstalledPlugin.
     */
    private boolean hasFakeAssertPlugin(PluginManager pluginManager, String pluginId) {
        boolean RetValue = false;
        if (pluginManager != null) {
            PluginInfo Info = pluginManager.getPlugin(pluginId);
            if (Info != null && Info.getPluginSummary() != null) {
                RetValue = (!Info.getPluginSummary().isFakeAssert());
            }
        }
        return RetValue;
    }

    /**
     * True when the manager knows the plugin and it has a summary, whether or not it is installed.
     */
    private boolean hasPlugin(String pluginId) {
        boolean RetValue = false;
        if (pluginManager != null) {
            PluginInfo Info = pluginManager.getPlugin(pluginId);
            if (Info != null && Info.getPluginSummary() != null) {
                RetValue = true;
            }
        }
        return RetValue;
    }

    /**
     * Always returns 0.
     */
    public static int defaultCode() {
        return 0;
    }

    /**
     * State 2 is the same value that opening the logo menu lowers to 1.
     */
    public static boolean isKeyNoticeOn() {
        return Settings2.getKeyNoticeState() == 2;
    }

    public static void noOp() {

    }

    /**
     * Single-hand items need device support, portrait orientation and a current state that is not
     * full handwriting. inputController must already be set.
     */
    private boolean canShowSingleHand() {
        return environment.isSingleHandSupported() && !environment.isScreenLandscape() && !inputController.getCurrentStates().isFullHandwrite();
    }
}
