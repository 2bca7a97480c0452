/*
 * A FilenameFilter that accepts names ending with the given suffix. An empty or null suffix
 * accepts every name, and the directory argument is not used.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

final class SuffixFilenameFilter implements FilenameFilter {

    final String suffix;

    SuffixFilenameFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return TextUtils.isEmpty(suffix) || filename.endsWith(suffix);
    }
}
