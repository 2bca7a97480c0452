/*
 * Builds one HKAdapterData for a hardware keyboard: device name and id, a keyboard switch
 * (AdapterSwitch), a layout (LayoutData2) and key mappings indexed by key code, scan code or
 * action. The set attributes (LAYOUT_SET, MAPPING_SET, MAP_STATUS_SET, MAP_CODE_SET) name further
 * elements, which are looked up in the context and passed back through parseAttributes, so
 * parseAttribute runs recursively. The fields mappingItem, mapStatus and adapterKey act as cursors
 * for this recursion. Attributes of a nested element write to whichever object of that kind was
 * created last.
 */
package com.iflytek.inputmethod.adapter.entity.parser;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.adapter.entity.data.AdapterSwitch;
import com.iflytek.inputmethod.adapter.entity.data.HKAdapterData;
import com.iflytek.inputmethod.adapter.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MapKey;
import com.iflytek.inputmethod.newui.entity.data.MapKeyGroup;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class HkAdapterParser extends ElementParser {
    /**
     * The key currently being filled; a new one is created for each element of MAP_CODE_SET.
     */
    private AdapterKey adapterKey;
    /**
     * Created lazily by whichever switch attribute comes first and then shared by all of them. It
     * is handed to hkAdapterData only in the KEYBOARD_TYPE branch.
     */
    private AdapterSwitch keyboardType;
    /**
     * Created lazily in the same way; it is handed to hkAdapterData only in the LAYOUT_MODE
     * branch.
     */
    private LayoutData2 layoutMap;
    /**
     * The group currently being filled; it is replaced by each KEY_CODE, SCANCODE and ACTION, and
     * before each MAPPING_SET element.
     */
    private MapKeyGroup mappingItem;
    /**
     * The status currently being filled; a new one is created for each element of MAP_STATUS_SET.
     */
    private MapKey mapStatus;

    private HKAdapterData hkAdapterData;

    public HkAdapterParser(ElementFactory factory) {
        super(factory);
    }

    @Override
    protected final void createData() {
        this.hkAdapterData = new HKAdapterData();
    }

    @Override
    protected final Object getData() {
        return this.hkAdapterData;
    }

    @Override
    protected final void createPreParser() {
    }

    @Override
    protected final void parseSelector(TreeMap treeMap, TreeMap conditionItems) {
    }

    /**
     * Every branch returns true except an unrecognised name, which returns false. Child attributes
     * assume their parent cursor exists: EXTRA and MAP_STATUS_SET need mappingItem, MODE and
     * MAP_CODE_SET need mapStatus, and PRESS_TYPE through SEQUENCE need adapterKey. Reaching one
     * of them before any parent was created throws NullPointerException.
     */
    @Override
    protected final boolean parseAttribute(String name, String value) {
        if (name.equalsIgnoreCase("DEVICES_NAME")) {
            this.hkAdapterData.setDeviceName(value);
        } else if (name.equalsIgnoreCase("DEVICES_ID")) {
            this.hkAdapterData.setDeviceId(value);
        } else if (name.equalsIgnoreCase("KEYBOARD_TYPE")) {
            if (this.keyboardType == null) {
                this.keyboardType = new AdapterSwitch();
            }
            this.keyboardType.setKeyboardType(SkinUtils.toInt(value));
            this.hkAdapterData.setKeyboardAdapter(this.keyboardType);
        } else if (name.equalsIgnoreCase("KEYBOARD_LAYOUT")) {
            if (this.keyboardType == null) {
                this.keyboardType = new AdapterSwitch();
            }
            this.keyboardType.setKeyboardLayout(SkinUtils.toInt(value));
        } else if (name.equalsIgnoreCase("KEYBOARD_SHOW_EFFITIVE")) {
            if (this.keyboardType == null) {
                this.keyboardType = new AdapterSwitch();
            }
            this.keyboardType.setShowEffective(SkinUtils.toInt(value));
        } else if (name.equalsIgnoreCase("KEYBOARD_FOOTNOTE")) {
            if (this.keyboardType == null) {
                this.keyboardType = new AdapterSwitch();
            }
            // The footnote, layout, switch and mapping modes are each parsed from the text into a
            // fresh ModeStateSetImpl.
            ModeStateSet modes = new ModeStateSetImpl();
            modes.parse(value);
            this.keyboardType.setFootnoteModes(modes);
        } else if (name.equalsIgnoreCase("LAYOUT_MODE")) {
            if (this.layoutMap == null) {
                this.layoutMap = new LayoutData2();
            }
            ModeStateSet modes = new ModeStateSetImpl();
            modes.parse(value);
            this.layoutMap.setMatcher(modes);
            this.hkAdapterData.setLayoutData(this.layoutMap);
        } else if (name.equalsIgnoreCase("LAYOUT_MAP_PATH")) {
            if (this.layoutMap == null) {
                this.layoutMap = new LayoutData2();
            }
            this.layoutMap.setLabel(value);
        } else if (name.equalsIgnoreCase("LAYOUT_SET")) {
            String[] elementNames = SkinUtils.split(value, ',');
            if (elementNames != null && elementNames.length > 0) {
                for (int i = 0; i < elementNames.length; i++) {
                    // Each listed layout element is parsed by this same parser, so its attributes
                    // land in keyboardType, layoutMap or hkAdapterData through the branches here.
                    parseAttributes(this.context.attributesOf(elementNames[i]));
                }
            }
        } else if (name.equalsIgnoreCase("SWITCH_KEYBOARD_TYPE")) {
            if (this.keyboardType == null) {
                this.keyboardType = new AdapterSwitch();
            }
            String[] types = SkinUtils.split(value, ',');
            if (types != null && types.length > 0) {
                ArrayList typeList = new ArrayList();
                for (int i = 0; i < types.length; i++) {
                    // Example: "2,5" gives the list [2, 5]; a non-numeric token throws
                    // NumberFormatException.
                    typeList.add(Integer.valueOf(types[i]));
                }
                this.keyboardType.setSwitchKeyboardTypes(typeList);
            }
        } else if (name.equalsIgnoreCase("SWITCH_MODE_TYPE")) {
            if (this.keyboardType == null) {
                this.keyboardType = new AdapterSwitch();
            }
            ModeStateSet modes = new ModeStateSetImpl();
            modes.parse(value);
            this.keyboardType.setSwitchModes(modes);
        } else if (name.equalsIgnoreCase("KEYBOARD_TIP")) {
            this.hkAdapterData.setHardKeyboardTip(value);
        } else if (name.equalsIgnoreCase("RESPONSE_STYLE")) {
            // Integer.valueOf throws NumberFormatException on non-numeric text.
            this.hkAdapterData.setResponseStyle(Integer.valueOf(value).intValue());
        } else if (name.equalsIgnoreCase("KEYBOARD_TYPE_EFFICTIVE")) {
            if (this.layoutMap == null) {
                this.layoutMap = new LayoutData2();
            }
            // This value is stored as the layout's position, not on the switch.
            this.layoutMap.setPosition(SkinUtils.toInt(value));
        } else if (name.equalsIgnoreCase("KEYBOARD_TIP_EFFICTIVE")) {
            this.hkAdapterData.setTipEffective(SkinUtils.toInt(value));
        } else if (name.equalsIgnoreCase("MAPPING_SET")) {
            String[] elementNames = SkinUtils.split(value, ',');
            if (elementNames != null && elementNames.length > 0) {
                for (int i = 0; i < elementNames.length; i++) {
                    // A fresh group is set before each element, so an EXTRA or MAP_STATUS_SET in
                    // that element does not write into the previous element's group.
                    this.mappingItem = new MapKeyGroup();
                    parseAttributes(this.context.attributesOf(elementNames[i]));
                }
            }
        } else if (name.equalsIgnoreCase("KEY_CODE")) {
            int keyCode = SkinUtils.toInt(value);
            this.mappingItem = new MapKeyGroup();
            // Any EXTRA and MAP_STATUS_SET attributes that follow fill this group through
            // mappingItem.
            this.hkAdapterData.addKeyCodeEntry(keyCode, this.mappingItem);
        } else if (name.equalsIgnoreCase("SCANCODE")) {
            int scanCode = SkinUtils.toInt(value);
            this.mappingItem = new MapKeyGroup();
            this.hkAdapterData.addScanCodeEntry(scanCode, this.mappingItem);
        } else if (name.equalsIgnoreCase("ACTION")) {
            this.mappingItem = new MapKeyGroup();
            this.hkAdapterData.addActionEntry(value, this.mappingItem);
        } else if (name.equalsIgnoreCase("EXTRA")) {
            this.mappingItem.setExtra(value);
        } else if (name.equalsIgnoreCase("MAP_STATUS_SET")) {
            String[] elementNames = SkinUtils.split(value, ',');
            for (int i = 0; i < elementNames.length; i++) {
                this.mapStatus = new MapKey();
                // The status is parsed first and only then added, so its MODE and MAP_CODE_SET
                // content is in place before it joins mappingItem.
                parseAttributes(this.context.attributesOf(elementNames[i]));
                this.mappingItem.addStatus(this.mapStatus);
            }
        } else if (name.equalsIgnoreCase("MODE")) {
            ModeStateSet modes = new ModeStateSetImpl();
            modes.parse(value);
            this.mapStatus.setModes(modes);
        } else if (name.equalsIgnoreCase("MAP_CODE_SET")) {
            String[] elementNames = SkinUtils.split(value, ',');
            for (int i = 0; i < elementNames.length; i++) {
                this.adapterKey = new AdapterKey();
                // As with statuses, the key gets all its fields from the named element before it
                // is added to mapStatus.
                parseAttributes(this.context.attributesOf(elementNames[i]));
                this.mapStatus.addKey(this.adapterKey);
            }
        } else if (name.equalsIgnoreCase("PRESS_TYPE")) {
            this.adapterKey.setPressType(SkinUtils.toInt(value));
        } else if (name.equalsIgnoreCase("HANDLE_TYPE")) {
            this.adapterKey.setHandleType(SkinUtils.toInt(value));
        } else if (name.equalsIgnoreCase("ACTION_TYPE")) {
            this.adapterKey.setActionType(SkinUtils.toInt(value));
        } else if (name.equalsIgnoreCase("CODE")) {
            this.adapterKey.setCode(SkinUtils.toInt(value));
        } else if (name.equalsIgnoreCase("MULTI_INPUT")) {
            // a leading comma is itself one of the inputs
            if (value.startsWith(",")) {
                // Example: ",a,b" gives {",", "a", "b"}, while "a,b" in the else branch gives
                // {"a", "b"}.
                List inputs = new ArrayList();
                inputs.add(",");
                String[] rest = SkinUtils.split(value.substring(1), ',');
                for (int i = 0; i < rest.length; i++) {
                    inputs.add(rest[i]);
                }
                int size = inputs.size();
                this.adapterKey.setMultiInput((String[]) inputs.toArray(new String[size]));
            } else {
                this.adapterKey.setMultiInput(SkinUtils.split(value, ','));
            }
        } else if (name.equalsIgnoreCase("INPUT")) {
            this.adapterKey.setInput(value);
        } else {
            // SEQUENCE is the last name tried; any other name falls through to false.
            if (!name.equalsIgnoreCase("SEQUENCE")) {
                return false;
            }
            this.adapterKey.setSequence(value);
        }
        return true;
    }
}
