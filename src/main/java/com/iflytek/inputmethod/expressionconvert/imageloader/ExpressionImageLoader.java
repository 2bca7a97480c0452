package com.iflytek.inputmethod.expressionconvert.imageloader;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens the thumbnail of a pack to import, by the key ExpressionAdapter builds: "file:///path"
 * for a file on the sd card, "zip:///archive[entry]" for an entry inside a zipped pack.
 */
public final class ExpressionImageLoader {
    private static final String FILE = "file:///";
    private static final String ZIP = "zip:///";

    private final Context context;

    public ExpressionImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The image's bytes; the caller closes the stream.
     */
    public InputStream loadStream(String key) throws IOException {
        if (key == null) {
            throw new FileNotFoundException("no key");
        }
        if (key.startsWith(ZIP)) {
            int open = key.lastIndexOf('[');
            if (open < 0 || !key.endsWith("]")) {
                throw new FileNotFoundException(key);
            }
            String archive = toPath(key.substring(ZIP.length(), open));
            String entryName = key.substring(open + 1, key.length() - 1);
            ZipFile zip = new ZipFile(archive);
            try {
                ZipEntry entry = zip.getEntry(entryName);
                if (entry == null) {
                    throw new FileNotFoundException(key);
                }
                // Read whole, so the archive can be closed here.
                InputStream in = zip.getInputStream(entry);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return new ByteArrayInputStream(out.toByteArray());
            } finally {
                zip.close();
            }
        }
        if (key.startsWith(FILE)) {
            return new FileInputStream(toPath(key.substring(FILE.length())));
        }
        return new FileInputStream(key);
    }

    /** "file:///" + "/sdcard/x" gives "//sdcard/x" after the prefix: keep one leading slash. */
    private static String toPath(String rest) {
        while (rest.startsWith("//")) {
            rest = rest.substring(1);
        }
        return rest.startsWith("/") ? rest : "/" + rest;
    }
}
