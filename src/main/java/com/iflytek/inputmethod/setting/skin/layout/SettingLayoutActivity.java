/*
 * Hosts the layout settings screen: it binds to SettingSkinDataService, and once
 * SettingServiceConnection hands over the skin manager, the activity is registered for type 16
 * events. The manager then feeds the list through onListLoaded and onSkinUpdated into the
 * LayoutSkinPanel. A tap comes back through onBaseSkinApplied, which applies the layout directly
 * or through DecisionDialogListener. skinManager and connected are set from the connection
 * callbacks, and every method here except group checks skinManager for null before use.
 */
package com.iflytek.inputmethod.setting.skin.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.LocalSkinCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinManagerCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinUpdateCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.manager.impl.SettingSkinDataService;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;

public class SettingLayoutActivity extends Activity implements StatusProvider, LocalSkinCallback, SkinUpdateCallback {

    LayoutSkinPanel layoutView;
    private Toast toast;

    /**
     * Set and cleared by SettingServiceConnection; it is null before the service connects and
     * after it disconnects.
     */
    SkinManagerCallback skinManager;
    boolean connected; //是否已与Service连接
    private boolean bound;
    ServiceConnection serviceConnection = new SettingServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View root = inflater.inflate(R.layout.setup_skin_grid_layout, null);
        setContentView(root);
        onCreateInner(root);
    }

    private void onCreateInner(View root) {
        setTitle(R.string.title_layout_setting);

        // Skipped when connected is already set; otherwise the bind result is kept in bound.
        if (!connected) {
            Intent service = new Intent(this, SettingSkinDataService.class);
            bound = bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        // The activity serves the panel as both its click callback and its status provider.
        layoutView = new LayoutSkinPanel(this, root, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (skinManager != null) {
            // Unregisters the type 16 callback that the connection registered.
            skinManager.removeLocalCallback(16, this);
        }
        // Unbinds whenever the bind was registered, and clears the flags so a second call cannot
        // unbind twice.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
            connected = false;
        }

        // Runs even if the service never connected, since layoutView is set in onCreate.
        layoutView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While connected, leaving the screen releases the manager's data and then reloads it.
        if (skinManager != null) {
            skinManager.release();
            skinManager.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (layoutView != null) {
            layoutView.refresh();
        }
    }

    @Override
    public final void onThemeChanged() {
        if (layoutView != null) {
            layoutView.refresh();
        }
    }

    protected final void showTip(String tip) {
        toast = DisplayUtils.showToastTip(this, toast, tip);
    }

    @Override
    public final int getStatus(int type, String path) {
        // Before the service connects, each item reports BASE_FLAGS.
        return skinManager != null ? skinManager.getSkinFlags(type, path) : SkinFlags.BASE_FLAGS;
    }

    @Override
    public final void onListLoaded(ArrayList list) {
        if (layoutView != null) {
            // The raw list is reordered by group before the panel shows it.
            layoutView.setSkins(group(list));
            layoutView.refresh();
        }
    }

    @Override
    public final void onEmpty() {
    }

    @Override
    public final void onSkinUpdated(int type, int operation, LocalSkinData skinData) {
        if (layoutView != null) {
            switch (operation) {
                // Operation 1 adds, 4 adds or updates, and 2 clears every item and ignores
                // skinData; any other code only refreshes.
                case 1:
                    layoutView.addSkin(skinData);
                    break;
                case 2: {
                    layoutView.clearItems();
                }
                break;
                case 4: {
                    layoutView.addOrUpdateSkin(skinData);
                }
                break;
                default:
                    break;
            }
            layoutView.refresh();
        }
    }

    /**
     * Orders the list for display: the first item whose type 16 flags hold the preview flag goes
     * first, then the other items with its flags and enabled state in list order, then all the
     * rest. For example A(1,on), B(preview,1,on), C(4,off), D(1,on) gives B, A, D, C. Null entries
     * are dropped.
     */
    private ArrayList<LocalSkinData> group(ArrayList<LocalSkinData> list) {
        ArrayList<LocalSkinData> installedDataList = new ArrayList<LocalSkinData>();
        ArrayList<LocalSkinData> descendantDataList = new ArrayList<LocalSkinData>();
        int selectedPackageType = -1;
        boolean selectedPackageEnabled = false;
        String selectedResId = null;

        //取第一个带预览标记的皮肤放在列表首位
        for (int i = 0; i < list.size(); ++i) {
            LocalSkinData installedData = list.get(i);
            if (null != installedData) {
                String resId = installedData.getResId();
                if (resId == null) {
                    resId = installedData.getSkinName();
                }
                // The id falls back to the skin name when resId is null, as in onBaseSkinApplied.
                int flags = skinManager.getSkinFlags(16, resId);
                int mask = SkinFlags.getPreviewFlag();
                if ((flags & mask) == SkinFlags.getPreviewFlag()) {
                    selectedResId = resId;
                    selectedPackageType = installedData.getFlags();
                    SettingLayoutData layoutData = (SettingLayoutData) installedData;
                    selectedPackageEnabled = layoutData.isEnabled();
                    descendantDataList.add(installedData);
                    break;
                }
            }
        }

        //不与第一个皮肤类型属性相同的皮肤则加入被覆盖的皮肤列表，类型属性相同的皮肤则加入子皮肤列表
        for (int i = 0; i < list.size(); ++i) {
            LocalSkinData secondaryData = list.get(i);
            if (null != secondaryData) {
                String secondaryResId = secondaryData.getResId();
                if (secondaryResId == null) {
                    secondaryResId = secondaryData.getSkinName();
                }
                int secondaryType = secondaryData.getFlags();
                SettingLayoutData layoutData = (SettingLayoutData) secondaryData;
                boolean secondaryEnabled = layoutData.isEnabled();
                // Without a preview item, the comparison uses type -1 and disabled, so only
                // entries matching those come first.
                if (secondaryType != selectedPackageType || secondaryEnabled != selectedPackageEnabled) {
                    installedDataList.add(secondaryData);
                } else if (!secondaryResId.equals(selectedResId)) {
                    descendantDataList.add(secondaryData);
                }
            }
        }

        if (!installedDataList.isEmpty()) {
            descendantDataList.addAll(installedDataList);
        }
        return descendantDataList;
    }

    @Override
    public final void onLocalSkinDeleted(LocalSkinData skinData) {
    }

    @Override
    public final void onLocalSkinApplied(LocalSkinData skinData) {
    }

    @Override
    public final void onBaseSkinApplied(BaseSkinData baseData) {
        if (skinManager != null) {
            String type = baseData.getResId();
            if (type == null) {
                type = baseData.getSkinName();
            }

            int typeFlag = skinManager.getSkinFlags(16, type);
            // Nothing happens when the item's type 16 flags already have the 0x4000 bit set.
            int appliedFlag = typeFlag & 0x4000;
            if (appliedFlag != 0x4000) {
                int skinFlags = skinManager.isLoaded() ? 2 : 1;
                int dataFlags = ((SettingLayoutData) baseData).isEnabled() ? 2 : 1;
                // Packs two states into one value, loaded in the high digit and enabled in the
                // low, each 2 for yes and 1 for no. Loaded and enabled gives 0x22; loaded and
                // disabled gives 2<<4|1 = 0x21; not loaded and enabled gives 0x12.
                int flags = (skinFlags << 4) | dataFlags;

                //皮肤加载状态与布局启用状态不一致时需用户确认
                if ((flags != 0x00000021) && (flags != 0x00000012)) {

                    // The tip is only shown; the layout is still applied when unreplaceable.
                    if (!((SettingLayoutData) baseData).isReplaceable()) {
                        String tip = getString(R.string.toast_skin_unreplaceable);
                        showTip(tip);
                    }

                    type = baseData.getResId();
                    if (type == null) {
                        type = baseData.getSkinName();
                    }

                    // The id goes to deleteSkin and the panel is refreshed; DecisionDialogListener
                    // repeats these steps after confirmation.
                    skinManager.deleteSkin(type);
                    if (layoutView != null) {
                        layoutView.refresh();
                    }
                } else {
                    String title = getString(R.string.setting_layout_title);
                    String message = getString(R.string.setting_layout_change_content);
                    // In the 0x21 and 0x12 cases nothing changes until the positive button is
                    // pressed.
                    Dialog dialog = DialogBuilder.createDecisionDialog(this, title, message,
                            new DecisionDialogListener(this, baseData));
                    dialog.show();
                }
            }
        }
    }

    @Override
    public final void onBaseSkinDeleted(BaseSkinData baseData) {
    }

    @Override
    public final void onLocalSkinUpdated(LocalSkinData skinData) {
    }
}
