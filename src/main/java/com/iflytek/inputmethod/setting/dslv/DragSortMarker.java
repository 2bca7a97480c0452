package com.iflytek.inputmethod.setting.dslv;

/**
 * An empty marker interface.
 */
public interface DragSortMarker {
}
