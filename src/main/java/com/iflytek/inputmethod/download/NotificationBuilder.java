/*
 * Builds an auto-cancelling notification with a content intent and an optional delete intent. It
 * uses Notification.Builder on API 14 and later and the legacy Notification constructor on earlier
 * versions. Both paths substitute an empty Intent when no content intent is given, because
 * PendingIntent.getActivity needs one.
 */
package com.iflytek.inputmethod.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.inputmethod.ResourceIds;

public final class NotificationBuilder
{
  public static Notification build(Context paramContext, int paramInt, Intent paramIntent1, Intent paramIntent2, String paramString1, String paramString2)
  {
    // Build.VERSION.SDK is a string, so it is parsed before the version is compared.
    if (Integer.parseInt(Build.VERSION.SDK) >= 14)
    {
      Notification.Builder localBuilder = new Notification.Builder(paramContext.getApplicationContext());
      localBuilder.setSmallIcon(paramInt);
      // A when value of 0 gives the notification no timestamp.
      localBuilder.setWhen(0L);
      localBuilder.setContentText(paramString2);
      localBuilder.setContentTitle(paramString1);
      if (paramIntent1 == null)
        paramIntent1 = new Intent();
      localBuilder.setContentIntent(PendingIntent.getActivity(paramContext.getApplicationContext(), 0, paramIntent1, 0));
      if (paramIntent2 != null)
        localBuilder.setDeleteIntent(PendingIntent.getActivity(paramContext.getApplicationContext(), 0, paramIntent2, 0));
      localBuilder.setAutoCancel(true);
      return localBuilder.getNotification();
    }
    // Only the legacy path falls back to the app name when the title is empty.
    if (TextUtils.isEmpty(paramString1))
      paramString1 = paramContext.getString(ResourceIds.app_name);
    if (paramIntent1 == null)
      paramIntent1 = new Intent();
    Notification localNotification = new Notification(paramInt, paramString2, 0L);
    localNotification.setLatestEventInfo(paramContext, paramString1, paramString2, PendingIntent.getActivity(paramContext.getApplicationContext(), 0, paramIntent1, 0));
    if (paramIntent2 != null)
      localNotification.deleteIntent = PendingIntent.getActivity(paramContext.getApplicationContext(), 0, paramIntent2, 0);
    // 0x10 is Notification.FLAG_AUTO_CANCEL, the legacy counterpart of setAutoCancel(true).
    localNotification.flags = (0x10 | localNotification.flags);
    return localNotification;
  }
}
