/*
 * Image-load callback tied to one grid item's holder; a finished load is applied only if the
 * holder still expects that path.
 */
package com.iflytek.inputmethod.newui.view.menu;

import android.graphics.Bitmap;

import com.iflytek.util.AsyncImageLoader;

final class ItemImageCallback implements AsyncImageLoader.ImageCallback {

  final MenuGridAdapter adapter;

  final ItemViewHolder holder;

  @Override
  public final Bitmap loadBitmapFromPath(String path) {
    return null;
  }

  @Override
  public final void imageLoadFailed(int error, String path) {
  }

  @Override
  public final void imageLoadFinished(Bitmap image, String path) {
    // getView reuses views and their holders, so the holder may expect another path by now; a
    // stale or null-path result is dropped.
    if (path != null && path.equals(holder.imagePath)) {
      holder.image.setImageBitmap(image);
    }
  }

  ItemImageCallback(MenuGridAdapter a, ItemViewHolder h) {
    adapter = a;
    holder = h;
  }
}
