/*
 * Base for the skin element parsers. parse and parseMaps send a current map and an optional parent
 * map to parseSelector when the current map has a SELECTOR key, or to parseData otherwise, then
 * return getData. The default parseData calls preParse, which clears values and baseValues and
 * refills them through the subclass's preParser or a plain merge. createData then makes a fresh
 * result object, and parseAttributes passes every entry of values to parseAttribute. The two maps
 * are instance state cleared on each parse, so nested elements are parsed through separate helper
 * parser instances.
 */
package com.iflytek.inputmethod.newui.entity.newparser.impl.element;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.api.StyleApplier;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class ElementParser
{
    /**
     * Used by subclasses to build nested elements and look up named attribute maps. The
     * no-argument constructor leaves it null.
     */
    protected ElementFactory context;
    /**
     * Assigned by createPreParser during each preParse. When it is null, the maps are merged
     * directly.
     */
    protected StyleApplier preParser;
    private StyleSetParser stateParser;
    private SelectorParser layoutParser;
    /**
     * Filled only through a preParser. Subclasses pass copies of it to nested factory calls.
     */
    protected TreeMap baseValues;
    /**
     * The merged attributes of the current element, read by parseAttributes.
     */
    protected TreeMap values;

    public ElementParser() {
    }

    public ElementParser(final ElementFactory context) {
        this.context = context;
    }

    /**
     * A null or empty current map always takes the parseData path.
     */
    private void parseOrSelect(final TreeMap treeMap, final TreeMap treeMap2) {
        if (treeMap != null && !treeMap.isEmpty() && treeMap.get("SELECTOR") != null) {
            this.parseSelector(treeMap, treeMap2);
        } else {
            this.parseData(treeMap, treeMap2);
        }
    }

    /**
     * The parent map is copied first so current-map entries win on equal keys. Example: parent
     * {A=1,B=2} with current {B=3} gives {A=1,B=3}.
     */
    private synchronized void mergeMaps(final TreeMap treeMap, final TreeMap treeMap2) {
        if (treeMap2 != null && !treeMap2.isEmpty()) {
            this.copyEntries(this.values, treeMap2);
        }
        if (treeMap != null && !treeMap.isEmpty()) {
            this.copyEntries(this.values, treeMap);
        }
    }

    private synchronized void resetMaps() {
        if (this.baseValues == null) {
            this.baseValues = new TreeMap();
        }
        this.baseValues.clear();
        if (this.values == null) {
            this.values = new TreeMap();
        }
        this.values.clear();
    }

    private synchronized void copyEntries(final TreeMap treeMap, final TreeMap treeMap2) {
        for (final Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) treeMap2.entrySet()) {
            final TreeMap treeMap3 = treeMap;
            final String key = entry.getKey();
            final String value = entry.getValue();
            treeMap3.put(key, value);
        }
    }

    protected final GroupedAreaData parseWithSetting(final TreeMap treeMap, final TreeMap treeMap2, final int n) {
        if (this.layoutParser == null) {
            this.layoutParser = new SelectorParser(this.context);
        }
        this.layoutParser.setLayoutIndex(n);
        return (GroupedAreaData)this.layoutParser.parseMaps(treeMap, treeMap2);
    }

    public final Object parse(final TreeMap treeMap) {
        this.parseOrSelect(treeMap, null);
        return this.getData();
    }

    protected abstract void createData();

    protected abstract boolean parseAttribute(final String p0, final String p1);

    protected abstract void parseSelector(final TreeMap p0, final TreeMap p1);

    protected abstract void createPreParser();

    protected void parseData(final TreeMap treeMap, final TreeMap treeMap2) {
        this.preParse(treeMap, treeMap2);
        this.createData();
        this.parseAttributes(this.values);
    }

    /**
     * Keys arrive in the TreeMap's sorted order, so one key can rely on an earlier one already
     * being handled. Each parseAttribute result is ignored and true is returned in every case.
     */
    public final synchronized boolean parseAttributes(final TreeMap treeMap) {
        if (treeMap != null && !treeMap.isEmpty()) {
            for (final Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) treeMap.entrySet()) {
                this.parseAttribute(entry.getKey(), entry.getValue());
            }
            return true;
        }
        return true;
    }

    protected final SparseArray parseStates(final TreeMap treeMap) {
        if (this.stateParser == null) {
            this.stateParser = new StyleSetParser(this.context);
        }
        // The state parser gets a copy of baseValues as its parent map, so nothing it does to that
        // map reaches this parser's baseValues.
        final SparseArray sparseArray = (SparseArray)this.stateParser.parseMaps(treeMap, new TreeMap(this.baseValues));
        return sparseArray;
    }

    protected abstract Object getData();

    /**
     * Rebuilds the result from whatever values the last preParse left, without clearing or
     * refilling them.
     */
    protected final void initData() {
        this.createData();
        this.parseAttributes(this.values);
    }

    public Object parseMaps(final TreeMap treeMap, final TreeMap treeMap2) {
        this.parseOrSelect(treeMap, treeMap2);
        return this.getData();
    }

    /**
     * Same steps as the base parseData, but final, so subclasses whose parseData dispatches
     * elsewhere can still run the plain path.
     */
    protected final void parseDefault(final TreeMap treeMap, final TreeMap treeMap2) {
        this.preParse(treeMap, treeMap2);
        this.createData();
        this.parseAttributes(this.values);
    }

    protected final synchronized void preParse(final TreeMap treeMap, final TreeMap treeMap2) {
        this.resetMaps();
        // createPreParser runs before the null check, so each subclass decides on every parse
        // whether a preParser exists.
        this.createPreParser();
        if (this.preParser == null) {
            this.mergeMaps(treeMap, treeMap2);
        } else {
            this.preParser.apply(treeMap, treeMap2, this.values, this.baseValues);
        }
    }
}
