package com.iflytek.inputmethod.setting;

/**
 * What a share to WeChat carries: plain text, a local image, or a web page link with an image.
 */
enum ShareType {
    TEXT,
    IMAGE,
    WEBPAGE
}
