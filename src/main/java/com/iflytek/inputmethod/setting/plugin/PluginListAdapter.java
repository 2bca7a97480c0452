/*
 * Adapter for the plugin list, built from a list of BasePluginSummary objects, that mixes group
 * headers (show type 1) with plugin rows (show type 0). getView inflates a row once, caches its
 * views in a PluginViewHolder and rebinds the row on each call. Headers get a margin and a title.
 * Plugin rows get a name, a description, a state-driven action button or check mark, an icon
 * loaded through AsyncImageLoader and a background chosen from the neighbouring rows. Taps on the
 * action button go to the listener given to setClickListener, and setService supplies the binder
 * that the icon callback passes to PluginUtils.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.plugin.service.PluginBinder;
import com.iflytek.util.AsyncImageLoader;

import java.util.List;

public class PluginListAdapter extends BaseAdapter
{

    /**
     * Log tag, also used by PluginImageCallback when an icon fails to load.
     */
    protected static final String TAG = PluginListAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;

    /**
     * context, service and clickListener are package-visible so that PluginImageCallback and
     * PluginItemClickListener can read them.
     */
    Context context;
    PluginBinder service;
    OnPluginClickListener clickListener;

    /**
     * Raw list of BasePluginSummary. getCount and getView read it directly, so it must be set to a
     * non-null list before the list view asks for items.
     */
    private List summaries;
    /**
     * When true, rows with state bit 1 show the action button. When false, rows with bit 0x2000
     * show the check mark instead.
     */
    private boolean installedOnly;
    /**
     * When true, the last row of a group keeps the middle or first background and its divider,
     * instead of the last or single background without a divider.
     */
    private boolean showSeparator;

    public PluginListAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new AsyncImageLoader();
        imageLoader.setHighDefinition(true);
    }

    /**
     * This binder goes to PluginUtils.loadPluginIcon through the image callback; until it is set,
     * that call gets null.
     */
    public final void setService(PluginBinder service)
    {
        this.service = service;
    }

    public final void setClickListener(OnPluginClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public final void setSummaries(List summaries)
    {
        this.summaries = summaries;
    }

    public final void setInstalledOnly(boolean installedOnly)
    {
        this.installedOnly = installedOnly;
    }

    public final void setShowSeparator(boolean showSeparator)
    {
        this.showSeparator = showSeparator;
    }

    @Override
    public int getCount()
    {
        // This throws NullPointerException if setSummaries has not been given a list.
        return summaries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return summaries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View result;
        BasePluginSummary summary = (BasePluginSummary)summaries.get(position);

        PluginViewHolder holder;
        if (null == convertView)
        {
            // The row is inflated without a parent and its holder is stored as the tag, so
            // recycled views skip the findViewById lookups below.
            result = inflater.inflate(R.layout.plugin_list_item, null);

            holder = new PluginViewHolder(this, (byte) 0);
            // 标题布局
            holder.headerLayout = (RelativeLayout) result
                    .findViewById(R.id.plugin_header_lay);
            // 项目布局
            holder.contentLayout = (LinearLayout) result
                    .findViewById(R.id.plugin_content_lay);

            // 标题文字
            holder.headerText = (TextView) result.findViewById(R.id.plugin_header_text);
            // 插件名称
            holder.nameText = (TextView) result.findViewById(R.id.plugin_name_text);
            // 插件描述
            holder.descText = (TextView) result.findViewById(R.id.plugin_desc_text);
            // 左边小图标
            holder.iconView = (ImageView) result.findViewById(R.id.plugin_icon_img);
            // 下载按扭
            holder.actionButton = (Button) result.findViewById(R.id.plugin_action_btn);
            // check按扭
            holder.checkView = (ImageView) result.findViewById(R.id.plugin_usable_checked);
            // 虚线
            holder.dividerView = (ImageView) result.findViewById(R.id.plugin_divider_img);
            // There is one callback per row view, kept in the holder so later binds of this view
            // reuse it.
            holder.imageCallback = new PluginImageCallback(this, holder);

            result.setTag(holder);
        }
        else
        {
            result = convertView;
            holder = (PluginViewHolder) result.getTag();
        }

        // 设置点击事件的监听
        holder.actionButton.setOnClickListener(new PluginItemClickListener(this, summary));
        // 列表数量
        int count = summaries.size();
        if (null != summary)
        {
            // 获取条目显示类型
            int type = summary.getShowType();

            // 设置插件ID号
            holder.pluginId = summary.getId();
            if (type == 0)
            {
                // 隐藏标题布局
                holder.headerLayout.setVisibility(View.GONE);
                // 显示项目布局
                holder.contentLayout.setVisibility(View.VISIBLE);
                // 从MOde中获取的名称和描述
                String name = summary.getName();
                String desc = summary.getDesc();
                // 设置插件的名称
                if (null != name)
                {
                    holder.nameText.setText(name);
                }
                // 设置插件的描述
                if (null != desc)
                {
                    holder.descText.setText(desc);
                }
                // 图标设置为透明
                holder.iconView.setBackgroundColor(0);
                // 设置图标资源
                holder.iconView.setImageResource(R.drawable.plugin_default_icon);
                // 获取插件状态
                int state = summary.getPluginState();
                // Example: state 0x2001 shows the button when installedOnly is true and shows the
                // check mark when installedOnly is false; state 0 hides both.
                if (installedOnly && (state & 1) == 1)
                {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.checkView.setVisibility(View.GONE);
                }
                else if (!installedOnly
                        && (state & 0x2000) == 0x2000)
                {
                    // 显示已选状态
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // 隐藏操作按钮
                    holder.actionButton.setVisibility(View.GONE);
                    // 隐藏已选状态
                    holder.checkView.setVisibility(View.GONE);
                }

                // Items with state bit 1 load their icon by id alone. All other items are cast to
                // NetPluginSummary, so they must be of that class, and they load from the preview
                // link. For type 2 items the load is started even when that link is null.
                if ((state & 1) == 1)
                {
                    imageLoader.loadDrawable(summary.getId(), holder.imageCallback);
                }
                else
                {
                    String iconLinkurl = ((NetPluginSummary)summary).getPreviewLinkurl();
                    if ((null != iconLinkurl) || (summary.getType() == 2))
                    {
                        imageLoader.loadDrawable(summary.getId(), iconLinkurl, holder.imageCallback);
                    }
                }

                // Neighbours outside the list count as type 0. Position 0 always takes the
                // first/single branch.
                int preType = 0;
                if (position - 1 >= 0)
                {
                    preType = ((BasePluginSummary)summaries.get(position - 1)).getShowType();
                }
                int nextType = 0;
                if (position + 1 < count)
                {
                    nextType = ((BasePluginSummary)summaries.get(position + 1)).getShowType();
                }

                // 根据前后条目是否为标题选择背景
                if ((preType != 1) && (position != 0))
                {
                    // For a row inside a group: if the next row is a header or the list ends here,
                    // the row gets the last background with no divider, or the middle background
                    // with a divider when showSeparator is true. Otherwise it gets the middle
                    // background.
                    if ((nextType == 1)
                            || (position + 1 >= count))
                    {
                        if (showSeparator)
                        {
                            result.setBackgroundResource(R.drawable.plugin_list_item_selector_middle);
                            holder.dividerView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            result.setBackgroundResource(R.drawable.plugin_list_item_selector_last);
                            holder.dividerView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        result.setBackgroundResource(R.drawable.plugin_list_item_selector_middle);
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // This branch covers a group start, meaning position 0 or a row just after a
                    // header. Trace for [header, A, B, header, C] with showSeparator false: A gets
                    // first, B (after a row, before a header) gets last without a divider, and C
                    // (after a header, at the end) gets single.
                    if ((nextType == 1)
                            || (position + 1 >= count))
                    {
                        if (showSeparator)
                        {
                            result.setBackgroundResource(R.drawable.plugin_list_item_selector_first);
                            holder.dividerView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            result.setBackgroundResource(R.drawable.plugin_list_item_selector_single);
                            holder.dividerView.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        result.setBackgroundResource(R.drawable.plugin_list_item_selector_first);
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if (type == 1)
            {
                // 隐藏选中背景
                result.setBackgroundDrawable(null);

                // 显示标题布局
                holder.headerLayout.setVisibility(View.VISIBLE);
                // 隐藏项目布局
                holder.contentLayout.setVisibility(View.GONE);

                // Margins are in pixels and are 4 below every header. The header whose name equals
                // the str_plugin_group_name_type_extend string gets 40 above it unless it is the
                // first row; every other header gets 15. getName must be non-null here, since
                // equalsIgnoreCase is called on it.
                LinearLayout.LayoutParams illp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                if ((summary.getName().equalsIgnoreCase(context
                        .getString(R.string.str_plugin_group_name_type_extend)))
                        && (position != 0))
                {
                    illp.setMargins(0, 40, 0, 4);
                }
                else
                {
                    illp.setMargins(0, 15, 0, 4);
                }
                holder.headerLayout.setLayoutParams(illp);

                String name = summary.getName();
                if (null != name)
                {
                    holder.headerText.setText(name);
                    holder.headerText.setGravity(Gravity.LEFT);
                }
            }
        }

        return result;
    }

}
