package com.iflytek.cache.table;

public abstract class CacheTable {
}
