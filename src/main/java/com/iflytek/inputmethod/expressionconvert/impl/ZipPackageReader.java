/*
 * Scans a zip archive's entries once to record where a package's parts sit: the top-level folder
 * name from the first directory entry, and the entry paths of its icon, large GIF and thumbnail
 * PNG. Only entry names are examined; entry contents are never read. An I/O failure returns null.
 */
package com.iflytek.inputmethod.expressionconvert.impl;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.iflytek.inputmethod.expressionconvert.api.Formatter2;
import com.iflytek.inputmethod.expressionconvert.zippack.model.ThemePackage;

/**
 * zip压缩包读取器
 */
public final class ZipPackageReader implements Formatter2 {
    public static ThemePackage readZip(String filepath) {
        ZipInputStream zipInputStream = null;
        ThemePackage themePackage = null;
        FileInputStream inputStream = null;
        try {
            // 获取zip输入流
            inputStream = new FileInputStream(filepath);
            zipInputStream = new ZipInputStream(inputStream);
            themePackage = new ThemePackage();
            ZipEntry entry;
            String name;
            // isDir records that the folder name has been taken, so later directory entries are
            // ignored.
            boolean isDir = false;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                // 获取该entry名称
                name = entry.getName();
                if (entry.isDirectory()) {
                    if (!isDir) {
                        String dir = null;
                        if (name != null) {
                            // The lazy group stops at the first slash, e.g. pack/ and pack/large/
                            // both give pack.
                            Pattern pattern = Pattern.compile("(.*?)/.*");
                            Matcher matcher = pattern.matcher(name);
                            if (matcher.find()) {
                                dir = matcher.group(1);
                            }
                        }

                        // An archive with no directory entry, or none that matches, leaves the
                        // folder name unset.
                        if (dir != null) {
                            themePackage.setDir(dir);
                            isDir = true;
                        }
                    }
                } else {
                    // Checks run in this order, so a name matching several rules, e.g.
                    // thumb/icon.png, is taken as the icon; when several entries match the same
                    // rule, the last one wins.
                    if (name.endsWith("icon.png")) {
                        themePackage.setIconPath(name);
                    } else if (name.contains("large") && name.endsWith(".gif")) {
                        themePackage.setLargePath(name);
                    } else if (name.contains("thumb") && name.endsWith(".png")) {
                        themePackage.setThumbPath(name);
                    }
                }
            }
        } catch (IOException e) {// for inputStream and zipInputStream
            // Any failure discards the partly filled package; both streams are still closed in the
            // finally block.
            return null;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return themePackage;
    }

    @Override
    public final String format(Object expression, boolean simple) {
        return null;
    }
}
