/*
 * Runnable that performs one conversion: it picks a convertor by type, loads the source config,
 * exports it and reports the result through the optional callback.
 */
package com.iflytek.inputmethod.expressionconvert.convert;

import android.util.Log;

import com.iflytek.inputmethod.expressionconvert.api.PackageSource;
import com.iflytek.inputmethod.expressionconvert.constant.ExpressionConvertorType;
import com.iflytek.inputmethod.expressionconvert.model.ExpressionCategory;

import java.io.File;

public class ConvertTask implements Runnable {
	
	private static final String TAG = ConvertTask.class.getSimpleName(); 
	
	private String sourcePath;
	private String workDir;	
	private String targetDir;
	private ExpressionConvertorType type;	
	private ConvertCallback callback;
	
	public ConvertTask(String sourcePath, String workDir, String targetDir, ExpressionConvertorType type, ConvertCallback callback) {
		super();
		this.sourcePath = sourcePath;
		this.workDir = workDir;
		this.targetDir = targetDir;
		this.type = type;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		Log.i(TAG, workDir + " Begin");
		
		PackageSource converter = null;
		//根据第三方表情包构建规则要增加对应的转换器
		switch (type) {
			case Sg2iFlyek_ExpressionConvertor:
				converter = new XmlExpressionSource();
				break;
			case Bd2iFlyek_ExpressionConvertor:
				converter = new BdExpressionConvertor();
				break;
			// Any other type falls back to the zip source.
			default:
				converter = new ZipExpressionSource();
				break;
		}
		
		ExpressionCategory category = converter.loadConfig(sourcePath);
		String outputPath = workDir + File.separator + "other_expression" + File.separator;
		
		if (category != null && category.getSource() != null) {
			// Temporary output goes under workDir/resId/, and this is the path onFailure receives
			// when export fails.
			String tempPath = workDir + File.separator + category.getSource().getResId() + File.separator;
			boolean state = converter.export(sourcePath, tempPath, targetDir, category);		
			
			if (callback != null) {
				if (state) {
					// Matches the archive name export writes, output plus resId plus .exp, because
					// targetDir is passed as output; the plain concatenation means targetDir needs
					// a trailing separator.
					String path = targetDir + category.getSource().getResId() + ".exp";				
					callback.onSuccess(path);
				} else {				
					callback.onFailure(tempPath);
				}
			}
		} else if (callback != null) {
			// With no usable config only the generic other_expression path under workDir is
			// reported.
			callback.onFailure(outputPath);
		}
		
		Log.i(TAG, workDir + " End");
	}
}
