/*
 * Parses one key definition into a LayoutData2 whose key items hold per-gesture data (click, long
 * press and four swipe directions), plus optional footnote and superscript items. createData
 * builds the layout and registers the click key as currentKey. Gesture attributes such as UP point
 * currentKey at another gesture's key, parse a nested attribute map into it, and then point back
 * at the click key. Text, image, code, pop-up and similar attributes land on whichever key is
 * current, while layout-wide attributes go to the layout itself. getData returns the layout, or
 * whatever parseSelector stored instead.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.IconData;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.MultiStyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.newparser.impl.preparser.NullPreParser;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateImpl;
import com.iflytek.inputmethod.newui.entity.state.impl.ModeStateSetImpl;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class KeyParser extends ElementParser {

    // extent: 1 click, 2 long press, 4 left, 8 up, 16 right, 32 down
    private KeyStyleData findOrCreateKey(int extent) {
        // Looks up an existing item for this gesture first, so repeated attributes for the same
        // gesture share one KeyStyleData instead of adding duplicates.
        KeyStyleData key = keyboard.findKeyItem(extent);
        if (key == null) {
            key = new KeyStyleData();
            boolean sticky = false;
            int keyFlags = 0;
            // Each swipe direction and the click get their own fixed flag constant, and only the
            // click key is sticky. Long press (2), or any other value, falls to the default with
            // flags 0 and not sticky.
            switch (extent) {
            case 1:
                sticky = true;
                keyFlags = 0x110000;
                break;
            case 4:
                keyFlags = 0x100001;
                break;
            case 8:
                keyFlags = 0x10010;
                break;
            case 16:
                keyFlags = 0x100100;
                break;
            case 32:
                keyFlags = 0x11000;
                break;
            default:
                break;
            }
            key.setSticky(sticky);
            key.setKeyFlags(keyFlags);
            // The gesture value itself is stored as the key's only int key. For example, an UP
            // attribute creates a key whose int keys are {8}.
            key.setIntKeys(new int[] { extent });
            keyboard.addKeyItem(key);
        }
        return key;
    }

    private MultiStyleData resetMaps() {
        // Returns the layout's special item, creating and registering it with flags 272 on first
        // use, so every SUPERSCRIPT_* attribute writes into one shared item.
        MultiStyleData supers = keyboard.getSpecialItem();
        if (supers == null) {
            supers = new MultiStyleData();
            supers.setFlags(272);
            keyboard.addFuncItem(supers);
        }
        return supers;
    }

    private MultiStyleData getOrCreateFootnote() {
        // Same lazy pattern as resetMaps, but for the input item with flags 4097, which is shared
        // by all FOOTNOTE_* attributes.
        MultiStyleData supers = keyboard.getInputItem();
        if (supers == null) {
            supers = new MultiStyleData();
            supers.setFlags(4097);
            keyboard.addFuncItem(supers);
        }
        return supers;
    }

    /**
     * Layout being built. createData replaces it for every element parsed.
     */
    private LayoutData2 keyboard;

    /**
     * Key that per-key attributes write to. It points at the click key except while a nested
     * gesture map is being parsed.
     */
    private KeyStyleData currentKey;

    /**
     * Value getData returns: the layout by default, or what parseSelector produced.
     */
    private LayoutArea result;

    public KeyParser(ElementFactory context) {
        super(context);
    }

    @Override
    protected final void createData() {
        // Both fields are cleared before the new layout exists, so findOrCreateKey(1) searches the
        // fresh layout and registers the click key there instead of finding one from an earlier
        // element.
        keyboard = null;
        currentKey = null;
        keyboard = new LayoutData2();
        currentKey = findOrCreateKey(1);
        result = keyboard;
    }

    @Override
    protected final void parseSelector(TreeMap values,
            TreeMap indirectAttrs) {
        // Overwrites result with whatever parseWithSetting returns for these maps, so getData
        // hands back that value rather than the keyboard field.
        result = parseWithSetting(values, indirectAttrs, 6);
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        // Every gesture branch follows one order: switch currentKey to that gesture's key, parse
        // the nested map named by value so its attributes land on that key, then switch back. The
        // restore always goes to the click key, not to the previous key, so a gesture map nested
        // inside another gesture map leaves currentKey on click afterwards.
        if (name.equalsIgnoreCase("UP")) {
            currentKey = findOrCreateKey(8);
            TreeMap<String, TreeMap<String, String>> vs = context.attributesOf(value);
            parseAttributes(vs);
            currentKey = findOrCreateKey(1);
            return true;
        } else if (name.equalsIgnoreCase("DOWN")) {
            currentKey = findOrCreateKey(32);
            TreeMap<String, TreeMap<String, String>> vs = context.attributesOf(value);
            parseAttributes(vs);
            currentKey = findOrCreateKey(1);
            return true;
        } else if (name.equalsIgnoreCase("LEFT")) {
            currentKey = findOrCreateKey(4);
            TreeMap<String, TreeMap<String, String>> vs = context.attributesOf(value);
            parseAttributes(vs);
            currentKey = findOrCreateKey(1);
            return true;
        } else if (name.equalsIgnoreCase("RIGHT")) {
            currentKey = findOrCreateKey(16);
            TreeMap<String, TreeMap<String, String>> vs = context.attributesOf(value);
            parseAttributes(vs);
            currentKey = findOrCreateKey(1);
            return true;
        } else if (name.equalsIgnoreCase("LONGPRESS")) {
            currentKey = findOrCreateKey(2);
            TreeMap<String, TreeMap<String, String>> vs = context.attributesOf(value);
            parseAttributes(vs);
            currentKey = findOrCreateKey(1);
            return true;
        } else if (name.equalsIgnoreCase("CLICK")) {
            // CLICK parses into the click key and needs no restore, because currentKey already
            // ends there.
            currentKey = findOrCreateKey(1);
            TreeMap<String, TreeMap<String, String>> vs = context.attributesOf(value);
            parseAttributes(vs);
            return true;
        } else if (name.equalsIgnoreCase("TEXT")) {
            currentKey.setText(value);
            return true;
        } else if (name.equalsIgnoreCase("IMAGE")) {
            currentKey.setImage(value);
            return true;
        } else if (name.equalsIgnoreCase("SEQUENCE")) {
            currentKey.setText2(value);
            return true;
        } else if (name.equalsIgnoreCase("INPUT")) {
            // INPUT is a comma-separated list. For example, "a,b,c" becomes three texts on the
            // current key.
            String[] texts = SkinUtils.split(value, ',');
            currentKey.setTexts(texts);
            return true;
        } else if (name.equalsIgnoreCase("FORE_STATE")) {
            TreeMap<String, TreeMap<String, String>> values = context.attributesOf(value);
            SparseArray<StyleData> styles = parseStates(values);
            if (styles != null && styles.size() > 0) {
                currentKey.setStyles(styles);
            }
            return true;
        } else if (name.equalsIgnoreCase("BACK_STATE")) {
            // This is an identity check, so background states only reach the layout while
            // currentKey is the click key. A BACK_STATE inside an UP, DOWN or other gesture map is
            // accepted but has no effect.
            if (currentKey == findOrCreateKey(1)) {
                TreeMap<String, TreeMap<String, String>> values = context.attributesOf(value);
                SparseArray<StyleData> styles = parseStates(values);
                if (styles != null && styles.size() > 0) {
                    keyboard.setStyles(styles);
                }
            }
            return true;
        } else if (name.equalsIgnoreCase("DIMENS")) {
            // The factory receives a copy of baseValues as the inherited attributes rather than
            // this parser's own outer map. Its result is cast to ElementBounds and becomes the
            // layout's dimensions.
            TreeMap<String, TreeMap<String, String>> attr = new TreeMap<String, TreeMap<String, String>>(baseValues);
            ElementBounds styleData = (ElementBounds) context.create(8, value, attr);
            keyboard.setDimens(styleData);
            return true;
        } else if (name.equalsIgnoreCase("MODE")) {
            // Each MODE builds a new state set and replaces the layout's previous one.
            ModeStateSet set = new ModeStateSetImpl();
            set.parse(value);
            keyboard.setState(set);
            return true;
        } else if (name.equalsIgnoreCase("CODE")) {
            int[] codes = SkinUtils.parseCodes(value);
            currentKey.setCodes(codes);
            return true;
        } else if (name.equalsIgnoreCase("TARGET")) {
            int targetMode = SkinUtils.parseInt(value);
            currentKey.setHeight(targetMode);
            return true;
        } else if (name.equalsIgnoreCase("TARGET_MODE")) {
            ModeStateImpl modeState = new ModeStateImpl(value);
            currentKey.setTargetMode(modeState);
            return true;
        } else if (name.equalsIgnoreCase("SELECTOR")) {
            // SELECTOR is claimed without any action, so it returns true and is not reported as
            // unknown.
            return true;
        } else if (name.equalsIgnoreCase("FUN_TYPE")) {
            int layoutMode = SkinUtils.parseInt(value);
            keyboard.setLayoutMode(layoutMode);
            return true;
        } else if (name.equalsIgnoreCase("RESPONCE_TYPE")) {
            // The parsed value is raised by one and shifted left by 8. For example, 0 becomes 1 <<
            // 8 = 256, and 2 becomes 3 << 8 = 768.
            int direction = SkinUtils.parseInt(value);
            direction++;
            keyboard.setDirection(direction << 8);
            return true;
        } else if (name.equalsIgnoreCase("FOOTNOTE_TEXT")) {
            // Footnote text, style and dimensions all go to the same input item from
            // getOrCreateFootnote, in whatever order they arrive.
            MultiStyleData data = getOrCreateFootnote();
            data.setText(value);
            return true;
        } else if (name.equalsIgnoreCase("FOOTNOTE_STYLE")) {
            TreeMap<String, TreeMap<String, String>> map = new TreeMap<String, TreeMap<String, String>>(baseValues);
            // The style is built by the factory from a copy of baseValues and cast to StyleData
            // before being attached to the footnote item.
            StyleData styleData = (StyleData) context.create(9, value, map);
            MultiStyleData data = getOrCreateFootnote();
            data.setStyle(styleData);
            return true;
        } else if (name.equalsIgnoreCase("FOOTNOTE_DIMEN")) {
            TreeMap<String, TreeMap<String, String>> map = new TreeMap<String, TreeMap<String, String>>(baseValues);
            ElementBounds layoutData = (ElementBounds) context.create(8, value, map);
            MultiStyleData data = getOrCreateFootnote();
            data.setDimens(layoutData);
            return true;
        } else if (name.equalsIgnoreCase("SUPERSCRIPT_TEXT")) {
            // Superscript text, style and dimensions share the one special item from resetMaps,
            // mirroring the footnote branches.
            MultiStyleData data = resetMaps();
            data.setText(value);
            return true;
        } else if (name.equalsIgnoreCase("SUPERSCRIPT_STYLE")) {
            TreeMap<String, TreeMap<String, String>> map = new TreeMap<String, TreeMap<String, String>>(baseValues);
            StyleData styleData = (StyleData) context.create(9, value, map);
            MultiStyleData data = resetMaps();
            data.setStyle(styleData);
            return true;
        } else if (name.equalsIgnoreCase("SUPERSCRIPT_DIMEN")) {
            TreeMap<String, TreeMap<String, String>> map = new TreeMap<String, TreeMap<String, String>>(baseValues);
            ElementBounds layoutData = (ElementBounds) context.create(8, value, map);
            MultiStyleData data = resetMaps();
            data.setDimens(layoutData);
            return true;
        } else if (name.equalsIgnoreCase("BALLOON")) {
            // BALLOON and the SUPPORT_* and POP_* branches below each attach an IconData to the
            // current key on first use and then set one field. Several of these attributes
            // therefore accumulate on the same sub-style.
            IconData iconData = currentKey.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                currentKey.setSubStyle(iconData);
            }
            iconData.setName(value);
            return true;
        } else if (name.equalsIgnoreCase("SUPPORT_POP")) {
            IconData iconData = currentKey.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                currentKey.setSubStyle(iconData);
            }
            // The flag is parsed by SkinUtils.parseBoolean and stored on the current key's
            // sub-style.
            boolean b = SkinUtils.parseBoolean(value);
            iconData.setSupportPop(b);
            return true;
        } else if (name.equalsIgnoreCase("SUPPORT_SOUND")) {
            IconData iconData = currentKey.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                currentKey.setSubStyle(iconData);
            }
            boolean b = SkinUtils.parseBoolean(value);
            iconData.setSupportSound(b);
            return true;
        } else if (name.equalsIgnoreCase("SUPPORT_VIBRATE")) {
            IconData iconData = currentKey.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                currentKey.setSubStyle(iconData);
            }
            boolean b = SkinUtils.parseBoolean(value);
            iconData.setSupportVibrate(b);
            return true;
        } else if (name.equalsIgnoreCase("POP_SHOW")) {
            IconData iconData = currentKey.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                currentKey.setSubStyle(iconData);
            }
            iconData.setPopShow(SkinUtils.parseInt(value));
            return true;
        } else if (name.equalsIgnoreCase("POP_TEXT")) {
            IconData iconData = currentKey.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                currentKey.setSubStyle(iconData);
            }
            // POP_TEXT and POP_IMAGE are comma-separated lists. For example, "a,b" gives two pop
            // texts.
            String[] texts = SkinUtils.split(value, ',');
            iconData.setPopTexts(texts);
            return true;
        } else if (name.equalsIgnoreCase("POP_IMAGE")) {
            IconData iconData = currentKey.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                currentKey.setSubStyle(iconData);
            }
            String[] images = SkinUtils.split(value, ',');
            iconData.setPopImages(images);
            return true;
        } else if (name.equalsIgnoreCase("LONG_BALLOON")) {
            // LONG_* attributes always target the long-press key, creating it if absent,
            // regardless of which key is current. They leave currentKey unchanged.
            KeyStyleData keyData = findOrCreateKey(2);
            IconData iconData = keyData.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                keyData.setSubStyle(iconData);
            }
            iconData.setName(value);
            return true;
        } else if (name.equalsIgnoreCase("LONG_POP_TEXT")) {
            KeyStyleData keyData = findOrCreateKey(2);
            IconData iconData = keyData.getSubStyle();
            if (iconData == null) {
                iconData = new IconData();
                keyData.setSubStyle(iconData);
            }
            String[] texts = SkinUtils.split(value, ',');
            iconData.setPopTexts(texts);
            return true;
        } else if (name.equalsIgnoreCase("STYLE_TYPE")) {
            // only applies while the click key is current
            if (currentKey == findOrCreateKey(1)) {
                int type = SkinUtils.parseInt(value);
                // The parsed type is OR-ed with 0x6000000 while keeping its own bits. For example,
                // 3 becomes 0x6000003.
                keyboard.setStyleType(type | 0x6000000);
            }
            return true;
        } else if (name.equalsIgnoreCase("SUB_KEY")) {
            // Each comma-separated selector is built by the factory into its own KeyStyleData and
            // appended to the layout's key items. Null results are skipped, and an empty or null
            // split adds nothing.
            String[] keySelectors = SkinUtils.split(value, ',');
            if (keySelectors != null && keySelectors.length > 0) {
                for (String selector : keySelectors) {
                    TreeMap<String, TreeMap<String, String>> attr = new TreeMap<String, TreeMap<String, String>>(baseValues);
                    KeyStyleData subData = (KeyStyleData) context.create(19, selector, attr);
                    if (subData != null) {
                        // add to layout
                        keyboard.addKeyItem(subData);
                    }
                }
            }
            return true;
        } else if (name.equalsIgnoreCase("SCRIPT_KEY")) {
            // Works like SUB_KEY, except that each selector becomes a MultiStyleData appended to
            // the layout's function items.
            String[] keySelectors = SkinUtils.split(value, ',');
            if (keySelectors != null && keySelectors.length > 0) {
                for (String selector : keySelectors) {
                    TreeMap<String, TreeMap<String, String>> attr = new TreeMap<String, TreeMap<String, String>>(baseValues);
                    MultiStyleData subData = (MultiStyleData) context.create(20, selector, attr);
                    if (subData != null) {
                        // add to layout
                        keyboard.addFuncItem(subData);
                    }
                }
            }
            return true;
        }
        // Unrecognised names return false so the caller can treat them as unhandled.
        return false;
    }

    @Override
    protected final void createPreParser() {
        // Key elements get a NullPreParser, whereas ViewStyleParser and ForeStateParser leave
        // preParser unset.
        preParser = new NullPreParser(context);
    }

    @Override
    protected final Object getData() {
        // Returns result rather than keyboard, so a value stored by parseSelector takes precedence
        // over the built layout.
        return result;
    }

}
