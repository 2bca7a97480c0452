/*
 * List adapter that draws a flat list of HotWordInfo entries as either category title rows (Class)
 * or hot-word rows (Normal). getView reuses row views through a ViewHolder stored as the view tag
 * and refills every field. It starts asynchronous icon loads whose callbacks check the holder's
 * imageName before drawing. It picks each row's background from the types of its neighbours, so
 * each category block gets first, middle and last shapes. setHotWords must be called before the
 * list asks for its count, and download-button clicks go to the listener passed in.
 */
package com.iflytek.inputmethod.setting.hotword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.hotword.HotWordInfo.HotWordType;
import com.iflytek.util.AsyncImageLoader;

import java.io.File;
import java.util.List;

public final class HotWordAdapter extends BaseAdapter {
    /*
     * 在线图片缓存路径
     */
    private final static String imageCachePath = ImeEnvironment.IME_DIR + "imagecache" + File.separator + "hotword"
            + File.separator;
    private LayoutInflater inflater;
    private List hotWords;
    private AsyncImageLoader imageLoader;
    /**
     * Package access lets AppDownloadClickListener call the listener directly.
     */
    OnHotWordClickListener listener; // 这里用package permission

    public HotWordAdapter(Context context, OnHotWordClickListener listener) {
        inflater = LayoutInflater.from(context);
        imageLoader = new AsyncImageLoader();
        imageLoader.setImageCachePath(imageCachePath);
        imageLoader.setHighDefinition(true);
        this.listener = listener;
    }

    /**
     * Frees the image loader's resources; HotWordView calls this from onDestroy.
     */
    public final void releaseImageLoader() {
        if (imageLoader != null) {
            imageLoader.recycle();
        }
    }

    public final void setHotWords(List list) {
        hotWords = list;
    }

    @Override
    public final int getCount() {
        // setHotWords must have run first, because a null list would fail here.
        return hotWords.size();
    }

    @Override
    public final Object getItem(int position) {
        return hotWords.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View rowView = convertView;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and kept in a holder set as the view tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.setting2_hot_word_list_item, null);

            // The byte argument is ignored and only selects the package-visible constructor.
            holder = new ViewHolder(this, (byte) 0);

            holder.normalContainer = (LinearLayout) rowView
                    .findViewById(R.id.setting2_hot_word_list_item_container);

            holder.classTitle = (TextView) rowView
                    .findViewById(R.id.setting2_hot_word_list_item_class_title);
            holder.nameText = (TextView) rowView
                    .findViewById(R.id.setting2_hot_word_list_item_name);
            holder.updateTimeText = (TextView) rowView
                    .findViewById(R.id.setting2_hot_word_list_item_updatetime);

            holder.actionButton = (Button) rowView
                    .findViewById(R.id.setting2_hot_word_list_item_action_btn);

            holder.descText = (TextView) rowView.findViewById(R.id.setting2_hot_word_list_item_desc);

            holder.iconImage = (ImageView) rowView
                    .findViewById(R.id.setting2_hot_word_list_item_icon);
            holder.dividerImage = (ImageView) rowView
                    .findViewById(R.id.setting2_hot_word_list_item_divider);

            // Each holder owns one callback bound to itself, so a pending load is always judged
            // against whatever item the holder shows when the load finishes.
            holder.imageCallback = new HolderImageCallback(this, holder);

            rowView.setTag(holder);
        } else {
            // A reused row still holds the previous item's values, so every field below is
            // rewritten.
            holder = (ViewHolder) rowView.getTag();
        }


        final int size = hotWords.size();
        HotWordInfo hotWord = (HotWordInfo) hotWords.get(position);

        if (hotWord != null) {
            // imageName is updated before the new load starts, so HolderImageCallback drops any
            // late bitmap meant for the previous item.
            holder.imageName = hotWord.getName();
            final HotWordType type = hotWord.getType();
            switch (type) {
                case Normal: {
                    holder.classTitle.setVisibility(View.GONE);
                    holder.normalContainer.setVisibility(View.VISIBLE);

                    String name = hotWord.getName();
                    String desc = hotWord.getDesc();
                    String imageUrl = hotWord.getImageUrl();
                    String updateTime = hotWord.getUpdateTime();

                    if (name != null) {
                        holder.nameText.setText(name);
                    } else {
                        holder.nameText.setText("");
                    }

                    // There are three outcomes: a non-app entry with a time shows the time, an app
                    // entry shows a download button, and anything else shows neither.
                    if (updateTime != null && !hotWord.isAppUrl()) {
                        holder.updateTimeText.setVisibility(View.VISIBLE);
                        holder.actionButton.setVisibility(View.GONE);

                        holder.updateTimeText.setText(updateTime);
                    } else if (hotWord.isAppUrl()) {
                        holder.updateTimeText.setVisibility(View.GONE);
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.actionButton.setText(R.string.setting2_hot_word_list_item_action_btn_download);
                        // A new listener is attached on every bind so the button carries this
                        // row's current position and item, not those of the recycled row.
                        holder.actionButton
                                .setOnClickListener(new AppDownloadClickListener(this, position, hotWord));
                    } else {
                        holder.updateTimeText.setVisibility(View.GONE);
                        holder.actionButton.setVisibility(View.GONE);
                    }

                    if (desc != null) {
                        holder.descText.setText(desc);
                    } else {
                        holder.descText.setText("");
                    }

                    // The default logo is set first so a recycled row does not keep the old icon
                    // while the new one loads.
                    holder.iconImage.setImageResource(R.drawable.setting2_hot_word_default_logo);

                    // 可从网络或缓存获取图片
                    if (imageUrl != null) {
                        // The load is keyed by the hot word's name, the same value stored in
                        // imageName.
                        imageLoader.loadDrawable(hotWord.getName(), imageUrl, holder.imageCallback);
                    }

                    // Take the list [Class, A, B, C, Class]. A comes after a class row and before
                    // a normal row, so it gets the first background with a divider. B gets the
                    // normal background with a divider. C comes before a class row, so it gets the
                    // last background without a divider. A lone item between two class rows gets
                    // the continuous background.
                    int prev = position - 1;
                    int next = position + 1;

                    // normal-normal 列表内容块
                    // normal-class 列表内容块最后的背景
                    // class-normal 列表内容块最开始的背景

                    if (prev >= 0 && ((HotWordInfo) hotWords.get(prev)).getType() == HotWordType.Class) {
                        // next >= size treats the end of the list like a following class row.
                        if ((next < size && ((HotWordInfo) hotWords.get(next)).getType() == HotWordType.Class)
                                || next >= size) {
                            rowView.setBackgroundResource(R.drawable.setting2_hot_word_list_item_bg_continuous);
                            holder.dividerImage.setVisibility(View.GONE);
                        } else {
                            rowView.setBackgroundResource(R.drawable.setting2_hot_word_list_item_bg_first);
                            holder.dividerImage.setVisibility(View.VISIBLE);
                        }
                    } else if ((next < size && ((HotWordInfo) hotWords.get(next)).getType() == HotWordType.Class)
                            || next >= size) {
                        rowView.setBackgroundResource(R.drawable.setting2_hot_word_list_item_bg_last);
                        holder.dividerImage.setVisibility(View.GONE);
                    } else {
                        rowView.setBackgroundResource(R.drawable.setting2_hot_word_list_item_bg_normal);
                        holder.dividerImage.setVisibility(View.VISIBLE);
                    }
                }
                    break;
                case Class: {
                    // Title rows clear the background so the block shapes apply only to hot-word
                    // rows.
                    rowView.setBackgroundDrawable(null);
                    holder.classTitle.setVisibility(View.VISIBLE);
                    holder.normalContainer.setVisibility(View.GONE);

                    String name = hotWord.getName();
                    if (name != null) {
                        holder.classTitle
                                .setText(name);
                    }
                }
                    break;
            }
        }
        return rowView;
    }
}
