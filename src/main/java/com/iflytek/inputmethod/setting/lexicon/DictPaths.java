/*
 * Holds the directory of installed dictionaries; the trailing separator lets callers append a file
 * name directly.
 */
package com.iflytek.inputmethod.setting.lexicon;

import com.iflytek.inputmethod.process.ImeEnvironment;

import java.io.File;

public final class DictPaths
{
    public static final String dictDir = ImeEnvironment.IME_DIR
            + "dicts" + File.separator; //$NON-NLS-1$
}
