/*
 * Declares an interface with no methods or constants, so implementing it adds no behavior.
 */
package com.iflytek.inputmethod.process.email;

public interface EmailCallback {
}
