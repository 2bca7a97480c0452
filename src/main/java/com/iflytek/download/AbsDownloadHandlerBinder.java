package com.iflytek.download;

public abstract class AbsDownloadHandlerBinder {
}
