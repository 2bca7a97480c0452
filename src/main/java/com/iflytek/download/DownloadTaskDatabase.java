package com.iflytek.download;

public class DownloadTaskDatabase {
}
