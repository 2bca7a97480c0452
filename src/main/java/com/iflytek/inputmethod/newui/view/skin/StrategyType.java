package com.iflytek.inputmethod.newui.view.skin;

/**
 * How the symbol panel orders its symbols: MFF most frequently used first (from the symbol
 * cache), MRF most recently used first (from the symbol file).
 */
public enum StrategyType {
    MFF, MRF
}
