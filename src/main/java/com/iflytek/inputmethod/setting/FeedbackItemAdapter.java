/*
 * Binds a list of maps to rows for the feedback list, each row showing an icon and a title. Each
 * item is a Map read with the two keys in iconKeys, and the value that is not a String becomes the
 * icon. getView reuses convertView through a FeedbackViewHolder kept in its tag, so child views
 * are found only once per inflated row. Item ids are simply positions.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.inputmethod.IdRes;
import com.iflytek.inputmethod.LayoutRes;

import java.util.List;
import java.util.Map;

/**
 * 反馈列表adapter
 */
public final class FeedbackItemAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;
	/**
	 * Must hold at least two keys; getView reads iconKeys[0] and iconKeys[1] from every item.
	 */
	private String[] iconKeys;

	public FeedbackItemAdapter(Context context, List list,
	    String[] keys) {
		items = list;
		inflater = LayoutInflater.from(context);
		iconKeys = keys;
	}

	@Override
	public final int getCount() {
		// items must be non-null; the adapter keeps the list passed in and counts it on each call.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FeedbackViewHolder feedbackViewHolder = null;
		if (convertView == null) {
			LayoutInflater layoutInflater = inflater;
			// Rows are inflated with no parent, so layout parameters come from the list when the
			// row is attached.
			convertView = (LinearLayout) layoutInflater.inflate(
			    LayoutRes.setting_feedback_item, null);
			feedbackViewHolder = new FeedbackViewHolder(this);
			feedbackViewHolder.icon = ((ImageView) convertView.findViewById(IdRes.setting_feedback_icon));
			feedbackViewHolder.title = ((TextView) convertView.findViewById(IdRes.setting_feedback_title));
			convertView.setTag(feedbackViewHolder);
		}
		else {
			feedbackViewHolder = (FeedbackViewHolder) convertView.getTag();
		}
		Map item = (Map) items.get(position);
		// Whichever value is not the String title is the icon, a Drawable or null (an item may
		// have no icon).
		Object first = item.get(iconKeys[0]);
		Object second = item.get(iconKeys[1]);
		// A null first value also counts as the icon. For example, with {icon: drawable, title:
		// "Help"} and keys {"title","icon"}, first is "Help", so the else branch takes the icon
		// from second.
		if (!(first instanceof String)) {
			feedbackViewHolder.icon.setImageDrawable((Drawable) first);
			feedbackViewHolder.title.setText((String) second);
		}
		else {
			feedbackViewHolder.icon.setImageDrawable((Drawable) second);
			feedbackViewHolder.title.setText((String) first);
		}
		return convertView;
	}
}
