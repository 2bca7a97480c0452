/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.iflytek.inputmethod.setting.dslv;

public interface DragSortListener
{
}
