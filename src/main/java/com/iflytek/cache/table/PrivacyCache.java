package com.iflytek.cache.table;

public class PrivacyCache {
}
