/*
 * Installs a downloaded dictionary file on a background thread. Only when InstallManager returns 0
 * does it post message 2, so the list update runs on the view's handler thread.
 */
package com.iflytek.inputmethod.setting.lexicon;

import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.thread.WorkTask;

final class DictInstallTask extends WorkTask
{
    @Override
    protected void execute() {
        final int error = InstallManager.getInstance()
            .installClassDict(owner.keystokeInput, dictPath, false);
        if (error == 0) {
            owner.handler.sendEmptyMessage(0x02);
        }
    }

    DictInstallTask(ClassDictView owner, String dictPath)
    {
        this.owner = owner;
        this.dictPath = dictPath;
    }
 
    private final String dictPath;
    private final ClassDictView owner;
}
