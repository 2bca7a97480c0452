/*
 * Empty interface: implementing it commits a class to no methods.
 */
package com.iflytek.inputmethod.download;

public interface DialogCallback {

}
