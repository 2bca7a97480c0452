/*
 * Feeds a list view with class dictionary rows, held as ClassDictInfo entries in a raw list. Each
 * row's state picks one of four looks: a section header when the high nibble is 0xF0, a network
 * dictionary with a download or update button, a local dictionary with a load checkbox, or an
 * invalid dictionary with everything hidden. Row views are recycled through a ClassDictViewHolder
 * kept in the view tag. Clicks are forwarded by small listener objects to the
 * DictSelectionListener set on this adapter.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.DrawableResourceIds;
import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.util.DebugLog;

import java.util.List;

/**
 * Class dict adapter.
 */
public final class ClassDictAdapter extends BaseAdapter {
    /**
     * Entries are cast to ClassDictInfo in isEnabled and getView. A null list counts as empty in
     * getCount and getItem.
     */
    private List dictList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package visible so the click listeners can reach it. The download and item listeners skip
     * the call when it is null, while the two check listeners call it directly.
     */
    DictSelectionListener listener;

    /**
     * Constructor
     * @param context the application context.
     */
    public ClassDictAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Set DictSelectionListener.
     * @param l dict selection listener to be set.
     */
    public final void setListener(DictSelectionListener l) {
        this.listener = l;
    }

    /**
     * Set dict list.
     * @param dictList the dictionary list to show.
     */
    public final void setDictList(List dictList) {
        // The list reference is stored as given, and the view is told to rebind its rows.
        this.dictList = dictList;
        notifyDataSetChanged();
    }

    /**
     * @see BaseAdapter
     */
    @Override
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which is how header rows
        // become unclickable.
        return false;
    }

    /**
     * @see BaseAdapter
     */
    @Override
    public final int getCount() {
        return (this.dictList != null) ? this.dictList.size() : 0;
    }

    /**
     * @see BaseAdapter
     */
    @Override
    public final Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        return (this.dictList != null && position < this.dictList.size()) ? this.dictList
                .get(position) : null;
    }

    /**
     * @see BaseAdapter
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * @see BaseAdapter
     */
    @Override
    public final boolean isEnabled(int position) {
        ClassDictInfo dictInfo = (ClassDictInfo) this.dictList.get(position);
        // Header rows are disabled. For example, 254 (0xFE) & 0xF0 = 240, so that row is a header;
        // 2 & 0xF0 = 0, so that row is enabled.
        return ((dictInfo.getState() & 0xF0) != 240);
    }

    /**
     * @see BaseAdapter
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ClassDictViewHolder holder;

        // A fresh row is inflated and its child views are looked up once. A recycled row reuses
        // the holder from its tag, so the branches below set visibility afresh on each bind.
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    LayoutRes.setting_class_dict_item, null);

            holder = new ClassDictViewHolder(this);
            holder.headerText = (TextView) convertView
                    .findViewById(IdRes.header_text);
            holder.infoContainer = convertView
                    .findViewById(IdRes.info_content);
            holder.titleText = (TextView) convertView
                    .findViewById(IdRes.title_text);
            holder.summaryText = (TextView) convertView
                    .findViewById(IdRes.summary_text);
            holder.installCheckBox = (CheckBox) convertView
                    .findViewById(IdRes.install_box);
            holder.installButton = (TextView) convertView
                    .findViewById(IdRes.install_btn);
            holder.rectLayout=(LinearLayout)convertView.findViewById(IdRes.class_dict_on_rect);

            convertView.setTag(holder);
        } else {
            holder = (ClassDictViewHolder) convertView.getTag();
        }

        ClassDictInfo dictInfo = (ClassDictInfo) this.dictList.get(position);
        if (dictInfo != null) {
            int dictState = dictInfo.getState();
            // The high nibble 0xF0 marks a section header row.
            if ((dictState & 0xF0) == 240) {
                holder.headerText.setVisibility(View.VISIBLE);
                holder.infoContainer.setVisibility(View.GONE);

                // 254 is the local section header. Any other header state, such as 241 (0xF1),
                // shows the network section title.
                if (dictState == 254) {
                    holder.headerText
                            .setText(ResourceIds.local_class_dict);
                } else {
                    holder.headerText
                            .setText(ResourceIds.network_class_dict);
                }
            } else {
                // Valid dictionaries show their name and word count. Invalid ones go to the
                // hidden-row branch at the end.
                if (!dictInfo.isInvalidDict()) {
                	holder.headerText.setVisibility(View.GONE);
					holder.infoContainer.setVisibility(View.VISIBLE);

					holder.titleText.setText(dictInfo.getDictName());

					holder.summaryText.setText(String.format(context.getString(ResourceIds.dict_word_count_formatter), dictInfo.getDictSize()));

                    if (DebugLog.isDebugLogging()) {
                        DebugLog.i("ClassifiedDictAdapter", "state|name:: " + dictState + " " + dictInfo.getDictName());
                    }

                    if (dictInfo.isNetWorkDict()) {
						holder.installCheckBox.setVisibility(View.GONE);
						holder.installButton.setVisibility(View.VISIBLE);

						// The lowest state bit picks the button: state 3 has bit 0 set and offers
						// an update, while state 2 does not and offers a download. Pads label the
						// button with text; other devices swap its background drawable.
						if ((dictState & 0x01) == 1) {
							if (AppPlatform.isPad()) {
								holder.installButton.setText(ResourceIds.class_dict_network_version_update);
							} else {
								holder.installButton.setBackgroundResource(DrawableResourceIds.btn_update);
							}
						} else {
							if (AppPlatform.isPad()) {
								holder.installButton.setText(ResourceIds.button_text_download);
							} else {
								holder.installButton.setBackgroundResource(DrawableResourceIds.btn_download);
							}
						}

						// Tapping the row and tapping the button both end in onDictItemClick for
						// this dictionary.
						holder.rectLayout.setOnClickListener(new DictItemClickListener(this, dictInfo));
						holder.installButton.setOnClickListener(new DictDownloadClickListener(this, dictInfo));
                    } else {
						holder.installButton.setVisibility(View.GONE);
						holder.installCheckBox.setVisibility(View.VISIBLE);

						// The checkbox mirrors the dictionary's loaded state, not whatever a
						// recycled view last showed.
						holder.installCheckBox.setChecked(dictInfo.isLoaded());

						// The row and the checkbox both toggle the load state through
						// onDictCheckChange.
						holder.rectLayout.setOnClickListener(new DictRowCheckListener(this, dictInfo));

                        holder.installCheckBox.setOnClickListener(new DictCheckBoxListener(this, dictInfo));
                    }
                } else {
                    // Invalid dictionaries collapse to an empty row and drop listeners left by a
                    // recycled view, so a tap cannot act on the dictionary that row showed before.
                    holder.headerText.setVisibility(View.GONE);
                    holder.infoContainer.setVisibility(View.GONE);
                    holder.rectLayout.setOnClickListener(null);
                    holder.installButton.setOnClickListener(null);
                    holder.installCheckBox.setOnClickListener(null);
                }
            }
        }

        return convertView;
    }
}
