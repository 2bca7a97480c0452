/*
 * Work-pool task that asks its OldFileCleaner to delete every file, whatever its name, under one
 * directory whose day difference from now reaches maxAgeDays, which is fixed at five.
 */
package com.iflytek.inputmethod.process.impl;

import com.iflytek.thread.WorkTask;

final class CleanDirectoryTask extends WorkTask
{
    final OldFileCleaner owner;
    final String directory;
    final int maxAgeDays;

    CleanDirectoryTask(OldFileCleaner paramOldFileCleaner, String paramString)
    {
        owner = paramOldFileCleaner;
        directory = paramString;
        maxAgeDays = 5;
    }

    @Override
    protected final void execute()
    {
        owner.cleanDirectory(directory, "*", maxAgeDays);
    }
}
