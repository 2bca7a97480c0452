package com.iflytek.inputmethod.newui.view.display.api;

/**
 * 页面控制器接口
 * 继承 AreaController，增加多页布局、页面切换和索引计算支持
 */
public interface PageController extends AreaController {

    /**
     * 检测是否有前一页
     * 
     * @return 是否有前一页
     */
    boolean hasPrevious();

    /**
     * 检测是否有后一页
     * 
     * @return 是否有后一页
     */
    boolean hasNext();

    /**
     * 获取指定页面的起始索引
     * 
     * @param page 页面索引
     * @return 起始索引
     */
    int getFirstIndex(int page);

    /**
     * 获取指定页面的结束索引
     * 
     * @param page 页面索引
     * @return 结束索引
     */
    int getLastIndex(int page);

    /**
     * 获取指定索引的页面
     * 
     * @param pageIndex 页面索引
     * @return 页面索引
     */
    int getPageAt(int pageIndex);

    /**
     * 滚动到指定页面
     * 
     * @param pageIndex 页面索引
     * @param smooth   是否平滑滚动
     */
    void scrollToPage(
            int pageIndex,
            boolean smooth);

    /**
     * 设置页面选中
     * 
     * @param pageIndex 页面索引
     * @param animate  是否动画
     * @return 是否设置成功
     */
    boolean setPageSelected(
            int pageIndex,
            boolean animate);

    /**
     * 设置是否启用翻转
     * 
     * @param enabled 是否启用
     * @return 是否设置成功
     */
    boolean setFlipEnabled(boolean enabled);

    /**
     * 设置是否启用循环
     * 
     * @param enabled 是否启用
     * @return 是否设置成功
     */
    boolean setLoopEnabled(boolean enabled);

    /**
     * 通知数据变化
     */
    void notifyDataChanged();
}
