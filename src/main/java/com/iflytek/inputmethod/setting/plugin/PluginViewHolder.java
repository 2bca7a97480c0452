/*
 * Per-row cache of a plugin list item's views, filled once by PluginListAdapter.getView when it
 * inflates the row and stored as the view's tag. pluginId is rewritten on every bind, so the row's
 * image callback can tell whether a loaded icon still belongs to that row.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class PluginViewHolder
{
    // 头部布局
    RelativeLayout headerLayout;
    // 项目布局
    LinearLayout contentLayout;
    // 头部标题
    TextView headerText;
    // 项目名称
    TextView nameText;
    // 项目描述
    TextView descText;
    // 左边小图标
    ImageView iconView;
    // 下载按钮
    Button actionButton;
    // check按钮
    ImageView checkView;
    // 虚线
    ImageView dividerView;

    String pluginId;
    ImageCallback imageCallback;

    final PluginListAdapter adapter;

    private PluginViewHolder(PluginListAdapter pluginListAdapter)
    {
        adapter = pluginListAdapter;
    }

    /**
     * The byte argument is unused; this constructor only delegates to the private one.
     */
    PluginViewHolder(PluginListAdapter pluginListAdapter, byte marker)
    {
        this(pluginListAdapter);
    }
}
