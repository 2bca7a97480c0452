/*
 * Removes an expression package in three steps: its record in ExpressionManager2, the file at the
 * given path, and any downloaded file named by the id in the download directory.
 */
package com.iflytek.inputmethod.setting.expression;

import android.content.Context;

import com.iflytek.inputmethod.expression.ExpressionManager2;
import com.iflytek.inputmethod.expression.ExpressionPaths;
import com.iflytek.util.FileUtils;

import java.io.File;

public final class ExpressionFileManager {
	private ExpressionManager2 fileStore;
		
	public ExpressionFileManager(Context context) {
		fileStore = new ExpressionManager2(context);
	}
	
	/**
	 * 删除本地缓存文件
	 * @return 成功返回1，参数为空返回-1
	 */
	public final int deleteExpression(String summaryId, String expressionPath) {
		// A null id or path returns -1 and deletes nothing; otherwise the result is 1 whatever the
		// deletes do.
		if(summaryId == null || expressionPath == null) return -1;
		fileStore.deleteExpression(summaryId);

		FileUtils.deleteFile(new File(expressionPath));

        File dest = new File(ExpressionPaths.downloadDir + File.separator + summaryId);
		if(dest.exists()) {
			FileUtils.deleteFile(dest);
		}
		return 1;
	}
}
