/*
 * Adapts locally stored skins for the skin grid. bindItem fills each item holder with three
 * things: a thumbnail loaded asynchronously by resource id unless the skin flags carry MASK_LARGE,
 * the skin name, and a preview mark chosen from the status that dataManager reports. onBindExtra
 * stores per key the data that loadBitmapFromPath later needs, so a bitmap can only be loaded for
 * a key after onBindExtra has stored it. createEmptyView builds a separate view whose icon depends
 * on the skin state.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.util.AsyncImageLoader;

import java.util.TreeMap;

public class LocalSkinAdapter extends ThemeListAdapter
{

    public LocalSkinAdapter(Context context, StatusProvider statusprovider)
    {
        super(context);
        dataManager = statusprovider;
        // Set on the inherited loader once, before any item is bound.
        imageLoader.setNeedMD5(false);
    }

    @Override
    protected final Bitmap loadBitmapFromPath(String s)
    {
        // cache is created in onBindExtra, so that method must have run at least once before this
        // lookup. A key with no entry, or an entry whose extra text was null, yields null.
        CacheEntry cacheentry = (CacheEntry)cache.get(s);
        if(cacheentry != null)
        {
            String s1 = cacheentry.title;
            if(s1 != null)
                return loadBitmapBySource(cacheentry.bitmapId, s1, cacheentry.path, cacheentry.cached);
        }
        return null;
    }

    @Override
    protected final View createEmptyView(Context context, BaseSkinData baseskindata)
    {
        // The inflated view is returned even when baseskindata is null; then only the layout's own
        // defaults show.
        View view = LayoutInflater.from(context).inflate(0x7f030043, null);
        ImageView imageview = (ImageView)view.findViewById(0x7f0c0125);
        if(baseskindata != null)
        {
            ((TextView)view.findViewById(0x7f0c0126)).setText(baseskindata.getSkinName());
            // Only states 16 and 64 change the icon, and for 64 the choice also depends on plugin
            // availability. Any other state keeps the layout's image.
            if(baseskindata.getState() == 16)
                imageview.setImageResource(0x7f0200b0);
            else
            if(baseskindata.getState() == 64)
                if(PluginUtils.isPluginAvailable())
                    imageview.setImageResource(0x7f0200af);
                else
                    imageview.setImageResource(0x7f0200ae);
        }
        return view;
    }

    @Override
    public final void bindItem(BaseSkinData baseskindata, SkinItemHolder skinitemholder, AsyncImageLoader asyncimageloader)
    {
        // The cast means only LocalSkinData items may be bound here; any other BaseSkinData
        // subclass throws ClassCastException.
        LocalSkinData localskindata = (LocalSkinData)baseskindata;
        int i = localskindata.getFlags();
        ImageView imageview = skinitemholder.imageView;
        
        
        int j;
        // MASK_LARGE (1048576) is a single bit. For example, flags 0x100001 skip the thumbnail
        // load while 0x000001 go ahead.
        if((i & SkinFlags.MASK_LARGE) != SkinFlags.MASK_LARGE)
        {	
        	
            Object obj = imageview.getTag();
            // A tag equal to imageKey means this recycled view already shows this item's image, so
            // the placeholder and reload are skipped. Otherwise the placeholder is shown and the
            // tag cleared before the async load, whose result goes to the holder's callback.
            if(obj == null || !((String)obj).equals(skinitemholder.imageKey))
            {
                imageview.setImageResource(0x7f020081);
                imageview.setTag(null);
                asyncimageloader.loadDrawable(baseskindata.getResId(), skinitemholder.imageCallback);
            }
        }
        
        // A null or empty name hides the title instead of showing blank text.
        if(baseskindata.getSkinName() != null && baseskindata.getSkinName().length() != 0)
        {
            skinitemholder.titleView.setVisibility(View.VISIBLE);
            skinitemholder.titleView.setText(baseskindata.getSkinName());
        } else
        {
            skinitemholder.titleView.setVisibility(View.GONE);
        }
        // The status key falls back to the skin name when there is no resource id. getStatus gets
        // 1 as its first argument for installed skins and 16 otherwise.
        String s = baseskindata.getResId();
        if(s == null)
            s = baseskindata.getSkinName();
        if(baseskindata.isInstalled())
            j = dataManager.getStatus(1, s);
        else
            j = dataManager.getStatus(16, s);
        // getPreviewFlag is 16384 | BASE_FLAGS, which is 16385 once SkinFlags' static block has
        // set bit 0, so both bits are required: status 0x4001 passes, 0x4000 does not.
        if((j & SkinFlags.getPreviewFlag()) == SkinFlags.getPreviewFlag())
        {
            if(baseskindata.isInstalled())
            {
                skinitemholder.iconView.setImageResource(0x7f0200de);
                skinitemholder.iconView.setVisibility(View.VISIBLE);
            } else
            {
                String s1 = context.getString(0x7f0a0248);
                skinitemholder.titleView2.setText(s1);
                skinitemholder.titleView2.setBackgroundResource(0x7f080038);
                skinitemholder.titleView2.setVisibility(View.VISIBLE);
            }
        } else
        {
            // Both markers are hidden here so that a recycled holder doesn't keep the previous
            // item's mark.
            skinitemholder.titleView2.setVisibility(View.GONE);
            skinitemholder.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onBindExtra(String s, BaseSkinData baseskindata)
    {
        if(cache == null)
            cache = new TreeMap();
        // Only the first bind of a key stores data; later binds with the same key leave the entry
        // unchanged even if the skin data changed.
        if(cache.get(s) == null)
        {
            // The byte argument only selects the package-visible constructor.
            CacheEntry cacheentry = new CacheEntry(this, (byte)0);
            cacheentry.title = baseskindata.getExtra();
            cacheentry.path = ((LocalSkinData)baseskindata).getFilePath();
            cacheentry.cached = baseskindata.isInstalled();
            // The skin flags are kept in bitmapId and handed back as the first argument of
            // loadBitmapBySource.
            cacheentry.bitmapId = baseskindata.getFlags();
            cache.put(s, cacheentry);
        }
    }

    /**
     * Null until the first onBindExtra call; as a TreeMap it keeps keys sorted and needs them
     * non-null.
     */
    private TreeMap cache;
}
