package com.iflytek.util.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's own preferences file: a map read once from an XML file (the format Android's
 * shared_prefs files use) and written back by commit(). Unlike the system's preferences it is not
 * cached per process, so a deleted file reads as empty in a new instance, and a settings backup
 * can be opened from any path. apply() changes the values in memory and tells the listeners;
 * the file is written at the next commit().
 */
public class SharedPreferencesImpl implements SharedPreferences {

    private final File file;
    private final Map<String, Object> map = new HashMap<String, Object>();
    private final WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners =
            new WeakHashMap<OnSharedPreferenceChangeListener, Object>();
    private boolean dirty;

    /** The file name in the app's shared_prefs folder, e.g. "preferences.xml". */
    public SharedPreferencesImpl(Context context, String name) {
        this(context, getSharedPrefsFile(context, name));
    }

    public SharedPreferencesImpl(Context context, File file) {
        this.file = file;
        load();
    }

    /** The file of the preferences of that name in the app's shared_prefs folder. */
    public static File getSharedPrefsFile(Context context, String name) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        return new File(dir, name.endsWith(".xml") ? name : name + ".xml");
    }

    private void load() {
        if (file == null || !file.isFile()) {
            return;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event;
            String tag = null;
            String name = null;
            Set<String> set = null;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("map".equals(tag)) {
                        continue;
                    }
                    if ("set".equals(tag)) {
                        name = parser.getAttributeValue(null, "name");
                        set = new HashSet<String>();
                    } else if ("string".equals(tag)) {
                        if (set == null) {
                            name = parser.getAttributeValue(null, "name");
                        }
                        String text = parser.nextText();
                        if (set != null) {
                            set.add(text);
                        } else if (name != null) {
                            map.put(name, text);
                        }
                    } else {
                        String n = parser.getAttributeValue(null, "name");
                        String v = parser.getAttributeValue(null, "value");
                        if (n == null || v == null) {
                            continue;
                        }
                        try {
                            if ("int".equals(tag)) {
                                map.put(n, Integer.valueOf(v));
                            } else if ("long".equals(tag)) {
                                map.put(n, Long.valueOf(v));
                            } else if ("float".equals(tag)) {
                                map.put(n, Float.valueOf(v));
                            } else if ("boolean".equals(tag)) {
                                map.put(n, Boolean.valueOf(v));
                            }
                        } catch (NumberFormatException e) {
                            // a damaged entry is skipped
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "set".equals(parser.getName())) {
                    if (name != null && set != null) {
                        map.put(name, set);
                    }
                    set = null;
                    name = null;
                }
            }
        } catch (XmlPullParserException e) {
            // a damaged file reads as far as it is readable
        } catch (IOException e) {
            // as above
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private boolean write() {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            XmlSerializer s = Xml.newSerializer();
            s.setOutput(out, "UTF-8");
            s.startDocument("UTF-8", Boolean.TRUE);
            s.startTag(null, "map");
            synchronized (this) {
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    Object v = e.getValue();
                    if (v instanceof String) {
                        s.startTag(null, "string").attribute(null, "name", e.getKey());
                        s.text((String) v);
                        s.endTag(null, "string");
                    } else if (v instanceof Set) {
                        s.startTag(null, "set").attribute(null, "name", e.getKey());
                        for (Object item : (Set<?>) v) {
                            s.startTag(null, "string").text(String.valueOf(item)).endTag(null, "string");
                        }
                        s.endTag(null, "set");
                    } else if (v != null) {
                        String tag = v instanceof Integer ? "int" : v instanceof Long ? "long"
                                : v instanceof Float ? "float" : "boolean";
                        s.startTag(null, tag).attribute(null, "name", e.getKey())
                                .attribute(null, "value", String.valueOf(v)).endTag(null, tag);
                    }
                }
            }
            s.endTag(null, "map");
            s.endDocument();
            out.close();
            out = null;
            // The rename replaces the old file in one step, so a failure leaves it as it was.
            return tmp.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        return new HashMap<String, Object>(map);
    }

    @Override
    public synchronized String getString(String key, String defValue) {
        Object v = map.get(key);
        return v instanceof String ? (String) v : defValue;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = map.get(key);
        return v instanceof Set ? new HashSet<String>((Set<String>) v) : defValues;
    }

    @Override
    public synchronized int getInt(String key, int defValue) {
        Object v = map.get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Override
    public synchronized long getLong(String key, long defValue) {
        Object v = map.get(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Override
    public synchronized float getFloat(String key, float defValue) {
        Object v = map.get(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defValue) {
        Object v = map.get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public synchronized boolean contains(String key) {
        return map.containsKey(key);
    }

    @Override
    public Editor edit() {
        return new EditorImpl();
    }

    @Override
    public synchronized void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.put(listener, Boolean.TRUE);
    }

    @Override
    public synchronized void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    private final class EditorImpl implements Editor {
        private final Map<String, Object> changes = new HashMap<String, Object>();
        private boolean clear;

        @Override
        public synchronized Editor putString(String key, String value) {
            changes.put(key, value);
            return this;
        }

        @Override
        public synchronized Editor putStringSet(String key, Set<String> values) {
            changes.put(key, values == null ? null : new HashSet<String>(values));
            return this;
        }

        @Override
        public synchronized Editor putInt(String key, int value) {
            changes.put(key, value);
            return this;
        }

        @Override
        public synchronized Editor putLong(String key, long value) {
            changes.put(key, value);
            return this;
        }

        @Override
        public synchronized Editor putFloat(String key, float value) {
            changes.put(key, value);
            return this;
        }

        @Override
        public synchronized Editor putBoolean(String key, boolean value) {
            changes.put(key, value);
            return this;
        }

        @Override
        public synchronized Editor remove(String key) {
            changes.put(key, this);
            return this;
        }

        @Override
        public synchronized Editor clear() {
            clear = true;
            return this;
        }

        /** Applies the edits to the map and returns the keys whose values changed. */
        private List<String> merge() {
            List<String> changed = new ArrayList<String>();
            synchronized (SharedPreferencesImpl.this) {
                synchronized (this) {
                    if (clear) {
                        if (!map.isEmpty()) {
                            dirty = true;
                        }
                        map.clear();
                        clear = false;
                    }
                    for (Map.Entry<String, Object> e : changes.entrySet()) {
                        String k = e.getKey();
                        Object v = e.getValue();
                        if (v == this || v == null) {
                            if (map.containsKey(k)) {
                                map.remove(k);
                                changed.add(k);
                            }
                        } else {
                            Object old = map.get(k);
                            if (!v.equals(old)) {
                                map.put(k, v);
                                changed.add(k);
                            }
                        }
                    }
                    changes.clear();
                    if (!changed.isEmpty()) {
                        dirty = true;
                    }
                }
            }
            return changed;
        }

        private void notifyListeners(List<String> keys) {
            if (keys.isEmpty()) {
                return;
            }
            List<OnSharedPreferenceChangeListener> ls;
            synchronized (SharedPreferencesImpl.this) {
                ls = new ArrayList<OnSharedPreferenceChangeListener>(listeners.keySet());
            }
            for (String key : keys) {
                for (OnSharedPreferenceChangeListener l : ls) {
                    l.onSharedPreferenceChanged(SharedPreferencesImpl.this, key);
                }
            }
        }

        @Override
        public boolean commit() {
            List<String> keys = merge();
            boolean ok = true;
            synchronized (SharedPreferencesImpl.this) {
                if (dirty || !file.exists()) {
                    ok = write();
                    if (ok) {
                        dirty = false;
                    }
                }
            }
            notifyListeners(keys);
            return ok;
        }

        @Override
        public void apply() {
            notifyListeners(merge());
        }
    }
}
