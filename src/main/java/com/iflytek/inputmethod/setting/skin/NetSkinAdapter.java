/*
 * Adapts network skins for the skin grid. bindItem loads a thumbnail from the preview URL unless
 * the status has MASK_LARGE, then shows the name. It then picks a label text s1, its background j
 * and an icon k. The choice comes first from comparing the item's resource id with the current
 * theme id, then from the status bits. Branch order matters, because each later bit test only runs
 * when the earlier ones fail. loadBitmapFromPath always returns null, and getView calls the
 * listener when the last position is drawn.
 */
package com.iflytek.inputmethod.setting.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.skin.flags.SkinFlags;
import com.iflytek.inputmethod.setting.skin.manager.callback.StatusProvider;
import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.util.AsyncImageLoader;

public final class NetSkinAdapter extends ThemeListAdapter
{

    public NetSkinAdapter(Context context, StatusProvider statusprovider)
    {
        super(context);
        dataManager = statusprovider;
    }

    @Override
    protected final Bitmap loadBitmapFromPath(String s)
    {
        return null;
    }

    @Override
    public final void bindItem(BaseSkinData baseskindata, SkinItemHolder skinitemholder, AsyncImageLoader asyncimageloader)
    {
        // Default label background; branches that set s1 without assigning j keep this value.
        int j = 0x7f080038;
        String s = baseskindata.getResId();
        // Status is always requested with type 1 here, whether or not the skin is installed.
        int i = dataManager.getStatus(1, s);
        ImageView imageview = skinitemholder.imageView;
        if((i & SkinFlags.MASK_LARGE) != SkinFlags.MASK_LARGE)
        {
            Object obj = imageview.getTag();
            // A matching tag means the recycled view already shows this item's image. Otherwise
            // the placeholder is shown and the image is fetched by resource id and preview URL.
            if(obj == null || !((String)obj).equals(skinitemholder.imageKey))
            {
                imageview.setImageResource(0x7f020081);
                imageview.setTag(null);
                asyncimageloader.loadDrawable(baseskindata.getResId(), ((NetSkinData)baseskindata).getPreUrl(), skinitemholder.imageCallback);
            }
        }
        if(baseskindata.getSkinName() != null && baseskindata.getSkinName().length() != 0)
        {
            skinitemholder.titleView.setVisibility(View.VISIBLE);
            skinitemholder.titleView.setText(baseskindata.getSkinName());
        } else
        {
            skinitemholder.titleView.setVisibility(View.GONE);
        }
        // k: status icon resource, -1 when no icon is shown
        int k;
        String s1;
        // The current theme id comes from the settings first, then from SkinManager's current
        // theme; it stays null if neither has one.
        String s2 = Settings2.getThemeId();
        if(s2 == null)
        {
            ThemeData themedata = SkinManager.getInstance().getCurrentTheme();
            if(themedata != null)
                s2 = themedata.getResId();
        }
        // For the current theme, an installed skin shows the icon, plus a label when the wifi bits
        // are set. An uninstalled one shows only a label.
        if(s != null && s.equals(s2))
        {
            if(baseskindata.isInstalled())
            {
                if((i & SkinFlags.getWifiFlag()) == SkinFlags.getWifiFlag())
                {
                    s1 = context.getString(0x7f0a024a);
                    k = 0x7f0200e0;
                    j = 0x7f080039;
                } else
                {
                    s1 = null;
                    k = 0x7f0200de;
                    j = 0;
                }
            } else
            {
                s1 = context.getString(0x7f0a0248);
                k = -1;
            }
        } else
        if(s2 == null)
        {
            String s3 = baseskindata.getResId();
            if(s3 != null)
            {
                if(baseskindata.isInstalled() && s3.equals(themeName))
                {
                    s1 = null;
                    k = 0x7f0200de;
                    j = 0;
                } else
                {
                    if(s3.equals(skinName))
                    {
                        s1 = context.getString(0x7f0a0248);
                        j = 0x7f080038;
                    } else
                    {
                        s1 = null;
                        j = 0;
                    }
                    k = -1;
                }
            } else
            {
                s1 = null;
                j = 0;
                k = -1;
            }
        } else
        if((i & SkinFlags.getWifiFlag()) == SkinFlags.getWifiFlag())
        {
            if(baseskindata.isInstalled())
            {
                s1 = null;
                k = 0x7f0200e0;
                j = 0;
            } else
            {
                s1 = context.getString(0x7f0a024a);
                j = 0x7f080039;
                k = -1;
            }
        } else
        if((i & SkinFlags.getInstalledFlag()) == SkinFlags.getInstalledFlag())
        {
            s1 = context.getString(0x7f0a024c);
            k = -1;
        } else
        if((i & SkinFlags.BASE_FLAGS) == SkinFlags.BASE_FLAGS)
        {
            if(baseskindata.isInstalled())
            {
                s1 = null;
                k = 0x7f0200df;
                j = 0;
            } else
            {
                s1 = context.getString(0x7f0a024c);
                k = -1;
            }
        } else
        if((i & SkinFlags.getDisabledFlag()) == SkinFlags.getDisabledFlag())
        {
            s1 = context.getString(0x7f0a024d);
            j = 0x7f080039;
            k = -1;
        } else
        {
            j = 0;
            s1 = null;
            k = -1;
        }
        // Installed items never show the label even when s1 was set. For example, the installed
        // current theme with the wifi bits keeps only its icon.
        if(baseskindata.isInstalled() || s1 == null)
        {
            skinitemholder.titleView2.setVisibility(View.GONE);
        } else
        {
            skinitemholder.titleView2.setText(s1);
            skinitemholder.titleView2.setBackgroundResource(j);
            skinitemholder.titleView2.setVisibility(View.VISIBLE);
        }
        if(k != -1)
        {
            skinitemholder.iconView.setImageResource(k);
            skinitemholder.iconView.setVisibility(View.VISIBLE);
        } else
        {
            skinitemholder.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        // getCount() - 1 is the last position, so the listener fires each time that item is drawn,
        // which can happen repeatedly. With zero items it never fires.
        if(listener != null && i == -1 + getCount())
            listener.onFinished();
        return super.getView(i, view, viewgroup);
    }
}
