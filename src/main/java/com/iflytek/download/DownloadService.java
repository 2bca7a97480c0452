package com.iflytek.download;

public class DownloadService {
}
