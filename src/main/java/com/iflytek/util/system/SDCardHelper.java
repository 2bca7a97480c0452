package com.iflytek.util.system;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * State and space of the external storage the app keeps its files on.
 */
public final class SDCardHelper {

    private SDCardHelper() {
    }

    /** True when the external storage is mounted writable. */
    public static boolean checkSDCardStatus() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Path of the external storage root. */
    public static String getExternalStorageDirectory() {
        File dir = Environment.getExternalStorageDirectory();
        return dir != null ? dir.getAbsolutePath() : "/sdcard";
    }

    /** Free bytes on the file system holding path; 0 when it can't be read. */
    public static long getAvailableSpace(String path) {
        if (path == null) {
            return 0;
        }
        try {
            File file = new File(path);
            if (!file.exists()) {
                return 0;
            }
            StatFs stat = new StatFs(file.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /** The app's private files folder. */
    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
