package com.iflytek.download;

public class DownloadInfo {
}
