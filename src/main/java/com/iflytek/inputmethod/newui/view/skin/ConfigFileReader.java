/*
 * Base for readers of skin or symbol configuration. A constructor opens a stream from assets or
 * from the file system and hands it to the subclass's parseStream. isLoaded reports the loaded
 * flag, which stays false unless it is set.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取皮肤配置或者符号配置的抽象类
*/
public abstract class ConfigFileReader {

    protected boolean loaded = false;
    protected String encoding = "utf-8";

    public ConfigFileReader() {
    }

    public ConfigFileReader(InputStream in) {
        // parseStream runs inside this constructor, before subclass field initializers, so it must
        // not rely on subclass fields being set.
        parseStream(in);
    }

    public ConfigFileReader(Context context, String fileName, boolean inAssets) {
        InputStream in = openStream(context, fileName, inAssets);
        parseStream(in);
    }

    public ConfigFileReader(ConfigFileReader skin) {
        if (skin != null && skin.loaded == false) {
            loaded = skin.loaded;
        }
    }

    /**
     * Returns null when the asset or file cannot be opened, so parseStream must accept a null
     * stream.
     */
    private static InputStream openStream(Context context, String fileName, boolean inAssets) {
        InputStream in = null;
        if (inAssets == true) {
            try {
                AssetManager am = context.getAssets();
                in = am.open(fileName);
            } catch (IOException e) {
            }
        } else {
            try {
                in = new FileInputStream(fileName);
            } catch (FileNotFoundException e) {
            }
        }

        return in;
    }

    protected abstract void parseStream(InputStream in);

    public final boolean isLoaded() {
        return loaded;
    }
}
