/*
 * Acts on hot word and app update results that the base handler leaves unconsumed, turning new
 * ones into menu items in MenuManager or, for one case, passing the update straight to uiCallback.
 * onUpdateChecked builds an AppUpdateManager on first use and keeps it until release disables its
 * auto update. onReset shows that manager's upgrade dialog. Both result handlers return true in
 * every case.
 */
package com.iflytek.inputmethod.operation;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.HotWordInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.process.AppUpdateManager;
import com.iflytek.inputmethod.setting.Settings2;

public final class HotwordUpdateHandler extends BlcOperationHandler
{
    private AppUpdateManager processor;

    public HotwordUpdateHandler(Context context, AppConfig appconfig)
    {
        super(context, appconfig);
    }

    @Override
    public final void release()
    {
        super.release();
        if(processor != null)
        {
            processor.disableAutoUpdate();
            processor = null;
        }
    }

    @Override
    protected final boolean onHotWordInfo(HotWordInfo hotwordinfo)
    {
        // Acts only when the base class did not consume the info and it succeeded. A time equal to
        // the saved timestamp is not new, and this method does not save the timestamp itself.
        if(!super.onHotWordInfo(hotwordinfo) && hotwordinfo.isSuccessful())
        {
            String savedTime = Settings2.getHotWordTimestamp();
            String time = hotwordinfo.getTime();
            String linkUrl = hotwordinfo.getLinkUrl();
            String upgradeInfo = hotwordinfo.getUpgradeInfo();
            if(!TextUtils.isEmpty(time) && !TextUtils.isEmpty(linkUrl) && !time.equals(savedTime))
            {
                int showId = hotwordinfo.getShowId();
                ListMenuData.SubItem subitem = new ListMenuData.SubItem();
                subitem.setPrompt(upgradeInfo);
                subitem.setDetail(upgradeInfo);
                // Hot word items use the fixed id -15 and update items use -14.
                subitem.setItemId(-15);
                subitem.setDownUrl(linkUrl);
                subitem.setDataType(ListMenuData.ListMenuDataType.HOTWORD);
                subitem.setTime(time);
                subitem.setShowId(showId);
                MenuManager.getInstance().addOrReplaceItem(subitem);
                collectOperationLog(19, 0, 0);
                // Only show ids 2002 and 2004 dismiss the update UI.
                if(uiCallback != null && (showId == 2002 || showId == 2004))
                    uiCallback.onUpdateDismissed();
            }
        }
        return true;
    }

    @Override
    protected final boolean onUpdateInfo(UpdateInfo updateinfo)
    {
        if(!super.onUpdateInfo(updateinfo) && UpdateType.NoNeed != updateinfo.getUpdateType() && updateinfo.getDownloadUrl() != null)
        {
            collectOperationLog(4, 0, 0);
            int showId = updateinfo.getShowId();
            int thirdAssistant = updateinfo.getThirdAssistant();
            boolean flag;
            // The info goes straight to uiCallback only if the dialog flag is off, the show id is
            // 2003 and the third assistant is 1, 2 or 3. For example, 2003 with assistant 2 calls
            // onUpdateFound, while 2003 with assistant 0 becomes a menu item.
            if(!Settings2.isShowUpdateDialog() && showId == 2003 && (thirdAssistant == 1 || thirdAssistant == 2 || thirdAssistant == 3))
                flag = true;
            else
                flag = false;
            if(flag)
            {
                if(uiCallback != null)
                    uiCallback.onUpdateFound(updateinfo);
            } else
            {
                ListMenuData.SubItem subitem = new ListMenuData.SubItem();
                // Empty update text falls back to a string resource.
                if(TextUtils.isEmpty(updateinfo.getUpdateInfo()))
                    subitem.setPrompt(context.getString(0x7f0a001c));
                else
                    subitem.setPrompt(updateinfo.getUpdateInfo());
                subitem.setItemId(-14);
                subitem.setDownUrl(updateinfo.getDownloadUrl());
                subitem.setTypeId(updateinfo.getThirdAssistant());
                subitem.setDetail(updateinfo.getUpdateDetail());
                subitem.setDataType(ListMenuData.ListMenuDataType.UPDATE);
                // The menu item is always shown as 2002, whatever show id arrived.
                subitem.setShowId(2002);
                subitem.setUpdateInfo(updateinfo);
                MenuManager.getInstance().addOrReplaceItem(subitem);
                if(uiCallback != null)
                    uiCallback.onUpdateDismissed();
            }
        }
        return true;
    }

    @Override
    public final void onUpdateChecked(UpdateInfo updateinfo)
    {
        // Built on the first check and reused until release.
        if(processor == null)
        {
            processor = new AppUpdateManager(context, this);
            processor.setPluginManager(pluginService.getPluginCallback());
        }
        processor.handleNewUpdate(updateinfo);
    }

    @Override
    public final void onReset()
    {
        // Does nothing before the first check. Afterwards it sets the flag that onUpdateInfo reads
        // through isShowUpdateDialog.
        if(processor != null)
        {
            processor.showUpgradeDialog();
            Settings2.setShowUpdateDialog(true);
        }
    }
}
