/*
 * Work task whose execute calls the activity's refreshNetSummaries; the byte argument is never
 * read and only gives a package-visible constructor that delegates to the private one.
 */
package com.iflytek.inputmethod.setting.expression;

import com.iflytek.thread.WorkTask;

final class ExpressionActivityRefreshTask extends WorkTask {

	final ExpressionActivity activity;
	
	private ExpressionActivityRefreshTask(ExpressionActivity activity) {
		super();
		this.activity = activity;
	}

	ExpressionActivityRefreshTask(ExpressionActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	protected final void execute() {
		activity.refreshNetSummaries();
	}
}
