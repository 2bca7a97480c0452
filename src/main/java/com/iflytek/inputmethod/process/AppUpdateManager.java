/*
 * Drives the app's self-update. It asks the operation service for version info, then either
 * downloads the new package directly or routes the update through an optional third-party upgrade
 * plugin. checkVersion and startManualUpdate are interactive and show progress and result dialogs,
 * while handleNewUpdate shows none and ends in plugin calls or a menu entry. Both feed UpdateInfo
 * through getPluginStatus, whose result picks one of four routes: plugin upgrade, plugin install,
 * assistant download or plain download. Package-private fields (context, downloadProcessor,
 * updateDialog, updateInfo, cancelled, fromAssistant) are shared with the listener classes in this
 * package, which call back into the methods here as plugin and dialog events arrive.
 */
package com.iflytek.inputmethod.process;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.download.DownloadCallback;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.download.StatusCallback;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.newui.entity.data.ListMenuData.SubItem;
import com.iflytek.inputmethod.newui.view.menu.ListMenuCallback;
import com.iflytek.inputmethod.newui.view.menu.MenuManager;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.PluginManager;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.IUpgradePlugin;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;
import com.iflytek.inputmethod.process.interfaces.ActivityLauncher;
import com.iflytek.inputmethod.setting.ActivityLaunchHelper;
import com.iflytek.util.DateTimeUtil;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

/**
 * Serves as the OnOperationResultListener for the version check, which reports through onResult,
 * and as the StatusCallback for DownloadProcessor, which reports through onStatus.
 */
public class AppUpdateManager implements OnOperationResultListener, StatusCallback
{

  private static final String TAG = AppUpdateManager.class.getSimpleName();

  /**
   * Package-private because the listener classes read it, both for strings and to unregister the
   * install receiver.
   */
  Context context;
  private PluginManager pluginManager;
  DownloadProcessor downloadProcessor ;
  private boolean enabled = true;
  private Toast toast;

  /**
   * Set to true only by CancelUpdateListener when the version-check dialog is cancelled. No code
   * here resets it, so once it is true, upgradeWithPlugin and both upgrade dialogs stop acting.
   */
  boolean cancelled;
  /**
   * Read by showUpgradeDialog, which requires it to be set beforehand.
   */
  UpgradeResponseMsg upgradeMsg;
  /**
   * The update currently being processed. InstallCompleteReceiver reads it when the assistant
   * install finishes, so it is assigned before the assistant download is queued.
   */
  UpdateInfo updateInfo;
  /**
   * Most result paths dismiss this dialog if it is showing before assigning a new one. Dialogs
   * built by the two upgrade dialog methods are shown but not stored here.
   */
  Dialog updateDialog;
  private ActivityLauncher activityLauncher;
  private ListMenuCallback menuView;

  /**
   * Outcomes of getPluginStatus. NONE means no plugin route applies. DISABLED means a current
   * plugin that is not enabled, and ENABLED a current enabled one. NOT_INSTALLED means the plugin
   * is absent, has no summary, or is older than the required assistant version.
   */
  public final int STATUS_NONE = 0;
  public final int STATUS_DISABLED = 1;
  public final int STATUS_ENABLED = 2;
  public final int STATUS_NOT_INSTALLED = 3;
  public final int STATUS_INVALID = -1;
  /**
   * True on the silent handleNewUpdate path and false after startManualUpdate.
   * InstallCompleteReceiver uses it to choose between updateWithPlugin and downloadViaPlugin once
   * the assistant is installed.
   */
  boolean fromAssistant;

  public AppUpdateManager(Context context, ActivityLauncher launcher)
  {
    this.context = context;
    this.activityLauncher = launcher;
    downloadProcessor =  new DownloadProcessor(context, launcher);
    // Status changes reported by the processor come back through onStatus.
    downloadProcessor.setStatusCallback(this, -1);
    // receiverRegistered is false on a new instance, so the constructor always registers. The flag
    // lets InstallCompleteReceiver unregister exactly once.
    if (!receiverRegistered)
    {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ACTION_INSTALL_COMPLETE);
      // InstallCompleteReceiver acts only on ACTION_INSTALL_COMPLETE, so broadcasts with this
      // second action reach it and are ignored.
      intentFilter.addAction("com.iflytek.inputmethod.action.enable_plugin_start");
      this.context.registerReceiver(installReceiver, intentFilter);
      receiverRegistered = true;
    }
  }

  public final void setDownloadCallback(DownloadCallback callback)
  {
    downloadProcessor.setTipController(callback);
  }

  public final void setMenuView(ListMenuCallback menuView)
  {
    this.menuView = menuView;
  }

  public final void setPluginManager(PluginManager pluginManager)
  {
    this.pluginManager = pluginManager;
  }

  /**
   * Without a network only an error dialog is shown. With one, the request's result arrives later
   * in onResult, and cancelling the progress dialog cancels the request by its operation id.
   */
  public final void checkVersion()
  {
    ImeEnvironment environment = ImeEnvironment.getInstance();
    if (environment.isNetworkAvailable(context))
    {
      OperationManager operationManager =
          BlcController.newInstance(context, environment, environment.getAppConfig()).obtain(this, true);
      long operationId = operationManager.checkVersion(false);
      this.updateDialog = (AlertDialog) DialogBuilder.createIndeterminateProgressDlg(context,
          context.getString(R.string.setting_update), context.getString(R.string.message_get_version_info),
          new CancelUpdateListener(this, operationManager, operationId));
      this.activityLauncher.showDialog(context, updateDialog);
    }
    else
    {
      this.updateDialog =
          (AlertDialog) DialogBuilder.createAlertDialog(context,
              context.getString(R.string.setting_version_and_update),
              context.getString(R.string.tip_connection_network_fail_dialog));
      this.activityLauncher.showDialog(context, updateDialog);
    }
  }

  @Override
  public void onResult(int resultCode, OperationInfo data, long operationId, int mode)
  {
    // Zero is the success code. The data is then cast to UpdateInfo, which may still be null;
    // handleUpdateInfo handles that case.
    if ((resultCode == 0))
    {
      UpdateInfo updateInfo = (UpdateInfo) data;
      handleUpdateInfo(updateInfo);
    }
    else
    {
      // Closes the progress dialog before the failure message replaces it.
      if (updateDialog != null && updateDialog.isShowing())
      {
        updateDialog.dismiss();
      }
      this.updateDialog =
          (AlertDialog) DialogBuilder.createAlertDialog(context,
              context.getString(R.string.setting_update),
              context.getString(R.string.message_default_no_version_info));

      this.activityLauncher.showDialog(context, updateDialog);
    }

  }

  /**
   * Shared by the version-check result and startManualUpdate. An update is offered only when the
   * type is not NoNeed and a download URL exists; otherwise the no-update dialog appears. A null
   * info gives the no-version-info dialog instead.
   */
  private void handleUpdateInfo(UpdateInfo updateInfo)
  {
    if(updateInfo != null)
    {
      if(UpdateType.NoNeed != updateInfo.getUpdateType() && updateInfo.getDownloadUrl() != null)
      {
        this.updateInfo = updateInfo;

        // Empty or missing update text is replaced with a default prompt, so later dialogs and the
        // menu item always have something to show.
        if (updateInfo.getUpdateInfo() == null || updateInfo.getUpdateInfo().length() == 0)
        {
          updateInfo.setUpdateInfo(context.getString(R.string.message_default_ask_update_softwire));
        }

        this.updateInfo = updateInfo;
        // Example: a required assistant version of 5 with an installed, enabled plugin at version
        // 5 gives STATUS_ENABLED. With the same plugin at version 4 the result is
        // STATUS_NOT_INSTALLED.
        int status = getPluginStatus(updateInfo);
        switch (status)
        {
          case STATUS_ENABLED:
          {
            upgradeWithPlugin(updateInfo);
            break;
          }
          case STATUS_DISABLED:
          {
            downloadViaPlugin(updateInfo);
            break;
          }
          case STATUS_NOT_INSTALLED:
          {
            //下载插件
            DownloadManager.getInstance().add(updateInfo.getAssistantUrl(), SDCardHelper.getExternalStorageDirectory()
                + "/download/temp", false, false, 14, true, true);
            break;
          }
          default:
          {
            // STATUS_NONE lands here: with no plugin route, the progress dialog is closed and the
            // full package downloads directly.
            if (updateDialog != null && updateDialog.isShowing())
            {
              updateDialog.dismiss();
            }
            this.downloadProcessor.startDownload(3, context.getString(R.string.setting_update),
                updateInfo.getUpdateDetail(), updateInfo.getDownloadUrl(), true);
          }
        }

      }
      else
      {
        if(updateDialog != null && updateDialog.isShowing())
        {
          updateDialog.dismiss();
        }
        // Supplies a default "no update needed" text when the service sent none.
        if (updateInfo.getUpdateInfo() == null ||  updateInfo.getUpdateInfo().length() == 0)
        {
          updateInfo.setUpdateInfo(context.getString(R.string.message_default_need_not_update_softwire));
        }
        this.updateDialog = createUpdateTipDialog();
        this.activityLauncher.showDialog(context, updateDialog);
      }
    }
    else
    {
      if(updateDialog != null && updateDialog.isShowing())
      {
        updateDialog.dismiss();
      }
      this.updateDialog =
          (AlertDialog) DialogBuilder.createAlertDialog(context,
              context.getString(R.string.setting_update),
              context.getString(R.string.message_default_no_version_info));
      this.activityLauncher.showDialog(context, updateDialog);
    }
  }

  /**
   * Requires an assistant URL and an assistant version other than -1. Without them, without a
   * pluginManager, or without a plugin id for the assistant type, the result stays STATUS_NONE.
   */
  private int getPluginStatus(UpdateInfo updateInfo)
  {
    int status = STATUS_NONE;
    if (updateInfo != null && updateInfo.getAssistantUrl() != null && updateInfo.getAssistantVersion() != -1)
    {
      int thirdAssisantType = updateInfo.getThirdAssistant();
      if (pluginManager != null)
      {
        String pluginId = getPluginIdByType(thirdAssisantType);
        if (pluginId != null)
        {
          PluginInfo pluginInfo = pluginManager.findPluginInfo(pluginId);
          if (pluginInfo != null)
          {
            PluginSummary summary = pluginInfo.getPluginSummary();
            if ( summary != null)
            {
              // Equal versions count as current: installed 5 against required 5 passes, but 4
              // against 5 gives STATUS_NOT_INSTALLED.
              if(!(summary.getVersion() < updateInfo.getAssistantVersion()))
              {
                if (summary.isEnabled())
                {
                  status = STATUS_ENABLED;
                }
                else
                {
                  status = STATUS_DISABLED;
                }
              }
              else
              {
                status = STATUS_NOT_INSTALLED;
              }
            }
            else
            {
              status = STATUS_NOT_INSTALLED;
            }
          }
          else
          {
            status = STATUS_NOT_INSTALLED;
          }
        }
      }
    }
    return status;
  }

  /**
   * Adds the contact link only when the package named by setting_tencent_mm_package has a major
   * version below 5 and is installed; otherwise a plain text dialog is returned. For example,
   * major version 4 shows the link and 7 does not. A missing package throws NameNotFoundException,
   * which also leads to the plain dialog.
   */
  private Dialog createUpdateTipDialog()
  {
    Dialog dialog = null;
    boolean show = false;

    String weChatPackage = context.getString(R.string.setting_tencent_mm_package);
    int versonCode = -1;
    try
    {
      versonCode = ActivityLaunchHelper.getMajorVersion(context, weChatPackage);
      if (versonCode < 5)
      {
        show = true;
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      show = false;
    }
    if (show)
    {
      try
      {
        // A second installation check; a NameNotFoundException here also drops back to the plain
        // dialog.
        context.getPackageManager().getApplicationInfo(weChatPackage, 0);
      }
      catch (PackageManager.NameNotFoundException e)
      {
        show = false;
      }
    }

    if (show)
    {
      View content = LayoutInflater.from(context).inflate(R.layout.no_versionupdate_layout, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(R.string.setting_update);
      // With a null listener the confirm button only closes the dialog.
      builder.setPositiveButton(R.string.button_text_confirm, null);
      builder.setView(content);

      TextView wechatTextView = (TextView) content.findViewById(R.id.wechat_text);
      SpannableString spannableString = new SpannableString(context.getString(R.string.wechat_contact));
      // The clickable span and the underline both cover the whole text. LinkMovementMethod is
      // needed for a TextView to pass taps to clickable spans.
      LinkClickableSpan span = new LinkClickableSpan(this,
          new WeChatContactClickListener(this, weChatPackage));
      spannableString.setSpan(span,0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      UnderlineSpan underline = new UnderlineSpan();
      spannableString.setSpan(underline, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      wechatTextView.setText(spannableString);
      wechatTextView.setMovementMethod(LinkMovementMethod.getInstance());
      dialog = builder.create();
    }
    else
    {
      dialog = DialogBuilder.createAlertDialog(context, context.getString(R.string.setting_update),
          context.getString(R.string.no_versionupdate_dialog));
    }
    return dialog;
  }

  /**
   * Processes an UpdateInfo the caller already holds, with no network request. This progress
   * dialog has no cancel listener, so it never sets cancelled. handleUpdateInfo dismisses it on
   * the paths that do so.
   */
  public final void startManualUpdate(UpdateInfo updateInfo)
  {
    fromAssistant = false;
    this.updateDialog = (AlertDialog) DialogBuilder.createIndeterminateProgressDlg(context, context.
        getString(R.string.setting_update), context.getString(R.string.message_get_version_info), null);
    this.activityLauncher.showDialog(context, updateDialog);
    handleUpdateInfo(updateInfo);
  }

  /**
   * Silent path: it shows no dialog and never falls back to a direct download. An enabled plugin
   * is asked for an upgrade, and a disabled one is installed through PluginCheckListener. A
   * missing or outdated plugin triggers the assistant download only when the network is available.
   * STATUS_NOT_INSTALLED falls through into the empty default, which adds nothing.
   */
  public final void handleNewUpdate(UpdateInfo updateInfo)
  {
    fromAssistant = true;
    this.updateInfo = updateInfo;
    int status = getPluginStatus(updateInfo);
    switch (status)
    {
      case STATUS_ENABLED:
      {
        checkPluginUpgrade(updateInfo);
        break;
      }
      case STATUS_DISABLED:
      {
        updateWithPlugin(updateInfo);
        break;
      }
      case STATUS_NOT_INSTALLED:
      {
        ImeEnvironment environment = ImeEnvironment.getInstance();
        if (environment.isNetworkAvailable(context))
        {
          DownloadManager.getInstance().add(updateInfo.getAssistantUrl(), SDCardHelper.getExternalStorageDirectory()
              + "/download/temp", false, false, 14, true, true);
        }
      }
      default:
      {
      }
    }

  }

  /**
   * Interactive step for a disabled plugin: it asks pluginManager to install it, and the result
   * goes to PluginDownloadListener. If the plugin info or its summary is gone, the full package
   * downloads instead. Needs pluginManager to be set.
   */
  final void downloadViaPlugin(UpdateInfo updateInfo)
  {
    String pluginId = getPluginIdByType(updateInfo.getThirdAssistant());
    PluginInfo pluginInfo = pluginManager.findPluginInfo(pluginId);
    if (pluginInfo == null || pluginInfo.getPluginSummary() == null)
    {
      if (updateDialog != null && updateDialog.isShowing())
      {
        updateDialog.dismiss();
      }
      this.downloadProcessor.startDownload(3, context.getString(R.string.setting_update),
          updateInfo.getUpdateDetail(), updateInfo.getDownloadUrl(), true);

    }
    else
    {
      pluginManager.installPlugin(pluginInfo, new PluginDownloadListener(this, updateInfo));
    }
  }

  /**
   * Maps a third-party assistant type to the id of its upgrade plugin, or null if there is none.
   */
  private static String getPluginIdByType(int type)
  {
    String pluginId = null;
    switch (type)
    {
      // Only type 3 has an upgrade plugin. Every other type gives null, which makes
      // getPluginStatus return STATUS_NONE and getUpgradePlugin return null.
      case 3:
      {
        pluginId = "664afd9d-d19f-4312-86b9-92d9b49dac19";
        break;
      }
    }
    return pluginId;
  }

  /**
   * Silent counterpart of downloadViaPlugin: its fallback is the update menu item rather than a
   * download, and the install result goes to PluginCheckListener.
   */
  final void updateWithPlugin(UpdateInfo updateInfo)
  {
    String pluginId = getPluginIdByType(updateInfo.getThirdAssistant());
    PluginInfo pluginInfo = pluginManager.findPluginInfo(pluginId);
    if (pluginInfo == null || pluginInfo.getPluginSummary() == null)
    {
      showUpdateMenuItem(updateInfo);
    }
    else
    {
      pluginManager.installPlugin(pluginInfo, new PluginCheckListener(this, updateInfo));
    }

  }

  /**
   * Silent upgrade check: the plugin's answer goes to UpgradeResponseListener2, and without a
   * plugin the update menu item is shown instead.
   */
  final void checkPluginUpgrade(UpdateInfo updateInfo)
  {
    IUpgradePlugin plugin = getUpgradePlugin(updateInfo.getThirdAssistant());
    if (plugin != null)
    {
      UpgradeResponseListener2 listener = new UpgradeResponseListener2(this, updateInfo);
      plugin.checkUpgrade(listener);
    }
    else
    {
      showUpdateMenuItem(updateInfo);
    }
  }

  /**
   * Resolves the plugin's info by id, takes its interface type, and asks pluginManager for the
   * plugin of that type, cast to IUpgradePlugin. Returns null when the assistant type has no
   * plugin id.
   */
  IUpgradePlugin getUpgradePlugin(int thirdAssistant)
  {
    IUpgradePlugin plugin = null;
    String pluginId = getPluginIdByType(thirdAssistant);
    if (pluginId != null)
    {
      PluginInfo info = pluginManager.findPluginInfo(pluginId);
      int type = info.getPluginInterface().getType();
      plugin = (IUpgradePlugin) pluginManager.getPlugin(type);
    }
    return plugin;
  }

  /**
   * Interactive upgrade check, skipped entirely once the version check was cancelled. The plugin's
   * answer goes to UpgradeResponseListener, which picks the dialog. Without a plugin, the progress
   * dialog is closed and the full package downloads.
   */
  final void upgradeWithPlugin(UpdateInfo updateInfo)
  {
    if (!cancelled)
    {
      IUpgradePlugin plugin = getUpgradePlugin(updateInfo.getThirdAssistant());
      if (plugin != null)
      {
        UpgradeResponseListener listener = new UpgradeResponseListener(this, updateInfo);
        plugin.checkUpgrade(listener);
      }
      else
      {
        if (updateDialog != null && updateDialog.isShowing())
        {
          updateDialog.dismiss();
        }
        downloadProcessor.startDownload(3, context.getString(R.string.setting_update),
            updateInfo.getUpdateDetail(), updateInfo.getDownloadUrl(), true);
      }
    }
  }

  /**
   * Builds an UPDATE-type menu entry from the info, carrying the download URL, assistant type and
   * detail. A null or empty update text falls back to the default prompt.
   */
  final void showUpdateMenuItem(UpdateInfo updateInfo)
  {
    SubItem data = new SubItem();
    if (TextUtils.isEmpty(updateInfo.getUpdateInfo()))
    {
      data.setPrompt(context.getString(R.string.message_default_ask_update_softwire));
    }
    else
    {
      data.setPrompt(updateInfo.getUpdateInfo());
    }
    data.setItemId(-14);
    data.setDownUrl(updateInfo.getDownloadUrl());
    data.setTypeId(updateInfo.getThirdAssistant());
    data.setDetail(updateInfo.getUpdateDetail());
    data.setDataType(ListMenuDataType.UPDATE);
    data.setShowId(2002);
    MenuManager.getInstance().addOrReplaceItem(data);
  }

  void dismissUpdateDialog()
  {
    if (updateDialog != null && updateDialog.isShowing())
    {
      updateDialog.dismiss();
    }
  }

  public final void disableAutoUpdate()
  {
    this.enabled = false;
  }

  /**
   * Called by DownloadProcessor, and the status value is not used. With a menu view, that view is
   * told the UPDATE type was selected; without one, UPDATE items are removed from MenuManager.
   * applyPluginUpgrade repeats the same step.
   */
  @Override
  public final void onStatus(int status)
  {
    if (menuView != null)
    {
      menuView.onDataTypeSelected(ListMenuDataType.UPDATE);
    }
    else
    {
      MenuManager.getInstance().removeItemsOfType(ListMenuDataType.UPDATE);
    }
  }

  /**
   * Needs upgradeMsg and updateInfo to be set already. INCREMENTAL gets the incremental dialog;
   * any other type gets the normal one.
   */
  public final void showUpgradeDialog()
  {
    if (upgradeMsg.getUpgradeType() == UpgradeResponseMsg.INCREMENTAL)
    {
      showIncrementalUpgradeDialog(upgradeMsg, updateInfo);
    }
    else
    {
      showNormalUpgradeDialog(upgradeMsg, updateInfo);
    }
  }

  /**
   * Does nothing once cancelled is true. Cancel goes to ConfirmDismissListener, immediate update
   * goes to ImmediateDownloadListener for the full package, and the save-flow button goes to
   * UpgradePluginClickListener.
   */
  protected final void showIncrementalUpgradeDialog(UpgradeResponseMsg upgradeResponseMsg, UpdateInfo updateInfo)
  {
    if (!cancelled)
    {
      String title = context.getString(R.string.setting_update);
      AlertDialog.Builder builder = DialogBuilder.getThreeBtnDialog(context, title,
          context.getString(R.string.button_text_cancel_download), new ConfirmDismissListener(this),
          context.getString(R.string.immediate_update), new ImmediateDownloadListener(this, updateInfo),
          context.getString(R.string.save_flow_update), new UpgradePluginClickListener(this, updateInfo ,upgradeResponseMsg));
      fillUpdateDialog(updateInfo, upgradeResponseMsg, builder, true);
      activityLauncher.showDialog(context, builder.create());
    }
  }

  /**
   * Writes the update detail and the package size into the dialog layout, then colours the tail of
   * the tip text red.
   */
  private void fillUpdateDialog(UpdateInfo info, UpgradeResponseMsg upgradeResponseMsg,
      AlertDialog.Builder builder, boolean incremental)
  {
    View content = LayoutInflater.from(context).inflate(R.layout.dialog_content, null);
    TextView descriptionView = (TextView) content.findViewById(R.id.update_content);
    TextView saveView = (TextView) content.findViewById(R.id.update_tips);
    builder.setView(content);
    SpannableString tip;

    descriptionView.setText(context.getString(R.string.update_content) + info.getUpdateDetail() + '\n');
    String realSize = DateTimeUtil.getSize(upgradeResponseMsg.getSize());
    String temp = context.getString(R.string.update_package_size) + realSize + '\n';

    if(incremental)
    {
      // The saving is the total size minus the patch size. For example, a size of 10485760 and a
      // patch size of 3145728 give 7340032, which DateTimeUtil.getSize formats before it is
      // inserted into the advice string.
      String saveSize = DateTimeUtil.getSize(upgradeResponseMsg.getSize() - upgradeResponseMsg.getPatchSize());
      String  save = temp + String.format(context.getString(R.string.update_package_advice_wandoujia),saveSize);
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
      tip = new SpannableString(save);
      // The red span runs from the first occurrence of the saving text to the end of the string.
      int start = save.indexOf(saveSize);
      tip.setSpan(colorSpan, start, save.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    else
    {
      temp = temp + context.getString(R.string.update_package_tip_wandoujia);
      tip = new SpannableString(temp);
      ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
      // Without a saving, the red span starts at the package size instead.
      int start = temp.indexOf(realSize);
      tip.setSpan(colorSpan, start, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    saveView.setText(tip);
  }

  /**
   * Uses the same layout as the incremental dialog but without the saving line. Its buttons go to
   * UpgradeDismissListener, UpdateDetailClickListener and ThirdPartyUpgradeClickListener. Does
   * nothing once cancelled is true.
   */
  protected final void showNormalUpgradeDialog(UpgradeResponseMsg upgradeResponseMsg, UpdateInfo updateInfo)
  {
    if (!cancelled)
    {
      String title = context.getString(R.string.setting_update);
      AlertDialog.Builder builder = DialogBuilder.getThreeBtnDialog(context, title,
          context.getString(R.string.button_text_cancel_download), new UpgradeDismissListener(this),
          context.getString(R.string.immediate_update), new UpdateDetailClickListener(this, updateInfo),
          context.getString(R.string.high_update), new ThirdPartyUpgradeClickListener(this, updateInfo, upgradeResponseMsg));
      fillUpdateDialog(updateInfo, upgradeResponseMsg, builder, false);
      activityLauncher.showDialog(context, builder.create());
    }
  }

  /**
   * Opens the given package's QR-code screen through a VIEW intent with the BROWSABLE category and
   * a URL. If ActivityLaunchHelper reports failure, a toast asks the user to install the app. The
   * previous toast is passed in, and the returned one is kept for the next call.
   */
  protected final void openWeChatContact(final String weChatPackage)
  {
    String weChatUiClass = "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI";
    String action = "android.intent.action.VIEW";
    String[] cates = new String[]
    { "android.intent.category.BROWSABLE" };

    String weixin = "http://weixin.qq.com/r/ACCOUNT_ID_PLACEHOLDER";
    boolean result = ActivityLaunchHelper.launchActivity(context, weChatPackage, weChatUiClass, action, cates, weixin);
    if (!result)
    {
      toast = DisplayUtils.showToastTip(context, toast, R.string.setting_suggestion_feedback_weixin_install_prompt);
    }
  }

  protected final void applyPluginUpgrade(IUpgradePlugin plugin, UpgradeResponseMsg upgradeMsg)
  {
    // A non-zero install state leads to a type-8 download of the app named in the response, with
    // the response's pending tip shown straight away. A zero state starts the plugin's own upgrade
    // and clears the update menu entry the same way onStatus does.
    if (plugin.getApkInstallState(context) != 0)
    {
      downloadProcessor.startDownload(8, upgradeMsg.getAppName(), null, upgradeMsg.getDownloadUrl(), false);
      downloadProcessor.setPendingTip(upgradeMsg.getDownloadToast());
      downloadProcessor.showPendingTip();
    }
    else
    {
      plugin.startUpgrade();
      if (menuView != null)
      {
        menuView.onDataTypeSelected(ListMenuDataType.UPDATE);
      }
      else
      {
        MenuManager.getInstance().removeItemsOfType(ListMenuDataType.UPDATE);
      }
    }
  }
  

  /**
   * Package-private so InstallCompleteReceiver can match it. The constructor registers it together
   * with the enable_plugin_start action.
   */
  static final String ACTION_INSTALL_COMPLETE = "com.iflytek.inputmethod.action.install_complete";

  /**
   * Field initializers run before the constructor body, so this receiver already exists when the
   * constructor registers it. InstallCompleteReceiver sets it to null after unregistering.
   */
  protected BroadcastReceiver installReceiver = new InstallCompleteReceiver(this);
  
  

  /**
   * True between registration in the constructor and the first handled type-14 install broadcast;
   * it prevents a second unregister.
   */
  boolean receiverRegistered;
}
