package com.iflytek.inputmethod.process.sms;

/**
 * 推荐短信回调
 * 
 */
public interface SmsRecommendCallback {

    /**
     * 提交
     */
    void commit(int position);

    /**
     * 分享
     */
    void share(int position);

    /**
     * 获取内容
     */
    String getContent(int position);

    /**
     * 获取个数
     */
    int getCount();
    
    /**
     * 加载更多
     */
    boolean loadMore(int position);
}
