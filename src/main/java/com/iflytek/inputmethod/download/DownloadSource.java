package com.iflytek.inputmethod.download;

/**
 * 下载来源
 */
public final class DownloadSource {
    
    /**
     * 广告横条
     */
    public static String SOURCE_AD = "from_ad";
    
    /**
     * 消息
     */
    public static String SOURCE_MESSAGE = "from_message";
    
    /**
     * 推荐横条
     */
    public static String SOURCE_RECOMMEND_BANNER = "from_recommend_banner";
    
    /**
     * 常规推荐词下载
     */
    public static String SOURCE_RECOMMEND_NORMAL = "from_recommend_normal";
    
    /**
     * 热词推荐下载
     */
    public static String SOURCE_RECOMMEND_HOT_WORD = "from_recommend_hot_word";
    
    /**
     * 分隔符号
     */
    public static String SEPARATOR = "!@#";
}
