package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.setting.Settings2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helpers of the skin engine: value parsing for the skin INI files, INI writing, file and asset
 * listing, and reading of skin packages. A theme package (.it) and a layout package (.il) are zip
 * files; the info file (theme_info.ini or layout_info.ini) may sit at the root or in one folder
 * level, the other INI files and the images beside it. An installed skin is such a package
 * unpacked into a directory.
 */
public final class SkinUtils {
    public static final String THEME_INFO = "theme_info.ini";
    public static final String LAYOUT_INFO = "layout_info.ini";
    private static final String ASSET_PREFIX = "assert:";

    private SkinUtils() {
    }

    // ------------------------------------------------------------------ splitting and parsing

    /** Splits at every separator, keeps empty fields and trims each; null or empty gives null. */
    public static String[] split(String value, char separator) {
        if (value == null || value.length() == 0) {
            return null;
        }
        List<String> out = new ArrayList<String>();
        int start = 0;
        for (int i = 0; i <= value.length(); i++) {
            if (i == value.length() || value.charAt(i) == separator) {
                out.add(value.substring(start, i).trim());
                start = i + 1;
            }
        }
        return out.toArray(new String[out.size()]);
    }

    public static String[] splitString(String value, char separator) {
        return split(value, separator);
    }

    public static String[] splitToStrings(String value, char separator) {
        return split(value, separator);
    }

    /** Like split, but drops empty fields. */
    public static String[] splitNonEmpty(String value, char separator) {
        String[] parts = split(value, separator);
        if (parts == null) {
            return null;
        }
        List<String> out = new ArrayList<String>();
        for (String part : parts) {
            if (part.length() > 0) {
                out.add(part);
            }
        }
        return out.toArray(new String[out.size()]);
    }

    /**
     * Parses an integer: decimal, "0x" hex, or "#" hex; a leading '+' is allowed. Null, empty or
     * malformed text gives 0.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        if (v.length() == 0) {
            return 0;
        }
        try {
            boolean negative = v.startsWith("-");
            if (negative || v.startsWith("+")) {
                v = v.substring(1);
            }
            long result;
            if (v.startsWith("0x") || v.startsWith("0X")) {
                result = Long.parseLong(v.substring(2), 16);
            } else if (v.startsWith("#")) {
                result = Long.parseLong(v.substring(1), 16);
            } else {
                result = Long.parseLong(v);
            }
            return (int) (negative ? -result : result);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String value) {
        return parseInt(value);
    }

    public static byte parseByte(String value) {
        return (byte) parseInt(value);
    }

    /** Colour "0xAARRGGBB", "#RRGGBB" or "#AARRGGBB"; six hex digits get full alpha. */
    public static int parseColor(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        String hex = null;
        if (v.startsWith("0x") || v.startsWith("0X")) {
            hex = v.substring(2);
        } else if (v.startsWith("#")) {
            hex = v.substring(1);
        }
        if (hex == null) {
            return parseInt(v);
        }
        try {
            long color = Long.parseLong(hex, 16);
            if (hex.length() <= 6) {
                color |= 0xFF000000L;
            }
            return (int) color;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** "1", "true" and "yes" (any case) are true. */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes");
    }

    /** VISIBILITY: anything but 0/false/gone is visible. */
    public static boolean parseVisibility(String value) {
        if (value == null) {
            return true;
        }
        String v = value.trim();
        return !(v.equals("0") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("gone"));
    }

    /** Version text as written in an info file, trimmed; null stays null. */
    public static String trimVersion(String value) {
        return value == null ? null : value.trim();
    }

    /** "2.1" gives 2.1; malformed text gives 0. */
    public static float parseVersion(String value) {
        return parseFloat(value);
    }

    /**
     * A key code: a number, or one character in single quotes ('a' gives 97); a plain single
     * non-digit character gives its char code.
     */
    public static int parseCode(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        if (v.length() == 3 && v.charAt(0) == '\'' && v.charAt(2) == '\'') {
            return v.charAt(1);
        }
        if (v.length() == 1 && !Character.isDigit(v.charAt(0))) {
            return v.charAt(0);
        }
        return parseInt(v);
    }

    /** Comma separated key codes, each as parseCode reads it. */
    public static int[] parseCodes(String value) {
        String[] parts = split(value, ',');
        if (parts == null) {
            return null;
        }
        int[] codes = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            codes[i] = parseCode(parts[i]);
        }
        return codes;
    }

    public static int[] splitToInts(String value, char separator) {
        String[] parts = split(value, separator);
        if (parts == null) {
            return null;
        }
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = parseInt(parts[i]);
        }
        return out;
    }

    public static int[] splitInts(String value, char separator) {
        return splitToInts(value, separator);
    }

    /** Like splitToInts, but an empty value gives an empty array instead of null. */
    public static int[] parseIntArray(String value, char separator) {
        int[] out = splitToInts(value, separator);
        return out == null ? new int[0] : out;
    }

    /** Comma separated numbers as bytes (the input mode method list "0,1"). */
    public static byte[] splitToBytes(String value) {
        int[] ints = splitToInts(value, ',');
        if (ints == null) {
            return new byte[0];
        }
        byte[] out = new byte[ints.length];
        for (int i = 0; i < ints.length; i++) {
            out[i] = (byte) ints[i];
        }
        return out;
    }

    public static float[] parseFloats(String value) {
        String[] parts = split(value, ',');
        if (parts == null) {
            return null;
        }
        float[] out = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = parseFloat(parts[i]);
        }
        return out;
    }

    public static boolean[] parseBooleans(String value) {
        String[] parts = split(value, ',');
        if (parts == null) {
            return null;
        }
        boolean[] out = new boolean[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = parseBoolean(parts[i]);
        }
        return out;
    }

    /** Big-endian int of the first four bytes. */
    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8)
                | (bytes[3] & 0xFF);
    }

    // ------------------------------------------------------------------ dimensions

    /**
     * A size in a skin file: "N%" or "N%p" is N percent of base, "Npx" and a plain number are
     * pixels as written. Null or empty gives -1 (no size). The flag (the bounds' dirty state) does
     * not change the result.
     */
    public static float parseDimension(String spec, float base, boolean flag) {
        return parseDimension(spec, base, 1f, flag);
    }

    /** As parseDimension, with pixel values multiplied by scale (percentages are not scaled). */
    public static float parseDimension(String spec, float base, float scale, boolean flag) {
        if (spec == null) {
            return -1f;
        }
        String v = spec.trim();
        if (v.length() == 0) {
            return -1f;
        }
        if (v.endsWith("%p")) {
            return base * parseFloat(v.substring(0, v.length() - 2)) / 100f;
        }
        if (v.endsWith("%")) {
            return base * parseFloat(v.substring(0, v.length() - 1)) / 100f;
        }
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        return parseFloat(v) * scale;
    }

    public static int parseIntDimension(String spec, float base, boolean flag) {
        return Math.round(parseDimension(spec, base, flag));
    }

    public static int parseIntDimension(String spec, float base, float scale, boolean flag) {
        return Math.round(parseDimension(spec, base, scale, flag));
    }

    public static int parseSize(String spec, float base, boolean flag) {
        return Math.round(parseDimension(spec, base, flag));
    }

    public static int parseSize(String spec, int base, boolean flag) {
        return Math.round(parseDimension(spec, (float) base, flag));
    }

    /** A pixel size of a skin file (PADDING of an image); sizes are device pixels as written. */
    public static int convertSize(int size, boolean landscape) {
        return size;
    }

    /**
     * A text size: "N%" of screenSize, else pixels; at least 1. The secondary skin (flag false)
     * uses the same rule.
     */
    public static int parseTextSize(String spec, float screenSize, boolean primary) {
        int size = Math.round(parseDimension(spec, screenSize, primary));
        return size < 1 ? 1 : size;
    }

    // ------------------------------------------------------------------ colours of the skin

    /** Tint colour of the current skin; 0 means draw untinted (the packages the app ships). */
    public static int getSkinColor() {
        return 0;
    }

    public static int getSkinTint() {
        return getSkinColor();
    }

    public static int getDefaultColor() {
        return getSkinColor();
    }

    /** Index (THEME_FROM) of the theme in use, 0 when none is loaded. */
    public static int getThemeIndex() {
        ThemeData info = SkinManager.getInstance().getSecondaryTheme();
        return info == null ? 0 : info.getIndex();
    }

    /** Alpha of keys that let the background through: the keyboard alpha setting. */
    public static int getTransparentAlpha() {
        return Settings2.getKeyboardAlphaValue();
    }

    // ------------------------------------------------------------------ INI writing and joining

    public static void appendSection(StringBuffer sb, String name) {
        sb.append('[').append(name).append(']').append('\n');
    }

    public static void appendIniSection(StringBuffer sb, String name) {
        appendSection(sb, name);
    }

    /** key=value line; a null value writes nothing. */
    public static void appendValue(StringBuffer sb, String key, String value) {
        if (value != null) {
            sb.append(key).append('=').append(value).append('\n');
        }
    }

    public static void appendIniValue(StringBuffer sb, String key, String value) {
        appendValue(sb, key, value);
    }

    public static void appendIniEntry(StringBuffer sb, String key, String value) {
        appendValue(sb, key, value);
    }

    /** list + separator + item, or item alone when list is empty. */
    public static String appendItem(String list, String item, String separator) {
        if (TextUtils.isEmpty(list)) {
            return item;
        }
        return list + separator + item;
    }

    public static String join(String[] values, String separator) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String join(int[] values, String separator) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    public static String joinStrings(String[] values) {
        return join(values, ",");
    }

    /** Layout choices per input mode as "mode:layout,mode:layout". */
    public static String layoutsToString(TreeMap<Byte, Byte> layouts) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Byte, Byte> e : layouts.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    /** Reverse of layoutsToString; malformed entries are skipped. */
    public static TreeMap<Byte, Byte> parseLayouts(String value) {
        TreeMap<Byte, Byte> layouts = new TreeMap<Byte, Byte>();
        String[] entries = splitNonEmpty(value, ',');
        if (entries != null) {
            for (String entry : entries) {
                int colon = entry.indexOf(':');
                if (colon > 0) {
                    try {
                        layouts.put(Byte.valueOf(entry.substring(0, colon).trim()),
                                Byte.valueOf(entry.substring(colon + 1).trim()));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return layouts;
    }

    // ------------------------------------------------------------------ paths and files

    public static File getDataDir(Context context) {
        return context.getFilesDir();
    }

    /** Image folder of a skin: tiled (landscape-width) images sit apart from the normal ones. */
    public static String getImageFolder(boolean tiled) {
        return tiled ? "res_tile" : "res";
    }

    public static String getOrientation(boolean landscape) {
        return landscape ? "land" : "port";
    }

    /** dir/folder/sub/name, leaving out null or empty parts. */
    public static String buildPath(String dir, String folder, String sub, String name) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] {dir, folder, sub, name}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar) {
                    sb.append(File.separatorChar);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFile(String dir, String name) {
        createDirectory(dir);
        File file = new File(dir, name);
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFile(String path, String content) {
        Writer writer = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /**
     * Names of the files in an asset folder (type 1: everything) or with the given suffix
     * (type 4), or null when the folder is empty or missing.
     */
    public static String[] listAssetFiles(Context context, String folder, String suffix, int type) {
        try {
            String[] names = context.getAssets().list(folder);
            return filterNames(names, suffix, type);
        } catch (IOException e) {
            return null;
        }
    }

    /** Files of the asset folder and of the same folder under the IME directory, assets first. */
    public static String[] listFileNames(Context context, String folder, String suffix, int type) {
        List<String> out = new ArrayList<String>();
        String[] assets = listAssetFiles(context, folder, suffix, type);
        if (assets != null) {
            out.addAll(Arrays.asList(assets));
        }
        String[] files = filterNames(new File(com.iflytek.inputmethod.process.ImeEnvironment.IME_DIR, folder).list(), suffix, type);
        if (files != null) {
            for (String name : files) {
                if (!out.contains(name)) {
                    out.add(name);
                }
            }
        }
        return out.isEmpty() ? null : out.toArray(new String[out.size()]);
    }

    /**
     * Skins in a folder of the IME directory on the SD card (folder relative to it, e.g.
     * "skin/theme"): type 4 lists the files with the suffix, type 32 also the sub-directories (an
     * unpacked skin). Null when there are none.
     */
    public static String[] listSkinFiles(Context context, String folder, String suffix, int type) {
        File dir = new File(com.iflytek.inputmethod.process.ImeEnvironment.IME_DIR, folder);
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        List<String> out = new ArrayList<String>();
        for (File file : files) {
            String name = file.getName();
            if ((type == 32 && file.isDirectory())
                    || (file.isFile() && (suffix == null || name.toLowerCase().endsWith(suffix.toLowerCase())))) {
                out.add(name);
            }
        }
        return out.isEmpty() ? null : out.toArray(new String[out.size()]);
    }

    private static String[] filterNames(String[] names, String suffix, int type) {
        if (names == null || names.length == 0) {
            return null;
        }
        if (type != 4 || suffix == null) {
            return names;
        }
        List<String> out = new ArrayList<String>();
        for (String name : names) {
            if (name.toLowerCase().endsWith(suffix.toLowerCase())) {
                out.add(name);
            }
        }
        return out.isEmpty() ? null : out.toArray(new String[out.size()]);
    }

    // ------------------------------------------------------------------ packages

    /** Entries of a zip package, name to content, in package order. */
    static Map<String, byte[]> readZip(InputStream in) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    entries.put(entry.getName(), readAll(zip));
                }
            }
        } finally {
            closeQuietly(zip);
        }
        return entries;
    }

    private static Map<String, byte[]> readPackage(Context context, String path, boolean asset) {
        InputStream in = null;
        try {
            if (path.startsWith(ASSET_PREFIX)) {
                path = path.substring(ASSET_PREFIX.length());
                asset = true;
            }
            in = asset ? context.getAssets().open(path) : new FileInputStream(path);
            return readZip(in);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Content of the first entry named name, at the root or the shallowest folder level. */
    private static byte[] findEntry(Map<String, byte[]> entries, String name) {
        byte[] best = null;
        int bestDepth = Integer.MAX_VALUE;
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            String entryName = e.getKey();
            if (entryName.equals(name) || entryName.endsWith("/" + name)) {
                int depth = entryName.split("/").length;
                if (depth < bestDepth) {
                    best = e.getValue();
                    bestDepth = depth;
                }
            }
        }
        return best;
    }

    private static ThemeData parseInfo(Map<String, byte[]> entries) {
        if (entries == null) {
            return null;
        }
        byte[] theme = findEntry(entries, THEME_INFO);
        if (theme != null) {
            return ThemeInfo.fromStream(new ByteArrayInputStream(theme));
        }
        byte[] layout = findEntry(entries, LAYOUT_INFO);
        if (layout != null) {
            return ThemeInfoData.parseThemeInfo(new IniSkin(new ByteArrayInputStream(layout)));
        }
        return null;
    }

    /** Info of an asset package: ThemeInfo of a .it, ThemeInfoData of a .il; null if unreadable. */
    public static ThemeData readAssetPackageInfo(Context context, String assetPath) {
        return parseInfo(readPackage(context, assetPath, true));
    }

    public static ThemeData readPackageInfo(Context context, String path, boolean asset) {
        return parseInfo(readPackage(context, path, asset));
    }

    public static ThemeData loadAssetSkin(Context context, String assetPath) {
        return readAssetPackageInfo(context, assetPath);
    }

    public static ThemeData loadStoredSkin(Context context, String path) {
        return readPackageInfo(context, path, false);
    }

    /**
     * Info of a skin package file (zip true: path is a package), or of an unpacked skin directory.
     * The path is a file path, never an asset.
     */
    public static ThemeData loadFileSkin(Context context, String path, boolean zip) {
        if (!zip && new File(path).isDirectory()) {
            return loadTheme(context, path, false);
        }
        return readPackageInfo(context, path, false);
    }

    /**
     * Info of a theme: path is a .it/.il/.is package (asset path when it starts with "assert:"), or
     * a directory holding theme_info.ini or layout_info.ini.
     */
    public static ThemeData loadThemeData(Context context, String path, boolean asset) {
        if (path == null) {
            return null;
        }
        if (path.endsWith(".it") || path.endsWith(".il") || path.endsWith(".is") || path.startsWith(ASSET_PREFIX)) {
            return readPackageInfo(context, path, asset);
        }
        return loadTheme(context, path, asset);
    }

    public static ThemeInfo loadThemeInfo(Context context, String path) {
        ThemeData data = loadThemeData(context, path, false);
        return data instanceof ThemeInfo ? (ThemeInfo) data : null;
    }

    /** Info of an unpacked skin directory. */
    public static ThemeData loadTheme(Context context, String dir, boolean asset) {
        File themeInfo = new File(dir, THEME_INFO);
        if (themeInfo.exists()) {
            return ThemeInfo.fromName(themeInfo.getAbsolutePath());
        }
        File layoutInfo = new File(dir, LAYOUT_INFO);
        if (layoutInfo.exists()) {
            return ThemeInfoData.parseThemeInfo(new IniSkin(null, layoutInfo.getAbsolutePath(), false));
        }
        return null;
    }

    /**
     * Info of the layout named layout inside a package or directory: the layout_info.ini in its
     * folder "layout/&lt;layout&gt;/", else the package's own layout_info.ini when its ID is layout.
     */
    public static ThemeInfoData readLayoutInfo(Context context, String path, String layout, boolean asset) {
        List<ThemeInfoData> infos = readLayoutInfos(context, path, asset);
        if (infos == null) {
            return null;
        }
        for (ThemeInfoData info : infos) {
            if (layout == null || layout.equalsIgnoreCase(info.getTheme())) {
                return info;
            }
        }
        return null;
    }

    public static ThemeInfoData loadLayoutInfo(Context context, String path, String layout, boolean asset) {
        return readLayoutInfo(context, path, layout, asset);
    }

    /** Every layout_info.ini of a package (or of an unpacked directory tree). */
    public static List<ThemeInfoData> readLayoutInfos(Context context, String path, boolean asset) {
        List<ThemeInfoData> infos = new ArrayList<ThemeInfoData>();
        if (!asset && new File(path).isDirectory()) {
            collectLayoutInfos(new File(path), infos);
        } else {
            Map<String, byte[]> entries = readPackage(context, path, asset);
            if (entries == null) {
                return null;
            }
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                if (e.getKey().equals(LAYOUT_INFO) || e.getKey().endsWith("/" + LAYOUT_INFO)) {
                    ThemeInfoData info = ThemeInfoData.parseThemeInfo(
                            new IniSkin(new ByteArrayInputStream(e.getValue())));
                    if (info != null) {
                        infos.add(info);
                    }
                }
            }
        }
        return infos;
    }

    private static void collectLayoutInfos(File dir, List<ThemeInfoData> infos) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collectLayoutInfos(file, infos);
            } else if (file.getName().equals(LAYOUT_INFO)) {
                ThemeInfoData info = ThemeInfoData.parseThemeInfo(
                        new IniSkin(null, file.getAbsolutePath(), false));
                if (info != null) {
                    infos.add(info);
                }
            }
        }
    }

    public static List<ThemeInfoData> loadLayoutInfos(Context context, String path, boolean asset) {
        return readLayoutInfos(context, path, asset);
    }

    public static List<ThemeInfoData> loadLayoutList(Context context, String path, boolean isZip) {
        return readLayoutInfos(context, path, isZip && !new File(path).exists());
    }

    public static List<ThemeInfoData> getPreviewList(Context context, String dir, boolean asset) {
        return readLayoutInfos(context, dir, asset);
    }

    public static ThemeInfoData getLayerPreview(Context context, String dir, String layer, boolean asset) {
        return readLayoutInfo(context, dir, layer, asset);
    }

    /**
     * Stores the package file as dir/name+suffix (an older copy is replaced): the layout list
     * reads the installed packages there. Returns 0 on success, 8 when the package cannot be read
     * and 9 when it cannot be written.
     */
    public static int installPackage(String packagePath, String dir, String name, String suffix) {
        Map<String, byte[]> entries;
        InputStream in = null;
        try {
            in = new FileInputStream(packagePath);
            entries = readZip(in);
        } catch (IOException e) {
            return 8;
        } finally {
            closeQuietly(in);
        }
        if (entries.isEmpty()) {
            return 8;
        }
        File target = new File(dir, name + suffix);
        return com.iflytek.util.FileUtils.copyFile(packagePath, target.getPath(), true) ? 0 : 9;
    }

    /**
     * Makes the user-defined theme named name: a theme package (.it, as the installer reads one)
     * in the user-defined skin folder, holding the layout in use with the snapshot as its keyboard
     * background, and the snapshot as preview. target
     * may hold an RGB colour for the keys (its first three values). Returns the package's path, or
     * null on failure.
     */
    public static String buildUserDefinedTheme(String name, int[] target, String snapshotPath) {
        if (name == null || snapshotPath == null) {
            return null;
        }
        File snapshot = new File(snapshotPath);
        // where the skin screen lists the user-defined themes (ThemeScanner)
        File dir = new File(com.iflytek.inputmethod.newui.entity.util.SkinPaths.skinDirectoryWithSeparator + "user_define");
        if (!snapshot.exists() || !createDirectory(dir.getAbsolutePath())) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        appendSection(sb, "THEME_INFO");
        appendValue(sb, "NAME", name);
        appendValue(sb, "ID", name);
        // the user-defined theme's type (0x800 in the skin lists)
        appendValue(sb, "TYPE", "1");
        // what every theme info holds (an info without them is taken as incomplete), as the
        // bundled packages give them
        appendValue(sb, "VERSION", "5.0");
        appendValue(sb, "PLATFORM", "androidpad");
        appendValue(sb, "DEFAULT_RES", "480x800");
        appendValue(sb, "PREVIEW", "preview.png");
        // the theme brings its own layout: the one in use, with the snapshot as keyboard background
        appendValue(sb, "LAYOUT_SUPPORT", "1");
        appendValue(sb, "INNER_LAYOUT", name);
        appendValue(sb, "INNER_LAYOUT_ID", name);
        if (target != null && target.length >= 3) {
            appendValue(sb, "COLOR", "0x" + Integer.toHexString(Color.rgb(target[0], target[1], target[2])));
        }
        ThemeData layout = SkinManager.getInstance().getTheme();
        File layoutDir = layout == null || layout.getPath() == null ? null : new File(layout.getPath());
        if (layoutDir == null || !layoutDir.isDirectory()) {
            return null;
        }
        File packageFile = new File(dir, name + ".it");
        java.util.zip.ZipOutputStream out = null;
        try {
            byte[] picture = java.nio.file.Files.readAllBytes(snapshot.toPath());
            out = new java.util.zip.ZipOutputStream(new FileOutputStream(packageFile));
            putEntry(out, name + "/" + THEME_INFO, sb.toString().getBytes("UTF-8"));
            putEntry(out, name + "/res/480/preview.png", picture);
            putLayout(out, layoutDir, name + "/layout/" + name + "/", name, picture);
        } catch (IOException e) {
            closeQuietly(out);
            packageFile.delete();
            return null;
        } finally {
            closeQuietly(out);
        }
        return packageFile.getAbsolutePath();
    }

    /** The layout folder's files under prefix, its ID the theme's name and its keyboard background the picture. */
    private static void putLayout(java.util.zip.ZipOutputStream out, File folder, String prefix, String name, byte[] picture)
            throws IOException {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                putLayout(out, file, prefix + file.getName() + "/", name, picture);
            } else if (file.getName().equals("keyboard_bg.png")) {
                putEntry(out, prefix + file.getName(), picture);
            } else if (file.getName().equals(LAYOUT_INFO)) {
                String info = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
                putEntry(out, prefix + file.getName(), info.replaceAll("(?m)^ID=.*$",
                        java.util.regex.Matcher.quoteReplacement("ID=" + name)).getBytes("UTF-8"));
            } else {
                putEntry(out, prefix + file.getName(), java.nio.file.Files.readAllBytes(file.toPath()));
            }
        }
    }

    private static void putEntry(java.util.zip.ZipOutputStream out, String entry, byte[] data) throws IOException {
        out.putNextEntry(new java.util.zip.ZipEntry(entry));
        out.write(data);
        out.closeEntry();
    }

    /** A skin directory is usable when it holds an info file; an installed package file is too. */
    public static boolean isSkinValid(String dir) {
        return dir != null && (new File(dir, THEME_INFO).exists() || new File(dir, LAYOUT_INFO).exists()
                || new File(dir).isFile());
    }

    // ------------------------------------------------------------------ bitmaps

    /** The preview image of a skin: resPath is an asset package path. */
    public static Bitmap loadAssetPackageBitmap(Context context, String resPath) {
        return decodePackageImage(readPackage(context, resPath, true), null);
    }

    /**
     * The image named by the info file's key param (e.g. PREVIEW) inside an asset package.
     * Encrypted images are not decoded (null).
     */
    public static Bitmap loadAssetPackageBitmapWithParam(Context context, String resPath, String param, boolean encrypted) {
        if (encrypted) {
            return null;
        }
        return decodePackageImage(readPackage(context, resPath, true), param);
    }

    public static Bitmap loadExternalBitmap(Context context, String resPath) {
        if (resPath != null && new File(resPath).isDirectory()) {
            return loadPreviewFromDir(resPath);
        }
        return decodePackageImage(readPackage(context, resPath, false), null);
    }

    public static Bitmap loadExternalBitmapWithParam(Context context, String resPath, String param, boolean encrypted) {
        if (encrypted) {
            return null;
        }
        return decodePackageImage(readPackage(context, resPath, false), param);
    }

    /** Preview of an installed (asset = true: shipped) skin directory or package. */
    public static Bitmap loadIniBitmap(Context context, String resPath, boolean asset) {
        if (!asset && resPath != null && new File(resPath).isDirectory()) {
            return loadPreviewFromDir(resPath);
        }
        return decodePackageImage(readPackage(context, resPath, asset), null);
    }

    private static Bitmap loadPreviewFromDir(String dir) {
        for (String name : com.iflytek.inputmethod.newui.entity.util.SkinPaths.previewFileNames) {
            File file = new File(dir, name);
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        return null;
    }

    private static Bitmap decodePackageImage(Map<String, byte[]> entries, String param) {
        if (entries == null) {
            return null;
        }
        String name = null;
        byte[] info = findEntry(entries, THEME_INFO);
        if (info == null) {
            info = findEntry(entries, LAYOUT_INFO);
        }
        if (info != null) {
            try {
                IniSkin skin = new IniSkin(new BufferedReader(new InputStreamReader(
                        new ByteArrayInputStream(info), "UTF-8")));
                TreeMap section = skin.getSection("THEME_INFO");
                if (section != null) {
                    name = (String) section.get(param != null ? param : "PREVIEW");
                }
            } catch (IOException e) {
                name = null;
            }
        }
        byte[] image = null;
        if (name != null) {
            image = findEntry(entries, name);
        }
        if (image == null) {
            for (String preview : com.iflytek.inputmethod.newui.entity.util.SkinPaths.previewFileNames) {
                image = findEntry(entries, preview);
                if (image != null) {
                    break;
                }
            }
        }
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    // ------------------------------------------------------------------ io helpers

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }
}
