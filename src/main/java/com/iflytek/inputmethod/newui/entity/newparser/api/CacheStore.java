package com.iflytek.inputmethod.newui.entity.newparser.api;

/**
 * 数据缓存的接口
 * 
 */
public interface CacheStore {

    /**
     * 获取缓存的数据
     * 
     * @param cacheType 数据的类型
     * @param attrName 数据对应的属性值
     * @param needStateCache 是否使用状态缓存
     * @return 缓存的数据，没有时为null
     */
    public abstract Object get(int cacheType, String attrName, boolean needStateCache);

    /**
     * 对数据进行缓存
     * 
     * @param cacheType 数据的类型
     * @param attrName 数据对应的属性值
     * @param data 待缓存的数据
     * @param needStateCache 是否使用状态缓存
     */
    public abstract void put(int cacheType, String attrName, Object data, boolean needStateCache);
}
