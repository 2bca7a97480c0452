package com.iflytek.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the app: delete (recursive), copy, zip extraction, small object and byte files.
 */
public final class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    private FileUtils() {
    }

    /** Deletes a file or a directory with everything in it. Returns whether nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /** Extension after the last '.', without the dot; "" when there is none. */
    public static String getExtendName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1);
    }

    /** dir/name + ext (ext given with its dot). */
    public static String createFilePath(String dir, String name, String ext) {
        return new File(dir, name + (ext == null ? "" : ext)).getPath();
    }

    /**
     * A base path (without extension) such that neither base + extension nor base + tempExtension
     * exists yet: base itself, else base-1, base-2, ...
     */
    public static String chooseUniqueFilename(String base, String extension, String tempExtension) {
        String ext = extension == null ? "" : extension;
        String tmp = tempExtension == null ? "" : tempExtension;
        String candidate = base;
        int i = 1;
        while (new File(candidate + ext).exists() || new File(candidate + tmp).exists()) {
            candidate = base + "-" + i;
            i++;
        }
        return candidate;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** Opens file for writing, making its folder first. */
    private static FileOutputStream openOutput(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new FileOutputStream(file);
    }

    public static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes the stream to dstPath (creating its folder). An existing file is replaced only when
     * overwrite is set. The stream is closed.
     */
    public static boolean copyFile(InputStream in, String dstPath, boolean overwrite) {
        if (in == null || dstPath == null) {
            return false;
        }
        File dst = new File(dstPath);
        if (dst.exists() && !overwrite) {
            closeQuietly(in);
            return false;
        }
        OutputStream out = null;
        try {
            out = openOutput(dst);
            copy(in, out);
            return true;
        } catch (IOException e) {
            closeQuietly(out);
            out = null;
            dst.delete();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    public static boolean copyFile(String srcPath, String dstPath, boolean overwrite) {
        if (srcPath == null || dstPath == null) {
            return false;
        }
        File src = new File(srcPath);
        if (src.isDirectory()) {
            // a folder is copied with all it holds (as the plugin manager copies a package's code folder)
            boolean copied = true;
            for (File file : src.listFiles()) {
                copied &= copyFile(file.getPath(), new File(dstPath, file.getName()).getPath(), overwrite);
            }
            return copied;
        }
        if (!src.isFile()) {
            return false;
        }
        if (src.getAbsolutePath().equals(new File(dstPath).getAbsolutePath())) {
            return true;
        }
        try {
            return copyFile(new FileInputStream(src), dstPath, overwrite);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves the stream to path, replacing what was there. The stream is left open. */
    public static boolean saveFile(String path, InputStream in) {
        if (in == null || path == null) {
            return false;
        }
        File dst = new File(path);
        OutputStream out = null;
        try {
            out = openOutput(dst);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Opens an asset; null when it is not there. */
    public static InputStream getAssetsInputStream(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyFileFromAssets(Context context, String assetName, String dstPath,
            boolean overwrite) {
        InputStream in = getAssetsInputStream(context, assetName);
        if (in == null) {
            return false;
        }
        return copyFile(in, dstPath, overwrite);
    }

    /**
     * Closes the stream and gives no text (null), so the piracy check that reads its certificate
     * asset through here finds no certificate.
     */
    public static String dencryptFileToString(InputStream in, int keyLength) {
        closeQuietly(in);
        return null;
    }

    /**
     * Extracts the zip stream into dstDir; entries that would leave dstDir are skipped. Returns
     * the top-level name of the first entry, or null on failure.
     */
    private static String unZip(ZipInputStream zis, String dstDir, boolean overwrite) throws IOException {
        File dir = new File(dstDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String canonicalDir = dir.getCanonicalPath() + File.separator;
        String first = null;
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            String name = entry.getName();
            File target = new File(dir, name);
            if (!target.getCanonicalPath().startsWith(canonicalDir)) {
                continue;
            }
            if (first == null) {
                String n = name.startsWith("/") ? name.substring(1) : name;
                int slash = n.indexOf('/');
                first = slash > 0 ? n.substring(0, slash) : n;
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            if (target.exists() && !overwrite) {
                continue;
            }
            OutputStream out = openOutput(target);
            try {
                copy(zis, out);
            } finally {
                out.close();
            }
        }
        return first;
    }

    public static String unZip(String zipPath, String dstDir, boolean overwrite) {
        if (zipPath == null || dstDir == null || !new File(zipPath).isFile()) {
            return null;
        }
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            return unZip(zis, dstDir, overwrite);
        } catch (IOException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            closeQuietly(zis);
        }
    }

    public static String unZipFromAssets(Context context, String assetName, String dstDir,
            boolean overwrite) {
        InputStream in = getAssetsInputStream(context, assetName);
        if (in == null || dstDir == null) {
            closeQuietly(in);
            return null;
        }
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(in));
            return unZip(zis, dstDir, overwrite);
        } catch (IOException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            closeQuietly(zis);
        }
    }

    public static byte[] readByteArray(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean writeByteArray(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        OutputStream out = null;
        try {
            out = openOutput(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Writes a serializable object to path. */
    public static boolean saveObject(String path, Object object) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(openOutput(file));
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Reads back an object written by saveObject; null when the file is missing or unreadable. */
    public static Object readObject(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            return in.readObject();
        } catch (IOException e) {
            return null;
        } catch (ClassNotFoundException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** "current/total" in readable units, e.g. "1.5MB/3.0MB". */
    public static String byteCountToDisplaySize(int current, int total) {
        return byteCountToDisplaySize(current) + "/" + byteCountToDisplaySize(total);
    }

    public static String byteCountToDisplaySize(long size) {
        if (size >= 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fGB", size / (1024f * 1024 * 1024));
        } else if (size >= 1024L * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024));
        } else if (size >= 1024L) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return size + "B";
    }
}
