/*
 * Work task whose execute builds a NewExpressionChecker on the application context and stores
 * whether it reports new expressions in the activity's newExpressionFound field, where later code
 * can read it.
 */
package com.iflytek.inputmethod.setting.expression;

import com.iflytek.inputmethod.expressionconvert.update.NewExpressionChecker;
import com.iflytek.thread.WorkTask;

final class ExpressionActivityLoadTask extends WorkTask  {

	final ExpressionActivity activity;
	
	ExpressionActivityLoadTask(ExpressionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void execute() {
		NewExpressionChecker checker = new NewExpressionChecker(activity.getApplicationContext());
		activity.newExpressionFound=checker.hasNewExpression();
	}
}
