/*
 * Feeds the tab's banner list to the carousel gallery: the item count and each item's logo URL in
 * list order, read from the view on every call so appended items show up without copying.
 */
package com.iflytek.inputmethod.setting.apprecommend.view;

import com.iflytek.inputmethod.setting.apprecommend.AppRecommendItem;
import com.iflytek.inputmethod.setting.widget.gallery.data.GalleryData;

final class GalleryAdapter implements GalleryData
{

    final AppRecommendTabView2 tabView;

    GalleryAdapter(AppRecommendTabView2 view)
    {
        tabView = view;
    }

    @Override
    public final int getCount()
    {
        return tabView.bannerList == null ? 0 : tabView.bannerList.size();
    }

    @Override
    public final String[] getItems()
    {
        // Without a banner list this returns null rather than an empty array.
        String[] urls = null;
        if (tabView.bannerList != null)
        {
            int size = tabView.bannerList.size();
            urls = new String[size];
            for (int i = 0; i < size; i++)
            {
                AppRecommendItem item = (AppRecommendItem) tabView.bannerList.get(i);
                urls[i] = item.getLogoUrl();
            }
        }
        return urls;
    }

    @Override
    public final int getSelectedIndex()
    {
        // Fixed starting index 1.
        return 1;
    }

}
