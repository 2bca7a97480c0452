package com.iflytek.inputmethod.expression;

import java.util.TreeMap;

/**
 * 描述: 读取ini paser接口
 */
public interface IniParser
{

    /**
     * 
     * 功能描述 读取节点配置
     * 
     * @param fileOpts 配置文件
     * @param keyValue 节点名
     * @return 参数 return 返回类型
     */
    public TreeMap getSection(BaseOptions fileOpts, String keyValue);
}
