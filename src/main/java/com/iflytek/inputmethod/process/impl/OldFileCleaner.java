/*
 * Deletes files by age under a directory tree. cleanDirectory lists the top directory and passes
 * the current time to deleteOldFiles. deleteOldFiles walks subdirectories recursively and deletes
 * each matching file whose day difference from that time reaches the limit; directories themselves
 * are kept. cleanDirectoryAsync runs the same work on a pool thread through CleanDirectoryTask.
 */
package com.iflytek.inputmethod.process.impl;

import com.iflytek.inputmethod.operation.BlcOperationHandler;
import com.iflytek.thread.WorkThreadManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public final class OldFileCleaner
{
    /**
     * paramString is either * for every file or a suffix matched against the full path; paramInt
     * is the day limit, and paramLong is the reference time shared by the whole walk.
     */
    private void deleteOldFiles(File[] paramArrayOfFile, String paramString, int paramInt, long paramLong)
    {
        // listFiles() returns null for directories that cannot be read
        if (paramArrayOfFile == null)
            return;
        Calendar localCalendar2;
        for (File localFile : paramArrayOfFile)
        {
            if (localFile.isDirectory())
            {
                deleteOldFiles(localFile.listFiles(), paramString, paramInt, paramLong);
            }
            else
            {
                String str = localFile.getPath();
                if (("*".equals(paramString))||(str.endsWith(paramString)))
                {
                    long l1 = localFile.lastModified();
                    // The same four Calendar fields are cleared on both the reference time and the
                    // file time before they are subtracted, and the division by ONE_DAY_MS
                    // truncates toward zero. With a limit of 5, a difference of 6 days deletes the
                    // file and one of 4 keeps it. Math.abs makes a file dated 6 days ahead count
                    // as old too.
                    Calendar localCalendar1 = Calendar.getInstance();
                    localCalendar1.setTimeInMillis(paramLong);
                    localCalendar1.set(11, 0);
                    localCalendar1.set(12, 0);
                    localCalendar1.set(13, 0);
                    localCalendar1.set(14, 0);
                    localCalendar2 = Calendar.getInstance();
                    localCalendar2.setTimeInMillis(l1);
                    localCalendar2.set(11, 0);
                    localCalendar2.set(12, 0);
                    localCalendar2.set(13, 0);
                    localCalendar2.set(14, 0);
                    Date localDate1 = localCalendar2.getTime();
                    long l2 = localDate1.getTime();
                    Date localDate2 = localCalendar1.getTime();
                    long l3 = l2 - localDate2.getTime();
                    if (Math.abs(Long.valueOf(l3/BlcOperationHandler.ONE_DAY_MS).longValue()) >= paramInt) {
                        localFile.delete();
                    }
                }
            }
        }
    }

    public final void cleanDirectoryAsync(String paramString)
    {
        WorkThreadManager.executeTaskInPool(new CleanDirectoryTask(this, paramString));
    }

    /**
     * Does nothing when the directory is missing, unreadable or empty.
     */
    public final void cleanDirectory(String paramString1, String paramString2, int paramInt)
    {
        File[] arrayOfFile = new File(paramString1).listFiles();
        if ((arrayOfFile != null) && (arrayOfFile.length != 0))
        {
            long l = System.currentTimeMillis();
            deleteOldFiles(arrayOfFile, paramString2, paramInt, l);
        }
    }
}
