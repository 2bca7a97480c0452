package com.iflytek.inputmethod.process;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import com.iflytek.inputmethod.RawRes;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.FileUtils;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class StrokeDataManager {

    public static String getStrokeMapZipPath() {
        String extStore = SDCardHelper.getExternalStorageDirectory();
        extStore += "/";
        return extStore + "iFlyIME/st_map.zip";
    }

    public static boolean isStrokeMapInstalled(Context context) {
        boolean existInAppDir = false;
        String packageName = context.getPackageName();
        String dirName = context.getFilesDir().getParent() + "/files/";
        String strokeFilePath = dirName + "st_map.jet";
        existInAppDir = checkStrokeMapFile(context, strokeFilePath);

        boolean existInRaw = false;
        int dataId = context.getResources().getIdentifier("st_map", "raw", packageName);
        if (dataId != 0)
            existInRaw = true;

        return existInAppDir || existInRaw;
    }

    private static boolean checkStrokeMapFile(Context context, String strokeFilePath) {
        boolean result = false;
        String tag = "IME_StrokePackageManager";
        RandomAccessFile strokeRAFile = null;
        File strokeFile;

        byte[] keyV1 = new byte[16]; // MD5校验为16个字节
        byte[] keyV2 = new byte[16]; // MD5校验为16个字节
        byte[] versionV1 = new byte[4];
        long length = 0;
        try {
            strokeFile = new File(strokeFilePath);
            strokeRAFile = new RandomAccessFile(strokeFile, "r");
            length = strokeRAFile.length();
            strokeRAFile.seek(length - 4);
            strokeRAFile.read(versionV1);
            if (length == 941222 && SkinUtils.bytesToInt(versionV1) == 20110124) {
                result = true;
                strokeRAFile.close();
            } else {
                strokeRAFile.seek(16);
                strokeRAFile.read(keyV1);
                InputStream inputStream = context.getResources().openRawResource(RawRes.key_sym);
                try {
                    inputStream.skip(inputStream.available() - 24);
                    inputStream.read(keyV2);
                } finally {
                    inputStream.close();
                }
                result = true;
                for (int i = 0; i < 16; i++) {
                    if (keyV1[i] != keyV2[i]) {
                        Logging.e(tag, "strok data file md5 check faild.");
                        result = false;
                        break;
                    }
                }
                strokeRAFile.close();
            }

        } catch (FileNotFoundException e) {
            Logging.e(tag, "strok data file not found");
        } catch (IOException e) {
            Logging.e(tag, "strok data file IOException");
        } finally {
            FileUtils.closeQuietly(strokeRAFile);
        }

        return result;
    }

    public static boolean unpackStrokeMap(Context context) {
        boolean result = false;

        String zipFilePath = getStrokeMapZipPath();

        String strokeFilePath = context.getFilesDir().getParent() + "/files/"
                + "st_map.jet";
        File strokeFileFile = new File(strokeFilePath);
        String strokeFileDir = strokeFileFile.getParent();

        String entryName = null;
        entryName = FileUtils.unZip(zipFilePath, strokeFileDir, true);
        if (entryName != null) {
            File entryFile = new File(strokeFileDir, entryName);
            if (entryFile.exists() && entryFile.isFile()) {
                File dest = new File(strokeFilePath);
                result = entryFile.renameTo(dest);
            }
        }

        if (result)
            result = checkStrokeMapFile(context, strokeFilePath);

        if (!result)
            FileUtils.deleteFile(zipFilePath);

        return result;
    }

    public static AssetFileDescriptor openStrokeMapDescriptor(Context context) {
        AssetFileDescriptor strokeDataDescriptor = null;
        String packageName = context.getPackageName();

        String dirName = "";
        String strokeFilePath = "";

        int dataId = context.getResources().getIdentifier("st_map", "raw", packageName);
        if (dataId != 0) {
            strokeDataDescriptor = context.getResources().openRawResourceFd(dataId);
        } else {
            dirName = context.getFilesDir().getParent() + "/files/";
            strokeFilePath = dirName + "st_map.jet";
            File strokeFile = new File(strokeFilePath);

            if (strokeFile.canRead()) {
                try {
                    ParcelFileDescriptor fd = ParcelFileDescriptor.open(strokeFile,
                            ParcelFileDescriptor.MODE_READ_ONLY);
                    long fileSize = fd.getStatSize();
                    strokeDataDescriptor = new AssetFileDescriptor(fd, 0, fileSize);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return strokeDataDescriptor;
    }
}
