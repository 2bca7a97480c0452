/*
 * Symbol provider contract: read the group, record a used symbol, then refresh stored state.
 */
package com.iflytek.inputmethod.newui.entity.data.api;

import com.iflytek.inputmethod.newui.entity.data.ItemGroup;

public interface SymbolSource {

    ItemGroup getSymbols();

    void addSymbol(String symbol, int offset);

    void updateProbabilities();
}
