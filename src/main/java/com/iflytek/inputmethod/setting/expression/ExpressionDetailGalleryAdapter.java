/*
 * Feeds the detail screen's image gallery from activity.summary's image URLs. When the summary or
 * its URL array is null or empty, the three methods agree on a one-item fallback: count 1, a
 * single item holding String.valueOf(2130837633), and selected index 2. Otherwise the count is the
 * array length, the items are the URLs, and the selected index is 1.
 */
package com.iflytek.inputmethod.setting.expression;

import com.iflytek.inputmethod.setting.widget.gallery.adapter.AbstractDataSource;

final class ExpressionDetailGalleryAdapter extends AbstractDataSource
{
    final ExpressionDetailActivity activity;
    
    ExpressionDetailGalleryAdapter(ExpressionDetailActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public final int getCount()
    {
        if(activity.summary == null || activity.summary.getImageUrls() == null)
        {
            return 1;
        }
        
        if(activity.summary.getImageUrls().length == 0)
        {
            return 1;
        } else
        {
            return activity.summary.getImageUrls().length;
        }
    }

    @Override
    public final String[] getItems()
    {
    	String urls[];
    	urls = new String[1];
    	
        if(activity.summary == null || activity.summary.getImageUrls() == null)
        {
        	urls[0] = String.valueOf(2130837633);
            return urls;
        }
        // The array is taken as the summary returns it, so the gallery reads the same array that
        // getImageUrls returns.
        urls = activity.summary.getImageUrls();
        if(urls.length == 0)
        {
        	urls = new String[1];
    		urls[0] = String.valueOf(2130837633);
        }
        
        return urls;
    }

    @Override
    public final int getSelectedIndex()
    {
        if(activity.summary == null || activity.summary.getImageUrls() == null)
        {
            return 2;
        }
        // The index is 1 for any non-empty array, including an array with a single URL.
        return activity.summary.getImageUrls().length == 0 ? 2 : 1;
    }
    
}
