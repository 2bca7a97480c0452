/*
 * Empty marker type that the tab views keep as their host.
 */
package com.iflytek.inputmethod.setting.view;

public abstract interface TabHost {}
