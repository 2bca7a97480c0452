package com.iflytek.aitalk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/*
 * STAND-IN for the resource checker of iFlytek's offline speech library (Aitalk), which cannot be
 * had here. A resource file is valid when it exists, is not empty and can be read; its sub-version
 * is the first byte of the file.
 */
public class AitalkResource {
    public static final int ERROR_RESOURCE = 800016;
    private int subVersion = -1;

    public int checkResourceFile(String path, int resourceCode) {
        subVersion = -1;
        if (path == null || resourceCode <= 0) {
            return ERROR_RESOURCE;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return ERROR_RESOURCE;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int first = in.read();
            if (first < 0) {
                return ERROR_RESOURCE;
            }
            subVersion = first;
            return 0;
        } catch (IOException e) {
            return ERROR_RESOURCE;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public int getSubVersion() {
        return subVersion;
    }

    public void close() {
    }
}
