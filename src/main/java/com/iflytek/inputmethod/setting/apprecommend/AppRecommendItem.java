/*
 * Extends a RecommendItem with list-only data: an action state, an extra string passed with state
 * updates, and whether the icon has loaded. AppRecommendAdapter reads state 0 as normal, 1 as
 * installing, 2 as installed, 3 as downloading and 4 as the loading placeholder. The no-argument
 * constructor is what the adapter uses to make that placeholder.
 */
package com.iflytek.inputmethod.setting.apprecommend;

import android.graphics.Bitmap;

import com.iflytek.business.operation.entity.RecommendItem;

/**
 * 应用推荐 item
 *
 */
public final class AppRecommendItem extends RecommendItem
{
    // 操作状态，非应用数据
    private int state;
    
    private String extra;
    
    /**
     * 图标是否加载成功
     */
    private boolean loaded = false;

    /**
     * 实例化一个未初始化的 item
     */
    public AppRecommendItem()
    {
    }

    /**
     * Copies the app data from a RecommendItem, preferring a non-null bitmap over the raw bytes.
     * Extra and loaded are not copied and keep their defaults, null and false.
     */
    public AppRecommendItem(RecommendItem item)
    {
        this.setAppRecommendType(item.getAppRecommendType());
        Bitmap bm = item.getBitmap();
        if (bm != null)
        {
            this.setBitmap(bm);
        }
        else
        {
            this.setBitmaoBytes(item.getBitmapBytes());
        }
        this.setDownloadCount(item.getDownloadCount());
        this.setGrade(item.getGrade());
        this.setId(item.getId());
        this.setLinkUrl(item.getLinkUrl());
        this.setLogoUrl(item.getLogoUrl());
        this.setPkgName(item.getPkgName());
        this.setPkgSize(item.getPkgSize());
        this.setPosFixed(item.isPosFixed());
        this.setSortNo(item.getSortNo());
        this.setShowed(item.isShowed());
        // 初始为普通状态
        state = 0;
        this.setSummary(item.getSummary());
        this.setTitle(item.getTitle());
        this.setVersion(item.getVersion());
    }

    /**
     * 获取 item 状态
     *
     * @return item 状态
     */
    public int getState()
    {
        return state;
    }

    /**
     * 修改 item 状态
     *
     * @param state
     *        新状态
     */
    public void setState(int state)
    {
        this.state = state;
    }
    
    /**
     * 获取额外信息
     * 
     * @return 额外信息
     */
    public String getExtra()
    {
        return extra;
    }
    
    /**
     * 设置额外信息
     * 
     * @param extra
     *          额外信息
     */
    public void setExtra(String extra)
    {
        this.extra = extra;
    }
    
    /**
     * 图标是否加载成功
     * 
     * @return 图标是否加载成功
     */
    public boolean isLoaded()
    {
        return loaded;
    }
    
    /**
     * 标记为图标已加载成功
     */
    public void markLoaded()
    {
        // Set by IconLoadCallback once a bitmap is shown; nothing here clears it.
        loaded = true;
    }

}
