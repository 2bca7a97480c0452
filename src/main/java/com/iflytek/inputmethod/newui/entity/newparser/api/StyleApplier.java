package com.iflytek.inputmethod.newui.entity.newparser.api;

import java.util.TreeMap;

/**
 * style的接口，提供了style的处理方法。
 */
public interface StyleApplier {

    /**
     * 对value进行style处理
     * 
     * @param dest 目标value
     * @param values 带有style的value
     * @param styleMap style的map数据
     * @param stateMap key-value的写法
     */
    public abstract void apply(TreeMap dest, TreeMap values, TreeMap styleMap, TreeMap stateMap);

}
