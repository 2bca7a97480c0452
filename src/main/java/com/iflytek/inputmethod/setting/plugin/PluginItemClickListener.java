/*
 * Click handler for a row's action button that passes its plugin summary to the adapter's
 * OnPluginClickListener.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.view.View;

import com.iflytek.business.operation.entity.BasePluginSummary;

final class PluginItemClickListener implements View.OnClickListener
{
    final PluginListAdapter adapter;
    final BasePluginSummary summary;

    PluginItemClickListener(PluginListAdapter pluginListAdapter, BasePluginSummary basepluginsummary)
    {
        adapter = pluginListAdapter;
        summary = basepluginsummary;
    }

    @Override
    public final void onClick(View v)
    {
        // The adapter's listener is read at click time, so a listener set after binding is still
        // used, and a null listener makes the click do nothing.
        if (null != adapter.clickListener)
        {
            adapter.clickListener.onPluginClicked(summary);
        }
    }
}
