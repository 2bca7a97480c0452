/*
 * Fuzzy-pinyin settings screen with ten checkboxes, each tied to a pair of bits in one int mask.
 * onResume loads the mask from KeyboardSettings and checks a box only when both of its bits are
 * set. onPause rebuilds the mask from the boxes, pushes it to the decoder's keystroke input when a
 * decoder is present, and saves it. The decoder service is bound in onCreate and unbound in
 * onDestroy, and the static setInputDecoder is the way the decoder field gets filled.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.pad.R;
import com.iflytek.inputmethod.process.ImDecoderService;

import unnamed.FuzzyDecoderConnection;
import unnamed.KeyboardSettings;

/**
 * 模糊音设置界面.
 */
public class SettingsFuzzyActivity extends PreferenceActivity
{
    /**
     * 解码器.
     */
    private InputDecode inputDecoder;
    private FuzzyDecoderConnection decoderConnection;

    /**
     * Bit mask of the enabled pairs. It is loaded in onResume and rebuilt from scratch in
     * collectFuzzyRules.
     */
    private int fuzzyRules;

    private CheckBoxPreference zZhPreference;
    private CheckBoxPreference cChPreference;
    private CheckBoxPreference sShPreference;
    private CheckBoxPreference fHPreference;
    private CheckBoxPreference lNPreference;
    private CheckBoxPreference anAngPreference;
    private CheckBoxPreference enEngPreference;
    private CheckBoxPreference inIngPreference;

    private CheckBoxPreference rLPreference;
    private CheckBoxPreference kGPreference;
    
    public static InputDecode setInputDecoder(SettingsFuzzyActivity activity, InputDecode inputDecoder)
    {
        activity.inputDecoder = inputDecoder;
        return activity.inputDecoder;
    }

    /**
     * 收集当前模糊音参数.
     */
    private void collectFuzzyRules()
    {
        // Starting from 0 drops any stored bit outside the ten pairs. A pair stored with only one
        // of its bits is saved with neither: for example, a stored 0x1 leaves z/zh unchecked and
        // is saved as 0.
        fuzzyRules = 0;

        if (zZhPreference.isChecked())
        {
            // Each box sets both bits of its pair (z/zh adds 0x3), so a saved mask always holds
            // whole pairs.
            fuzzyRules |= 0x2 | 0x1;
        }

        if (cChPreference.isChecked())
        {
            fuzzyRules |= 0x8 | 0x4;
        }

        if (sShPreference.isChecked())
        {
            fuzzyRules |= 0x20 | 0x10;
        }

        if (fHPreference.isChecked())
        {
            fuzzyRules |= 0x40 | 0x80;
        }

        if (lNPreference.isChecked())
        {
            fuzzyRules |= 0x100 | 0x200;
        }

        if (anAngPreference.isChecked())
        {
            fuzzyRules |= 0x800 | 0x400;
        }

        if (enEngPreference.isChecked())
        {
            fuzzyRules |= 0x2000 | 0x1000;
        }

        if (inIngPreference.isChecked())
        {
            fuzzyRules |= 0x8000 | 0x4000;
        }

        if (rLPreference.isChecked())
        {
            fuzzyRules |= 0x200000 | 0x100000;
        }

        if (kGPreference.isChecked())
        {
            fuzzyRules |= 0x400000 | 0x800000;
        }
    }

    /**
     * 判断keyStr对应的模糊音设置是否生效?
     */
    private boolean isFuzzyRuleEnabled(String keyStr)
    {
        // Both bits of a pair must be set: a mask of 0x1 leaves z/zh unchecked, while 0x3 checks
        // it. A null key or any key not listed gives false.
        boolean result = true;

        if (keyStr != null)
        {
            if (keyStr.equals("fuzzy_c_ch"))
            {
                result = ((fuzzyRules & 0xc) == 0xc);
            }
            else if (keyStr.equals("fuzzy_z_zh"))
            {
                result = ((fuzzyRules & 0x3) == 0x3);
            }
            else if (keyStr.equals("fuzzy_s_sh"))
            {
                result = ((fuzzyRules & 0x30) == 0x30);
            }
            else if (keyStr.equals("fuzzy_f_h"))
            {
                result = ((fuzzyRules & 0xc0) == 0xc0);
            }
            else if (keyStr.equals("fuzzy_l_n"))
            {
                result = ((fuzzyRules & 0x300) == 0x300);
            }
            else if (keyStr.equals("fuzzy_an_ang"))
            {
                result = ((fuzzyRules & 0xc00) == 0xc00);
            }
            else if (keyStr.equals("fuzzy_en_eng"))
            {
                result = ((fuzzyRules & 0x3000) == 0x3000);
            }
            else if (keyStr.equals("fuzzy_in_ing"))
            {
                result = ((fuzzyRules & 0xc000) == 0xc000);
            }
            else if (keyStr.equals("fuzzy_r_l"))
            {
                result = ((fuzzyRules & 0x300000) == 0x300000);
            }
            else if (keyStr.equals("fuzzy_k_g"))
            {
                result = ((fuzzyRules & 0xc00000) == 0xc00000);
            }
            else
            {
                result = false;
            }
        }
        else
        {
            result = false;
        }

        return result;
    }

    /**
     * Bind decode service
     */
    private boolean bindDecoderService()
    {
        // Binds only while no decoder is held, and reuses the connection object. Returns the
        // result of bindService, or true when nothing was bound.
        boolean result = true;
        if (inputDecoder == null)
        {
            // Bind to im decode service
            if (decoderConnection == null)
            {
                decoderConnection = new FuzzyDecoderConnection(this, null);
            }
            final Intent i = new Intent(this, ImDecoderService.class);
            result = bindService(i, decoderConnection, Context.BIND_AUTO_CREATE);
        }

        return result;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 异步加载解码器组件
        bindDecoderService();

        addPreferencesFromResource(R.xml.input_settings_fuzzy);

        // These keys must match both the XML resource and the strings tested in
        // isFuzzyRuleEnabled; a missing key makes findPreference return null here.
        zZhPreference = (CheckBoxPreference) findPreference("fuzzy_z_zh");
        cChPreference = (CheckBoxPreference) findPreference("fuzzy_c_ch");
        sShPreference = (CheckBoxPreference) findPreference("fuzzy_s_sh");
        fHPreference = (CheckBoxPreference) findPreference("fuzzy_f_h");
        lNPreference = (CheckBoxPreference) findPreference("fuzzy_l_n");
        anAngPreference = (CheckBoxPreference) findPreference("fuzzy_an_ang");
        enEngPreference = (CheckBoxPreference) findPreference("fuzzy_en_eng");
        inIngPreference = (CheckBoxPreference) findPreference("fuzzy_in_ing");

        rLPreference = (CheckBoxPreference) findPreference("fuzzy_r_l");
        kGPreference = (CheckBoxPreference) findPreference("fuzzy_k_g");
    }

    @Override
    protected void onDestroy()
    {
        // Unbind to im decode service
        unbindService(decoderConnection);

        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // 收集当前模糊音规则
        collectFuzzyRules();

        // 写入并保存模糊音规则
        if (inputDecoder != null && inputDecoder.getKeystokeInput() != null)
        {
            // 已加载
            inputDecoder.getKeystokeInput().setFuzzyRules(fuzzyRules);
        }

        // Saved even when no decoder is present yet, so the setting persists; the decoder receives
        // the mask live only when it is already loaded.
        KeyboardSettings.setFuzzyRules(fuzzyRules);
        KeyboardSettings.save();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // 从KeyboardSettings中获取模糊音信息
        fuzzyRules = KeyboardSettings.getFuzzyRules();
        
        // Each box is set from the stored mask each time the screen resumes, after onCreate has
        // looked the boxes up.
        zZhPreference.setChecked(isFuzzyRuleEnabled("fuzzy_z_zh"));
        cChPreference.setChecked(isFuzzyRuleEnabled("fuzzy_c_ch"));
        sShPreference.setChecked(isFuzzyRuleEnabled("fuzzy_s_sh"));
        fHPreference.setChecked(isFuzzyRuleEnabled("fuzzy_f_h"));
        lNPreference.setChecked(isFuzzyRuleEnabled("fuzzy_l_n"));
        
        anAngPreference.setChecked(isFuzzyRuleEnabled("fuzzy_an_ang"));
        enEngPreference.setChecked(isFuzzyRuleEnabled("fuzzy_en_eng"));
        inIngPreference.setChecked(isFuzzyRuleEnabled("fuzzy_in_ing"));
        
        rLPreference.setChecked(isFuzzyRuleEnabled("fuzzy_r_l"));
        kGPreference.setChecked(isFuzzyRuleEnabled("fuzzy_k_g"));
    }
}
