package com.iflytek.inputmethod.newui.entity.newparser.api;

import java.util.TreeMap;

/**
 * 元素工厂接口，提供了多个元素之间的交互,用于parser调用
 */
public interface ElementFactory {

    /**
     * 创建某种元素
     * 
     * @param type 元素类型
     * @param attrValue 对应属性的值
     * @param values 创建某种元素用到的key-value写法
     */
    public abstract Object create(int type, String attrValue, TreeMap values);

    /**
     * 将属性与值转换成key-value的写法
     * 
     * @param attrValue 属性对应的值
     * @return key-value写法的属性与值
     */
    public abstract TreeMap attributesOf(String attrValue);

}
