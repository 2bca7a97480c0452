/*
 * Inflates one theme item layout and looks up its title, description, icon, container and badge
 * views once. The TabTitleView getters then return those same instances on every call.
 */
package com.iflytek.inputmethod.setting.skin;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView;

final class ThemeItemHolder implements TabTitleView
{

    /**
     * All lookups happen here, before any getter is used. If the layout lacks one of the ids,
     * findViewById returns null and the matching getter returns null.
     */
    ThemeItemHolder(ThemeListAdapter themelistadapter, LayoutInflater layoutinflater)
    {
        owner = themelistadapter;
        inflater = layoutinflater;
        itemView = layoutinflater.inflate(0x7f030047, null);
        titleView = (TextView)itemView.findViewById(0x7f0c00fd);
        subtitleView = (TextView)itemView.findViewById(0x7f0c00fe);
        iconView = (ImageView)itemView.findViewById(0x7f0c00fb);
        badgeFrame = (FrameLayout)itemView.findViewById(0x7f0c00fa);
        statusIcon = (ImageView)itemView.findViewById(0x7f0c00fc);
    }

    @Override
    public final TextView getTitleView()
    {
        return titleView;
    }

    @Override
    public final TextView getDescView()
    {
        return subtitleView;
    }

    @Override
    public final ImageView getIconView()
    {
        return iconView;
    }

    @Override
    public final FrameLayout getContainer()
    {
        return badgeFrame;
    }

    @Override
    public final View getContentView()
    {
        return itemView;
    }

    @Override
    public final ImageView getBadgeView()
    {
        return statusIcon;
    }

    final ThemeListAdapter owner;
    final LayoutInflater inflater;
    private View itemView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private FrameLayout badgeFrame;
    private ImageView statusIcon;
}
