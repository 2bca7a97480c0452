package com.iflytek.download;

public class DownloadStatus {
}
