package com.iflytek.inputmethod.newui.view.display.api;

/**
 * 页面滚动监听器接口
 * 继承 DrawableArea，处理页面滚动事件和翻页逻辑
 */
public interface PageScrollListener extends DrawableArea {

    /**
     * 设置页面控制器
     * 
     * @param pageController 页面控制器
     */
    void setHandler(PageController pageController);

    /**
     * 前进翻页
     * 
     * @param animate 是否动画
     * @param index   目标页索引
     */
    void flipForward(
            boolean animate,
            int index);

    /**
     * 后退翻页
     * 
     * @param animate 是否动画
     * @param index   目标页索引
     */
    void flipBackward(
            boolean animate,
            int index);

    /**
     * 页面改变回调
     * 
     * @param position 新页面位置
     */
    void onPageChanged(int position);

    /**
     * 停止滚动
     */
    void stop();

    /**
     * 重置状态
     */
    void reset();
}
