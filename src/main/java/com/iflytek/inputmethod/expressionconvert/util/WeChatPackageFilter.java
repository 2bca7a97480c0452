/*
 * Accepts any entry, file or directory, whose name starts with the WeChat emoticon package prefix.
 */
package com.iflytek.inputmethod.expressionconvert.util;

import java.io.File;
import java.io.FilenameFilter;

public final class WeChatPackageFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		return filename.startsWith("com.tencent.xin.emoticon");
	}
}
