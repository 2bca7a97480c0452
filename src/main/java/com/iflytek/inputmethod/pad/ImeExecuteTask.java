/*
 * Work task that captures theme skin arguments when built. When executed, it calls
 * FlyIME.applyThemeSkin with the stored path, package name and level.
 */
package com.iflytek.inputmethod.pad;

import com.iflytek.thread.WorkTask;

final class ImeExecuteTask extends WorkTask{
    final FlyIME ime;
    final String path;
    final String pkgname;
    final boolean withelement;
    final int level;

    ImeExecuteTask(FlyIME flyime, String s, String s1, boolean flag, int i)
    {
        ime = flyime;
        path = s;
        pkgname = s1;
        withelement = flag;
        level = i;
    }

    @Override
    protected final void execute()
    {
        ime.applyThemeSkin(path, pkgname, level);
    }
}
