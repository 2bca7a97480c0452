package com.iflytek.download;

public interface IDownloadNotification {
}
