package com.iflytek.business.speech.msc.impl;

/**
 * Recognition grammar of a session; MscConfig picks the session parameters and grammar by the
 * name, and the recognizer sends the name as the command of beginRecognize.
 */
public enum MscType {
    sms,
    keyword,
    contact,
    url,
    other
}
