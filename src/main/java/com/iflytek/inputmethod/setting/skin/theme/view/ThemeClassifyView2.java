/*
 * Shows the skins of one fixed class (id 6104) in a four-column grid. loadData builds a
 * NetSkinAdapter over mItems and requests the class through calcOffset only when getSkinsByClass
 * gives nothing and no request is in flight. List results passed to setSkinListWithFlag are
 * appended to mItems, which the adapter reads. Tapping the error panel retries, and tapping a skin
 * opens the class detail activity at that position.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.skin.NetSkinAdapter;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;

import java.util.ArrayList;

public class ThemeClassifyView2 extends SkinListBaseView {

    public ThemeClassifyView2(Activity activity, StatusProvider flagProvider) {
        super(activity, flagProvider);
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onLocalSkinChanged(int id, LocalSkinData data) {
    }

    @Override
    public final void setSkinList(ArrayList skinList) {
    }

    @Override
    public final int getTabType() {
        // collectStat maps this type to cid 6104, the same id this page requests.
        return 2;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loading_layout) {
            if (ImeEnvironment.getInstance().isNetworkAvailable(activity)
                    && listener != null) {
                if (!this.loading) {
                    // With pendingLoad set, a later bindServices call runs loadData again.
                    this.pendingLoad = true;
                    long id = (long) 6104;
                    this.requestId = listener.calcOffset(0L, id);
                    showLoading();
                }
            } else {
                showError();
                showTip(R.string.ime_setting_network_error);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks are ignored until a callback is bound. The detail activity receives the class id
        // and the tapped index, not the item itself.
        if (listener != null) {
            Intent intent = new Intent(activity, ThemeClassifyDetailActivity.class);
            intent.setFlags(0x34000000);
            long id2 = (long) 6104;
            intent.putExtra("ClassiflyThemeId", id2);
            intent.putExtra("SelectedThemeIndex", position);
            intent.putExtra("ClassiflyThemeLogUrl", logUrl);
            activity.startActivity(intent);
        }
    }

    @Override
    protected final void loadData() {
        if (listener != null) {
            long id = (long) 6104;
            // This result only decides whether to send a request; the grid shows mItems.
            ArrayList list = listener.getSkinsByClass(id);
            if ((list == null || list.isEmpty()) && !loading) {
                requestId = listener.calcOffset(0L, id);
                loading = true;
            }
            // A new adapter is made on every call, replacing the grid's previous one.
            adapter = new NetSkinAdapter(activity, skinListener);
            adapter.setItems(mItems);
            adapter.setColumnCount(4);
            // gridView comes from the base initView layout; the adapter and the grid both use 4
            // columns.
            gridView.setNumColumns(4);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
    }
}
