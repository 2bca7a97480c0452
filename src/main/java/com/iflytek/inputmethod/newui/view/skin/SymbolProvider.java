package com.iflytek.inputmethod.newui.view.skin;

/**
 * Source of the theme's symbol images by name, used by styles that do not use the primary skin.
 */
public interface SymbolProvider extends ImageProvider {
}
