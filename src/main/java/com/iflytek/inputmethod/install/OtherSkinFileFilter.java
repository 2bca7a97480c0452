/*
 * Selects skin files in a directory other than the one just installed, for deleteOldSkinFiles to
 * check.
 */
package com.iflytek.inputmethod.install;

import java.io.File;
import java.io.FilenameFilter;

final class OtherSkinFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        // The suffix test is case-sensitive, but the current-name exclusion ignores case.
        return filename.endsWith(InstallManager.SKIN_FILE_SUFFIX) && !filename.equalsIgnoreCase(curFileName);
    }

    private String curFileName = null;

    OtherSkinFileFilter(InstallManager manager, String currentFileName) {
        curFileName = currentFileName;
    }
}
