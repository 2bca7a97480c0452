/*
 * Click handler for the feedback text in the theme-category popup. With a network it opens the
 * suggestion screen preset for skin feedback; otherwise it shows a network-error tip.
 */
package com.iflytek.inputmethod.setting.skin.theme.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iflytek.business.operation.entity.FeedbackType;
import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.util.DisplayUtils;

final class FeedbackClickListener
	implements
		View.OnClickListener
{

    final ThemeClassifyView view;

	final Context context;

	FeedbackClickListener(ThemeClassifyView view1, Context context1) {
		super();
		view = view1;
		context = context1;
	}

	@Override
	public final void onClick(View view1) {
		if (ImeEnvironment.getInstance().isNetworkAvailable(context)) {
			Intent intent = new Intent(view.activity, SuggestionActivity.class);
			// Single-top plus clear-top reuses a suggestion screen already on the stack instead of
			// stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("intent_tag_suggestion_hint", context.getResources()
        			.getString(R.string.suggestion_suggest_skin));
			intent.putExtra("extra_suggest_type", FeedbackType.SKIN.ordinal());
			view.activity.startActivity(intent);
		} else {
			// The returned toast is stored back on the view so that later tips can reuse it.
			view.toast = DisplayUtils.showToastTip(context, view.toast,
					R.string.all_error_network);
		}
	}
}
