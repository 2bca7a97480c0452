/*
 * Builds a FloatMap of (type, version) entries from a list of named elements. parseAttribute reads
 * the element names from the service-list attribute and resolves each one through the context. The
 * shared TypeVersionParser turns each element into a FloatEntry, and accepted entries go into
 * entryList, which getData returns.
 */
package com.iflytek.inputmethod.adapter.entity.parser;

import com.iflytek.inputmethod.adapter.AdapterConstants;
import com.iflytek.inputmethod.adapter.entity.data.FloatEntry;
import com.iflytek.inputmethod.adapter.entity.data.FloatMap;
import com.iflytek.inputmethod.newui.entity.newparser.api.ElementFactory;
import com.iflytek.inputmethod.newui.entity.newparser.impl.element.ElementParser;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class AdapterListParser extends ElementParser {
    private FloatMap entryList;
    /**
     * A single TypeVersionParser is reused for every named entry in the list.
     */
    private TypeVersionParser typeParser = new TypeVersionParser((byte) 0);

    public AdapterListParser(ElementFactory factory) {
        super(factory);
    }

    @Override
    protected final void createData() {
        this.entryList = new FloatMap();
    }

    @Override
    protected final Object getData() {
        return this.entryList;
    }

    @Override
    protected final void createPreParser() {
    }

    @Override
    protected final void parseSelector(TreeMap treeMap, TreeMap conditionItems) {
    }

    @Override
    protected final boolean parseAttribute(String name, String value) {
        boolean handled = false;
        if (name.equalsIgnoreCase(AdapterConstants.serviceListKey)) {
            String[] entryNames = SkinUtils.split(value, ',');
            if (entryNames != null && entryNames.length > 0) {
                for (int i = 0; i < entryNames.length; i++) {
                    // Each entry starts from its own copy of baseValues, so nothing written while
                    // parsing one entry can reach baseValues or the entries after it.
                    TreeMap values = new TreeMap(this.baseValues);
                    FloatEntry entry = (FloatEntry) this.typeParser.parseMaps(this.context.attributesOf(entryNames[i]),
                            values);
                    // only entries with a positive type and version are kept
                    if (entry != null && entry.key > 0 && entry.value > 0.0F) {
                        // Example: TYPE=2 with VERSION=1.5 is stored, while TYPE=0 is dropped.
                        this.entryList.putEntry(entry);
                    }
                }
            }
            // The attribute counts as handled even when the list is empty or no entry is kept.
            handled = true;
        }
        return handled;
    }
}
