package com.iflytek.util;

/**
 * An object that writes itself as a section of a skin ini file.
 */
public interface Iniable {
    String toIniString();
}
