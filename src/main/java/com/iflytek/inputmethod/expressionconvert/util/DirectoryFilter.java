/*
 * Filter for File.list or listFiles that accepts only entries that are themselves directories.
 */
package com.iflytek.inputmethod.expressionconvert.util;

import java.io.File;
import java.io.FilenameFilter;

public final class DirectoryFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		File file = new File(dir, filename);
		return file.isDirectory();
	}
}
