package com.iflytek.inputmethod.adapter.config;

import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;

import java.util.TreeMap;

/**
 * Settings that a device adaptation config imposes on the input settings.
 */
public interface SettingProvider
{
    boolean hasSetting(String name);

    SettingUnit getSettingUnit(String conditionUnitTag, String settingUnitTag);

    /** Setting tag to its SettingUnit; null when there is none. */
    TreeMap getSettingMap();

    /** Whether the provider holds settings to apply. */
    boolean hasChanges();
}
