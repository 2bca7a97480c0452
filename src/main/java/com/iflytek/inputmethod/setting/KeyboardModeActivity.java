/*
 * Settings screen for the keyboard mode: one radio group picks the mode type, and when that type
 * is 2, four more radio groups (portrait or landscape, py or en) appear on the same screen.
 * onCreate loads all five groups from XML and registers this activity as their listener. onResume
 * reads KeyboardSettings, selects the stored values, and adds or removes the four extra groups.
 * Every radio change is written to KeyboardSettings right away in onRadioValueChanged, so leaving
 * the screen needs no separate save step.
 */
package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.iflytek.inputmethod.pad.R;

import unnamed.KeyboardSettings;
import unnamed.OnRadioValueChangeListener;

public class KeyboardModeActivity extends PreferenceActivity
    implements OnRadioValueChangeListener
{
    private RadioGroupPreference modeTypePreference;
    private RadioGroupPreference portPyPreference;
    private RadioGroupPreference portEnPreference;
    private RadioGroupPreference landPyPreference;
    private RadioGroupPreference landEnPreference;

    // 标记小键盘模式下 portPy portEn landPy landEn 四个preference已合并到PreferenceScreen中
    private boolean preferencesAdded;

    /**
     * 如果小键盘模式下将 portPy portEn landPy landEn 四个preference合并到PreferenceScreen中
     */
    private void updateSubPreferences(int modeType)
    {
        // preferencesAdded mirrors whether the four sub groups are on the screen, so repeated
        // calls with the same mode type neither add them twice nor remove them twice.
        PreferenceScreen screen = getPreferenceScreen();
        if (screen == null)
        {
            return;
        }

        if (modeType == 2) // 小键盘模式
        {
            if (!preferencesAdded)
            {
                screen.addPreference(portPyPreference);
                screen.addPreference(landPyPreference);
                screen.addPreference(portEnPreference);
                screen.addPreference(landEnPreference);
                preferencesAdded = true;
            }

            // Stored modes are read with type 1 for the py groups and 4 for the en groups, the
            // same codes saveKeyboardMode writes. The byte is widened to int before formatting so
            // it matches the radio values; for example, a stored 3 selects the value "3".
            byte mode = KeyboardSettings.getKeyboardMode((byte) 1, false);
            portPyPreference.setSelectedValue(String.valueOf((int) mode));

            mode = KeyboardSettings.getKeyboardMode((byte) 4, false);
            portEnPreference.setSelectedValue(String.valueOf((int) mode));

            mode = KeyboardSettings.getKeyboardMode((byte) 1, true);
            landPyPreference.setSelectedValue(String.valueOf((int) mode));

            mode = KeyboardSettings.getKeyboardMode((byte) 4, true);
            landEnPreference.setSelectedValue(String.valueOf((int) mode));
        }
        else
        // 普通模式
        {
            // 移除各个子preference
            if (preferencesAdded)
            {
                screen.removePreference(portPyPreference);
                screen.removePreference(landPyPreference);
                screen.removePreference(portEnPreference);
                screen.removePreference(landEnPreference);
                preferencesAdded = false;
            }
        }
    }

    /**
     * 保存当前的键盘模式
     */
    private void saveKeyboardMode(boolean isLand, boolean isPy, int index)
    {
        // isPy picks type 1, otherwise 4. The radio index is narrowed to a byte, so it must fit in
        // a byte to read back the same through getKeyboardMode.
        KeyboardSettings.setKeyboardMode((byte) index, isPy
            ? (byte) 1 : (byte) 4, isLand);
    }

    @Override
    public void onRadioValueChanged(RadioGroupPreference preference, String value)
    {
        // Radio values must be integer strings; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int modeIndex = Integer.parseInt(value);

        // Groups are told apart by identity against the fields found in onCreate. A change to the
        // mode type is saved and also shows or hides the four sub groups at once.
        if (preference == modeTypePreference)
        {
            KeyboardSettings.setModeType(modeIndex);

            // 更新小键盘的各个子配置项状态信息
            updateSubPreferences(modeIndex);
        }
        else if (preference == portPyPreference)
        {
            saveKeyboardMode(false, true, modeIndex);
        }
        else if (preference == portEnPreference)
        {
            saveKeyboardMode(false, false, modeIndex);
        }
        else if (preference == landPyPreference)
        {
            saveKeyboardMode(true, true, modeIndex);
        }
        else if (preference == landEnPreference)
        {
            saveKeyboardMode(true, false, modeIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.keyboard_mode_settings);

        modeTypePreference =
            (RadioGroupPreference) findPreference(getString(R.string.setting_keyboard_mode_type_key));
        modeTypePreference.setListener(this);
        portPyPreference =
            (RadioGroupPreference) findPreference(getString(R.string.setting_keyboard_mode_port_py_key));
        portPyPreference.setListener(this);
        portEnPreference =
            (RadioGroupPreference) findPreference(getString(R.string.setting_keyboard_mode_port_en_key));
        portEnPreference.setListener(this);
        landPyPreference =
            (RadioGroupPreference) findPreference(getString(R.string.setting_keyboard_mode_land_py_key));
        landPyPreference.setListener(this);
        landEnPreference =
            (RadioGroupPreference) findPreference(getString(R.string.setting_keyboard_mode_land_en_key));
        landEnPreference.setListener(this);

        // The XML resource already places the four sub groups on the screen, so the flag starts
        // true. The first updateSubPreferences in onResume then removes them when the mode type is
        // not 2, instead of adding them a second time.
        preferencesAdded = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloaded on every resume rather than once in onCreate, so the selection follows the
        // stored setting each time the screen comes back.
        int modeType = KeyboardSettings.getModeType();

        modeTypePreference.setSelectedValue(String.valueOf(modeType));

        // 初始化小键盘的各个子配置项
        updateSubPreferences(modeType);
    }
}
