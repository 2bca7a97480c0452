package com.iflytek.inputmethod.process;

public class MediaMountedReceiver {
}
