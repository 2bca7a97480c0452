/*
 * Installs one downloaded expression package, located by its file name under the download
 * directory, through ExpressionManager2, then posts the integer result in arg1 and the summary in
 * obj to activity.handler. setSummary has to be called before execute runs; without a summary the
 * task only dismisses the progress dialog.
 */
package com.iflytek.inputmethod.setting.expression;

import android.os.Message;

import com.iflytek.inputmethod.expression.ExpressionManager2;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.thread.WorkTask;

import java.io.File;

final class ExpressionDetailLoadTask extends WorkTask {

	final ExpressionDetailActivity activity;
	
	private BaseExpressionSummary summary;
	
	private ExpressionDetailLoadTask(ExpressionDetailActivity activity) {
		super();
		this.activity = activity;
	}

	ExpressionDetailLoadTask(ExpressionDetailActivity activity, byte ignored) {
		this(activity);
	}

	public final void setSummary(BaseExpressionSummary summary) {
		this.summary = summary;
	}

	@Override
	protected final void execute() {
		
		if (summary == null) {
			activity.dismissProgressDialog();
			return;
		}
		String downFileName = ExpressionPaths.downloadDir+ File.separator + summary.getFileName();
		int result = new ExpressionManager2(activity).installExpressionPackage(downFileName);

		// With no handler on the activity the result is dropped, and neither success nor failure
		// is reported.
		if (activity.handler != null) {
			Message msg = new Message();
			msg.arg1 = result;
			msg.obj = summary;
			activity.handler.sendMessage(msg);
		}
	}
}
