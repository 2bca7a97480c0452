package com.iflytek.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;

/**
 * Posts and cancels the app's notifications, each named by a tag and an id (a long id is folded to
 * an int). Remembers what it posted so cancelAllNotifications removes only the app's own.
 */
public final class NotificationController {

    private static NotificationController instance;

    private final Context context;
    private final NotificationManager manager;
    private final Set<String> posted = new HashSet<String>();

    private NotificationController(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationController newInstance(Context context) {
        if (instance == null) {
            instance = new NotificationController(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static synchronized NotificationController getInstance() {
        return instance;
    }

    private static int toInt(long id) {
        return (int) (id ^ (id >>> 32));
    }

    private static String key(String tag, int id) {
        return (tag == null ? "" : "=" + tag) + "#" + id;
    }

    public synchronized void postNotification(String tag, int id, Notification notification) {
        if (manager == null || notification == null) {
            return;
        }
        try {
            manager.notify(tag, id, notification);
            posted.add(key(tag, id));
        } catch (RuntimeException e) {
            // not allowed to post notifications
        }
    }

    public void postNotification(String tag, long id, Notification notification) {
        postNotification(tag, toInt(id), notification);
    }

    public synchronized void cancelNotification(String tag, int id) {
        if (manager != null) {
            manager.cancel(tag, id);
        }
        posted.remove(key(tag, id));
    }

    public void cancelNotification(String tag, long id) {
        cancelNotification(tag, toInt(id));
    }

    /** Forgets the notification without removing it (it is gone already, or stays on purpose). */
    public synchronized void removeNotificationId(String tag, int id) {
        posted.remove(key(tag, id));
    }

    public void removeNotificationId(String tag, long id) {
        removeNotificationId(tag, toInt(id));
    }

    public synchronized void cancelAllNotifications() {
        if (manager != null) {
            for (String k : posted) {
                int sep = k.lastIndexOf('#');
                String t = k.substring(0, sep);
                manager.cancel(t.isEmpty() ? null : t.substring(1), Integer.parseInt(k.substring(sep + 1)));
            }
        }
        posted.clear();
    }

    private int textColor(int style, int fallback) {
        TypedArray a = context.obtainStyledAttributes(style, new int[] { android.R.attr.textColor });
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /** The system's colour of notification titles. */
    public int getDefNotificationTitleColor() {
        return textColor(android.R.style.TextAppearance_Material_Notification_Title, Color.BLACK);
    }

    /** The system's colour of notification texts. */
    public int getDefNotificationContentColor() {
        return textColor(android.R.style.TextAppearance_Material_Notification, Color.DKGRAY);
    }
}
