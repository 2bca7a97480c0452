/*
 * Holds the fixed paths for expression packs: the extraction and download folders under the IME
 * folder, and ini paths that begin with a separator so they can be appended to a pack folder.
 */
package com.iflytek.inputmethod.expression;

import com.iflytek.inputmethod.process.ImeEnvironment;

import java.io.File;

public final class ExpressionPaths
{
	public static final String expressionDir = ImeEnvironment.IME_DIR
			+ "expression";
	public static final String downloadDir = ImeEnvironment.IME_DIR
			+ "expression_download";
	public static final String expressionIniPath = File.separator + "layout"
			+ File.separator + "expression.ini";
	public static final String imageIniPath = File.separator + "layout"
			+ File.separator + "image.ini";
	public static final String infoIniPath = File.separator + "info.ini";
}
