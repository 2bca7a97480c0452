package com.iflytek.inputmethod.newui.view.skin;

import android.content.Context;

import java.util.ArrayList;

/**
 * What the input processor asks of the symbols: the recently used ones, recording a use, and the
 * display form of a typed symbol. The lists themselves are SymbolDataManager's.
 */
public final class SymbolManager {
    private static SymbolManager instance;

    private SymbolManager() {
    }

    public static synchronized SymbolManager getInstance() {
        if (instance == null) {
            instance = new SymbolManager();
        }
        return instance;
    }

    /** Records a symbol the user committed; style is the symbol group it came from. */
    public void addRecentSymbol(String symbol, int style) {
        SymbolDataManager.getInstance().recordSymbolUsage(symbol, style);
    }

    /** The symbols in the order of the current strategy (most used or most recent first). */
    public ArrayList getRecentSymbols(Context context) {
        return SymbolDataManager.getInstance().getSymbols(context);
    }

    /** The text a typed character is committed as (e.g. paired quotes). */
    public String convertSymbol(char symbol) {
        return SymbolDataManager.getInstance().getDisplaySymbol(symbol);
    }
}
