/*
 * Callback that puts asynchronously loaded plugin icons into one list row's icon view and logs
 * failed loads. It loads bitmaps from a path through PluginUtils, using the adapter's context and
 * plugin service.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.inputmethod.plugin.util.PluginUtils;
import com.iflytek.util.AsyncImageLoader.ImageCallback;
import com.iflytek.util.DebugLog;

final class PluginImageCallback implements ImageCallback
{
    final PluginListAdapter adapter;
    final PluginViewHolder holder;

    PluginImageCallback(PluginListAdapter pluginListAdapter, PluginViewHolder pluginViewHolder)
    {
        adapter = pluginListAdapter;
        holder = pluginViewHolder;
    }

    @Override
    public final void imageLoadFailed(int imageId, String imageUrl)
    {
        DebugLog.i(PluginListAdapter.TAG, (new StringBuilder()).append("id|imageLoadFailed: ").append(imageUrl).toString());
    }

    @Override
    public final void imageLoadFinished(Bitmap imageBitmap, String imageUrl)
    {
        ImageView iconView = holder.iconView;
        // The holder is reused as rows recycle, and getView rewrites its pluginId on every bind. A
        // bitmap whose imageUrl no longer equals that id (case ignored) therefore belongs to an
        // earlier item and is dropped, as is a null bitmap or a missing icon view.
        if (null != imageUrl && imageUrl.equalsIgnoreCase(holder.pluginId) && null != iconView && null != imageBitmap)
        {
            iconView.setImageBitmap(imageBitmap);
        }
    }

    @Override
    public final Bitmap loadBitmapFromPath(String imageUrl)
    {
        return PluginUtils.loadPluginIcon(adapter.context, adapter.service, imageUrl);
    }
}
