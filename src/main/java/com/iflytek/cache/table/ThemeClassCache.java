package com.iflytek.cache.table;

public class ThemeClassCache {
}
