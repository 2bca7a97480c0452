/*
 * Decides how the input modes are set up for an editor type and which layout type an input method
 * gets, with separate rules when a custom skin is active. applyEditorMode maps each editor type to
 * the setup routines of the base controller. computeLayout returns layout type 1 or 2 from the
 * method type, the keyboard mode setting and the force flag.
 */
package com.iflytek.inputmethod.newui.control.impl;

import com.iflytek.inputmethod.newui.control.contract.ResetListener;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.setting.Settings2;

/**
 * 输入模式控制器具体实现.
 *
 */
public final class ModeSwitchHandler extends AbstractInputModeController {
    public ModeSwitchHandler(ResetListener listener) {
        super(listener);
    }
    /**
     * 按类型应用编辑器模式
     *
     * @param type 类型
     */
    @Override
    protected void applyEditorMode(byte type) {
        // Without a custom skin, types 7 and 8 set up input and then either choose panel 1 as the
        // next panel, when the skin has a panel entry, or refresh the panel. Types 4 and 5 only
        // set up input. Type 3 and any unlisted type use the other-method setup.
        if (!SkinManager.getInstance().isCustomSkin()) {
            if (type == 2) {
                initializeDefaults();
            } else if (type == 3) {
                initOtherMethod();
            } else if (type == 7 || type == 8) {
                initInput();
                if (SkinManager.getInstance().hasPanelEntry()) {
                    setNextPanel((byte)1);
                } else {
                    refreshPanel();
                }
            } else if (type == 9) {
                resetToDefault();
            } else if (type == 4 || type == 5) {
                initInput();
            } else {
                initOtherMethod();
            }
        } else {
            // With a custom skin, types 3, 4 and 5 take the other-method setup, and types 7, 8 and
            // 9 reset to defaults.
            if (type == 2) {
                initializeDefaults();
            } else if (type == 3 || type == 4 || type == 5) {
                initOtherMethod();
            } else if (type == 7 || type == 8) {
                resetToDefault();
            } else if (type == 9) {
                resetToDefault();
            } else {
                initOtherMethod();
            }
        }
    }

    /**
     * 计算布局类型
     *
     * @param type 类型
     * @param force 是否强制
     * @return 布局类型
     */
    @Override
    protected byte computeLayout(byte type, boolean force) {
        byte layoutType = 1;
        if (!SkinManager.getInstance().isCustomSkin()) {
            int mode = Settings2.getKeyboardModeType();
            switch (type) {
                case 1:
                    // Type 1 gives 2 only when forced and the keyboard mode setting is 1 or 2. For
                    // example, mode 2 with force gives 2, while mode 0 or no force gives 1.
                    if ((mode == 2 || mode == 1) && force) {
                        layoutType = 2;
                    }
                    break;
                case 2:
                case 3:
                    break;
                case 4:
                    // Type 4 gives 2 for any mode but 0; types 2 and 3 keep 1, and unlisted types
                    // give 2.
                    if (mode != 0) {
                        layoutType = 2;
                    }
                    break;
                default:
                    layoutType = 2;
                    break;
            }
        } else {
            // With a custom skin, only types 2 and 3 give 1. Every other type gives 2 whatever the
            // mode and force flag, because both outcomes of the type 1 and type 4 checks lead to
            // 2.
            int mode = Settings2.getKeyboardModeType();
            switch (type) {
                case 1:
                    if (mode != 2 && mode != 1 || !force) {
                        return 2;
                    }
                    break;
                case 2:
                case 3:
                    return layoutType;
                case 4:
                    if (mode != 0) {
                        return 2;
                    }
                    break;
                default:
                    break;
            }
            layoutType = 2;
        }

        return layoutType;
    }
}
