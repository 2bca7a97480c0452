/*
 * Shows the details of one plugin and drives its download, install, enable, uninstall and update
 * through a bound plugin service. onCreate reads the launch intent, registers two broadcast
 * receivers and binds the service, and loadContent fills the screen from the summary passed in the
 * intent or, when only an id was given, first fetches that summary over the network and continues
 * in onPluginListLoaded. The field viewState records which step the plugin is at, and refreshState
 * turns it into the status icon, status text, button labels and an optional setup view supplied by
 * the plugin. Download and operation callbacks move viewState forward and close the shared
 * progress dialog, and onDestroy unregisters the receivers, cancels pending downloads and unbinds
 * the service.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.NetPluginDownloader;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginManager;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.plugin.listener.PluginListLoadListener;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.inputmethod.plugin.type.handwrite.HandWriteShareCallback;
import com.iflytek.inputmethod.plugin.type.musickeyboard.MusicKeyboardPlugin;
import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.inputmethod.process.DialogLauncher;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Acts as the display for plugin setup windows (PluginDisplay), as the listener for list loading
 * and plugin operations, and as the callback for the async preview image load, so all results come
 * back to this one instance on its own fields.
 */
public class PluginDetailActivity extends Activity implements OnClickListener, PluginDisplay, PluginListLoadListener,
        PluginOperationListener, AsyncImageLoader.ImageCallback {
    /**
     * Holds the detail content; it is hidden while loadingLayout is shown and shown again by
     * hideLoading.
     */
    private ScrollView scrollView;

    /**
     * Loading panel that becomes the clickable retry area after a failure; clicks on it are
     * handled in onClick under plugin_detail_load_part.
     */
    private LinearLayout loadingLayout;

    private ProgressBar progressBar;

    private ImageView retryIcon;

    private TextView loadingText;

    private TextView nameView;

    private TextView descView;

    /**
     * Main action button; its label and its action in onClick both depend on viewState.
     */
    private Button primaryButton;

    /**
     * Update button, visible only when a newer version is known for the plugin.
     */
    private Button updateButton;

    private ImageView statusIcon;

    private TextView statusText;

    private ImageView iconView;

    /**
     * Receives the view built by the plugin's setup window or passed to updateContentView; hidden
     * in every state except the enabled one.
     */
    private LinearLayout customContainer;

    /**
     * Summary being shown; it may come from the intent, from the network list result, or be
     * replaced by the locally registered summary in loadPluginById.
     */
    private BasePluginSummary pluginSummary;// 插件信息

    /**
     * Single toast reused by each DisplayUtils.showToastTip call, which returns the toast to keep
     * for the next call.
     */
    Toast toast;

    /**
     * 当前view所处的状态
     */
    int viewState;

    /**
     * viewState values: 0 means a type 1 plugin is not yet present, 1 downloaded but not enabled
     * (type 1), 2 enabled (type 1); the literals 3 and 4 used elsewhere are the not-enabled and
     * enabled states of plugins whose type is not 1.
     */
    private final int stateNone = 0;

    private final int stateDownload = 1;

    private final int stateUpdate = 2;

    /**
     * Passed to the setup window under "settings_type" and reset to 0 when the plugin is
     * uninstalled or a new intent arrives.
     */
    private int settingsType;

    /**
     * Id of the plugin on screen; it is also used as the package name when an installed app for
     * the plugin is launched or checked.
     */
    String pluginId;

    /**
     * 已下载成功的插件描述信息
     */
    PluginInfo downloadedInfo;

    /**
     * Setup window obtained from the plugin in refreshState; its window status follows onResume
     * and onStop, and it is exited in onDestroy.
     */
    private PluginSetup setupWindow;

    // 下载ID
    private long requestId;

    /**
     * True when the intent carried only an id, so loadContent must look the plugin up or download
     * its summary before showing anything.
     */
    private boolean loadById;

    /**
     * 是否绑定服务
     */
    private boolean serviceBound;

    // 插件管理类
    PluginBinder pluginManager;

    /**
     * Created lazily on the first bind and reused for every later bind and for unbindService.
     */
    private PluginDetailServiceConnection serviceConnection;

    /**
     * 插件的更新信息
     */
    private BasePluginSummary updateSummary;

    /**
     * Icon bitmap currently on screen; onDestroy recycles it unless the plugin type is 2.
     */
    private Bitmap iconBitmap;

    /**
     * Created once and reused by showProgress; each callback that ends an operation dismisses it
     * if it is showing.
     */
    Dialog progressDialog;

    // 是否已注册插件的安装broadcastReceiver
    private boolean receiverRegistered;

    // 是否已注册插件的系统安装broadcastReceiver
    private boolean packageReceiverRegistered;

    /**
     * 插件预览图加载器
     */
    private AsyncImageLoader imageLoader;

    /**
     * onDestroy removes pending messages with what 0 from this handler.
     */
    Handler handler = new DetailActivityHandler(this);

    /**
     * Registered for package added broadcasts in onCreate.
     */
    protected BroadcastReceiver installReceiver = new PackageChangeReceiver(this);

    /**
     * Registered for the install complete and enable start actions in registerInstallReceiver.
     */
    protected BroadcastReceiver enableReceiver = new PluginDetailReceiver(this);

    /**
     * 根据当前的插件状态，显示对应的按钮
     */
    final void refreshState(int state) {
        // Looks up the locally registered plugin first to decide whether the update button
        // applies, then sets the status row and primary button for the given state; for state 2 it
        // also builds the plugin's setup view into customContainer.
        String id = pluginSummary.getId();
        PluginInfo pluginInfo = pluginManager.getPluginCallback().findPluginInfo(id);

        // The update button is only considered when the plugin is registered locally and update
        // info came with the intent.
        boolean isNeedUpdate = false;// 是否需要显示"更新"
        if (pluginInfo != null && updateSummary != null) {
            PluginSummary pluginSummaryInfo = pluginInfo.getPluginSummary();
            // For type 2 plugins the version of the installed package is taken, when valid, so
            // that a separately installed newer package counts as current.
            if (pluginSummaryInfo.getType() == 2) {
                if (PluginUtils.isPackageInstalled(this, id)) {
                    PluginInfo temp = PluginUtils.getInstalledPluginInfo(this, id);
                    if (temp != null && temp.isVersionValid()) {
                        pluginSummaryInfo.setVersion(temp.getPluginSummary().getVersion());
                    }
                }
            }
            // Example: local version 1.2 against a shown version 1.0 marks the local summary with
            // state 1 and keeps the button hidden; local 1.0 with update flag 0x2000 and update
            // version 1.2 shows it.
            if (pluginSummaryInfo != null && pluginSummaryInfo.getVersion() > pluginSummary.getVersion()) {
                pluginSummaryInfo.setPluginState(1);
                isNeedUpdate = false;
            } else if ((pluginSummary.getPluginState() & 0x2000) == 0x2000
                    && updateSummary != null && pluginSummary.getVersion() < updateSummary.getVersion()) {
                isNeedUpdate = true;
            }
        }

        if (isNeedUpdate) {
            updateButton.setVisibility(View.VISIBLE);
        } else {
            updateButton.setVisibility(View.GONE);
        }

        // States 0 and 3 share the icon and status text and differ only in button label; states 1
        // and 4 share status text and differ in button label.
        if (state == stateNone) {
            statusIcon.setImageResource(2130837609);
            statusText.setText(2131363031);
            statusText.setTextColor(getResources().getColor(2131230799));
            primaryButton.setText(2131363037);
            customContainer.setVisibility(View.GONE);

        } else if (state == 3) {
            statusIcon.setImageResource(2130837609);
            statusText.setText(2131363031);
            statusText.setTextColor(getResources().getColor(2131230799));
            primaryButton.setText(2131363041);
            customContainer.setVisibility(View.GONE);
        } else if (state == stateDownload) {
            statusIcon.setImageResource(2130837611);
            statusText.setText(2131362380);
            statusText.setTextColor(getResources().getColor(2131230800));
            primaryButton.setText(2131363043);
            customContainer.setVisibility(View.GONE);
        } else if (state == stateUpdate) {
            statusIcon.setImageResource(2130837611);
            statusText.setText(2131362376);
            statusText.setTextColor(getResources().getColor(2131230800));

            // Two fixed plugin ids get a different primary button label in the enabled state.
            String btnStr = getString(2131363034);
            if (pluginId.equals("e381d800-00cd-11e3-b778-0800200c9a66")
                    || pluginId.equals("EFACDBD6-64A1-EF28-47C1-E3AD81B71811")) {
                btnStr = getString(2131363035);
            }
            primaryButton.setText(btnStr);

            PluginManager pluginCallback = pluginManager.getPluginCallback();
            PluginInfo info = pluginCallback.findPluginInfo(pluginSummary.getId());
            // In the enabled state a plugin that is no longer registered, or whose plugin object
            // cannot be found, cannot offer a setup view, so a toast is shown and the screen
            // closes.
            if (info == null) {
                toast = DisplayUtils.showToastTip(this, toast, 2131363054);
                finish();
            } else {
                CustomPlugin plugin = (CustomPlugin) pluginCallback.getPlugin(info.getPluginInterface().getType());
                if (plugin == null) {
                    toast = DisplayUtils.showToastTip(this, toast, 2131363054);
                    finish();
                } else {
                    // Types 17 and 18 hand their setup window a callback built from the plugin
                    // manager and summary, but only when the window accepts callbacks; all other
                    // types use the window unchanged.
                    switch (plugin.getType()) {
                        case 17:
                            setupWindow = plugin.getSetupWindow();
                            if (setupWindow instanceof CallBackPluginSetup) {
                                ((CallBackPluginSetup) setupWindow)
                                        .setPluginCallBack(new HandWriteShareCallback(pluginManager, pluginSummary
                                                .getShareText()));
                            }
                            break;
                        case 18:
                            setupWindow = plugin.getSetupWindow();
                            if (setupWindow instanceof CallBackPluginSetup) {
                                ((CallBackPluginSetup) setupWindow).setPluginCallBack(new MusicKeyboardPlugin(
                                        pluginManager, pluginSummary));
                            }
                            break;
                        default:
                            setupWindow = plugin.getSetupWindow();
                            break;
                    }
                    Bundle args = new Bundle();
                    args.putInt("settings_type", settingsType);
                    // Type 18 switches this activity's theme before its setup view is inflated.
                    if (plugin.getType() == 18) {
                        setTheme(android.R.style.Theme_Holo_Light);
                    }
                    // This activity is passed both as context and as display, so the setup window
                    // can later call showContentView, updateContentView, showDialog or closeWindow
                    // here.
                    View view = setupWindow.initView(this, this, args, 1);
                    if (view != null) {
                        customContainer.setVisibility(View.VISIBLE);
                        customContainer.removeAllViews();
                        customContainer.addView(view);
                    }
                }
            }
        } else if (state == stateNone + 4) {
            statusIcon.setImageResource(2130837611);
            statusText.setText(2131362380);
            statusText.setTextColor(getResources().getColor(2131230800));
            primaryButton.setText(2131363042);
            customContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 读取Intent内容
     *
     */
    private void readIntent(Intent intent) {
        // A summary in the intent wins; otherwise the "ID" extra is used and loading by id is
        // flagged, and an intent with neither closes the screen.
        pluginSummary = intent.getParcelableExtra("plugin_summary");
        settingsType = intent.getIntExtra("settings_type", 0);
        if (pluginSummary == null) {
            pluginId = intent.getStringExtra("ID");
            if (pluginId == null) {
                finish();// 错误的插件详情界面
            } else {
                loadById = true;
            }
        } else {
            pluginId = pluginSummary.getId();
            // Update info is read only when the summary carries state flag 0x2000.
            if ((pluginSummary.getPluginState() & 0x2000) == 0x2000) {
                updateSummary = intent.getParcelableExtra("plugin_update_info");
            }
        }
    }

    /**
     * 显示插件信息
     *
     * @param pluginInfo
     */
    private void showPluginInfo(PluginInfo pluginInfo) {
        // Name, description and default icon are set first so the screen is filled even if no icon
        // can be loaded.
        nameView.setText(pluginSummary.getName());
        descView.setText(pluginSummary.getDesc());
        iconView.setImageDrawable(getResources().getDrawable(2130837506));

        // Without local plugin info the summary is treated as a network summary and its preview
        // image is loaded asynchronously; imageLoadFinished later replaces the default icon.
        if (pluginInfo == null) {
            // One loader is kept per activity and recycled in onDestroy.
            if (imageLoader == null) {
                imageLoader = new AsyncImageLoader();
                imageLoader.setHighDefinition(true);
            }

            String iconStr = ((NetPluginSummary) pluginSummary).getPreviewLinkurl();

            nameView.setText(pluginSummary.getName());
            descView.setText(pluginSummary.getDesc());
            iconView.setImageDrawable(getResources().getDrawable(2130837506));
            if (iconStr != null) {
                imageLoader.loadDrawable(iconStr, iconStr, this);
            }
        } else {
            // With local plugin info the icon is read from the app's assets at the summary's icon
            // path; on an IOException the default icon stays.
            String iconStr = pluginInfo.getPluginSummary().getIconPath();
            try {
                InputStream ims = getAssets().open(iconStr);
                iconBitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                iconView.setImageBitmap(iconBitmap);
            } catch (IOException e) {
            }
        }
    }

    private void loadPluginById(String pluginId) {
        // A plugin that is unknown locally, or whose enabled state is 4, is shown from the network
        // summary with state 0 for type 1 or 3 otherwise; a known one is shown from its local
        // summary, which replaces pluginSummary, and its state follows whether it is enabled.
        PluginManager pluginManager = this.pluginManager.getPluginCallback();
        PluginInfo pluginInfo = pluginManager.findPluginInfo(pluginId);

        if (pluginInfo == null || (pluginInfo.getPluginSummary().getEnabledState() == 4)) {
            // When the local entry exists but is in enabled state 4 and no summary was received,
            // the local summary is used so the rest of the method has one.
            if (pluginSummary == null && pluginInfo != null) {
                pluginSummary = pluginInfo.getPluginSummary();
            }
            showPluginInfo(pluginInfo);
            if (pluginSummary.getType() == 1) {
                viewState = stateNone;
            } else {
                viewState = 3;
            }

        } else {
            PluginSummary pluginSummaryInfo = pluginInfo.getPluginSummary();
            nameView.setText(pluginSummaryInfo.getName());
            descView.setText(pluginSummaryInfo.getDesc());
            pluginSummary = pluginSummaryInfo;
            updateStateByEnabled(pluginSummaryInfo.isEnabled());
        }

        // Both branches end by drawing the state chosen above.
        refreshState(viewState);
    }

    /**
     * 显示下载或安装的进度条
     *
     * @param title
     * @param message
     */
    private void showProgress(String title, String message) {
        // The dialog is built only on the first call, so later calls keep the first title and
        // message and only show it again if it was dismissed.
        if (progressDialog == null) {
            progressDialog = DialogBuilder.createIndeterminateProgressDlg(this, title, message, null);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 根据插件是否可用更新状态
     *
     * @param enabled
     */
    final void updateStateByEnabled(boolean enabled) {
        // Maps enabled and type to a state: type 1 gives 1 when disabled and 2 when enabled; any
        // other type gives 3 and 4. Also refreshes the icon from the plugin, falling back to the
        // default drawable.
        iconBitmap = PluginUtils.getPluginIcon(this, pluginManager, pluginId);

        int type = pluginSummary.getType();

        if (!enabled) {
            if (type == 1) {
                viewState = stateDownload;
            } else {
                viewState = 3;
            }
        } else {
            if (type == 1) {
                viewState = stateUpdate;
            } else {
                viewState = stateNone + 4;
            }
        }

        if (iconBitmap != null) {
            iconView.setImageBitmap(iconBitmap);
        } else {
            iconView.setImageDrawable(getResources().getDrawable(2130837506));
        }
    }

    final void showErrorToast(boolean isInsall, int errorCode) {
        // Each known error code has its own message; any other code falls back to an install or a
        // general failure message, chosen by isInsall.
        switch (errorCode) {
            case 1:
                toast = DisplayUtils.showToastTip(this, toast, 2131362899);
                break;
            case 4:
                toast = DisplayUtils.showToastTip(this, toast, 2131362901);
                break;
            case 7:
                toast = DisplayUtils.showToastTip(this, toast, 2131362902);
                break;
            case 9:
                toast = DisplayUtils.showToastTip(this, toast, 2131362898);
                break;
            case 16:
                toast = DisplayUtils.showToastTip(this, toast, 2131362904);
                break;
            case 18:
                toast = DisplayUtils.showToastTip(this, toast, 2131362905);
                break;
            case 19:
                toast = DisplayUtils.showToastTip(this, toast, 2131362906);
                break;
            case 20:
                toast = DisplayUtils.showToastTip(this, toast, 2131362897);
                break;
            case 21:
                toast = DisplayUtils.showToastTip(this, toast, 2131362900);
                break;
            case 22:
                toast = DisplayUtils.showToastTip(this, toast, 2131362860);
                break;
            case 254:
                toast = DisplayUtils.showToastTip(this, toast, 2131362903);
                break;
            default:
                if (isInsall) {
                    toast = DisplayUtils.showToastTip(this, toast, 2131362468);
                } else {
                    toast = DisplayUtils.showToastTip(this, toast, 2131362465);
                }
                break;
        }
    }

    /**
     * 显示加载界面
     */
    private void showLoading() {
        // Hides the content, shows the spinner with the loading text, and makes the panel
        // non-clickable so taps do not restart loading while it runs.
        scrollView.setVisibility(View.GONE);
        loadingText.setText(2131362425);
        loadingLayout.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        retryIcon.setVisibility(View.GONE);
    }

    /**
     * 加载失败时显示重试界面
     */
    private void showRetry() {
        // Only turns the panel into a retry prompt if the loading panel is still up, and makes it
        // clickable so a tap calls loadContent again.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            loadingText.setText(2131362983);
            loadingLayout.setClickable(true);
            retryIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载界面
     */
    private void hideLoading() {
        // Does nothing once the panel is already gone, so repeated calls are harmless.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            loadingLayout.setClickable(false);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定插件管理服务
     */
    private void bindPluginService() {
        // bindService's return value is kept as the bound flag; when the service is already bound
        // (for example after onNewIntent) the content is loaded straight away.
        if (!serviceBound) {
            if (serviceConnection == null) {
                serviceConnection = new PluginDetailServiceConnection(this, (byte) 0);
            }
            Intent intent = new Intent(this, PluginService.class);
            serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            loadContent();
        }
    }

    /**
     * 加载插件内容
     */
    protected final void loadContent() {
        // With a summary from the intent, state 0 means not present locally and bit 1 means
        // present; either way the state is drawn at the end.
        if (!loadById) {
            hideLoading();
            if (pluginSummary.getPluginState() == 0) {
                showPluginInfo(null);
                if (pluginSummary.getType() == 1) {
                    viewState = stateNone;
                } else {
                    viewState = 3;
                }
            } else if ((pluginSummary.getPluginState() & 1) == 1) {
                nameView.setText(pluginSummary.getName());
                descView.setText(pluginSummary.getDesc());
                // A summary with bit 1 set is taken to be a local PluginSummary, which is cast
                // here to read its enabled flag.
                updateStateByEnabled(((PluginSummary) pluginSummary).isEnabled());
                if ((pluginSummary.getPluginState() & 0x2000) == 0x2000) {
                    updateButton.setVisibility(View.VISIBLE);
                } else {
                    updateButton.setVisibility(View.GONE);
                }
            }
            refreshState(viewState);
        } else {
            // Loading by id first checks whether the plugin is registered locally.
            boolean hasPlugin = pluginManager.getPluginCallback().hasPlugin(pluginId);
            PluginManager manager = pluginManager.getPluginCallback();

            // A type 2 entry whose package has since been removed is dropped from the manager and
            // handled as absent.
            if (hasPlugin && manager.findPluginInfo(pluginId).getPluginSummary().getType() == 2
                    && !PluginUtils.isPackageInstalled(this, pluginId)) {
                manager.removePlugin(pluginId);
                hasPlugin = false;
            }

            if (!hasPlugin) {
                // Without a network a toast is shown and the loading panel becomes a retry prompt.
                if (!ImeEnvironment.getInstance().isNetworkAvailable(this)) {
                    toast = DisplayUtils.showToastTip(this, toast, 2131362453);
                    showRetry();
                } else {
                    // The summary is requested as a one-item id list with this activity as the
                    // listener; the result arrives in onPluginListLoaded, or in onRequestFailed.
                    NetPluginDownloader operationHandler = pluginManager.getOperationHandler();
                    ArrayList<String> downloadList = new ArrayList<String>();
                    downloadList.add(pluginId);
                    requestId = operationHandler.downloadPlugins(downloadList, this);
                }
            } else {
                hideLoading();
                loadPluginById(pluginId);
            }
        }
    }

    /**
     * 安装插件
     */
    final void installPlugin() {
        // Installing needs the SD card; otherwise only a toast is shown and the state is left as
        // is.
        if (!SDCardHelper.checkSDCardStatus()) {// SD卡不可用
            toast = DisplayUtils.showToastTip(this, toast, 2131362860);
        } else {
            PluginManager manager = pluginManager.getPluginCallback();
            // Info saved by onPluginOperationResult after a download takes precedence over the
            // registered entry.
            if (downloadedInfo != null) {
                showProgress(getString(2131363043), getString(2131363051));
                manager.installPlugin(downloadedInfo, this);
            } else {
                PluginInfo pluginInfo = manager.findPluginInfo(pluginSummary.getId());
                if (pluginInfo != null && pluginInfo.getPluginSummary() != null) {
                    // The progress dialog texts depend on whether the plugin is type 1.
                    if (pluginInfo.getPluginSummary().getType() == 1) {
                        showProgress(getString(2131363043), getString(2131363051));
                    } else {
                        showProgress(getString(2131363041), getString(2131363050));
                    }
                    manager.installPlugin(pluginInfo, this);
                } else {
                    // With nothing to install, the screen returns to the downloaded state after an
                    // error toast.
                    toast = DisplayUtils.showToastTip(this, toast, 2131362468);
                    viewState = stateDownload;
                    refreshState(viewState);
                }
            }
        }
    }

    @Override
    public void showContentView(int pluginType, int viewType, Bundle args) {
        // Only plugin type 241 is handled: it opens PluginDefaultActivity with the plugin id and
        // view type wrapped in a bundle, and any extra args are merged into the intent's top-level
        // extras.
        if (pluginType == 241) {
            Intent intent = new Intent(this, PluginDefaultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("ID", pluginSummary.getId());
            bundle.putInt("plugin_view_type", viewType);
            intent.putExtra("plugin_default_bundle", bundle);

            if (args != null && !args.isEmpty()) {
                intent.putExtras(args);
            }

            startActivity(intent);
        }
    }

    @Override
    public void updateContentView(View view) {
        // Replaces whatever the container held with the view supplied by the plugin's setup
        // window.
        customContainer.setVisibility(View.VISIBLE);
        customContainer.removeAllViews();
        customContainer.addView(view);
    }

    @Override
    public void showDialog(Dialog dialog) {
        dialog.show();
    }

    @Override
    public void closeWindow() {
        finish();
    }

    @Override
    public Bitmap loadBitmapFromPath(String path) {
        return null;
    }

    /**
     * 更新为已启用状态，并将已下载的插件加入管理
     */
    protected final void cancelInstall() {
        // Sets the enabled state for a non type 1 plugin, closes the progress dialog, redraws,
        // then registers the downloaded info with the manager if the service is connected.
        viewState = stateNone + 4;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        refreshState(viewState);
        if (pluginManager != null) {
            PluginManager callback = pluginManager.getPluginCallback();
            if (callback != null) {
                callback.addPlugin(downloadedInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The primary button acts on viewState; the loading panel retries; the secondary button
        // starts an update.
        int id = v.getId();
        if (id == R.id.plugin_detail_primary_btn) {
            if (viewState == stateNone || viewState == 3) {
                // For a type 2 plugin already registered, the button installs it when it is
                // available and otherwise removes the registration; in both cases no download
                // starts.
                if (pluginSummary.getType() == 2) {
                    PluginManager pluginCallback = pluginManager.getPluginCallback();
                    if (pluginCallback == null) {
                        return;
                    } else if (pluginCallback.hasPlugin(pluginId)) {
                        if (PluginUtils.isPluginAvailable((PluginSummary) pluginSummary)) {
                            installPlugin();
                        } else {
                            pluginCallback.removePlugin(pluginId);
                        }
                        return;
                    }
                }

                // A download needs a download URL; the summary is cast to a network summary here.
                if (((NetPluginSummary) pluginSummary).getDownloadUrl() == null || pluginManager == null) {
                    return;
                }
                pluginManager.getOperationHandler().downloadPlugin(this, (NetPluginSummary) pluginSummary,
                        new DialogLauncher(), this);
            } else if (viewState == stateDownload) {// 安装插件
                installPlugin();
            } else if (viewState == stateUpdate) {
                // Uninstall in the enabled state resets settingsType, so a later setup view is
                // built with type 0.
                settingsType = 0;
                PluginManager pluginCallback = pluginManager.getPluginCallback();
                PluginInfo pluginInfo = pluginCallback.findPluginInfo(pluginSummary.getId());
                if (pluginInfo != null && pluginInfo != null && pluginInfo.getPluginSummary() != null) {
                    pluginCallback.uninstallPlugin(pluginInfo, this);
                }
            } else if (viewState == stateNone + 4) {
                // In state 4 the plugin's own app screen is started, with "key_is_support_commit"
                // set to false; if the manager has no usable entry, the info is read from the
                // installed package.
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_support_commit", false);
                PluginManager pluginCallback = pluginManager.getPluginCallback();
                PluginInfo pluginInfo = pluginCallback.findPluginInfo(pluginId);
                if (pluginInfo == null || pluginInfo.getPluginInterface() == null) {
                    pluginInfo = PluginUtils.getInstalledPluginInfo(getApplicationContext(), pluginId);
                }
                launchAdSample(pluginInfo, pluginId, bundle);
            }
        } else if (id == R.id.plugin_detail_load_part) {
            showLoading();
            loadContent();
        } else if (id == R.id.plugin_detail_secondary_btn) {
            if (!ImeEnvironment.getInstance().isNetworkAvailable(this)) {
                toast = DisplayUtils.showToastTip(this, toast, 2131362453);
            } else {
                // The update needs network and a download URL in the update info.
                if (updateSummary == null || ((NetPluginSummary) updateSummary).getDownloadUrl() == null) {
                    toast = DisplayUtils.showToastTip(this, toast, 2131363055);
                    return;
                }
                String fullName = pluginId;
                // An archive named after the plugin id in the plugin directory counts as an update
                // already downloaded.
                String fileName = PluginUtils.getPluginDir() + fullName + ".zip";
                if (SkinUtils.isFileExist(fileName)) {
                    PluginInfo newInfo = PluginUtils.parsePluginInfo(this, fileName);
                    if (newInfo != null) {
                        float newVersion = updateSummary.getVersion();
                        float infoVersion = newInfo.getPluginSummary().getVersion();
                        float oldVersion = pluginSummary.getVersion();
                        // The archive is used only if its version equals the update version.
                        // Example: current 1.0, update 1.1, archive 1.1: a non type 2 plugin goes
                        // to installPlugin, a type 2 plugin is enabled from the archive file; an
                        // archive at 1.0 falls through to a new download.
                        if (infoVersion == newVersion) {
                            int type = pluginSummary.getType();
                            if (type != 2) {
                                installPlugin();
                                return;
                            } else if (oldVersion < infoVersion) {
                                if (!SDCardHelper.checkSDCardStatus()) {// SD卡不可用
                                    toast = DisplayUtils.showToastTip(this, toast, 2131362860);
                                    return;
                                } else {
                                    if (type == 1) {
                                        showProgress(getString(2131363043), getString(2131363051));
                                    } else {
                                        showProgress(getString(2131363041), getString(2131363050));
                                    }
                                    // The archive is enabled straight from its path, with this
                                    // activity as the listener.
                                    pluginManager.getPluginCallback().enablePlugin(fileName, this, true);
                                }
                                return;
                            }
                        }
                    }
                }

                // Every case not handled above downloads the update summary afresh.
                if (((NetPluginSummary) updateSummary).getDownloadUrl() == null || pluginManager == null) {
                    return;
                }
                pluginManager.getOperationHandler().downloadPlugin(this, (NetPluginSummary) updateSummary,
                        new DialogLauncher(), this);
            }
        }
    }

    /**
     * 启动插件所在应用的界面
     * @param pluginInfo
     * @param pluginPackageName
     * @param bundle
     */
    private void launchAdSample(PluginInfo pluginInfo, String pluginPackageName, Bundle bundle) {
        // Builds an explicit intent from the plugin id as package name and the class path in the
        // plugin interface; if that package is not installed nothing starts. The caller must pass
        // info that has a plugin interface.
        if (PluginUtils.isPackageInstalled(this, pluginPackageName)) {
            String className = pluginInfo.getPluginInterface().getClassPath();
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(pluginPackageName, className);
            intent.setComponent(componentName);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up and the loading panel shown before the intent is read, because
        // readIntent may call finish and loading continues asynchronously after binding.
        setContentView(2130903076);

        scrollView = (ScrollView) findViewById(R.id.plugin_detail_scroll);
        nameView = (TextView) findViewById(R.id.plugin_detail_title);
        descView = (TextView) findViewById(R.id.plugin_detail_description);
        primaryButton = (Button) findViewById(R.id.plugin_detail_primary_btn);
        primaryButton.setOnClickListener(this);
        updateButton = (Button) findViewById(R.id.plugin_detail_secondary_btn);
        updateButton.setOnClickListener(this);
        statusIcon = (ImageView) findViewById(R.id.plugin_detail_status_icon);
        statusText = (TextView) findViewById(R.id.plugin_detail_status);
        iconView = (ImageView) findViewById(R.id.plugin_detail_icon);
        customContainer = (LinearLayout) findViewById(R.id.plugin_setup_container);
        loadingLayout = (LinearLayout) findViewById(R.id.plugin_detail_load_part);
        loadingLayout.setOnClickListener(this);
        loadingText = (TextView) findViewById(R.id.plugin_detail_load_text);
        progressBar = (ProgressBar) findViewById(R.id.plugin_detail_load_progress);
        retryIcon = (ImageView) findViewById(R.id.plugin_detail_retry);
        showLoading();

        readIntent(getIntent());

        registerInstallReceiver();

        // Package broadcasts carry a package data URI, so the "package" scheme is needed for the
        // filter to match ACTION_PACKAGE_ADDED.
        if (!packageReceiverRegistered) {
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addDataScheme("package");
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            registerReceiver(installReceiver, packageFilter);

            packageReceiverRegistered = true;
        }

        // Binding last means loadContent runs only after the intent fields are set.
        bindPluginService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each receiver is unregistered once, guarded by its flag, and the field is cleared
        // afterwards.
        if (receiverRegistered) {
            unregisterReceiver(enableReceiver);
            enableReceiver = null;
            receiverRegistered = false;
        }

        if (packageReceiverRegistered) {
            unregisterReceiver(installReceiver);
            installReceiver = null;
            packageReceiverRegistered = false;
        }

        // Pending work is stopped in order: handler messages, the summary download request, the
        // service binding, then the image loader and the setup window.
        handler.removeMessages(0);
        if (pluginManager != null) {
            pluginManager.getOperationHandler().cancelDownload(requestId);
        }

        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        if (imageLoader != null) {
            imageLoader.recycle();
        }

        if (setupWindow != null) {
            setupWindow.exit();
        }

        if (pluginManager != null) {
            pluginManager.getOperationHandler().cancelAll();
        }

        // The icon bitmap is recycled for all types except 2.
        if (iconBitmap != null && pluginSummary.getType() != 2) {
            iconBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with the plugin id so the caller can refresh that entry; the key
        // event is still passed to the superclass after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pluginSummary != null) {
                Intent intent = new Intent();
                intent.putExtra("ID", pluginSummary.getId());
                setResult(RESULT_OK, intent);
            }

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for another plugin: every per-plugin field is reset before the new
        // intent is read, so nothing from the previous plugin remains.
        showLoading();

        if (setupWindow != null) {
            setupWindow.setWindowStatus(false);
        }

        // 恢复初始值
        loadById = false;
        pluginSummary = null;
        updateSummary = null;

        iconBitmap = null;
        setupWindow = null;
        settingsType = 0;
        downloadedInfo = null;

        readIntent(intent);
        // Receivers are registered only if not yet registered, and binding reloads at once because
        // the service is normally still bound.
        registerInstallReceiver();

        bindPluginService();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // The setup window is told the screen is visible again; onStop tells it the opposite.
        super.onResume();

        if (setupWindow != null) {
            setupWindow.setWindowStatus(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen cancels all pending plugin operations.
        if (pluginManager != null) {
            pluginManager.getOperationHandler().cancelAll();
        }

        if (setupWindow != null) {
            setupWindow.setWindowStatus(false);
        }

    }

    /**
     * 注册插件的安装广播接收
     */
    private void registerInstallReceiver() {
        // The flag guards against registering twice when called again from onNewIntent.
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.iflytek.inputmethod.action.install_complete");
            intentFilter.addAction("com.iflytek.inputmethod.action.enable_plugin_start");
            registerReceiver(enableReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public final void onPluginDownloadResult(int event, String resultStr, String id, int progress) {
        // Event 1 moves to the downloaded state; event 2 sets state 0 without redrawing; events 3
        // and 19 only close the progress dialog.
        switch (event) {
            case 1:
                viewState = stateDownload;
                refreshState(viewState);
                break;
            case 2:
                viewState = stateNone;
                break;
            case 3:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            // Event 17 is ignored once the activity is finishing; otherwise the dialog closes, a
            // toast is shown and the enabled state is drawn, which also builds the setup view.
            case 17:
                if (!this.isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    toast = DisplayUtils.showToastTip(this, toast, 2131362467);
                    viewState = stateUpdate;
                    refreshState(viewState);
                }
                break;
            // Event 18 passes the progress argument as the error code for the toast and falls back
            // to the downloaded state.
            case 18:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showErrorToast(true, progress);
                viewState = stateDownload;
                refreshState(viewState);
                break;
            case 19:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            // Event 33 redraws and shows a toast only when the state is not already 1, so repeats
            // do not toast again.
            case 33:
                if (viewState != stateDownload) {
                    viewState = stateDownload;
                    refreshState(viewState);
                    toast = DisplayUtils.showToastTip(this, toast, 2131362470);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPluginOperationResult(int event, PluginInfo pluginInfo, int errCode) {
        // Only event 19 is handled: the dialog closes and the info is kept so installPlugin and
        // cancelInstall can use it.
        switch (event) {
            case 19:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                downloadedInfo = pluginInfo;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onPluginListLoaded(ArrayList result) {
        // An empty or missing result turns the panel into a retry prompt with a toast.
        if (result == null || result.isEmpty()) {
            showRetry();
            toast = DisplayUtils.showToastTip(this, toast, 2131363055);
            return;
        }

        // Only the first entry is used, since the request asked for one id.
        NetPluginSummary summary = (NetPluginSummary) result.get(0);

        if (summary == null || summary.getDownloadUrl() == null) {
            showRetry();
            toast = DisplayUtils.showToastTip(this, toast, 2131363055);
        } else {
            // The fetched summary becomes the one shown, and loadPluginById then decides between
            // the network and the local view.
            pluginSummary = summary;
            hideLoading();
            loadPluginById(pluginId);
        }
    }

    @Override
    public final void onRequestFailed() {
        // Only switches to the retry prompt while the loading panel is still shown.
        showRetry();
    }

    @Override
    public void imageLoadFinished(Bitmap bitmap, String imageUrl) {
        // The image URL is not checked, since this screen loads only one preview.
        iconView.setImageBitmap(bitmap);
    }

    @Override
    public void imageLoadFailed(int errCode, String imageUrl) {
    }

}
