/*
 * Shows layout entries in a four-column grid and forwards a tap to the SkinUpdateCallback's
 * onBaseSkinApplied, which decides whether to apply the layout or ask first. The list, adapter and
 * grid fields come from SkinListView. initView and initGrid wire them up, and the install, message
 * and click hooks are left empty.
 */
package com.iflytek.inputmethod.setting.skin.layout;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.inputmethod.setting.skin.SkinItemAdapter;
import com.iflytek.inputmethod.setting.skin.SkinListView;
import com.iflytek.inputmethod.setting.skin.manager.callback.SkinUpdateCallback;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

public final class LayoutSkinPanel extends SkinListView {

    private SkinUpdateCallback listener;

    public LayoutSkinPanel(Activity activity, View rootView, SkinUpdateCallback listener, StatusProvider provider) {
        super(activity, rootView, provider, null);

        this.listener = listener;
    }

    @Override
    protected final void initView(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.gvGridView);
    }

    @Override
    protected final void initGrid() {
        adapter = new SkinItemAdapter(activity, dataSource);
        adapter.setItems(skinList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // The column count is set on both the grid and the adapter so they agree.
        gridView.setNumColumns(4);
        adapter.setColumnCount(4);
    }

    @Override
    protected final void onMessage(Message msg) {
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The adapter check ignores taps until initGrid has run. position indexes skinList, the
        // same list the adapter was given.
        if (adapter != null) {
            LocalSkinData skinData = (LocalSkinData) skinList.get(position);
            listener.onBaseSkinApplied(skinData);
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        // Returning true consumes the long press, so it does nothing and no click follows it.
        return true;
    }

    @Override
    public final void onResult(int flags, InstallResult result) {
    }

    /**
     * Empties the list without refreshing; the caller refreshes afterwards.
     */
    public final void clearItems() {
        skinList.clear();
    }
}
