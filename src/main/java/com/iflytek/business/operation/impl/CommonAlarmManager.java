/*
 * Schedules named, device-waking wall-clock alarms whose broadcast Intent action is the alarm's
 * name, and picks random trigger times later in the current day. Each action is added to one
 * shared IntentFilter and gets a PendingIntent kept in a TreeMap keyed by action, so an action
 * holds at most one alarm. One receiver is registered lazily by registerAlarm and also hears clock
 * changes. The register and unregister paths run under the lock field, and the static helpers
 * never touch instance state.
 */
package com.iflytek.business.operation.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.business.operation.interfaces.OnAlarmActionListener;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.TreeMap;

public class CommonAlarmManager
{
  static final String logTag = CommonAlarmManager.class.getSimpleName();
  private static int minutesPerDay = 1440;
  private static long millisPerMinute = 60000L;
  private AlarmManager alarmManager;
  private Context context;
  private IntentFilter intentFilter;
  OnAlarmActionListener listener;
  /**
   * Empty array that serves only as the monitor for registerAlarm and both unregisterAlarm
   * methods.
   */
  byte[] lock = new byte[0];
  TreeMap<String, PendingIntent> pendingIntents;
  private AlarmReceiver receiver;
  private boolean registered;

  public CommonAlarmManager(Context context, OnAlarmActionListener listener)
  {
    this.context = context;
    this.listener = listener;
    // "alarm" is the value of Context.ALARM_SERVICE.
    this.alarmManager = ((AlarmManager)context.getSystemService("alarm"));
    this.receiver = new AlarmReceiver(this, (byte) 0);
    this.pendingIntents = new TreeMap<String, PendingIntent>();
    this.intentFilter = new IntentFilter();
  }

  public void addIntentFilter(String action)
  {
    this.intentFilter.addAction(action);
  }

  /**
   * Cancels every stored alarm and forgets it, but leaves the receiver registered and the filter's
   * actions in place.
   */
  public void cancelAlarm()
  {
    if (!this.pendingIntents.isEmpty())
    {
      for (String action : this.pendingIntents.keySet())
      {
        if (action == null)
          continue;
        PendingIntent pendingIntent = this.pendingIntents.get(action);
        if (pendingIntent != null)
          this.alarmManager.cancel(pendingIntent);
      }
      this.pendingIntents.clear();
    }
  }

  public void cancelAlarm(String action)
  {
    if ((!this.pendingIntents.isEmpty()) && (this.pendingIntents.containsKey(action)))
    {
      this.alarmManager.cancel(this.pendingIntents.get(action));
      this.pendingIntents.remove(action);
    }
  }

  public static long getRandomTriggerTimeByOneDay(long lastTime)
  {
    return getRandomTriggerTimeByOneDay(lastTime, null);
  }

  public static long getRandomTriggerTimeByOneDay(long lastTime, int[] excludedHours)
  {
    // Returns -1 when lastTime falls on today's day of month, or when every remaining hour is
    // excluded. Calendar fields 5, 11 and 12 are DAY_OF_MONTH, HOUR_OF_DAY and MINUTE.
    long triggerTime = -1L;
    Calendar calendar = Calendar.getInstance();
    int currentDay = calendar.get(5);
    int currentHour = calendar.get(11);
    int currentMinute = calendar.get(12);
    calendar.setTimeInMillis(lastTime);
    // only schedule when the last time lies on another day
    if (calendar.get(5) != currentDay)
    {
      // Only a list of 1 to 24 hours takes this path; null, empty or longer lists use
      // getRandomMinute. Arrays.sort reorders the caller's array in place, which binarySearch
      // needs.
      if ((excludedHours != null) && (excludedHours.length <= 24) && (excludedHours.length > 0))
      {
        Arrays.sort(excludedHours);
        ArrayList<Integer> validHours = new ArrayList<Integer>();
        for (int hour = currentHour; hour < 24; ++hour)
          if (Arrays.binarySearch(excludedHours, hour) < 0)
            validHours.add(Integer.valueOf(hour));
        if (!validHours.isEmpty())
        {
          int size = validHours.size();
          Random random = new Random();
          int validRandomHour = validHours.get(random.nextInt(size)).intValue();
          int validRandomMinute = 0;
          int validRandomTime;
          if (validRandomHour == currentHour)
          {
            validRandomTime = random.nextInt(60 - currentMinute);
          }
          else
          {
            validRandomMinute = random.nextInt(60);
            // Minutes from now to the chosen hour and minute: at 14:50, choosing 16:10 gives 2*60
            // + (10-50) = 80. In the current hour, the offset stays within the minutes left in
            // that hour.
            validRandomTime = (validRandomHour - currentHour) * 60 + (validRandomMinute - currentMinute);
          }
          if (Logging.isDebugLogging())
            Logging.i(logTag, "currentHour = " + currentHour + ", validRandomHour = " + validRandomHour + "," + "validRandomMinute = " + validRandomMinute + "," + " validRandomTime = " + validRandomTime);
          triggerTime = validRandomTime * millisPerMinute + System.currentTimeMillis();
        }
      }
      else
      {
        triggerTime = getRandomMinute(currentHour, currentMinute);
        if (triggerTime != 0L)
          triggerTime = triggerTime * millisPerMinute + System.currentTimeMillis();
      }
    }
    return triggerTime;
  }

  public static int getRandomMinute(int currentHour, int currentMinute)
  {
    // Minutes left before midnight, less one: at 10:30 this is 1440 - 630 - 1 = 809, so the draw
    // is 0 to 808. From 22:59 on, the remainder is 60 or less and the draw widens to 0 to 119,
    // which can land after midnight.
    int remainingMinutes = minutesPerDay - (currentHour * 60 + currentMinute) - 1;
    Random random = new Random();
    int triggerTime;
    if (remainingMinutes <= 60)
      triggerTime = random.nextInt(120);
    else
      triggerTime = random.nextInt(remainingMinutes);
    if (Logging.isDebugLogging())
      Logging.i(logTag, "currentHour = " + currentHour + ", currentMinute = " + currentMinute + ", triggerTime = " + triggerTime);
    return triggerTime;
  }

  public boolean isAlarmRegister(String action)
  {
    return this.pendingIntents.containsKey(action);
  }

  public void registerAlarm(String action, long triggerAtMillis)
  {
    while (true)
    {
      synchronized (this.lock)
      {
        if (!this.intentFilter.hasAction(action))
        {
          addIntentFilter(action);
          // A receiver registered before this action was added hears it through a filter of its own.
          if (this.registered)
            this.context.registerReceiver(this.receiver, new IntentFilter(action));
        }
        registerReceiver();
        // Cancelling first replaces any earlier alarm for this action instead of leaving it armed
        // alongside the new one.
        cancelAlarm(action);
        Intent intent = new Intent(action);
        // All actions share request code 0, and they stay distinct PendingIntents only because
        // their Intent actions differ.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Stored before the alarm is set so that cancelAlarm can find it. Since API 19, set() may
        // deliver the alarm somewhat after triggerAtMillis.
        this.pendingIntents.put(action, pendingIntent);
        // triggerAtMillis is wall-clock time in milliseconds.
        this.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        return;
      }
    }
  }

  public void registerReceiver()
  {
    if (!this.registered)
    {
      // TIME_SET makes the receiver also hear system clock changes; the whole filter, with every
      // action added so far, is registered at once.
      this.intentFilter.addAction("android.intent.action.TIME_SET");
      this.context.registerReceiver(this.receiver, this.intentFilter);
      this.registered = true;
    }
  }

  public void unregisterAlarm()
  {
    while (true)
    {
      synchronized (this.lock)
      {
        cancelAlarm();
        unregisterReceiver();
        return;
      }
    }
  }

  /**
   * Cancels one action but unregisters the shared receiver, so broadcasts for other pending
   * actions go unheard until registerReceiver runs again.
   */
  public void unregisterAlarm(String action)
  {
    while (true)
    {
      synchronized (this.lock)
      {
        cancelAlarm(action);
        unregisterReceiver();
        return;
      }
    }
  }

  public void unregisterReceiver()
  {
    if (this.registered)
    {
      this.context.unregisterReceiver(this.receiver);
      this.registered = false;
    }
  }
}
