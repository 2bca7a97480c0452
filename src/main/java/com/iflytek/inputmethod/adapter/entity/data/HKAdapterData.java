/*
 * Holds one hard-keyboard adaptation: three lookup tables from scan code, key code and action name
 * to MapKeyGroup, plus named configuration such as the keyboard switch settings, tip text, layout
 * data and response style. The parser fills the tables through addScanCodeEntry, addKeyCodeEntry
 * and addActionEntry and sets the rest through setters; query then answers an HKInputData either
 * by configuration name or by resolving its code to a MapKeyGroup and picking the first AdapterKey
 * whose input mode, press type and key action fit.
 */
package com.iflytek.inputmethod.adapter.entity.data;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey.ActionType;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData.PressType;
import com.iflytek.inputmethod.newui.entity.data.MapKey;
import com.iflytek.inputmethod.newui.entity.data.MapKeyGroup;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * Hard keyboard adapter data.
 */
public final class HKAdapterData extends AdapterBase {
    private String hardKeyboardTip;
    private int tipEffective;
    private TreeMap scanCodeMap = new TreeMap();
    private TreeMap keyCodeMap = new TreeMap();
    private TreeMap actionMap = new TreeMap();
    private LayoutData2 layoutData;
    private AdapterSwitch keyboardAdapter;
    /**
     * CLICK_UP_LONG_UP is only the starting value; setResponseStyle cannot restore it, since it
     * maps every code to one of the other two styles.
     */
    private RESPONSE_STYLE responseStyle = HKAdapterData.RESPONSE_STYLE.CLICK_UP_LONG_UP;

    public final AdapterSwitch getKeyboardAdapter() {
        return this.keyboardAdapter;
    }

    /**
     * Returns a new QueryResult on each call; found is false and value null whenever nothing fits.
     */
    public final QueryResult query(HKInputData data) {
        // Mode 1 is a lookup by name: the code must be a String, and an unknown name gives found
        // false.
        if (data.getMode() == 1) {
            QueryResult result = new QueryResult();
            result.setFound(true);
            String value = (String) data.getCode();
            if (value.equals("keyboard_type")) {
                result.setValue(this.keyboardAdapter);
                return result;
            } else if (value.equals("keyboard_tip")) {
                result.setValue(this.hardKeyboardTip);
                return result;
            } else if (value.equals("keyboard_tip_effictive")) {
                result.setValue(Integer.valueOf(this.tipEffective));
                return result;
            } else if (value.equals("keyboard_layout_data")) {
                result.setValue(this.layoutData);
                return result;
            } else if (value.equals("keyboard_response_style")) {
                result.setValue(this.responseStyle);
                return result;
            } else if (value.equals("keyboard_switch_type_list")) {
                // Requires setKeyboardAdapter to have run, since the switch item list is read from
                // that object.
                result.setValue(this.keyboardAdapter.getItems());
                return result;
            } else {
                result.setFound(false);
                return result;
            }
        }

        QueryResult queryResult = new QueryResult();
        MapKeyGroup group;
        // The code must be an Integer for every type except MAP_CODE, which expects the String
        // action name; an unknown type falls back to the key code table.
        switch (data.getCodeType()) {
                case SCAN_CODE:
                    int scanValue = (Integer) data.getCode();
                    group = (MapKeyGroup) this.scanCodeMap.get(scanValue);
                    break;
                case KEY_CODE:
                    int keyCodeValue = (Integer) data.getCode();
                    group = (MapKeyGroup) this.keyCodeMap.get(keyCodeValue);
                    break;
                case MAP_CODE:
                    String mapValue = (String) data.getCode();
                    group = (MapKeyGroup) this.actionMap.get(mapValue);
                    break;
                default:
                    int defaultValue = (Integer) data.getCode();
                    group = (MapKeyGroup) this.keyCodeMap.get(defaultValue);
                    break;
        }

        if (group != null) {
            Set mapKeys = group.getKeys();
            // A group without map keys is a miss.
            if (mapKeys == null || mapKeys.isEmpty()) {
                queryResult.setFound(false);
                return queryResult;
            }

            ModeState inputState = data.getInputState();
            PressType pressType = data.getPressType();
            ActionType actionType = data.getActionType();

            Iterator it = mapKeys.iterator();

            Set adapterKeys;
            // Map keys are tried in the set's iteration order and the first fitting AdapterKey
            // wins, so a later key with an equally fitting entry is not returned.
            nextMapKey:
            while (it.hasNext()) {
                MapKey key = (MapKey) it.next();
                ModeStateSet descModeState = key.getInputMode();
                // A map key with no input mode, or one not containing the current input state, is
                // skipped.
                if (descModeState != null) {
                    if (descModeState.contains(inputState)) {
                        adapterKeys = key.getAdapterKeys();
                        Iterator adapterKeyIt = adapterKeys.iterator();

                        AdapterKey adapterKey;
                        while (true) {
                            if (!adapterKeyIt.hasNext()) {
                                // This map key has no fitting AdapterKey, so the search moves on
                                // to the next map key rather than failing.
                                continue nextMapKey;
                            }

                            adapterKey = (AdapterKey) adapterKeyIt.next();
                            PressType key_press_type = adapterKey.getPressType();
                            ActionType actionValue = adapterKey.getActionType();
                            // Press type must be equal and the action either BOTH_SUIT or equal to
                            // the input's; e.g. an input LONG_PRESS with DOWN_SUIT skips a
                            // LONG_PRESS UP_SUIT key and takes a LONG_PRESS BOTH_SUIT one. If the
                            // input action is null, only BOTH_SUIT keys fit.
                            if (key_press_type == pressType && (actionValue == ActionType.BOTH_SUIT || actionValue == actionType)) {
                                break;
                            }
                        }

                        queryResult.setFound(true);
                        queryResult.setValue(adapterKey);
                        return queryResult;
                    }
                }
            }
        }

        queryResult.setFound(false);
        return queryResult;
    }

    public final void setResponseStyle(int responseMode) {
        // 0 selects CLICK_UP_LONG_DOWN and every other value CLICK_DOWN_LONG_DOWN.
        if (responseMode == 0) {
            this.responseStyle = HKAdapterData.RESPONSE_STYLE.CLICK_UP_LONG_DOWN;
        } else {
            this.responseStyle = HKAdapterData.RESPONSE_STYLE.CLICK_DOWN_LONG_DOWN;
        }
    }

    /**
     * A repeated code replaces the group stored earlier for it; the same holds for addKeyCodeEntry
     * and addActionEntry.
     */
    public final void addScanCodeEntry(int code, MapKeyGroup group) {
        this.scanCodeMap.put(code, group);
    }

    public final void setKeyboardAdapter(AdapterSwitch keyboardItem) {
        this.keyboardAdapter = keyboardItem;
    }

    public final void setLayoutData(LayoutData2 layoutData2) {
        this.layoutData = layoutData2;
    }

    public final void addActionEntry(String action, MapKeyGroup group) {
        this.actionMap.put(action, group);
    }

    public final void setTipEffective(int effectiveFlag) {
        this.tipEffective = effectiveFlag;
    }

    public final void addKeyCodeEntry(int code, MapKeyGroup group) {
        this.keyCodeMap.put(code, group);
    }

    // The device the adaptation was written for.
    private String deviceName;
    private String deviceId;

    public final void setDeviceName(String name) {
        this.deviceName = name;
    }

    public final void setDeviceId(String id) {
        this.deviceId = id;
    }

    public final void setHardKeyboardTip(String tip) {
        this.hardKeyboardTip = tip;
    }

    @Override
    public final String toString() {
        // Debug text listing the device and every table and setting.
        return "HKAdapterData [device=" + this.deviceName + "/" + this.deviceId + ", mHardKeyBoardTip=" + this.hardKeyboardTip + ", mKBTipEffictive=" + this.tipEffective + ", mScanCodeMap=" + this.scanCodeMap + ", mKeyCodeMap=" + this.keyCodeMap + ", mActionMap=" + this.actionMap + ", mAdapterLayoutData=" + this.layoutData + ", mAdapterKeyboard=" + this.keyboardAdapter + ", mResponseStyle=" + this.responseStyle + "]";
    }

    public static enum RESPONSE_STYLE {
        CLICK_UP_LONG_UP,
        CLICK_UP_LONG_DOWN,
        CLICK_DOWN_LONG_DOWN,
        ;
    }
}
