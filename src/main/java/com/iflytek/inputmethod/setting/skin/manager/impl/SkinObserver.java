/*
 * Empty interface that declares no methods.
 */
package com.iflytek.inputmethod.setting.skin.manager.impl;

public interface SkinObserver{
}
