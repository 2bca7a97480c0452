/*
 * Turns DownloadInfo updates into system notifications. A visible download in status 0, 1 or 2
 * counts as active. Active infos are kept in activeInfos by id, and on each refresh they are
 * rebuilt into NotificationItems grouped by id and reposted with progress. A visible info in
 * status 3, 4, 5, 100 or 101 is built and posted on its own through createItem and
 * postItemNotification. An invisible info has its notification cancelled. Every post, cancel and
 * removal goes through a NotificationController under this class's tag and the item id. The
 * install methods force the status to 100 or 101 before the item is built.
 */
package com.iflytek.inputmethod.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.IDownloadNotification;
import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.setting.SettingClassFinderHolder;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.notification.NotificationController;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

public class DownloadNotificationManager implements IDownloadNotification{
    
    /**
     * Paired with each item id as the notification key, so posting, cancelling and removing all
     * address the same entries.
     */
    private static final String TAG = DownloadNotificationManager.class.getSimpleName();
    
    private Context context;
    private NotificationController notificationController;
    /**
     * Scratch map from id to NotificationItem, cleared and refilled by each non-empty
     * updateItemNotifications pass.
     */
    private TreeMap notificationItems;
    /**
     * Active DownloadInfos keyed by id. Entries leave only through removeItem, cancelNotification
     * or cancelAllNotification, so stored infos can later hold inactive statuses and must be
     * checked again on each refresh.
     */
    private TreeMap activeInfos;
    
    
    public DownloadNotificationManager(Context context){
        this.context = context;
        notificationController = NotificationController.newInstance(context);
        notificationItems = new TreeMap();
        activeInfos = new TreeMap();
    }
    
    
    /**
     * Reposts every stored info that is still active. The stored objects can change after they are
     * put (updateStartInstallNotification sets status 100 on its argument, for one), so
     * isActiveStatus is applied again and stale entries are left out. Nothing is posted when the
     * map is empty or no entry is still active, because updateItemNotifications skips an empty
     * collection.
     */
    private void refreshActiveNotification() {
        if(!activeInfos.isEmpty()) {
            ArrayList list = new ArrayList();
            for(Iterator it = activeInfos.values().iterator(); it.hasNext();) {
                DownloadInfo downloadInfo = (DownloadInfo)it.next();
                if(isActiveStatus(downloadInfo))
                    list.add(downloadInfo);
            }

            if (DebugLog.isDebugLogging()) {
               DebugLog.d(TAG, "active download size : " + list.size());
            }

            updateItemNotifications(list);
        }
    }

    /**
     * Builds and posts one item's notification. A null item is ignored; createItem returns null
     * for invisible infos and for unhandled statuses.
     */
    private void postItemNotification(NotificationItem item) {
        if (item != null) {
            // post update notification
            StringBuilder title = new StringBuilder(item.titles[0]);
            // The title shows at most two names. With titles Theme and Dict and titleCount 3 it
            // reads "Theme, Dict..."; with one title it is just that title.
            if (item.titleCount > 1) {
                title.append(", ");
                title.append(item.titles[1]);
                if (item.titleCount > 2) {
                    title.append("...");
                }
            }
            
            // A running item with no known size (every merged info reported a total of 0 or less)
            // is described as paused, overriding the running or pending text.
            if(item.running && item.totalBytes <= 0) {
                item.description = context.getString(ResourceIds.download_running_paused);
            }
            
            String titleStr = title.toString();
            if(DebugLog.isDebugLogging()) {
                DebugLog.d(TAG, "NotificationItem title : " + titleStr 
                        + " , description : " + item.description
                        + " , id : " + item.id
                        + ", running : " + item.running);
            }
            
            Notification notification = null;
            // Running items become an ongoing progress notification that tapping does not clear.
            // Every other state goes through NotificationBuilder.
            if(item.running) {
                // API 14 and above use Notification.Builder, older versions a custom progress layout
                if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
                    Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
                    builder.setSmallIcon(item.icon);
                    builder.setWhen(0);
                    // Example: currentBytes 512 of totalBytes 2048 gives 512*100/2048 = 25, shown
                    // as "25%" and as progress 25 of 100. Without a total the bar is
                    // indeterminate.
                    if (item.totalBytes > 0) {
                        int percent = (int) (item.currentBytes * 100 / item.totalBytes);
                        builder.setContentInfo(percent + "%");
                        builder.setProgress(100, percent, false);
                    } else {
                        builder.setProgress(100, 0, true);
                    }
                    builder.setContentText(item.description);
                    builder.setContentTitle(titleStr);
                    // A content intent is always attached; with no item intent, an empty Intent is
                    // wrapped so the notification still has a PendingIntent.
                    Intent contentIntent = item.intent == null ? new Intent() : item.intent;
                    builder.setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0,
                            contentIntent, 0));
                    if (item.deleteIntent != null) {
                        builder.setDeleteIntent(PendingIntent.getActivity(context.getApplicationContext(), 0,
                                item.deleteIntent, 0));
                    }
                    builder.setAutoCancel(false);
                    builder.setOngoing(true);
                    notification = builder.getNotification();
                } else {
                    // Below API 14 the custom download layout is filled by hand, using the same
                    // percentage rule, and its title and percentage use the controller's default
                    // notification colours.
                    RemoteViews views = new RemoteViews(context.getPackageName(), LayoutRes.notice_layout_down);
                    views.setTextViewText(IdRes.title, titleStr);
                    views.setTextColor(IdRes.title,
                            NotificationController.getInstance().getDefNotificationTitleColor());
                    views.setImageViewResource(IdRes.appIcon, item.icon);
                    if (item.totalBytes > 0) {
                        int percent = (int) (item.currentBytes * 100 / item.totalBytes);
                        views.setTextViewText(IdRes.showProgress, percent + "%");
                        views.setProgressBar(IdRes.progress_bar, 100, percent, false);
                    } else {
                        views.setProgressBar(IdRes.progress_bar, 100, 0, true);
                    }
                    views.setTextColor(IdRes.showProgress,
                            NotificationController.getInstance().getDefNotificationContentColor());
                    notification = new Notification(item.icon, item.description, 0);
                    Intent contentIntent = item.intent == null ? new Intent() : item.intent;
                    notification.contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                            contentIntent, 0);
                    notification.contentView = views;
                    if (item.deleteIntent != null) {
                        notification.deleteIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                                item.deleteIntent, 0);
                    }
                    // FLAG_ONGOING_EVENT gives the same non-dismissable behaviour that setOngoing
                    // gives on the builder path.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                }
            } else {
                // item.intent can be null here, for example for a finished download of a type
                // other than 3 or 8.
                notification = NotificationBuilder.build(
                        context, 
                        item.icon,
                        item.intent, 
                        item.deleteIntent, 
                        titleStr, 
                        item.description);
            }
            // Posted under TAG and item.id, the same pair that cancelNotification and removeItem
            // use.
            notificationController.postNotification(TAG, item.id, notification);
        }
    }
    
    
    /**
     * Rebuilds notificationItems from the given infos and posts each item. Infos whose items share
     * an id are merged: the later info adds its first title and its byte counts to the existing
     * item, so the posted title and percentage cover both. An empty collection leaves the previous
     * map and the notifications untouched.
     */
    private void updateItemNotifications(Collection downloadInfos) {
        if(!downloadInfos.isEmpty()) {
            // Clearing first means the map holds only ids produced in this pass.
            notificationItems.clear();

            for (Iterator it = downloadInfos.iterator(); it.hasNext();) {
                DownloadInfo info = (DownloadInfo) it.next();

                if (DebugLog.isDebugLogging()) {
                    DebugLog.d(TAG, "DownloadInfo type : " + info.getType() + " , visibility : "
                            + info.isVisibility() + " , status : " + info.getStatus());
                }

                // createItem returns null for invisible infos, and those are skipped.
                NotificationItem item = createItem(info);
                if (item != null) {
                    long id = item.id;

                    if (DebugLog.isDebugLogging()) {
                        DebugLog.e(TAG, "create download item id : " + id);
                    }

                    // check exist item notification
                    if (notificationItems.containsKey(id)) {
                        NotificationItem exist_item = (NotificationItem) notificationItems.get(id);
                        // Only the new item's first title and its bytes are kept. Its icon,
                        // description and intent give way to those of the existing item.
                        exist_item.addDownloadInfo(item.titles[0], info.getCurrentBytes(),
                                info.getTotleBytes());
                    } else {
                        notificationItems.put(id, item);
                    }
                }
            }

            // post update notification
            for (Iterator it = notificationItems.values().iterator(); it.hasNext();) {
                NotificationItem localItem = (NotificationItem) it.next();

                if (DebugLog.isDebugLogging()) {
                    DebugLog.e(TAG, "update download item id : " + localItem.id);
                }

                postItemNotification(localItem);
            }
        }
    }
    

    /**
     * Maps one info to a NotificationItem; the title, icon, description, tap intent and running
     * flag depend on its type and status. Returns null when the info is invisible or its status is
     * outside 0 to 5, 100 and 101, so every caller must tolerate null.
     */
    private NotificationItem createItem(DownloadInfo downloadInfo) {
        NotificationItem item = null;
        if (downloadInfo.isVisibility()) {
            long id = downloadInfo.getId();

            String title = downloadInfo.getTitle();
            // A title carried by the info wins. Otherwise a generic name is picked by type: types
            // 1 and 7 share the theme package name, and any unlisted type gets the unknown label.
            if (title == null) {
                switch (downloadInfo.getType()) {
                    case 7:
                    case 1:
                    {
                        title = context.getString(ResourceIds.downloadType_theme_package);
                        break;
                    }

                    case 2:
                    {
                        title = context.getString(ResourceIds.classdict_desc);
                        break;
                    }

                    case 4:
                    {
                        title = context.getString(ResourceIds.downloadType_user_dictionary);
                        break;
                    }

                    case 3:
                    {
                        title = context.getString(ResourceIds.downloadType_application);
                        break;
                    }

                    case 8:
                    {
                        title = context.getString(ResourceIds.downloadType_mmp_application);
                        break;
                    }

                    case 14:
                    {
                        title = context.getString(ResourceIds.downloadType_plugin_package);
                        break;
                    }

                    case 9:
                    {
                        title = context.getString(ResourceIds.downloadType_layout_package);
                        break;
                    }
                    
                    case 6:
                    {
                        title = context.getString(ResourceIds.downloadType_hotword_dictionary);
                        break;
                    }

                    case 13:
                    {
                        title = context.getString(ResourceIds.downloadType_aitalk_package);
                        break;
                    }

                    case 15:
                    {
                        title = context.getString(ResourceIds.downloadType_expression_package);
                        break;
                    }

                    case 5:
                    {
                        title = context.getString(ResourceIds.downloadType_stroke_package);
                        break;
                    }

                    default:
                        title = context.getString(ResourceIds.downloadType_unknown);
                        break;
                }
            }

            int icon = DrawableResourceIds.app_icon;
            String description = null;
            Intent intent = null;
            boolean running = false;

            int status = downloadInfo.getStatus();
            // Active statuses show the system download icon. Status 2 reads as running, 1 as
            // pending, and 0 falls through to paused.
            if (isActiveStatus(downloadInfo)) {
                icon = android.R.drawable.stat_sys_download;

                if (status == 2) {
                  description = context.getString(ResourceIds.download_running);
                } else {
                    if (status == 1) {
                        description = context.getString(ResourceIds.download_pending);
                    } else {
                        description = context.getString(ResourceIds.download_running_paused);
                    }
                }

                // Tapping opens the download list activity, or its pad variant on pad platforms.
                // CLEAR_TOP with SINGLE_TOP reuses an open instance instead of stacking another
                // one.
                intent = new Intent(context,
                        ((AppPlatform.isPad()) ? PadDownloadActivity.class : DownloadActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                running = true;
            } else if (status == 5 || status == 4) {
                // download failed
                intent = new Intent(context,
                        ((AppPlatform.isPad()) ? PadDownloadActivity.class : DownloadActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                description = DownloadProcessor
                        .getErrorMessage(context, downloadInfo.getErrorCode());
            } else if (status == 3) {
                // download finished
                description = context.getString(ResourceIds.download_finished);
                // Only types 3 and 8 get a tap action: an ACTION_VIEW intent on the downloaded
                // file, typed as an APK package. Other finished types get no intent.
                if (downloadInfo.getType() == 3
                        || downloadInfo.getType() == 8) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + downloadInfo.getFilePath()),
                            "application/vnd.android.package-archive");
                }
            } else if (status == 100) {
                // install started
                description = InstallManager.getInstance().getDownloadDescription(
                        ResourceIds.message_install_waiting_format, downloadInfo.getType());
            } else if (status == 101) {
                // install finished
                int errorCode = downloadInfo.getErrorCode();
                // Error code 0 means success. Types 1, 7, 2 and 13 get a launch intent from the
                // settings class finder; other types get none.
                if (errorCode == 0) {
                    switch (downloadInfo.getType()) {
                        case 1:
                        case 7:
                            intent = SettingClassFinderHolder.getFinder().getLaunchIntent(downloadInfo.getType(),
                                    context);
                            break;
                        case 2:
                            intent = SettingClassFinderHolder.getFinder().getLaunchIntent(downloadInfo.getType(),
                                    context);
                            break;
                        case 13:
                            intent = SettingClassFinderHolder.getFinder().getLaunchIntent(downloadInfo.getType(),
                                    context);
                            break;
                        default:
                            break;
                    }
                    description = InstallManager.getInstance().getDownloadDescription(
                            ResourceIds.message_install_succeed_format, downloadInfo.getType());
                    // For type 6, a non-empty hot word updating text from Settings2 replaces the
                    // generic success message.
                    if (downloadInfo.getType() == 6) {
                        String hotWordUpdatingDesc = Settings2.getHotWordUpdatingDesc();
                        if (!TextUtils.isEmpty(hotWordUpdatingDesc)) {
                            description = hotWordUpdatingDesc;
                        }
                    }
                } else {
                    description = InstallManager.getInstance().getInstallMessage(errorCode,
                            downloadInfo.getType());
                }
            } else {
                // Any other status yields null, so no notification is posted or replaced.
                return item;
            }

            item = new NotificationItem();
            item.id = id;
            item.icon = icon;
            item.description = description;
            item.intent = intent;
            item.deleteIntent = null;
            item.running = running;
            // The title and bytes go through addDownloadInfo, so a lone item has titleCount 1 and
            // carries byte totals only when its size is known.
            item.addDownloadInfo(title, downloadInfo.getCurrentBytes(), downloadInfo.getTotleBytes());
        }

        return item;
    }
    

    /**
     * Removes the posted notification through removeNotificationId and drops the id from
     * activeInfos, so later refreshes do not repost it.
     */
    public final void removeItem(long id) {
        notificationController.removeNotificationId(TAG, id);
        activeInfos.remove(Long.valueOf(id));
    }
    
    /**
     * Marks an info as installing. Active notifications are refreshed before the status is
     * overwritten, so if this same object is in activeInfos, that pass still sees its previous
     * status. After setStatus(100) it fails isActiveStatus, so later refreshes skip it. Its own
     * notification then shows the install-waiting text, or nothing if the info is invisible.
     */
    public final synchronized void updateStartInstallNotification(final DownloadInfo downloadInfo) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateStartInstallNotification");
        }
        
        refreshActiveNotification();
        
        downloadInfo.setStatus(100);
        postItemNotification(createItem(downloadInfo));
    }
    
    /**
     * Works like updateStartInstallNotification but with status 101 and the given error code.
     * createItem reads the code to choose between the success text with a launch intent (code 0)
     * and InstallManager's failure message.
     */
    public final synchronized void updateFinishInstallNotification(final DownloadInfo downloadInfo, final int errorCode) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateFinishInstallNotification");
        }
        
        refreshActiveNotification();
        
        downloadInfo.setStatus(101);
        downloadInfo.setErrorCode(errorCode);
        postItemNotification(createItem(downloadInfo));
    }
    
    
    @Override
    public void cancelAllNotification() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "cancelAllNotification");
        }

        notificationController.cancelAllNotifications();
        activeInfos.clear();
    }

    /**
     * Also removes the id from activeInfos, so refreshes stop reposting it.
     */
    @Override
    public void cancelNotification(long id) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "cancelNotification id = " + id);
        }

        notificationController.cancelNotification(TAG, id);
        activeInfos.remove(id);
    }

    /**
     * Single-info entry point; null is ignored. An active info is stored by id and all active
     * notifications are reposted together. A visible inactive info triggers a refresh and then
     * gets its own item. An invisible info has its notification cancelled.
     */
    @Override
    public synchronized void updateNotification(DownloadInfo downloadInfo) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "updateNotification");
        }

        if (downloadInfo != null) {
            if (isActiveStatus(downloadInfo)) {
                activeInfos.put(downloadInfo.getId(), downloadInfo);
                refreshActiveNotification();
            } else {
                if (downloadInfo.isVisibility()) {
                    refreshActiveNotification();
                    postItemNotification(createItem(downloadInfo));
                } else {
                    cancelNotification(downloadInfo.getId());
                }
            }
        }
    }

    /**
     * Batch form. Active infos are all stored first, so a single refresh covers them all.
     * Invisible infos are cancelled during the scan. Each visible inactive info is posted on its
     * own after the refresh. A null or empty collection does nothing.
     */
    @Override
    public synchronized void updateNotification(Collection downloadInfos) {
        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            ArrayList invisibleList = new ArrayList();
            for (Iterator it = downloadInfos.iterator(); it.hasNext();) {
                DownloadInfo downloadInfo = (DownloadInfo) it.next();
                if (isActiveStatus(downloadInfo)) {
                    activeInfos.put(downloadInfo.getId(), downloadInfo);
                } else {
                    if (downloadInfo.isVisibility()) {
                        invisibleList.add(downloadInfo);
                    } else {
                        cancelNotification(downloadInfo.getId());
                    }
                }
            }

            refreshActiveNotification();

            for (Iterator it = invisibleList.iterator(); it.hasNext();) {
                DownloadInfo downloadInfo = (DownloadInfo)it.next();
                postItemNotification(createItem(downloadInfo));
            }
        }
    }
    

    /**
     * Active means visible and in status 0, 1 or 2; an invisible info is never active, whatever
     * its status.
     */
    private boolean isActiveStatus(DownloadInfo downloadInfo) {
        if(downloadInfo.isVisibility()) {
            int status = downloadInfo.getStatus();
            if (status == 0 || 
                    status == 1 || 
                    status == 2) {
                return true;
            }
        }
        return false;
    }

}
