/*
 * On any message, deletes each selected expression from the expression directory, sets its status
 * to 2, copies that status onto summaries with the same file name, drops it from the pending list,
 * then calls refreshAfterMove.
 */
package com.iflytek.inputmethod.setting.expression;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.expression.ExpressionPaths;

import java.io.File;

final class ExpressionActivityMoveHandler extends Handler {

	final ExpressionActivity activity;
	
	ExpressionActivityMoveHandler(ExpressionActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		for (BaseExpressionSummary summary : activity.selectedSummaries) {
			String path=ExpressionPaths.expressionDir + File.separator + summary.getFileName();
			activity.fileHelper.deleteExpression(summary.getFileName(),path);
			summary.setStatus(2);
			
			// Matching is by file name rather than object identity, so a different summary object
			// for the same package also ends up at status 2; summaries with a null file name are
			// skipped.
			if(activity.summaries != null && !activity.summaries.isEmpty()){
				for (BaseExpressionSummary summary2 : activity.summaries) {
					if(summary2.getFileName() != null && summary2.getFileName().equals(summary.getFileName())){
						summary2.setStatus(summary.getStatus());
					}
				}
			}
			
			if(activity.pendingList != null){
				activity.pendingList.remove(summary);
			}
		}
		
		activity.refreshAfterMove();
	}
}
