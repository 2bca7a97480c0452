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

    // ---- queries and changes of single mode flags (see InputModeType)

    /** The current mode state. */
    ModeState getModeState();

    /** The current mode state (same as getModeState). */
    ModeState getCurrentStates();

    /** Value of one flag of the current state. */
    byte getModeValue(InputModeType type);

    /** Input method 1 (pinyin). */
    boolean isChinese();

    /** Input method 4 (English with words; 5 is plain letters). */
    boolean isEnglish();

    /** Input method 3 (handwriting). */
    boolean isHandwriteMode();

    /** Input method 6 (symbols). */
    boolean isSymbolMode();

    /** Input method 6 with key type 0. */
    boolean isRawSymbolMode();

    /** Input method 8 (speech). */
    boolean isSpeaking();

    /** Pinyin on the full keyboard (layout 2). */
    boolean isSmartPinyin();

    /** The keys board (panel 1) is shown, not a symbol, expression or other panel. */
    boolean isAlphabetMode();

    /** Layout 1 (nine keys). */
    boolean isDefaultLayout();

    /** Panel 4 is shown. */
    boolean isPanelMode();

    /** A panel other than the keyboard (1) is shown. */
    boolean isSubPanelShown();

    /** Input state 3 (composing). */
    boolean isComposeMode();

    /** Input state 3 (composing). */
    boolean isComposingEnabled();

    /** English letters on the full keyboard (layout 2), committed as they are typed (preinput text). */
    boolean isPreinputMode();

    /** Hard-key input (Keyboard_Type 1, set in input mode 1, where no soft keyboard is shown). */
    boolean isHardKeyMode();

    /** The state is locked. */
    boolean isPageLocked();

    /** The split state is locked. */
    boolean isSplitLocked();

    /** Paging goes forward unless candidates are being selected. */
    boolean isForwardPaging();

    /** The keyboard is shown. */
    boolean isShowing();

    /** Sets the key type: 2 upper case, 1 lower case; true when it changed. */
    boolean applyAlphaCase(boolean upper);

    void setInputType(byte type);

    void setLayoutMode(byte layout);

    void setPanel(byte panel);

    void setCodeMode(byte state);

    void setLanguage(byte method);

    void setSplitMode(byte type);

    void setHalfSplitMode(byte type);

    void setStage(byte notice);

    void setComposing(boolean composing);

    void setActive(boolean active);

    /** Leaves the current panel, back to the state before it. */
    void closePanel();

    /** Back to the state before the last switch (same as closePanel). */
    void switchBack();

    void resetKeyboard();

    void switchMode(ModeState state);

    void enterSpeechMode();

    void finishSpeech();

    void enterStrokeMode();

    /** Flips the edit action flag; true when it is now on. */
    boolean toggleDictionary();

    /** Value of one flag (same as getModeValue). */
    byte getMode(InputModeType type);

    /** Input method 1. */
    boolean isPinyinMode();

    /** A Chinese method: 1 (pinyin), 2 (strokes) or 3 (handwriting). */
    boolean isChineseMode();

    /** The field takes an e-mail address (Edit_Property 5). */
    boolean isEmailMode();

    /** No speech key in password fields (Edit_Property 4). */
    boolean isSpeechKeyDisabled();

    /** An assist panel type is set. */
    boolean isAssistMode();

    /** A symbol panel is shown: the compact panel 3 or the panel 4 of the symbol key (-1011). */
    boolean isCompactMode();

    /** Leaves the symbol panel for the letters. */
    void switchToLetterPanel();

    /** Sends the current method, layout and key type to the layout listener again. */
    void refreshDisplay();

    /** The keyboard takes focus (it is not hidden). */
    boolean isFocusable();

    /** The current method decodes keys into candidates (methods 1 to 4). */
    boolean isDecodeEnabled();

    /** Key type 1. */
    boolean isHalfWidthSymbol();

    /** Key type 2. */
    boolean isAltSpaceMode();

    /** The keyboard display is visible. */
    boolean isVisible();

    /** Handwriting is the active method. */
    boolean isActive();

    /** The controller itself, for its state queries. */
    InputController getState();

    /** A new or changed editor: the modes follow its input type (same as startInput). */
    boolean updateEditorInfo(EditorInfo editorInfo, boolean restarting);

    /** Candidates are offered: not for password, number and phone fields. */
    boolean isShowSuggestions();
}
