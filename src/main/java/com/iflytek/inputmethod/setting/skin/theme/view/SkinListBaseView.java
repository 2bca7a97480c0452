/*
 * Adds a list-backed grid page to SkinThemeBaseView: an item list, an optional grid adapter, the
 * id of the last data request and a status provider for adapters. List results are appended to
 * mItems and the adapter is refreshed. Failures show the error panel with a tip chosen by network
 * state and code, and onRetry passes the stored request id to removeRecommendSkin.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.ThemeListAdapter;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;

import java.util.ArrayList;

public abstract class SkinListBaseView extends SkinThemeBaseView {
    protected ArrayList mItems;
    protected ThemeListAdapter adapter;
    protected long requestId;
    protected StatusProvider skinListener;

    public SkinListBaseView(Activity activity, StatusProvider flagProvider) {
        super(activity);
        // loadingLayout already exists because the base constructor ran initView; panel taps go to
        // the subclass's onClick.
        this.loadingLayout.setOnClickListener(this);
        this.skinListener = flagProvider;
        this.mItems = new ArrayList();
    }

    @Override
    public final void onSkinSelected(int id) {
        // Failures arriving after onShow has set cancelable are ignored.
        if (!this.cancelable) {
            dismissDialog();
            if (this.visible) {
                if (!ImeEnvironment.getInstance().isNetworkAvailable(this.activity)) {
                    showTip(R.string.ime_setting_network_error);
                } else if (id == 0) {
                    showTip(R.string.menu_download_failed);
                } else if (id == 1) {
                    showTip(R.string.menu_download_failed);
                }
            }
            showError();
            this.loading = false;
        }
    }
    
    @Override
    public void setSkinListWithFlag(ArrayList list, boolean flag, String s) {
        super.setSkinListWithFlag(list, flag, s);
        if (!cancelable) {
            hasMore = flag;
            loading = false;
            // Items are appended, not replaced; a null or empty list still ends loading and shows
            // content.
            if (list != null && !list.isEmpty()) 
                mItems.addAll(list);
            showContent();
            if (adapter != null) 
                adapter.notifyDataSetChanged();
		}
	}

    @Override
    public void onAttach() {
    }

    @Override
    public void onShow() {
        super.onShow();
        if (adapter != null) {
            adapter.recycleImages();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshTab() {
        // Nothing is refreshed unless both an adapter and a bound callback exist.
        if (adapter == null || listener == null)
            return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRetry() {
        if (listener != null) {
            listener.removeRecommendSkin(requestId);
        }
    }
}
