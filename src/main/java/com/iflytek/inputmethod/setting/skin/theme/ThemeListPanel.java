/*
 * Shows the locally available skins in a four-column grid and keeps skinList up to date. Theme
 * paths that arrive through the enable-theme broadcast are loaded, merged by skin id, sorted and
 * pushed to the adapter. createUserDefinedTheme builds a theme from a snapshot and places it in
 * the list. Taps, long-press confirmations and list changes all go to the SkinUpdateCallback held
 * in skinManager2. The receiver registered in the constructor must be released with
 * unregisterClickReceiver.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.SkinListView;
import com.iflytek.inputmethod.setting.skin.SkinRefreshListener;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinUpdateCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 本地皮肤的主表界面.
 */
public final class ThemeListPanel extends SkinListView {
    protected BroadcastReceiver themeClickReceiver;
    SkinUpdateCallback skinManager2;

    public ThemeListPanel(Activity activity, View parentView, SkinUpdateCallback listener,
                          StatusProvider builder, SkinRefreshListener refreshCallback) {
        super(activity, parentView, builder, refreshCallback);
        themeClickReceiver = new ThemeClickReceiver(this);
        skinManager2 = listener;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.inputmethod.enable.theme.click");
        filter.addAction("com.iflytek.inputmethod.enable.theme.start");
        // ThemeClickReceiver acts only on the click action; the start action is also delivered to
        // it but ignored there.
        activity.registerReceiver(themeClickReceiver, filter);
    }

    @Override
    public final void onResult(int successType, InstallResult result) {
    }

    @Override
    protected final void onMessage(Message msg) {
        // msg.obj is the path list posted by ThemeClickReceiver; each path is loaded and merged
        // into skinList, and paths that fail to load or whose channel isn't 0 are skipped.
        ArrayList<String> list = (ArrayList<String>) msg.obj;
        for (String path : list) {
            ThemeData data = SkinUtils.loadThemeData(activity, path, false);
            if (data != null && data.getChannel() == 0) {
                SettingThemeData theme = new SettingThemeData(data, path, 4);
                theme.setThumbnail(path);
                theme.setDirPath(path);
                theme.setExtra(path);
                // Broadcast themes get source 4 and the same flags, BASE_FLAGS | 0x10 | 0x400,
                // that ThemeScanner gives converted themes.
                theme.setFlags(SkinFlags.BASE_FLAGS | 0x10 | 0x400);
                if (data instanceof ThemeInfo) {
                    String[] list1 = ((ThemeInfo) data).getPreviewImages();
                    if (list1 != null && list1.length > 0) {
                        theme.setPreviewPath(list1[0]);
                    }
                }

                boolean hasExistPackage = false;
                String packageName = data.getSkinId();
                String skinName = null;
                // An entry whose resId equals the new theme's skin id is replaced at the same
                // index, so sending a theme again replaces it instead of adding a second copy;
                // with no match the theme is appended.
                if (skinList != null && !skinList.isEmpty()) {
                    for (int i = 0, count = skinList.size(); i < count; i++) {
                        LocalSkinData localData = (LocalSkinData) skinList.get(i);
                        if (localData.getResId() != null) {
                            skinName = (localData.getResId());
                            if (skinName != null && skinName.equals(packageName)) {
                                hasExistPackage = true;
                                // If the replaced entry carried the large flag, onBaseSkinDeleted
                                // is called with the new theme before the swap.
                                if (SkinFlags.hasLargeFlag(((LocalSkinData) skinList.get(i)).getFlags())) {
                                    skinManager2.onBaseSkinDeleted(theme);
                                }
                                skinList.set(i, theme);
                                break;
                            }
                        }
                    }
                }

                if (!hasExistPackage) {
                    skinList.add(theme);
                }

                Collections.sort(skinList);

                // Without an adapter the list still changes, but neither the grid nor the callback
                // is told.
                if (adapter != null) {
                    adapter.setItems(skinList);
                    skinManager2.onLocalSkinUpdated(theme);
                }
            }
        }
    }

    @Override
    protected final void initView(View parent) {
        this.gridView = (GridView) parent.findViewById(R.id.local_skin_list);
        this.gridView.setNumColumns(4);
    }

    /**
     * Create user-defined theme using snapshot.
     */
    public final void createUserDefinedTheme(String snapshotPath) {
        // Builds a user-defined theme from the snapshot at the screen's width and height. It then
        // either re-points the first state-32 entry or inserts a new entry after the last state-64
        // entry.
        int maxIndex = 0;
        boolean refreshed = false;

        int[] target = new int[] { ImeEnvironment.getInstance().getDisplayMetricsWidth(),
                ImeEnvironment.getInstance().getDisplayMetricsHeight() };
        // The id is saved in Settings2 before the build; ThemeScanner's user_define scan keeps
        // only themes whose id equals this stored value.
        Settings2.setUserDefinedThemeRealId("user-defined_"
                + System.currentTimeMillis());
        final String newSkinName = Settings2.getUserDefinedThemeRealId();
        String resultPath = SkinUtils.buildUserDefinedTheme(newSkinName, target, snapshotPath);
        // A null path means the build failed: a toast is shown and the list is left as it was.
        if (resultPath == null) {
            toast = DisplayUtils.showToastTip(activity, toast,
                    R.string.personal_theme_create_title_failed);
            return;
        }

        for (int i = 0, count = skinList.size(); i < count; i++) {
            LocalSkinData data = (LocalSkinData) skinList.get(i);
            if (data != null) {
                // maxIndex ends as the index of the last state-64 entry seen before the loop
                // stops; for example, state-64 entries at 0 and 2 give 2.
                if (data.getState() == 64) {
                    maxIndex = i;
                } else if (data.getState() == 32) {
                    // The first state-32 entry is reused: it takes the new path and id, both
                    // callbacks are called, and the loop stops with refreshed set so that no
                    // second entry is added.
                    data.setDirPath(resultPath);
                    data.setExtra(resultPath);
                    data.setResId(newSkinName);
                    data.setSkinName(newSkinName);
                    skinManager2.onLocalSkinDeleted(data);
                    skinManager2.onBaseSkinDeleted(data);
                    skinList.set(i, data);
                    adapter.setItems(skinList);
                    refreshed = true;
                    break;
                }
            }
        }

        if (!refreshed) {
            ThemeData localData = SkinUtils.loadThemeData(activity, resultPath, false);

            if (localData != null) {
                SettingThemeData data = new SettingThemeData(localData, resultPath,
                        32, SkinFlags.getDeleteFlag());

                data.setDirPath(resultPath);
                data.setResId(newSkinName);
                data.setExtra(resultPath);

                // Both branches insert at maxIndex + 1 because the else pre-increments, so the new
                // theme lands right after the last state-64 entry; for example, maxIndex 2 puts it
                // at 3. The branches differ only in the selection and size check.
                if (selectedSkin != null && selectedSkin.getSource() == 1
                        && skinList.size() > (maxIndex + 1)) {
                    skinList.add(maxIndex + 1, data);
                    skinManager2.onLocalSkinDeleted(data);
                } else {
                    skinList.add(++maxIndex, data);
                    skinManager2.onLocalSkinDeleted(data);
                }

                skinManager2.onBaseSkinDeleted(data);
                adapter.setItems(skinList);
            }
        }
    }

    // ---------------------------------- public methods
    public final void refreshSelection() {
        // selectedSkin becomes the first entry whose resId or skin name equals the stored theme
        // id. When no id is stored, it is the first entry whose directory equals the current skin
        // path. With no match the previous selection stays.
        String id = Settings2.getThemeId();
        String path = SkinManager.getInstance().getCurrentSkinPath();
        for (LocalSkinData data : (ArrayList<LocalSkinData>) skinList) {
            String resId = data.getResId();
            if ((id != null && (id.equals(resId) || id.equals(data.getSkinName())))
                    || (id == null && (path != null && path.equals(data.getDirPath())))) {
                selectedSkin = data;
                break;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void unregisterClickReceiver() {
        // Pairs with the registration in the constructor; Android throws IllegalArgumentException
        // if the receiver isn't registered at this point.
        activity.unregisterReceiver(themeClickReceiver);
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            SettingThemeData data = (SettingThemeData) skinList.get(position);
            // A tap applies the tapped entry through onBaseSkinApplied; taps are ignored until an
            // adapter exists.
            skinManager2.onBaseSkinApplied(data);
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Returning false leaves the long click unconsumed; every later path returns true, whether
        // it shows a tip, the dialog or nothing.
        if (adapter == null) {
            return false;
        }

        SettingThemeData data = (SettingThemeData) skinList.get(position);
        int dataFlags = data.getFlags();

        // Entries holding every MASK_LARGE bit, such as the user-define entry that ThemeScanner
        // adds, are consumed silently with no tip or dialog.
        if ((SkinFlags.MASK_LARGE & dataFlags) == SkinFlags.MASK_LARGE) {
            return true;
        }

        // 此处的resId就string id.
        String resId = data.getResId();
        if (resId == null) {
            resId = data.getSkinName();
        }

        // 判断皮肤的安装情况
        int allInstalledFlags = dataSource.getStatus(1, resId);

        // Entries lacking any bit of NO_FLAGS get the default-skin tip. The checks run in order:
        // that tip, the in-use tip from the service status (which needs every installed bit), the
        // in-use tip for the current theme id, and only then the dialog.
        if ((SkinFlags.NO_FLAGS & dataFlags) != SkinFlags.NO_FLAGS) {
            showTip(R.string.personal_skin_default_skin);
            return true;
        }

        if ((allInstalledFlags & SkinFlags.getAllInstalledFlags()) == SkinFlags.getAllInstalledFlags()) {
            showTip(R.string.skin_is_used);
            return true;
        }

        String currentId = Settings2.getThemeId();

        // 当前皮肤ID为空时，从皮肤管理器获取
        if (currentId == null) {
            ThemeData theme = SkinManager.getInstance().getCurrentTheme();
            if (theme != null) {
                currentId = theme.getSkinId();
            }
        }

        // A match with the stored or current theme's id means the long-pressed theme is in use, so
        // only a tip is shown.
        if (resId.equals(currentId)) {
            showTip(R.string.skin_designer_is_used);
            return true;
        }

        // The installed note is added only when the entry's flags hold every installed bit; the
        // message reads msg2, then that note, then the skin name.
        String msgContent = (SkinFlags.getInstalledFlag() & dataFlags) == SkinFlags.getInstalledFlag() ? activity.getString(R.string.skin_has_installed)
                : "";
        String msgTitle = activity.getString(R.string.skin_delete_msg);
        LocalSkinData skin = (LocalSkinData) skinList.get(position);

        // Nothing is removed here; SkinDeleteListener passes the entry to skinManager2 only when
        // the positive button is pressed.
        Dialog dialogDelete = DialogBuilder.createDecisionDialog(activity, msgTitle,
                activity.getString(R.string.skin_delete_msg2) + msgContent
                        + ((LocalSkinData) skinList.get(position)).getSkinName(),
                new SkinDeleteListener(this, skin));
        dialogDelete.show();

        return true;
    }
}
