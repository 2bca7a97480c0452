package com.iflytek.inputmethod.setting;

/**
 * Codes of the image screens the user-defined skin opens: PICK_IMAGE and CAPTURE_IMAGE are the
 * request codes of the gallery pick and the camera; CROP_IMAGE is the result code the image editor
 * (request code 4) returns when the edit is cancelled.
 */
public final class RequestCodes {
    public static final int PICK_IMAGE = 1;
    public static final int CAPTURE_IMAGE = 2;
    public static final int CROP_IMAGE = 2;

    private RequestCodes() {
    }
}
