package com.iflytek.download;

public class DownloadCallbackArgs {
}
