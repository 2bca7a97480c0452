package com.iflytek.download;

public class DownloadManager {
}
