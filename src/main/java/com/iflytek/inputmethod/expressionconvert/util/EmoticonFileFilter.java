/*
 * Filename filter accepting regular files whose names start with one of three source prefixes.
 */
package com.iflytek.inputmethod.expressionconvert.util;

import java.io.File;
import java.io.FilenameFilter;

public final class EmoticonFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		File file = new File(dir, filename);
		if (file.isFile()) {
			// Prefix checks are case-sensitive, so "sg_x" is rejected.
			if (filename.startsWith("Sg_")
					|| filename.startsWith("WX_")
					|| filename.startsWith("Bd_")) {
				return true;
			}
		}
		return false;
	}
}
