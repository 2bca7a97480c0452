/*
 * Reads INI-style skin text into a sorted map from section name to a sorted map of key/value
 * strings. Text comes from the BufferedReader constructor or from the parseStream hook, which
 * wraps a stream in a reader using the inherited encoding; both feed parse. The inherited loaded
 * flag is set before parsing and cleared only when parse reaches the end of input, and the section
 * getters return null while it is set. merge lays one skin's sections over another's, which is how
 * SkinLoader combines several files into one result.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class IniSkin extends ConfigFileReader
{
    /**
     * Section name to a TreeMap of that section's keys and values; null until a parse starts or a
     * merge needs it.
     */
    protected TreeMap sections;
    
    public IniSkin(Context context, String path, boolean temp) {
        super(context, path, temp);
    }
    
    /**
     * The copy is shallow, so the per-section maps are shared with src. src must already have a
     * section map.
     */
    public IniSkin(IniSkin src) {
        super(src);
        sections = new TreeMap<>(src.sections);
    }
    
    /**
     * A null reader leaves the flag set and sections null, so getSections returns null.
     */
    public IniSkin(BufferedReader text) throws IOException {
        loaded = true;
        
        if (text == null) {
            return;
        }
        
        sections = new TreeMap<>();
        parse(text);
    }
    
    public IniSkin(InputStream in) {
        super(in);
    }
    
    /**
     * Lines are trimmed and those starting with # are skipped. A [name] line opens a new section
     * and later key=value lines go into it; an empty [] is ignored, so the keys after it stay in
     * the previous section. A repeated section name replaces the earlier section. The split is at
     * the first =, so "a = b=c" gives key a and value b=c. Keys before any header, empty keys and
     * lines without = are dropped, and a repeated key keeps its last value.
     */
    private void parse(BufferedReader text) throws IOException {
        TreeMap items = null;
        boolean first = true;
        
        do {
            String line = text.readLine();
            if (line == null) break;
            line = line.trim();
            
            if (first) {
                // 跳过UTF-8文件的BOM
                if (line.startsWith("\uFEFF")) line = line.substring(1);
                first = false;
            }
            
            if (line.startsWith("#")) continue;
            
            // [key]
            if (line.startsWith("[") && line.endsWith("]")) {
                String section = line.substring(1, line.length() - 1);
                if (section.length() > 0) {
                    items = new TreeMap<>();
                    sections.put(section, items);
                }
                
                continue;
            }
            
            if (line.contains("=")) {
                int separator = line.indexOf("=");
                String key = line.substring(0, separator).trim();
                String value = line.substring(separator + 1).trim();
                
                if (key.length() > 0 && items != null) {
                    items.put(key, value);
                }
            }
        } while (true);
        
        // Reached only at end of input; an IOException from readLine leaves the flag set, so the
        // getters keep returning null.
        loaded = false;
    }
    
    public final TreeMap getSections() {
        return !loaded ? sections : null;
    }
    
    public final TreeMap getSection(String key) {
        return !loaded && sections != null ? (TreeMap) sections.get(key) : null;
    }
    
    @Override
    protected final void parseStream(InputStream in)
    {
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        
        loaded = true;
        
        if (in == null) {
            return;
        }
        
        sections = new TreeMap<>();
        // Read errors are swallowed and the flag stays set, so a failed read looks like a missing
        // stream to callers.
        try {
            streamReader = new InputStreamReader(in, encoding);
            reader = new BufferedReader(streamReader, 8192);
            parse(reader);
        } catch (IOException ex) {
            
        } finally {
            if (reader !=  null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
            
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException ex1) {
                }
            }
            
            try {
                in.close();
            } catch (IOException ex2) {
            }
        }
        
    }
    
    /**
     * Copies whole sections, so a section present in both keeps only other's keys: [a]{x=1} merged
     * with [a]{y=2} gives [a]{y=2}. Returns false and changes nothing when other reports loaded.
     * On success the flag is cleared, so this skin becomes readable even if its own parse failed.
     */
    public final boolean merge(IniSkin other) {
        if (other.isLoaded()) return false;
        
        if (sections == null) {
            sections = new TreeMap<>();
        }
        
        TreeMap src = other.getSections();
        
        Iterator iterator = src.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sections.put(entry.getKey(), entry.getValue());
        }
        
        loaded = false;
        return true;
    }
}
