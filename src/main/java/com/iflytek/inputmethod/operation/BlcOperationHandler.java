/*
 * Runs the input method's background server work and turns the replies into menu items, stored
 * settings and broadcasts. The work covers run configuration, notices, version and hot-word
 * checks, downloadable resources, toasts, dictionary and settings backups and contact syncs. Each
 * fetch or upload method checks BlcConfig background mode, permission codes, network type and
 * timestamps kept in Settings2, then calls the OperationManager made in the constructor, which has
 * this object as its listener, so replies come back through onResult keyed by request type. The
 * schedule methods register named alarms through NoticeAlarmHandler instead of requesting at once.
 * The window host, plugin binder and input objects come in through the setters and attachInput,
 * and the methods that use them need them set first.
 */
package com.iflytek.inputmethod.operation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AitalkInfo;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.CommonMsgInfo;
import com.iflytek.business.operation.entity.HotWordInfo;
import com.iflytek.business.operation.entity.LoginInfo;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.business.operation.entity.NetTabLightData;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.business.operation.entity.NotifyInfo;
import com.iflytek.business.operation.entity.NotifyItem;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.impl.CommonAlarmManager;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.contact.manager.ContactManager;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.view.display.impl.ToastDataManager;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.NetPluginDownloader;
import com.iflytek.inputmethod.plugin.listener.PluginListLoadListener;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.pretest.PreTestManager;
import com.iflytek.inputmethod.process.DecoderBinder;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.impl.AitalkResourceManager;
import com.iflytek.inputmethod.process.impl.OldFileCleaner;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.FeedbackHelper;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.AppInfoUtils;
import com.iflytek.util.DebugLog;
import com.iflytek.util.ImeServiceHelper;
import com.iflytek.util.StringUtils;
import com.iflytek.util.system.DateHelper;
import com.iflytek.util.system.SharedPreferencesImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public abstract class BlcOperationHandler implements OnOperationResultListener, PluginListLoadListener, ActivityLauncher {
    private static final String              TAG                            = BlcOperationHandler.class.getSimpleName();

    /**
     * Millisecond spans used by every interval check: MINUTE_MS is 60,000, HALF_HOUR_MS 1,800,000,
     * ONE_HOUR_MS 3,600,000 and ONE_DAY_MS 86,400,000 (30 minutes times 2 times 24).
     */
    public static long             MINUTE_MS              = 1000 * 60;
    public static long             HALF_HOUR_MS           = MINUTE_MS * 30;
    public static long             ONE_HOUR_MS            = HALF_HOUR_MS * 2;
    public static long             ONE_DAY_MS             = HALF_HOUR_MS * 2 * 24;

    /**
     * Optional listener. Every place that adds a menu item checks it for null and then calls
     * onUpdateDismissed so the panel shows the new entry.
     */
    protected UpdateListener uiCallback;

    protected Context              context;
    protected InputMethodService inputMethodService;
    /**
     * Window host that the three ActivityLauncher methods hand their work to; it must be set
     * through setInputProcessor before any of them runs.
     */
    protected ImeWindowHost          inputProcessor;
    /**
     * May be null, and while it is, fetchDownRes skips the plugin part.
     */
    protected PluginBinder               pluginService;
    /**
     * Set by attachInput and cleared by release; syncContacts acts only while this and
     * inputMethodService are both non-null.
     */
    private DecoderBinder contactSyncer;
    /**
     * Used only by uploadUserDict to save user words before an upload; when null, that step is
     * skipped.
     */
    private InputDecode inputDecode;
    /**
     * Installed plugins captured by fetchDownRes and read later by onPluginListLoaded when the
     * server plugin list arrives, linking the request to its asynchronous reply.
     */
    private Collection        pluginInfos;

    private ImeEnvironment           processEnv;

    /**
     * Client identity given to the controller. onResult writes the uid and sid from run
     * configuration into it and reads its package path and download-from id.
     */
    private AppConfig                appConfig;
    /**
     * Sends every server request; its results arrive in onResult because this object is passed as
     * the listener on creation.
     */
    private OperationManager         operationManager;

    // time-related
    private NoticeAlarmHandler          triggerScheduler;
    /**
     * Scratch calendar shared by scheduleConfigAlarm and scheduleAllAlarms. scheduleDailyTrigger
     * moves it to each last-run time, so callers read day, hour and minute from it before passing
     * it on.
     */
    private Calendar                 calendar;

    /**
     * Supplies the last contacts change time for the sync decision; its content observer is
     * registered in attachInput and unregistered in release.
     */
    private ContactManager           contactManager;

    public BlcOperationHandler(Context context, AppConfig config) {
        this.context = context;
        processEnv = ImeEnvironment.getInstance();
        appConfig = config;

        calendar = Calendar.getInstance();
        // operation manager
        operationManager = BlcController.newInstance(context,
                processEnv, appConfig).obtain(this, false);
        // The alarm handler gets this object too, which ties alarms to this handler.
        triggerScheduler = new NoticeAlarmHandler(context, this);
        contactManager = new ContactManager(this.context);
    }

    /**
     * Collects usage statistics for a received operation, by request type,
     * notice type and action id.
     */
    protected static void collectOperationLog(int type, int subType, int actionId) {
        // Maps request type 4, request type 19 and notice types 1001, 1005 and 1009 under request
        // type 20 to one log counter each, adding 1. Notice type 1014 counts only with action id
        // 3010, and every other combination logs nothing. Example: (20, 1005, 0) adds 1 to counter
        // 1072, while (20, 1014, 5) adds nothing.
        switch(type) {
            case 4:
                IFlyLogger.collect(3, "1070", 1L);
                break;
            case 19:
                IFlyLogger.collect(3, "1071", 1L);
                break;
            case 20:
                switch(subType) {
                    case 1001:
                        IFlyLogger.collect(3, "1068", 1L);
                        break;
                    case 1005:
                        IFlyLogger.collect(3, "1072", 1L);
                        break;
                    case 1009:
                        IFlyLogger.collect(3, "1069", 1L);
                        break;
                    case 1014:
                        if (actionId == 3010) {
                            IFlyLogger.collect(3, "1081", 1L);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds one menu item per NotifyItem of a successful notice reply. A failed reply, a null list
     * or an empty list adds nothing and logs nothing.
     */
    private void addNotifyMenuItems(NotifyInfo notifyInfo) {
        if (!notifyInfo.isSuccessful()) {
            return;
        }
        ArrayList<NotifyItem> notifyItemList = notifyInfo.getSubItemList();
        if(notifyItemList == null || notifyItemList.isEmpty()) {
            return;
        }

        int itemLength = notifyItemList.size();
        // One id slot per item, filled in loop order and logged together after the loop, hot word
        // items included.
        int[] noticeIds = new int[itemLength];
        boolean needUpdate = false;
        for (int i = 0; i < itemLength; i++) {
            NotifyItem item = notifyItemList.get(i);

            ListMenuData.SubItem subItem = new ListMenuData.SubItem();
            subItem.setPrompt(item.getPrompt());
            subItem.setType(ListMenuData.ListMenuDataType.NOTIFY);
            subItem.setOpCode(-16);
            subItem.setDownUrl(item.getDownUrl());
            noticeIds[i] = item.getMsgId();
            subItem.setMsgId(item.getMsgId());
            int typeId = item.getTypeId();
            subItem.setTypeId(typeId);
            int actionId = item.getActionId();
            subItem.setActionId(item.getActionId());
            subItem.setEndTime(item.getEndTime());
            subItem.setStartTime(item.getStartTime());
            int showId = item.getShowId();
            // Type 1000 always gets showId -1. Other types keep the server's showId, and 0 is
            // replaced by 2002, so typeId 1005 with showId 0 ends up with 2002.
            if (typeId == 1000){
                showId = -1;
            } else if (showId == 0){
                    showId = 2002;
                }
            subItem.setShowId(showId);
            subItem.setTitle(item.getTitle());
            subItem.setOpenUrl(item.getOpenUrl());
            subItem.setPicUrl(item.getPicUrl());
            subItem.setFocus(item.getFocus());
            MenuManager menuManager = MenuManager.getInstance();
            // Type 1000 items go to the hot word list and never affect needUpdate. Every other
            // type adds or replaces a regular menu item.
            if (typeId == 1000) {
                menuManager.addHotWordItem(subItem);
            } else {
                menuManager.addOrReplaceItem(subItem);
                // isHighlightItem is only evaluated until one item needs it. For type 1017,
                // isRecommendDue must also agree.
                if (!needUpdate) {
                    needUpdate = MenuManager.isHighlightItem(subItem);
                    if (needUpdate && subItem.getTypeId() == 1017) {
                        needUpdate = MenuManager.isRecommendDue(subItem);
                    }
                }
            }
            // Logged with the item's own type and action id, once per item.
            collectOperationLog(20, typeId, actionId);
        }
        NoticeStatLogger.logNoticeClick(noticeIds);
        // Update panel
        if (needUpdate && uiCallback != null) {
            uiCallback.onUpdateDismissed();
        }
    }

    /**
     * Sends one broadcast per '|'-separated token of the message, each in the "operation" extra.
     * Null or empty text sends nothing, and "a|b" sends two intents.
     */
    private void sendConnectivityBroadcast(String operations) {
        if (TextUtils.isEmpty(operations)) {
            return;
        }
        for (String notifyId : StringUtils.splitNoBackSlashString(operations, "|")) {
            Intent intent = new Intent("android.net.con.CONNECTIVITY_NOTIFYY");
            // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 on. With it, receivers in packages
            // that are in the stopped state also get the intent.
            if (ImeEnvironment.getInstance().getSdkVersion() >= 12) {
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.putExtra("operation", notifyId);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sets a one-shot alarm triggerTime minutes from now, unless an alarm for that action is
     * already pending or triggerTime is not positive, and returns whether it did. For example, 12
     * sets the alarm at now plus 720,000 ms, while 0 sets nothing.
     */
    private boolean scheduleTrigger(String action, int triggerTime) {
        boolean scheduled = false;
        if (!triggerScheduler.hasPendingAlarm(action) && triggerTime > 0) {
            scheduled = true;
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "checkTriggerBlc " + action + " triggerTime = " + triggerTime);
            }
            triggerScheduler.scheduleAlarm(action, System.currentTimeMillis() + triggerTime * MINUTE_MS);
        }
        return scheduled;
    }

    /**
     * Sets an alarm only when none is pending for the action, the interval is positive, the last
     * run fell on a different day of month, and at least interval minus 1 whole days have passed
     * since that run. With interval 7, a last run 6.5 days ago on another date schedules the alarm
     * and 5.9 days does not. With interval 1, the age test is 0 days, so only the date change
     * matters. Returns whether it scheduled.
     */
    private boolean scheduleDailyTrigger(String action, Calendar calendar, int day, int hour, int minute, long lastSyncTime, int interval) {
        boolean scheduled = false;
        if (!triggerScheduler.hasPendingAlarm(action) && interval > 0) {
            // This overwrites the caller's calendar, which is why callers pass day, hour and
            // minute read beforehand.
            calendar.setTimeInMillis(lastSyncTime);
            int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
            if(day != lastDay && (System.currentTimeMillis() - lastSyncTime >= (interval - 1) * ONE_DAY_MS)) {
                scheduled = true;
                // The delay in minutes comes from CommonAlarmManager.getRandomMinute for the
                // current hour and minute and is added to the current time.
                int triggerTime = CommonAlarmManager.getRandomMinute(hour, minute);
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "checkTriggerBlc " + action + " triggerTime = " + triggerTime);
                }
                triggerScheduler.scheduleAlarm(action, System.currentTimeMillis() + triggerTime * MINUTE_MS);
            }
        }
        return scheduled;
    }

    /**
     * Returns {network sync, local sync}. Each flag is true when more than a day has passed since
     * that kind of sync and either the contacts changed after it or it never ran (time 0).
     * Example: last network sync 30 hours ago and contacts changed 2 hours ago gives syncNet true;
     * a last sync 10 hours ago gives false whatever changed.
     */
    private boolean[] getContactSyncFlags(long timeNow) {
        long lastSynContactTime = Settings2.getLastSynContactTime();
        long lastLocalSynContactTime = Settings2.getLastLocalSynContactTime();
        long lastContactChangedTime = contactManager.getLastContactsChangedTime();

        boolean syncNet = (timeNow - lastSynContactTime > ONE_DAY_MS) && (lastContactChangedTime > lastSynContactTime || lastSynContactTime == 0);
        boolean syncLocal = (timeNow - lastLocalSynContactTime > ONE_DAY_MS) && (lastContactChangedTime > lastLocalSynContactTime || lastLocalSynContactTime == 0);
        // The local flag is also cleared whenever Settings2.isLastContactsImportDel() is true.
        syncLocal = syncLocal && !Settings2.isLastContactsImportDel();
        return new boolean[] { syncNet, syncLocal };
    }

    /**
     * Clear picture cache folders.
     */
    public static void cleanPicCache() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.i(TAG, "cleanPicCache");
        }
        // The clean time is stored before the asynchronous deletion starts, so the 7-day
        // picfile_clean interval in scheduleAllAlarms counts from this call.
        Settings2.setPicLastCleanTime(System.currentTimeMillis());
        new OldFileCleaner().cleanDirectoryAsync(ImeEnvironment.IMAGE_CACHE_DIR);
    }

    /**
     * True only while the local hour of day is 0, from 00:00 to 00:59; the fetch methods then
     * defer through an alarm instead of requesting at once.
     */
    private static boolean isZeroTime() {
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "isZeroTime hour = "+ currentHour);
        }

        return currentHour == 0;
    }

    /**
     * Restores the logged-in state locally from the stored account, password and terminal login
     * sid, without a server call. If any of the three is empty, nothing changes. It runs after a
     * failed login request or when configuration arrives while offline.
     */
    private static void refreshLoginState() {
        String username = Settings2.getUserAccount();
        String password = Settings2.getUserPassword();
        String sid = Settings2.getTerminalLoginSid();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(sid)) {
            Settings2.setUserLogin();
            ImeEnvironment processEnv = ImeEnvironment.getInstance();
            String userName = Settings2.getUserAccount();
            String userId = Settings2.getUserId();
            String sid2 = Settings2.getTerminalLoginSid();
            Settings2.isVoicePersonal();
            processEnv.setLoginInfo(true, userName, userId, sid2);
        }
    }

    /**
     * Allows the network contact sync only when the sync setting is 1, permission 010026 and
     * config 030001 equal to 1 hold, personalized voice is on, a network is up and that network is
     * Wi-Fi. Any other nonzero setting passes the outer checks but still yields false.
     */
    private boolean canSyncContacts() {
        boolean canSyncContacts = false;
        int syncContactModel = Settings2.getPVoiceSetting();
        if (syncContactModel != 0
                && BlcConfig.hasPermission("010026")
                && Settings2.isOpenPersonalizeVoice()
                && BlcConfig.getConfigValue("030001")==1
                && ImeEnvironment.getInstance().isNetworkAvailable(context)) {
            if (syncContactModel == 1) {
                canSyncContacts = processEnv.isWifiNetworkType(context);
            }
        }
        return canSyncContacts;
    }

    /**
     * Stops contact observation and drops the input references, so syncContacts does nothing until
     * attachInput runs again; the window host, plugin binder and UI callback are kept.
     */
    public void release() {
        contactManager.unregisterObserver();
        inputMethodService = null;
        inputDecode = null;
        contactSyncer = null;
    }

    /**
     * In all three launcher methods the context argument is ignored and the window host does the
     * work.
     */
    @Override
    public final void showDialog(Context context, Dialog dialog) {
        inputProcessor.showDialog(dialog);
    }

    @Override
    public final void startActivity(Context context, Intent intent) {
        inputProcessor.startIntent(intent);
    }

    @Override
    public final void launchActivity(Context context, Class cls) {
        inputProcessor.startActivityOfClass(cls);
    }

    public final void setUiCallback(UpdateListener uiCallback) {
        this.uiCallback = uiCallback;
    }

    public final void setPluginService(PluginBinder pluginService) {
        this.pluginService = pluginService;
    }

    public final void setInputProcessor(ImeWindowHost inputProcessor) {
        this.inputProcessor = inputProcessor;
    }

    /**
     * Stores the input objects, starts watching contacts and tries a contact sync right away,
     * which works only because the two references it needs are set just before.
     */
    public final void attachInput(DecoderBinder contactSyncer, InputDecode inputDecode,
                                  InputMethodService inputMethodService) {
        this.contactSyncer = contactSyncer;
        this.inputDecode = inputDecode;
        this.inputMethodService = inputMethodService;

        contactManager.registerContentObserver();

        syncContacts();
    }

    /**
     * Reply to the downloadPlugins call made in fetchDownRes. It compares installed plugins with
     * the server list by id and version and stops at the first matching id with a greater server
     * version. It then adds or replaces one PLUGIN_UPDATE item carrying the whole server list and
     * refreshes the panel. Example: installed id p at 1.2 and server p at 1.3 adds the item;
     * server p at 1.2 adds nothing. Null or empty input returns at once.
     */
    @Override
    public final void onPluginListLoaded(ArrayList originPluginList) {
        if (originPluginList == null || originPluginList.isEmpty()){
            return;
        }

        boolean needUpdate = false;
        // pluginInfos holds what the latest fetchDownRes stored, and the loop condition ends the
        // scan as soon as needUpdate is set.
        Iterator<PluginInfo> iterator = pluginInfos.iterator();
        while (iterator.hasNext() && !needUpdate) {
            PluginInfo pluginInfo = iterator.next();
            PluginSummary pluginSummary = pluginInfo.getPluginSummary();
            // 不检查预置引擎的更新
            if(pluginSummary.isFakeAssert()){
                continue;
            }

            String id = pluginSummary.getId();
            float version = pluginSummary.getVersion();

            for (NetPluginSummary ps : (ArrayList<NetPluginSummary>)originPluginList) {
                String newId = ps.getId();
                float newVersion = ps.getVersion();
                // A null installed id never matches, and the version test is strict, so equal
                // versions do not count as updates.
                if (id != null && id.equals(newId) && newVersion > version){
                    needUpdate = true;
                    break;
                }
            }
        }

        if (needUpdate) {
            ListMenuData.SubItem menuItem = new ListMenuData.SubItem();
            menuItem.setPrompt(context.getString(ResourceIds.setting_plugin_new));
            menuItem.setNetPluginList(originPluginList);
            menuItem.setOpCode(-42);
            menuItem.setType(ListMenuData.ListMenuDataType.PLUGIN_UPDATE);
            menuItem.setShowId(2002);
            MenuManager.getInstance().addOrReplaceItem(menuItem);

            if (uiCallback != null) {
                uiCallback.onUpdateDismissed();
            }
        }
    }

    /*
     * The below are to request configuration update from server.
     */

    public final void checkGetConfig(boolean checkNightTime) {
        // Requests run configuration only in background mode, and only if more than half an hour
        // has passed since the last fetch or the stored time lies ahead of now (a negative
        // interval). DateHelper.isOneDay must also be false for that time, and a network must be
        // up.
        if (!BlcConfig.isBlcBackground()) {
            return;
        }
        long currentInterval = System.currentTimeMillis() - Settings2.getLastGetConfigTime();
        boolean needGetConfig = currentInterval > HALF_HOUR_MS || currentInterval < 0;
        if (needGetConfig) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "checkGetConfigInHalfHour interval = " + currentInterval);
            }
        }
        if (!needGetConfig) {
            return;
        }
        if (DateHelper.isOneDay(Settings2.getLastGetConfigTime())) {
            return;
        }
        if (!processEnv.isNetworkAvailable(context)) {
            return;
        }
        // Around midnight with checkNightTime set, the request is deferred to an alarm 0 to 29
        // minutes out instead. A draw of 0 schedules nothing, and the fetch time is left unchanged
        // on this path, so a later call tries again.
        if (checkNightTime && isZeroTime()) {
            scheduleTrigger("BlcAlarmManager.getConfig", new Random().nextInt(30));
        } else {
            operationManager.getRunConfig();
            // The time is stored as soon as the request is queued, whatever onResult later
            // receives.
            Settings2.setLastGetConfigTime(System.currentTimeMillis());
        }
    }

    /**
     * Returns true only for null input; otherwise it logs the reply details when debug logging is
     * on. onResult ignores the returned value.
     */
    protected boolean onHotWordInfo(HotWordInfo hotWordInfo) {
        boolean intercept = hotWordInfo == null;
        if (!intercept) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "onGetHotWordInfo with suc = " + hotWordInfo.isSuccessful() +
                        " time = " + hotWordInfo.getTime() + " url = " + hotWordInfo.getLinkUrl() +
                        ", updateInfo = " + hotWordInfo.getUpgradeInfo());
            }
        }
        return intercept;
    }

    /**
     * For a non-null update reply it runs PreTestManager.check; it returns true only for null.
     */
    protected boolean onUpdateInfo(UpdateInfo updateInfo) {
        boolean intercept = updateInfo == null;
        if (!intercept) {
            PreTestManager.check();
        }
        return intercept;
    }

    /**
     * Does nothing offline. Configuration is checked on any network with the midnight deferral on,
     * while notices and the toast are fetched only on Wi-Fi.
     */
    public final void runNetworkTasks() {
        if (!processEnv.isNetworkAvailable(context)) {
            return ;
        }
        checkGetConfig(true);
        if (processEnv.isWifiNetworkType(context)) {
            fetchNotice(true);
            fetchToast();
        }
    }

    // Override to add new operations.
    public void onUpdateChecked(UpdateInfo updateInfo) {}
    
    /**
     * Checks like checkGetConfig but without the half-hour test: it needs background mode,
     * DateHelper.isOneDay false for the last notice time, a network and permission 010023. The
     * stored user account goes with the request, and NotifyInfo replies are handled under request
     * type 20 in onResult.
     */
    public final void fetchNotice(boolean checkNightTime) {
        if (!BlcConfig.isBlcBackground()) {
            return;
        }
        if (DateHelper.isOneDay(Settings2.getLastGetNotifyTime())) {
            return;
        }
        if (!processEnv.isNetworkAvailable(context)
                || (!BlcConfig.hasPermission("010023"))) {
            return;
        }
        if (checkNightTime && isZeroTime()) {
            scheduleTrigger("BlcAlarmManager.getNotice", new Random().nextInt(30));
        } else {
            operationManager.getNotifyInfo(null,null,Settings2.getUserAccount());
            Settings2.setLastGetNotifyTime(System.currentTimeMillis());
        }
    }

    /**
     * Registers the config alarm with interval 1, so it is set once the date has changed since the
     * last alarm. It is skipped when background mode is off or a config alarm is pending. The
     * stored config alarm time records when the alarm was set, not when configuration was fetched.
     */
    public final void scheduleConfigAlarm() {
        if(!BlcConfig.isBlcBackground()){
            return;
        }
        if (triggerScheduler.hasPendingConfig()) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTimeMillis);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (scheduleDailyTrigger("BlcAlarmManager.getConfig", calendar,
                day, hour, minute, Settings2.getLastGetConfigAlarmTime(), 1)) {
            Settings2.setLastGetConfigAlarmTime(currentTimeMillis);
        }
    }

    /**
     * Registers each periodic job as its own named alarm, with intervals in days: notice 1,
     * version and hot words from Settings2.getCheckNewVersion, download resources 15, dictionary
     * upload from the auto backup interval, settings upload 1, picture cleanup 7, and toast from
     * config 110030. Most of them depend on permission codes. The whole pass is skipped while a
     * notice alarm is pending, and it ends by asking IFlyLogger to upload logs.
     */
    public final void scheduleAllAlarms() {
        if(!BlcConfig.isBlcBackground()){
            return;
        }

        if (triggerScheduler.hasPendingNotice()) {
            return;
        }

        // Day, hour and minute are read once up front because each scheduleDailyTrigger call moves
        // the shared calendar.
        long timeXl = System.currentTimeMillis();
        calendar.setTimeInMillis(timeXl);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (BlcConfig.hasPermission("010023")){
            scheduleDailyTrigger("BlcAlarmManager.getNotice", calendar, day, hour, minute, Settings2.getLastGetNotifyTime(), 1);
        }

        if (BlcConfig.hasPermission("010024") || BlcConfig.hasPermission("010025")) {
            scheduleDailyTrigger("BlcAlarmManager.getVersionAndHotword", calendar, day, hour, minute, Settings2.getLastCheckNewVersionTime(), Settings2.getCheckNewVersion());
        }

        scheduleDailyTrigger("BlcAlarmManager.getDownRes", calendar, day, hour, minute, Settings2.getLastCheckDownresTime(), 15);
        // Upload
        if (Settings2.getDicAutoBackUpSelected() != 0
                && Settings2.isUserLogin()) {
            // Both uploads need auto backup on and a logged-in user. The dictionary interval is
            // set by onResult type 9: 7 days after a successful backup and 1 day after a failure.
            if (BlcConfig.hasPermission("010021")){
                scheduleDailyTrigger("BlcAlarmManager.uploadnetclassdict",
                        calendar, day, hour, minute, Settings2.getLastBackupDictInterfaceTime(), Settings2.getAutoBackUpInterval());
            }
            if (BlcConfig.hasPermission("010022")){
                scheduleDailyTrigger("BlcAlarmManager.uploadSettings",
                        calendar, day, hour, minute, Settings2.getLastBackupSettingsInterfaceTime(), 1);
            }
        }
        scheduleDailyTrigger("BlcAlarmManager.picfile_clean",
                calendar, day, hour, minute, Settings2.getPicLastCleanTime(), 7);

        // Contact sync is not date-based: its alarm is set whenever the sync flags ask for it and
        // none is pending, using the same random-minute delay as the daily triggers.
        if (!triggerScheduler.hasPendingAlarm("BlcAlarmManager.syncontact")) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean[] syncFlags = getContactSyncFlags(currentTimeMillis);
            if (syncFlags[0]) {
                // Only the network flag also needs canSyncContacts; the local flag stands as
                // computed.
                syncFlags[0] = canSyncContacts();
            }
            if (syncFlags[0] || syncFlags[1]) {
                int triggerTime = CommonAlarmManager.getRandomMinute(hour, minute);
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "BlcAlarmManager.syncontact triggerTime = " + triggerTime);
                }
                triggerScheduler.scheduleAlarm("BlcAlarmManager.syncontact", currentTimeMillis + triggerTime * MINUTE_MS);
            }
        }
        // If config 110030 is 0 or less, scheduleDailyTrigger refuses, so no toast alarm is set.
        scheduleDailyTrigger("BlcAlarmManager.getToast", calendar, day, hour, minute, Settings2.getIflyRequestTime(), BlcConfig.getConfigValue("110030"));
        IFlyLogger.uploadLogByAlarm();
    }

    /**
     * Requests toast data in background mode once at least config 110030 days have passed since
     * the last request and a network is up. With 3 days, a call 72 hours after the previous
     * request goes out; with 0, every online call does. The stored request timestamp is sent and
     * the request time is updated.
     */
    public final void fetchToast() {
        if(BlcConfig.isBlcBackground()){
            long currentTime = System.currentTimeMillis();
            long dayToShow = BlcConfig.getConfigValue("110030");
            if (currentTime - Settings2.getIflyRequestTime() >= (dayToShow * ONE_DAY_MS)
                    && processEnv.isNetworkAvailable(context)) {
                operationManager.getToast(Settings2.getLastRequestTimeStamp());
                Settings2.setIflyRequestTime(Long.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Stores the version check time before the permission checks, so the daily alarm counts from
     * here even when neither request is allowed. Permission 010024 gates the version check, and
     * 010025 gates the getDownRes call with first argument 4 and the stored hot word timestamp.
     */
    public final void fetchVersion() {
        if (!processEnv.isNetworkAvailable(context)) {
            return ;
        }
        Settings2.setLastCheckNewVersionTime(System.currentTimeMillis());
        if(BlcConfig.hasPermission("010024")) {
            operationManager.checkVersion(true);
        }
        if(BlcConfig.hasPermission("010025")) {
            operationManager.getDownRes(4, null, null, null, Settings2.getHotWordTimestamp(), -1);
        }
    }

    /**
     * Stores the check time, then may send up to three requests: getDownRes with first argument 7
     * for a non-empty current theme id under permission 010028, a plugin download for installed
     * plugin ids, and getDownRes with first argument 13 and AitalkResourceManager's device level.
     */
    public final void fetchDownRes() {
        if (!processEnv.isNetworkAvailable(context)) {
            return;
        }
        Settings2.setLastCheckDownresTime(System.currentTimeMillis());

        if (BlcConfig.hasPermission("010028")) {
            String curThemeId = Settings2.getThemeId();
            if (!TextUtils.isEmpty(curThemeId)) {
                operationManager.getDownRes(7, null, curThemeId, null, null, 0);
            }
        }
        // Labeled block: each break skips only the plugin part, so the last request below still
        // runs.
        pluginService: {
            if (pluginService == null) {
                break pluginService;
            }
            // Stored for onPluginListLoaded, which this object receives as the listener passed to
            // downloadPlugins.
            pluginInfos = pluginService.getPluginCallback().getPlugins();
            if (pluginInfos == null || pluginInfos.isEmpty()) {
                break pluginService;
            }
            ArrayList ids = new ArrayList();
            Iterator iterator = pluginInfos.iterator();
            // Collects the ids that are not null; plugins without an id are left out of the
            // request.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                PluginInfo pi = (PluginInfo) iterator.next();
                String id = pi.getPluginSummary().getId();
                if (id != null) {
                    ids.add(id);
                }
            } while (true);
            NetPluginDownloader op = pluginService.getOperationHandler();
            if (op != null) {
                op.downloadPlugins(ids, this);
            }
        }

        // The last request is sent only when FeedbackHelper.isArmV7Cpu reports true.
        if (FeedbackHelper.isArmV7Cpu()) {
            operationManager.getDownRes(13,
                    AitalkResourceManager.getDeviceLevel(context));
        }

    }

    public void onReset() {}

    public final void uploadUserDict() {
        // The backup time is stored first, so the alarm interval restarts even when nothing is
        // sent.
        Settings2.setLastBackupDictInterfaceTime(System.currentTimeMillis());
        // Uploads only with permission 010021, a network, a logged-in user, auto backup setting 1
        // and Wi-Fi. When the decoder is attached, user words are saved to the dictionary before
        // the upload from the inner data path.
        if (BlcConfig.hasPermission("010021")
                && processEnv.isNetworkAvailable(context)
                && Settings2.isUserLogin()) {
            int autoBackupType = Settings2.getDicAutoBackUpSelected();
            if (autoBackupType != 0 && autoBackupType == 1) {
                if (processEnv.isWifiNetworkType(context)) {
                    if (inputDecode != null) {
                        inputDecode.getKeystokeInput().saveUserWordsToDictionary();
                    }
                    operationManager.uploadUserDict(Settings2.getInnerDataPath(context),
                            Settings2.getUserAccount(), Settings2.getUserPassword());
                }
            }
        }
    }

    public final void backupNetSettings() {
        // Same gates as uploadUserDict but with permission 010022, and the backup time is likewise
        // stored before they are checked.
        Settings2.setLastBackupSettingsInterfaceTime(System.currentTimeMillis());
        if (BlcConfig.hasPermission("010022")
                && processEnv.isNetworkAvailable(context)
                && Settings2.isUserLogin()) {
            int autoBackupType = Settings2.getDicAutoBackUpSelected();
            if (autoBackupType != 0 && autoBackupType == 1) {
                if ( processEnv.isWifiNetworkType(context)) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.i(TAG, "backupNetSettings");
                    }
                    File f = SharedPreferencesImpl.getSharedPrefsFile(context, "preferences.xml");
                    // The preferences.xml file is uploaded only if it exists, a settings update
                    // time is recorded and the last local backup is older than that time. onResult
                    // type 28 then stores a new local backup time, which stops repeat uploads
                    // until settings change again. Example: backup at 10:00 and a change at 11:00
                    // uploads; a change at 9:00 does not.
                    if (f.exists() && Settings2.getSettingsUpdateTime() != 0) {
                        long localTime = Settings2.getLastBackupSettingsLocalTime();
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.i(TAG, "localtime: " + localTime);
                        }
                        long updateTime = Settings2.getSettingsUpdateTime();
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.i(TAG, "updatetime: " + updateTime);
                        }
                        if (localTime < updateTime) {// 本地备份时间< 系统更改设置时间，更新备份
                            // The current version code is stored before the upload starts.
                            Settings2.setLastVersion(processEnv.getVersionCode());
                            String filePath = f.getAbsolutePath();
                            operationManager.uploadSettingFile(filePath);
                        }
                    }
                }
            }
        }
    }
    /**
     * Starts a contact import with the two sync flags, the network one narrowed by
     * canSyncContacts, and with whether the input view is shown. Needs attachInput to have run and
     * permission 010026.
     */
    public final void syncContacts() {
        if (contactSyncer != null && inputMethodService != null) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.i(TAG, "synContact");
            }
            if (!BlcConfig.hasPermission("010026")) {
                return;
            }
            boolean[] syncFlags = getContactSyncFlags(System.currentTimeMillis());
            if (syncFlags[0]) {
                syncFlags[0] = canSyncContacts();
            }
            if (syncFlags[0] || syncFlags[1]) {
                contactSyncer.startContactsImport(inputMethodService.isInputViewShown(), syncFlags[0], syncFlags[1]);
            }
        }
    }

    /**
     * Does nothing; requests that finish with a nonzero error code or a null entity are handled in
     * onResult's error branch.
     */
    @Override
    public final  void onRequestFailed() {
        // NOOP
    }

    /**
     * Handle result of operation.
     *
     * @param entity  the returned {@link com.iflytek.business.operation.interfaces.OperationInfo} instance,
     *               or <code>null</code> if fail.
     * @param requestType  original user request for this operation.
     */
    @Override
    public void onResult(int errCode, OperationInfo entity, long param, int requestType) {
        // On failure (nonzero code or null entity), login (type 2) falls back to local login state
        // and type 9 sets the dictionary backup interval to 1 day, while other types are ignored.
        // On success, each type casts the entity to its own result class and acts on it.
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "requestType = " + requestType + ", errorCode = " + errCode);
        }

        if (errCode != 0 || entity == null) {
            // Handle error result.
            switch (requestType) {
                case 2:
                    refreshLoginState();
                    break;
                case 9:
                    Settings2.setAutoBackUpInterval(1);
                    break;
                default:
                    break;
            }
        } else {
            switch (requestType) {
                case 1: {
                    RunConfigInfo runConfigInfo = (RunConfigInfo) entity;
                    // The personal flag follows permission 030001 each time configuration arrives.
                    processEnv.setPersonal(BlcConfig.hasPermission("030001"));
                    String uid = runConfigInfo.getUid();
                    // An empty uid or sid keeps the stored value.
                    if (!TextUtils.isEmpty(uid)) {
                        Settings2.setTerminalUid(uid);
                        appConfig.setUid(uid);
                    }
                    String sid = runConfigInfo.getSid();
                    if (!TextUtils.isEmpty(sid)) {
                        Settings2.setTerminalSid(sid);
                        appConfig.setSid(sid);
                    }
                    String username = Settings2.getUserAccount();
                    String password = Settings2.getUserPassword();
                    String loginSid = Settings2.getTerminalLoginSid();
                    // With full stored credentials, a config reply leads to a type 2 login request
                    // when online, or to a local login restore otherwise.
                    if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(loginSid)) {
                        if (processEnv.isNetworkAvailable(context)) {
                            operationManager.login(username, password, loginSid, 2);
                        } else {
                            refreshLoginState();
                        }
                    }

                    // Each changed item becomes one "key:value;key:value" string, for example
                    // "type:installpath;pkgname:<package>;path:<path>". All of them go in one
                    // uploadClientInfo call, and type 47 success stores the current values so only
                    // later changes are reported. The builder is shared, so each later block
                    // clears it first.
                    ArrayList<String> clientParamList = new ArrayList<String>();
                    StringBuilder clientParamBuilder = new StringBuilder();
                    // if install path changed, upload.
                    String curInstallPath = appConfig.getPackagePath(); // maybe null
                    // A null current path never uploads, and the path comparison ignores case.
                    boolean uploadPath = curInstallPath != null && !curInstallPath.equalsIgnoreCase(Settings2.getPkgPath());
                    if (uploadPath) {
                        clientParamBuilder.append("type").append(":");
                        clientParamBuilder.append("installpath").append(";");
                        clientParamBuilder.append("pkgname").append(":").append(context.getPackageName()).append(";");
                        clientParamBuilder.append("path").append(":").append(curInstallPath);
                        clientParamList.add(clientParamBuilder.toString());
                    }

                    // if enable state changed, upload.
                    int curState = ImeServiceHelper.getOurInputMethodState(context);
                    // The current state number is compared as text with the stored state, ignoring
                    // case.
                    boolean uploadState = !(String.valueOf(curState).equalsIgnoreCase(Settings2.getImeState()));
                    if (uploadState) {
                        clientParamBuilder.delete(0, clientParamBuilder.length());
                        clientParamBuilder.append("type").append(":");
                        clientParamBuilder.append("usestate").append(";");
                        clientParamBuilder.append("pkgname").append(":").append(context.getPackageName()).append(";");
                        clientParamBuilder.append("state").append(":").append(curState);
                        clientParamList.add(clientParamBuilder.toString());
                    }
                    // if "cmcc" version changed, upload.
                    String curLxVersion = AppInfoUtils.getAppVersion("com.iflytek.cmcc", context);
                    // The same rule holds for three other packages: report when the installed
                    // version differs from the stored one, or when the package is gone but a
                    // version was stored, sending -1 as the version. With neither an installed nor
                    // a stored version, nothing is sent.
                    String oldLxVersion = Settings2.getLxVersion();
                    boolean uploadLxVersion = (curLxVersion != null && !curLxVersion.equalsIgnoreCase(oldLxVersion))
                            || (curLxVersion == null && oldLxVersion != null);
                    if (uploadLxVersion) {
                        clientParamBuilder.delete(0, clientParamBuilder.length());
                        clientParamBuilder.append("type").append(":");
                        clientParamBuilder.append("thirdapp").append(";");
                        clientParamBuilder.append("pkgname").append(":").append("com.iflytek.cmcc").append(";");
                        if (curLxVersion != null) {
                            clientParamBuilder.append("version").append(":").append(curLxVersion);
                        } else {
                            clientParamBuilder.append("version").append(":").append("-1");
                        }
                        clientParamList.add(clientParamBuilder.toString());
                    }
                    // if "sogou" version changed, upload.
                    String curSgVersion = AppInfoUtils.getAppVersion("com.sohu.inputmethod.sogou", context);
                    String oldSgVersion = Settings2.getSgVersion();
                    boolean uploadSgVersion = (curSgVersion != null && !curSgVersion.equalsIgnoreCase(oldSgVersion))
                            || (curSgVersion == null && oldSgVersion != null);
                    if (uploadSgVersion) {
                        clientParamBuilder.delete(0, clientParamBuilder.length());
                        clientParamBuilder.append("type").append(":");
                        clientParamBuilder.append("thirdapp").append(";");
                        clientParamBuilder.append("pkgname").append(":").append("com.sohu.inputmethod.sogou").append(";");
                        if (curSgVersion != null) {
                            clientParamBuilder.append("version").append(":").append(curSgVersion);
                        } else {
                            clientParamBuilder.append("version").append(":").append("-1");
                        }
                        clientParamList.add(clientParamBuilder.toString());
                    }
                    // if "baidu input" version changed, upload.
                    String curBdVersion = AppInfoUtils.getAppVersion("com.baidu.input", context);
                    String oldBdVersion = Settings2.getBdVersion();
                    boolean uploadBdVersion = (curBdVersion != null && !curBdVersion.equalsIgnoreCase(oldBdVersion))
                            || (curBdVersion == null && oldBdVersion != null);
                    if (uploadBdVersion) {
                        clientParamBuilder.delete(0, clientParamBuilder.length());
                        clientParamBuilder.append("type").append(":");
                        clientParamBuilder.append("thirdapp").append(";");
                        clientParamBuilder.append("pkgname").append(":").append("com.baidu.input").append(";");
                        if (curBdVersion != null) {
                            clientParamBuilder.append("version").append(":").append(curBdVersion);
                        } else {
                            clientParamBuilder.append("version").append(":").append("-1");
                        }
                        clientParamList.add(clientParamBuilder.toString());
                    }

                    String initialVersion = Settings2.getInitialVersion();
                    String initialDownfrom = Settings2.getInitialDownfrom();
                    // A download-from change is reported when an initial version and source are
                    // stored, the source is not -1 and it differs from the current download-from
                    // id; type 47 success resets both to -1, so the change is sent once.
                    boolean uploadVersionChange = initialVersion != null && initialDownfrom != null && !initialDownfrom.equals("-1")
                            && !initialDownfrom.equals(appConfig.getDownloadFromId());
                    if (uploadVersionChange) {
                        clientParamBuilder.delete(0, clientParamBuilder.length());
                        clientParamBuilder.append("type").append(":");
                        clientParamBuilder.append("downfrommodify").append(";");
                        clientParamBuilder.append("lastversion").append(":").append(initialVersion).append(";");
                        clientParamBuilder.append("lastdownfrom").append(":").append(initialDownfrom);
                        clientParamList.add(clientParamBuilder.toString());
                    }
                    // With nothing changed, no upload request is sent.
                    if (!clientParamList.isEmpty()) {
                        operationManager.uploadClientInfo(clientParamList);
                    }

                    // Try to fetch Lingxi informations.
                    if (BlcConfig.hasPermission("010030")) {
                        // With permission 010030, messages are requested only when that package is
                        // installed at version code 1260 or higher, passing its version name. A
                        // missing package is ignored.
                        PackageManager packageManager = context.getPackageManager();
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = packageManager.getPackageInfo("com.iflytek.cmcc", 0);
                            if (packageInfo.versionCode >= 1260) {
                                operationManager.getLingxiMsg(packageInfo.versionName);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                    break;
                }

                case 2: {
                    LoginInfo loginInfo = (LoginInfo) entity;
                    // On success, the account is saved with the server's new sid and personal
                    // flag, and the environment is marked as logged in under that sid.
                    if (loginInfo.isSuccessful()) {
                        Settings2.saveAccountInfo(true, Settings2.getUserAccount(),
                                Settings2.getUserId(), Settings2.getUserPassword(),
                                loginInfo.getSid(), loginInfo.isPersonal());
                        ImeEnvironment processEnv = ImeEnvironment.getInstance();
                        String userName = Settings2.getUserAccount();
                        String userId = Settings2.getUserId();
                        String sid = loginInfo.getSid();
                        loginInfo.isPersonal();
                        processEnv.setLoginInfo(true, userName, userId, sid);
                        break;
                    }
                    // The failure description is matched ignoring case; any other failure restores
                    // the local login state instead.
                    if ("validatefailure".equalsIgnoreCase(loginInfo.getFailureDescription())) {
                        Settings2.saveAccountInfo(false, "", "", "", "",false); // Remove account info if validation fails.
                        ImeEnvironment.getInstance().setLoginInfo(false, "", "", "");// Ensure server login state conform with UI.
                        break;
                    }
                    refreshLoginState();
                    break;
                }

                case 4:
                    onUpdateInfo((UpdateInfo) entity);
                    break;

                case 9:
                    // On success, a local-time stamp is stored and the interval is set to 7 days,
                    // which scheduleAllAlarms uses for the dictionary upload alarm.
                    if (((BasicInfo) entity).isSuccessful()) {
                        long backupTime = System.currentTimeMillis();
                        String backupTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(backupTime));
                        Settings2.setLastBackupDictNetTime(backupTimeStr);
                        Settings2.setAutoBackUpInterval(7);
                    }
                    break;

                case 19:
                    onHotWordInfo((HotWordInfo) entity);
                    break;

                case 20:
                    addNotifyMenuItems((NotifyInfo) entity);
                    break;

                case 28: {
                    BasicInfo basicInfo = (BasicInfo) entity;
                    // The millisecond time feeds the comparison in backupNetSettings, while the
                    // formatted string only records when it happened.
                    if (basicInfo.isSuccessful()) {
                        long time2 = System.currentTimeMillis();
                        Settings2.setLastBackupSettingsLocalTime(time2);
                        String backupTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time2));
                        Settings2.setLastBackupSettingsNetTime(backupTimeStr);
                    }
                    break;
                }

                case 30: {
                    NetworkSkin networkSkin = (NetworkSkin) entity;
                    ArrayList<NetworkSkinItem> themeItems = networkSkin.getThemeItems();
                    // Only the first skin item is considered, and only when it has both a resource
                    // id and a name.
                    if (themeItems != null && !themeItems.isEmpty()) {
                        NetworkSkinItem skinItem = themeItems.get(0);
                        if (skinItem != null && !TextUtils.isEmpty(skinItem.getResId())
                                && !TextUtils.isEmpty(skinItem.getSkinName())) {
                            ThemeData local_t = SkinManager.getInstance().getCurrentTheme();
                            if (null != local_t) {
                                String curThemeId = Settings2.getThemeId();
                                // The offer applies only to the theme in use (ids compared
                                // ignoring case) and only to a strictly newer version: server 5
                                // against local 4 adds the item, 4 against 4 does not.
                                if (skinItem.getResId().equalsIgnoreCase(curThemeId)
                                        && !(skinItem.getVersion() <= local_t.getVersion())) {
                                    ListMenuData.SubItem menuItem = new ListMenuData.SubItem();
                                    menuItem.setPrompt(String.format(
                                            context.getString(ResourceIds.notice_has_new_skin),
                                            skinItem.getSkinName()));
                                    menuItem.setOpCode(-35);
                                    menuItem.setType(ListMenuData.ListMenuDataType.SKIN);
                                    menuItem.setSkinItem(skinItem);
                                    menuItem.setShowId(skinItem.getShowId());
                                    MenuManager.getInstance().addOrReplaceItem(menuItem);
                                    if (uiCallback != null) {
                                        uiCallback.onUpdateDismissed();
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                case 37: {
                    AitalkInfo aitalkInfo = (AitalkInfo) entity;
                    // An item is added only for a successful reply that
                    // AitalkResourceManager.needsAitalkUpdate accepts.
                    if (aitalkInfo != null && aitalkInfo.isSuccessful()) {
                        if (AitalkResourceManager.needsAitalkUpdate(aitalkInfo)) {
                            ListMenuData.SubItem menuItem = new ListMenuData.SubItem();
                            menuItem.setPrompt(context.getString(ResourceIds.offline_speech_update_prompt));
                            menuItem.setUpdateDesc(aitalkInfo.getUpdateDesc());
                            menuItem.setOpCode(-43);
                            menuItem.setType(ListMenuData.ListMenuDataType.OFFLINE_SPEECH);
                            menuItem.setShowId(2002);
                            MenuManager.getInstance().addOrReplaceItem(menuItem);
                            if (uiCallback != null) {
                                uiCallback.onUpdateDismissed();
                            }
                        }
                    }
                    break;
                }

                case 43:
                    // Success is read through BasicInfo, and the message is read through
                    // CommonMsgInfo and passed to sendConnectivityBroadcast.
                    if (((BasicInfo) entity).isSuccessful()) {
                        sendConnectivityBroadcast(((CommonMsgInfo) entity).getMsg());
                    }
                    break;

                case 45: {
                    NetTabLightData netTabLightData = (NetTabLightData) entity;
                    if(null!=netTabLightData){
                        // Non-null tab light data is handed to ToastDataManager for the current
                        // context.
                        ToastDataManager.getInstance(context).updateFromNetData(netTabLightData, context);
                    }
                    break;
                }

                case 47: {
                    BasicInfo info = (BasicInfo) entity;
                    if (info.isSuccessful()) {
                        // Stores exactly the values that type 1 compares against, so the next
                        // config reply reports only new changes.
                        Settings2.setPkgPath(appConfig.getPackagePath());
                        Settings2.setImeState(String.valueOf(ImeServiceHelper.getOurInputMethodState(context)));
                        Settings2.setLxVersion(AppInfoUtils.getAppVersion("com.iflytek.cmcc", context));
                        Settings2.setSgVersion(AppInfoUtils.getAppVersion("com.sohu.inputmethod.sogou", context));
                        Settings2.setBdVersion(AppInfoUtils.getAppVersion("com.baidu.input", context));
                        String initialVersion = Settings2.getInitialVersion();
                        String initialDownfrom = Settings2.getInitialDownfrom();
                        // Uses the same condition as the download-from report in type 1, so the
                        // values are reset only when that report was due.
                        if (initialVersion != null && initialDownfrom != null && !initialDownfrom.equals("-1")
                                && !initialDownfrom.equals(appConfig.getDownloadFromId())) {
                            Settings2.setInitialDownfrom("-1");// Reset.
                            Settings2.setInitialVersion("-1");
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }
}
