/*
 * Filename filter that accepts only subdirectories whose names are all digits.
 */
package com.iflytek.inputmethod.expressionconvert.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class NumericDirectoryFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		// The cheap name test runs first, so non-numeric names never touch the file system.
		if (!TextUtils.isDigitsOnly(filename)) {
			return false;
		}
		File file = new File(dir, filename);
		return file.isDirectory();
	}
}
