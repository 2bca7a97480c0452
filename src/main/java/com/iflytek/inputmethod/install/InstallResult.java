/*
 * Carries an install's result code and installed file name back to the caller.
 */
package com.iflytek.inputmethod.install;

public final class InstallResult {
    public int resultCode;
    public String fileName = null;
    public Object payload = null;
}
