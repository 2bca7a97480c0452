package com.iflytek.http.listener;

public interface OnHttpDownloadListener {
}
