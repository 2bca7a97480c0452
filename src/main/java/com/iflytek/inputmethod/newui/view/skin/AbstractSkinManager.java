/*
 * Adds no members of its own; subclasses get only what StateFlagHolder provides.
 */
package com.iflytek.inputmethod.newui.view.skin;

public abstract class AbstractSkinManager extends StateFlagHolder {
}
