/*
 * Reads an XML settings file into settingFiles, a TreeMap from each settingfile's key text to the
 * list of setting maps inside it. parseStream walks the pull-parser events once. settings and
 * setting hold the list and the map currently being filled, and every other tag inside a setting
 * becomes one tag-name/text pair. getSettingFiles returns the result, or null after a parse or I/O
 * error.
 */
package com.iflytek.inputmethod.adapter.entity.parser;

import android.content.Context;
import android.util.Xml;

import com.iflytek.inputmethod.newui.view.skin.ConfigFileReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SettingFileParser extends ConfigFileReader {
    protected TreeMap settingFiles;

    public SettingFileParser(Context context, String path, boolean isAsset) {
        super(context, path, isAsset);
    }

    public final TreeMap getSettingFiles() {
        return this.settingFiles;
    }

    @Override
    protected final void parseStream(InputStream stream) {
        TreeMap setting = null;
        // loaded is set while the stream is read and cleared when the try ends, on success or
        // failure. With a null stream it stays set, and settingFiles keeps its earlier value.
        this.loaded = true;
        if (stream != null) {
            this.settingFiles = new TreeMap();
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(stream, "utf-8");
                int eventType = parser.getEventType();
                ArrayList settings = null;
                // each "settingfile" collects its "setting" maps, registered under the text of its "key"
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    String tagName = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if ("settingfile".equalsIgnoreCase(tagName)) {
                                settings = new ArrayList();
                                break;
                            }
                            if ("key".equalsIgnoreCase(tagName)) {
                                parser.next();
                                String text = parser.getText();
                                if (text != null) {
                                    // The list is registered as soon as its key is met. Setting
                                    // maps that come after the key still reach the map, because
                                    // the stored value is the same list object.
                                    this.settingFiles.put(text, settings);
                                }
                                break;
                            }
                            if ("setting".equalsIgnoreCase(tagName)) {
                                setting = new TreeMap();
                                // A setting before any settingfile finds settings null and throws
                                // NullPointerException here.
                                settings.add(setting);
                                break;
                            }
                            if (!"settingfiles".equalsIgnoreCase(tagName)) {
                                // For a tag with text, the next event is TEXT. For an empty tag it
                                // is END_TAG, whose getText is null, so no pair is stored.
                                parser.next();
                                String text = parser.getText();
                                if (text != null) {
                                    setting.put(tagName, text);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                this.loaded = false;
            } catch (XmlPullParserException e) {
                this.loaded = false;
                // Partial results are dropped, so callers get null rather than a half-filled map.
                this.settingFiles.clear();
                this.settingFiles = null;
            } catch (IOException e) {
                this.loaded = false;
                this.settingFiles.clear();
                this.settingFiles = null;
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
