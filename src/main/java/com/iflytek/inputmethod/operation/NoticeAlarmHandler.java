/*
 * Routes broadcast alarms, matched by action string, to BlcOperationHandler tasks. The constructor
 * registers nine actions and the receiver. scheduleAlarm records each type with its interval
 * before registering it, and onAlarmAction removes the type before dispatching, so the has*
 * queries tell whether an alarm is set but has not yet fired. onCancelAlarm forgets every record
 * without cancelling any alarm itself.
 */
package com.iflytek.inputmethod.operation;

import android.content.Context;

import com.iflytek.business.operation.impl.CommonAlarmManager;
import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.util.DebugLog;

import java.util.HashMap;

public class NoticeAlarmHandler implements OnAlarmActionListener
{
    private CommonAlarmManager alarmManager;
    private BlcOperationHandler callback;
    private HashMap pendingAlarms;
    private static final String TAG = NoticeAlarmHandler.class.getSimpleName();

    public NoticeAlarmHandler(Context context, BlcOperationHandler callback)
    {
        this.callback = callback;
        alarmManager = new CommonAlarmManager(context, this);
        alarmManager.addIntentFilter("BlcAlarmManager.getNotice");
        alarmManager.addIntentFilter("BlcAlarmManager.getVersionAndHotword");
        alarmManager.addIntentFilter("BlcAlarmManager.uploadnetclassdict");
        alarmManager.addIntentFilter("BlcAlarmManager.syncontact");
        alarmManager.addIntentFilter("BlcAlarmManager.getConfig");
        alarmManager.addIntentFilter("BlcAlarmManager.uploadSettings");
        alarmManager.addIntentFilter("BlcAlarmManager.picfile_clean");
        alarmManager.addIntentFilter("BlcAlarmManager.getDownRes");
        alarmManager.addIntentFilter("BlcAlarmManager.getToast");
        alarmManager.registerReceiver();
        pendingAlarms = new HashMap();
    }

    /**
     * Scheduling a type again replaces its stored interval, so the map holds one entry per type.
     */
    public final void scheduleAlarm(String type, long interval)
    {
        pendingAlarms.put(type, interval);
        alarmManager.registerAlarm(type, interval);
    }

    public final boolean hasPendingNotice()
    {
        return pendingAlarms.containsKey("BlcAlarmManager.getNotice");
    }

    public final boolean hasPendingAlarm(String type)
    {
        return pendingAlarms.containsKey(type);
    }

    public final boolean hasPendingConfig()
    {
        return pendingAlarms.containsKey("BlcAlarmManager.getConfig");
    }

    @Override
    public void onAlarmAction(String action)
    {
        if(DebugLog.isDebugLogging())
            DebugLog.d(TAG, (new StringBuilder("type = ")).append(action).toString());
        // Because the entry is removed before dispatch, a callback that schedules the same type
        // again keeps its new entry.
        pendingAlarms.remove(action);
        // Unknown actions are only logged and removed. picfile_clean runs a static cleanup rather
        // than a callback.
        if("BlcAlarmManager.getNotice".equals(action))
            callback.fetchNotice(false);
        else
        if("BlcAlarmManager.getVersionAndHotword".equals(action))
            callback.fetchVersion();
        else
        if("BlcAlarmManager.uploadnetclassdict".equals(action))
            callback.uploadUserDict();
        else
        if("BlcAlarmManager.syncontact".equals(action))
            callback.syncContacts();
        else
        if("BlcAlarmManager.getConfig".equals(action))
            callback.checkGetConfig(false);
        else
        if("BlcAlarmManager.uploadSettings".equals(action))
            callback.backupNetSettings();
        else
        if("BlcAlarmManager.picfile_clean".equals(action))
            BlcOperationHandler.cleanPicCache();
        else
        if("BlcAlarmManager.getDownRes".equals(action))
            callback.fetchDownRes();
        else
        if("BlcAlarmManager.getToast".equals(action))
            callback.fetchToast();
    }

    @Override
    public void onCancelAlarm()
    {
        // Only the local record is cleared; this does not reach alarmManager.
        if(!pendingAlarms.isEmpty())
            pendingAlarms.clear();
    }
}
