/*
 * Inflates one skin cell from item_layout and exposes its views through TabTitleView, which
 * ThemeListAdapter.getView uses to fill a SkinItemHolder. The views are looked up once in the
 * constructor, and the getters return those same instances, so repeated calls are cheap and
 * consistent.
 */
package com.iflytek.inputmethod.setting.skin;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView;

/**
 * <p>
 * Skin item list item view
 * </p>
 */
final class ThemeItemView implements TabTitleView {

    private View rootView;

    private TextView titleView;

    private TextView subtitleView;

    private ImageView imageView;

    private FrameLayout frameView;

    private ImageView badgeView;
    
    final SkinItemAdapter owner;
    
    final LayoutInflater inflater;

	ThemeItemView(SkinItemAdapter owner,LayoutInflater inflater) {
		super();
		this.owner = owner;
		this.inflater = inflater;
		// With a null root, the layout's root attributes are not applied as layout params until
		// the grid adds rootView. The inner frame keeps its params, which
		// SkinItemAdapter.layoutItem edits.
		rootView = inflater.inflate(R.layout.item_layout, null);
		titleView = (TextView) rootView.findViewById(R.id.tvThemeName);
		subtitleView = (TextView) rootView.findViewById(R.id.tvThemeDescr);
		imageView = (ImageView) rootView.findViewById(R.id.ivThemeThumb);
		frameView = (FrameLayout) rootView.findViewById(R.id.theme_item_view);
		badgeView = (ImageView)rootView.findViewById(R.id.ivBadge);
	}

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView#getTitleView
     * ()
     */
    @Override
    public TextView getTitleView() {
        // ThemeListAdapter stores this as titleView2 and hides it, using the description view as
        // the visible title instead.
        return titleView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView#getDescView
     * ()
     */
    @Override
    public TextView getDescView() {
        return subtitleView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView#getIconView
     * ()
     */
    @Override
    public ImageView getIconView() {
        return imageView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView#getContainer
     * ()
     */
    @Override
    public FrameLayout getContainer() {
        return frameView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView#getContentView
     * ()
     */
    @Override
    public View getContentView() {
        return rootView;
    }

    /* (non-Javadoc)
     * @see com.iflytek.inputmethod.setting.skin.theme.view.TabTitleView#getBadgeView()
     */
    @Override
    public ImageView getBadgeView() {
        // Becomes the holder's iconView, which ThemeListAdapter.layoutItem sizes as a small badge
        // aligned to the right.
        return badgeView;
    }

}
