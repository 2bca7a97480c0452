/*
 * Packs a file or a directory tree into a zip archive. compress opens the output streams and hands
 * each top-level item to addEntry, which recurses into directories and copies file bytes into
 * entries named by their path below the source. On failure compress deletes the partly written
 * archive.
 */
package com.iflytek.inputmethod.expressionconvert.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 目录压缩工具类
 */
public final class ZipUtil {

    /**
     * Adds srcFile under the prefix entryName, recursing for directories; returns false at the
     * first file that could not be read or written, which also stops its siblings.
     */
    private static boolean addEntry(File srcFile, String entryName, ZipOutputStream zos) {
        if (srcFile.isDirectory()) {
            try {
                // A directory gets its own entry ending in a separator; a failure here is only
                // printed and its children are still added.
                String dirName = entryName + srcFile.getName() + File.separator;
                zos.putNextEntry(new ZipEntry(dirName));
                zos.closeEntry();
            } catch (IOException e) {
                e.printStackTrace();
            }

            File[] files = srcFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Children take the prefix plus this directory's name and a slash, e.g. prefix ""
                // and directory "a" put file "b.png" at "a/b.png".
                boolean success = addEntry(files[i], entryName + srcFile.getName() + "/", zos);
                if (!success) {
                    return false;
                }
            }
            return true;
        }

        InputStream is = null;
        byte[] buf = new byte[8192];
        try {
            is = new FileInputStream(srcFile);
            String newEntryName = entryName + srcFile.getName();
            zos.putNextEntry(new ZipEntry(newEntryName));
            int numRead = -1;
            while ((numRead = is.read(buf)) != -1) {
                zos.write(buf, 0, numRead);
            }
            zos.closeEntry();
            return true;
        } catch (IOException e) {
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e1) {
                    is = null;
                }
            }
            // Any read or write error yields false so callers stop and compress removes the
            // archive.
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                    is = null;
                } catch (IOException e) {
                    is = null;
                }
            }
        }
    }

    public static boolean compress(String srcFileName, String packageFileName) {
        File srcFile = new File(srcFileName);
        if (!srcFile.exists()) {
            return false;
        }

        OutputStream os = null;
        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        boolean success = false;
        try {
            File packageFile = new File(packageFileName);
            // Creates missing parent directories so the FileOutputStream can be opened.
            if (!packageFile.getParentFile().exists()) {
                packageFile.getParentFile().mkdirs();
            }

            os = new FileOutputStream(packageFileName);
            bos = new BufferedOutputStream(os);
            zos = new ZipOutputStream(bos);
            // An empty base path puts the source directory's children at the archive root; the
            // directory's own name is not stored.
            String basePath = "";
            if (srcFile.isFile()) {
                success = addEntry(srcFile, basePath, zos);
            } else {
                File[] files = srcFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // success holds only the last result; an empty source directory leaves it
                    // false, so the call returns false and the archive is deleted.
                    success = addEntry(files[i], basePath, zos);
                    if (!success) {
                        break;
                    }
                }
            }
            return success;
        } catch (IOException e) {
            return false;
        } finally {
            // The zip stream is closed first so it finishes the archive through the buffered and
            // file streams beneath it.
            if (zos != null) {
                try {
                    zos.close();
                    zos = null;
                } catch (IOException e) {
                    zos = null;
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                    bos = null;
                } catch (IOException e) {
                    bos = null;
                }
            }

            if (os != null) {
                try {
                    os.close();
                    os = null;
                } catch (IOException e) {
                    os = null;
                }
            }

            // Runs on every path including exceptions, removing a partial or empty archive
            // whenever success is false.
            if (!success) {
                File packageFile = new File(packageFileName);
                if (packageFile.exists()) {
                    packageFile.delete();
                }
            }
        }
    }

}
