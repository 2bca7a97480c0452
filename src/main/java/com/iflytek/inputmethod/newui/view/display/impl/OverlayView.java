/*
 * Keeps one semi-transparent ImageView laid over a container, tied to Settings2.isNightMode().
 * setOverlaySize creates and adds it the first time it runs in night mode and resizes it on every
 * later call in that mode. Outside night mode it removes and drops the overlay. refreshOverlay
 * re-adds the view so it is the container's last child and draws above the others.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.setting.Settings2;

public  final  class OverlayView {

    private Context context;
    private ViewGroup container;
    private View overlayView;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * 覆盖层构造函数
     *
     * @param context 上下文环境
     * @param container 覆盖层的容器
     */
    public OverlayView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * 更新覆盖层视图
     *
     * 如果已创建，则更新显示
     */
    public final void refreshOverlay() {
        // Removing then re-adding moves the view to the end of the child list; outside night mode
        // nothing happens, even if an overlay still exists.
        if (overlayView != null && container != null && Settings2.isNightMode()) {
            container.removeView(overlayView);
            container.addView(overlayView);//覆盖层如已加载，则确保其在最顶层
        }
    }

    /**
     * 设置覆盖层的可见性
     *
     * @param visibility 要显示的状态
     */
    public final  void setOverlayVisibility(int visibility) {
        // Ignored before the overlay is created, and the value is not kept for an overlay created
        // later.
        if (overlayView != null) {
            overlayView.setVisibility(visibility);
        }
    }

    /**
     * 调整覆盖层的尺寸
     *
     * 开关关闭时移除已创建的覆盖层
     *
     * @param width 新的覆盖层宽度
     * @param height 新的覆盖层高度
     */
    public final void setOverlaySize(int width, int height) {
        if (Settings2.isNightMode()) {
            if (overlayView == null) {    //遮罩层未创建
                overlayView = new ImageView(context);
                // The params object is created once and then reused, with width and height changed
                // in place on each resize.
                layoutParams = new RelativeLayout.LayoutParams(width,height);
                overlayView.setBackgroundColor(0x88222222);    // 半透明覆盖色
               if (container != null) { //容器不为空时添加至父级
                   // With a null container the overlay is still created but never attached, so
                   // later calls only resize a detached view.
                   container.addView(overlayView);
               }
            }
            // Runs on every night-mode call, so new sizes also reach an overlay created earlier.
            layoutParams.width = width;
            layoutParams.height = height;
            overlayView.setLayoutParams(layoutParams);

        } else if (overlayView != null && container != null) {
            // Removal needs a container; with a null container the overlay reference is kept when
            // night mode is off.
            container.removeView(overlayView);
            overlayView = null;
            layoutParams = null;
        }

    }
}
