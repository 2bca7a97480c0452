package com.iflytek.inputmethod.newui.control.contract;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateListener;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.process.interfaces.ScrollPositionListener;

/**
 * 输入控制器接口，管理输入面板、键盘布局和状态.
 *
 */
public interface InputController {
    // ========== 输入面板相关 ==========
    
    /**
     * 显示输入面板
     */
    void showPanel();

    /**
     * 隐藏输入面板
     */
    void hidePanel();

    /**
     * 启用输入触摸
     */
    void enableTouch();

    /**
     * 禁用输入触摸
     */
    void disableTouch();

    /**
     * 开始动画
     */
    void startAnimation();

    /**
     * 停止动画
     */
    void stopAnimation();

    /**
     * 重置按键
     */
    void resetKeys();
    
    // ========== 输入操作相关 ==========
    
    /**
     * 设置追踪器
     *
     * @param paramTracker 跟踪器实例
     */
    void setKeyListener(final ScrollPositionListener paramTracker);

    /**
     * 设置显示状态
     * @param visible 是否可见
     */
    void setDisplayEnabled(boolean visible);

    /**
     * 开始输入
     * @param editorInfo 编辑器信息
     * @param restarting 是否重启
     * @return 是否成功
     */
    boolean startInput(EditorInfo editorInfo, boolean restarting);

    /**
     * 更新输入模式
     * @param state 状态
     */
    void updateInputMode(ModeState state);

    /**
     * 切换面板
     *
     * @param enable 是否启用
     * @return 是否切换
     */
    boolean switchPanel(boolean enable);

    /**
     * 设置面板类型
     *
     * @param type 面板类型
     */
    void setPanelType(byte type);

    /**
     * 设置面板类型
     *
     * @param type 面板类型
     * @param lock 是否锁定
     */
    void setPanelTypeLocked(byte type, boolean lock);
    
    /**
     * 设置显示标志
     *
     * @param show 是否显示
     */
    void setShowFlag(boolean show);
    
    /**
     * 设置下一个面板
     *
     * @param type 面板类型
     */
    void setNextPanel(byte type);

    /**
     * 获取是否移动状态
     *
     * @return 是否移动
     */
    boolean isMoving();

    /**
     * 清除状态
     */
    void clearState();

    /**
     * 应用面板类型
     *
     * @param type 面板类型
     */
    void applyPanelType(byte type);


    // ========== 模式状态相关 ==========
    
    /**
     * 获取输入模式状态
     * @return 输入模式状态
     */
    ModeState getInputMode();

    /**
     * 设置输入模式状态
     * @param state 输入模式状态
     */
    void setInputMode(ModeState state);

    /**
     * 设置状态监听器
     * @param listener 状态监听器
     */
    void setStateListener(ModeStateListener listener);

    /**
     * 设置显示索引监听器
     * @param listener 显示索引监听器
     */
    void setIndexListener(IndexListener listener);

    /**
     * 是否浮动模式
     * @return 是否浮动模式
     */
    boolean isFloatingMode();

    // ========== 视图启用状态 ==========
    
    /**
     * 是否中间隐藏
     * @return 是否隐藏
     */
    boolean isKeyboardHidden();

    /**
     * 是否显示可见
     * @return 是否可见
     */
    boolean isDisplayVisible();


    /**
     * 是否滑动启用
     * @return 是否滑动启用
     */
    boolean isSwipeEnabled();

    /**
     * 清空组合文本
     */
    void clearComposition();
    
    /**
     * 检查是否为当前类型
     *
     * @param type 类型
     * @return 是否匹配
     */
    boolean isPanelType(byte type);
    

    /**
     * 是否锁定
     * @return 是否锁定
     */
    boolean isLocked();

    /**
     * 是否粘性
     * @return 是否粘性
     */
    boolean isSticky();

    /**
     * 是否分离
     * @return 是否分离
     */
    boolean isSplit();

    /**
     * 是否紧凑
     * @return 是否紧凑
     */
    boolean isCompact();

    /**
     * 是否启用
     * @return 是否启用
     */
    boolean isEnabled();

    /**
     * 是否折叠
     * @return 是否折叠
     */
    boolean isCollapsed();

    /**
     * 是否展开
     * @return 是否展开
     */
    boolean isExpanded();

    /**
     * 是否固定
     * @return 是否固定
     */
    boolean isPinned();

    /**
     * 是否默认
     * @return 是否默认
     */
    boolean isDefault();

    /**
     * 设置候选状态
     *
     * @param state 状态
     * @param force 是否强制
     */
    void setCandidateState(int state, boolean force);

    /**
     * 将输入模式映射为面板类型
     *
     * @param mode 输入模式
     * @return 面板类型
     */
    byte mapModeToType(InputModeType mode);

    /**
     * 重置面板
     */
    void resetPanel();

    /**
     * 激活面板
     *
     * @param type 面板类型
     */
    void activatePanel(byte type);

    /**
     * 停用面板
     *
     * @param type 面板类型
     */
    void deactivatePanel(byte type);

    /**
     * 进入面板
     *
     * @param type 面板类型
     */
    void enterPanel(byte type);

    /**
     * 刷新输入
     */
    void flushInput();

    /**
     * 退出面板
     *
     * @param type 面板类型
     */
    void exitPanel(byte type);

    /**
     * 刷新面板
     */
    void refreshPanel();

    /**
     * 切换到面板
     *
     * @param type 面板类型
     */
    void switchToPanel(byte type);

    /**
     * 是否隐藏
     * @return 是否隐藏
     */
    boolean isHidden();

    /**
     * 是否在面板中
     * @return 是否在面板中
     */
    boolean isInPanel();

    /**
     * 是否就绪
     * @return 是否就绪
     */
    boolean isReady();

    /**
     * 是否动画
     * @return 是否动画
     */
    boolean isAnimating();

    /**
     * 是否触摸
     * @return 是否触摸
     */
    boolean isTouching();

    /**
     * 是否符号面板
     * @return 是否符号面板
     */
    boolean isSymbolPanel();

    /**
     * 是否表情面板
     * @return 是否表情面板
     */
    boolean isEmojiPanel();

    /**
     * 是否上档
     * @return 是否上档
     */
    boolean isShifted();

    /**
     * 是否大写锁定
     * @return 是否大写锁定
     */
    boolean isCapsLock();
}
