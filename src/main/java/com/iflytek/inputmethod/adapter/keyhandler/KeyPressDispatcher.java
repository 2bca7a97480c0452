/*
 * Turns hardware key events into input actions for the IME, using an Adapter that answers queries
 * through one reused HKInputData object. onKeyEvent first asks the adapter for the response style.
 * For CLICK_UP_LONG_DOWN it tracks held keys in pressedKeys to tell a first press from a repeat. A
 * repeat counts as a long press and is dispatched once, while clicks are handled on release. Keys
 * with candidates advance selectIndex on each press and show the chosen candidate tentatively,
 * then commit it when another key is pressed or through DelayedKeyHandler 700 ms after release.
 * Collaborators are given through setters and must be set before the first key event.
 */
package com.iflytek.inputmethod.adapter.keyhandler;

import android.os.Handler;
import android.view.KeyEvent;

import com.iflytek.inputmethod.adapter.KeyActionHandler;
import com.iflytek.inputmethod.adapter.contract.Adapter;
import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.adapter.entity.data.HKAdapterData;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData;
import com.iflytek.inputmethod.adapter.entity.data.QueryResult;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.skin.SymbolDataManager;
import com.iflytek.inputmethod.pad.FlyIMEBase;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.impl.CharInputHandler;
import com.iflytek.inputmethod.process.interfaces.CandidateController;
import com.iflytek.inputmethod.process.interfaces.ImeInputController;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 按键事件处理类.<br>
 */
public final class KeyPressDispatcher
{

    // 发送给 Handler 的命令：提交当前的候选字
    static final int COMMAND_COMMIT = 4;

    // 不是有效的功能键码
    private final int NO_KEY_CODE = -9999;

    // 当前选中的候选索引，-1 表示未选择
    private int selectIndex = -1;

    // 上一个长按处理的键码
    private int lastKeyCode;

    // 输入显示管理类
    private InputController modeController;

    // 信息发送接口
    private ImeInputController textSender;

    // 处理按键
    protected KeyActionHandler callback;

    // 处理按键
    private CharInputHandler keyProcessor;

    // 焦点管理
    private ViewFocusManager focusManager;

    // 候选字管理类接口
    private CandidateController processListener;

    // 正在处理的上一个按键
    private AdapterKey pendingKey;

    // 记录按键查询信息
    private HKInputData inputData;
    
    // 当前被按下但没有松开的键值队列
    private ArrayList pressedKeys;
    
    // 标识当前连续触摸事件中的一个按键是否已经被执行了长按操作
    private boolean longPressHandled;
    
    /**
     * Host window, read for whether the input view is shown and used to restart the candidates
     * view or reach the input method service.
     */
    private final ImeWindowHost imeContext;
    
    /**
     * Construct with the android IME context.
     * 
     * @param imeContext Android IME context.
     */
    public KeyPressDispatcher(ImeWindowHost imeContext)
    {
    	// Other collaborators are not set here; the setters below must be called before
    	// onKeyEvent, since most of them are dereferenced without null checks.
    	this.imeContext = imeContext;
    }
    
    /**
     * 重置焦点选择状态.<br>
     */
    private void resetHandleState()
    {
        // The flags are masked and compared to a fixed value. Outside emoji mode, when the masked
        // flags differ from that value or space-select is enabled in settings, the focused item's
        // action runs and the selection is cleared. Callers that still need the index save and
        // restore it around this call.
        int mode = processListener.getInputFlags();
        if (!processListener.isEmojiMode() && ((mode & 0xf00000) != 2097152 || Settings2.isSpaceSelectCandidateEnabled()))
        {
            focusManager.performFocusedAction();
            selectIndex = -1;
        }
    }

    /**
     * 记录按键信息.<br>
     * 
     * @param keyCode 键码
     * @param action 动作
     * @param longPress 是否是长按键
     */
    private void recordKeyPress(int keyCode, int action, boolean longPress)
    {
        // Overwrites the shared inputData with a key query (mode 0) for the current input mode;
        // earlier contents, such as the response-style query set by onKeyEvent, are replaced, so
        // each adapter.process call sees only the latest record.
        HKInputData.PressType pressType = longPress 
                ? HKInputData.PressType.LONG_PRESS : HKInputData.PressType.CLICK;
        if (inputData == null)
        {
            inputData = new HKInputData();
        }
        inputData.setMode(0);
        inputData.setKeyEvent(modeController.getInputMode(), keyCode, 
        		pressType, action);
    }

    /**
     * 是否处理按键事件.<br>
     * 
     * @param adapter 适配器
     * @param keyCode 键码
     * @param action 动作
     * @param isLongPress 是否是长按键
     * @return true处理按键
     */
    private boolean isKeyConsumed(Adapter adapter, int keyCode, int action, boolean isLongPress)
    {
        recordKeyPress(keyCode, action, isLongPress);
        // Returns false when the adapter gives no result or reports the key as not found; callers
        // then return DEFAULT_HANDLE so the system handles the key.
        QueryResult keyResult = (QueryResult) adapter.process(inputData);
        return keyResult != null && keyResult.isFound(); 
    }

    /**
     * 按键事件处理。
     * @param key 按键
     * @return 处理类型
     */
    private AdapterKey.HandleType dispatchKey(AdapterKey key) {
        // Stays NO_HANDLE unless a branch says otherwise; DEFAULT_HANDLE comes from the callback,
        // from a composing key when no view can be shown, or from a long-press command that
        // handleCommand rejects.
        AdapterKey.HandleType restFlag = AdapterKey.HandleType.NO_HANDLE;
        int keyCode = key.getKeyCode();
        // 特殊功能键交由回调处理
        if ((-2006 == keyCode) || (-2005 == keyCode) || (-1200 == keyCode)
                || (-2003 == keyCode) || (-2004 == keyCode)
                || (-2001 == keyCode)) {
            // Only these six fixed codes go straight to the callback, whose result is returned as
            // is.
            restFlag = callback.handleKeyCode(key.getKeyCode());
            // 处理选字键
        } else if (textSender.isFocusable() && focusManager.isFocused()) {
            // Digit keys pick a focused item by index: code 49 maps to 0, 50 to 1, up to 57 to 8,
            // and 48 maps to 9. After selecting, the candidate list moves to the next page.
            int code = keyCode;
            if (code != 48) {
                code -= 49;
            } else {
                code = 9;
            }
            focusManager.selectFocusedItem(code);
            processListener.nextPage();
            restFlag = AdapterKey.HandleType.NO_HANDLE;
        } else if (key.isTextKey()) {
            // Text keys send their text as a command unchanged.
            String cmd = key.getText();
            textSender
                    .handleCommand(cmd);
            restFlag = AdapterKey.HandleType.NO_HANDLE;
        } else if (keyCode == -1070) {
            // This code inputs an apostrophe through the char handler with no command.
            keyProcessor.handleInput('\'', null);
            restFlag = AdapterKey.HandleType.NO_HANDLE;
        }
        // 软件盘候选
        else if (key.hasCandidates()) {
            String[] candList = key.getCandidates();
            // An unset index (-1) means the first candidate, and an index past the end of the list
            // also falls back to the first one. setFlag with false shows the candidate without
            // committing it.
            if (selectIndex < 0)
                selectIndex = 0;
            if ((candList != null) && (candList.length > selectIndex))
            {
                textSender.setFlag(candList[selectIndex], false);
                restFlag = AdapterKey.HandleType.NO_HANDLE;
            }
            else
            {
                textSender.setFlag(candList[0], false);
                restFlag = AdapterKey.HandleType.NO_HANDLE;
            }

            // 软件盘常态下某些键命令处理
        } else {
            // The remaining keys act on command and press type: a click with a command goes
            // through the layout checks below, a long press with a command goes to handleCommand,
            // and anything else goes to the callback.
            String command = key.getCommand();
            HKInputData.PressType pressType = key.getPressType();
            // 单点击
            if (pressType == HKInputData.PressType.CLICK && command != null) {
                int code = key.getKeyCode();
                boolean isInputViewShow = imeContext.isInputViewShown();
                
                byte englishState = modeController.getModeValue(InputModeType.Input_Method);
                // 当前软盘布局
                byte layout = modeController.getModeValue(InputModeType.Input_Panel);
                if (textSender.isFocusable() && focusManager.isFocused()) {
                    int codeIndex = code;
                    if (codeIndex != 48) {
                        codeIndex -= 49;
                    } else {
                        codeIndex = 9;
                    }
                    focusManager.selectFocusedItem(codeIndex);
                    processListener.nextPage();
                    restFlag = AdapterKey.HandleType.NO_HANDLE;
                } else if (layout == 3) {
                    modeController.resetPanel();
                    restFlag = AdapterKey.HandleType.NO_HANDLE;
                } else {
                    if (layout == 2) {
                        byte symbolLayout = modeController.getModeValue(InputModeType.Input_State);
                        // In layout 2 only Input_State values 3 to 6 continue after the panel
                        // reset; any other state ends here with NO_HANDLE and nothing sent.
                        boolean isT9Letter = (symbolLayout == 3) 
                                || (symbolLayout == 4) 
                                || (symbolLayout == 5) 
                                || (symbolLayout == 6);
                        if (isT9Letter) {// 输入9宫字母
                            modeController.resetPanel();
                        } else {
                            return AdapterKey.HandleType.NO_HANDLE;
                        }
                    } else if ((englishState == 5 
                            && layout == 1) || 
                            layout == 5) {
                        byte letterMode = modeController.getModeValue(InputModeType.Input_Type);
                        // Case follows Input_Type: value 1 gives lower case, anything else upper
                        // case; the code is converted as a code point and then narrowed to a char.
                        char keyChar = (char) ((letterMode == 1) 
                            ? Character.toLowerCase(code) 
                            : Character.toUpperCase(code));
                        textSender.handleCommand(String.valueOf(keyChar));
                        return AdapterKey.HandleType.NO_HANDLE;
                    }
                    // Composing applies only when one of these mode predicates holds and composing
                    // is enabled; otherwise the key falls through to being sent as a plain
                    // character.
                    if ((modeController.isChinese() 
                            || modeController.isEnglish() 
                            || (modeController.isSmartPinyin()
                            && modeController.getModeValue(InputModeType.Input_Layout) == 1)) 
                            && modeController.isComposingEnabled()) {
                        if (command != null) {
                            // With the input view hidden, the key goes back to the system as
                            // DEFAULT_HANDLE unless a soft keyboard exists and the candidates view
                            // restarts. Because || short-circuits, restartCandidatesView is called
                            // only when a soft keyboard exists.
                            if (!isInputViewShow 
                                    && (!ImeEnvironment.getInstance().hasSoftKeyboard() 
                                    || !imeContext.restartCandidatesView())) {
                                return AdapterKey.HandleType.DEFAULT_HANDLE;
                            }
                            keyProcessor.handleInput(code, command);
                            return AdapterKey.HandleType.NO_HANDLE;
                        } else if (code == '\'' && modeController.isChinese()) {
                            if (processListener.isNumericMode()) {
                                keyProcessor.handleInput(code, null);
                                return AdapterKey.HandleType.NO_HANDLE;
                            }
                        }
                    }
                    // Fallback: the code is sent as one character, replaced by its display symbol
                    // when symbol mode is on and raw symbol mode is off.
                    String str = String.valueOf((char) code);
                    if (modeController.isSymbolMode() 
                            && !modeController.isRawSymbolMode()) {
                        str = SymbolDataManager.getInstance().getDisplaySymbol((char) code);
                    }
                    textSender.handleCommand(str);
                    restFlag = AdapterKey.HandleType.NO_HANDLE;
                }
            } else {
                // 长按键
                if ((pressType == HKInputData.PressType.LONG_PRESS && command != null)) {
                    // handleCommand's boolean decides the result: false hands the key back to the
                    // system as DEFAULT_HANDLE.
                    boolean isRequestSync = textSender
                            .handleCommand(command);
                    if (!isRequestSync) {
                        restFlag = AdapterKey.HandleType.DEFAULT_HANDLE;
                    } else {
                        restFlag = AdapterKey.HandleType.NO_HANDLE;
                    }
                } else {
                    restFlag = callback.handleKeyCode(key.getKeyCode());
                }
            }
        }
        return restFlag;
    }

    /**
     * 处理硬件按键事件.<br>
     * @param event 事件
     * @param adapter 适配器
     * @param keyCode 键码
     * @return 处理类型
     */
    public final AdapterKey.HandleType onKeyEvent(KeyEvent event, Adapter adapter, int keyCode)
    {
        // Each break in the switch returns this value or one set just before it, while early
        // returns pass an adapter-chosen handle type straight through.
        AdapterKey.HandleType handled = AdapterKey.HandleType.DEFAULT_HANDLE;
        int action = event.getAction();
        
        if (inputData == null)
        {
            inputData = new HKInputData();
        }
        inputData.setMode(1);
        // The first query asks the adapter for the response style. Only CLICK_UP_LONG_DOWN gets
        // the handling below, and every other style returns DEFAULT_HANDLE.
        inputData.setCode("keyboard_response_style");
        QueryResult queryResult = 
            (QueryResult) adapter.process(inputData);
        HKAdapterData.RESPONSE_STYLE responseType =
                (HKAdapterData.RESPONSE_STYLE) queryResult.getValue();
        switch (responseType)
        {
            case CLICK_UP_LONG_DOWN:
            {
                // On key down a pending delayed commit is cancelled first, so a quick second press
                // of the same key keeps cycling candidates instead of committing the one shown.
                if (action == KeyEvent.ACTION_DOWN)
                {
                    // 删除“提交候选字”消息
                    handler.removeMessages(COMMAND_COMMIT);
                    
                    // 键码 7 至 18 的按键按下时切换输入环境
                    if (imeContext != null && modeController != null && (!imeContext.isInputViewShown() 
                            || modeController.isHardKeyMode())
							&& (keyCode >= 7 && keyCode <= 18))
                    {
                        // The switch is bracketed by begin/endKeyboardSwitch. With the view hidden
                        // only the candidates view is restarted; otherwise the service reapplies
                        // its current configuration, which requires the service to be a
                        // FlyIMEBase.
                        ImeEnvironment.getInstance().beginKeyboardSwitch();
                        ImeEnvironment.getInstance().setInputMode(1);
                        if (!imeContext.isInputViewShown())
                        {
                            imeContext.restartCandidatesView();
                        }
                        else
                        {
                            FlyIMEBase flyime = (FlyIMEBase) imeContext.getInputMethodService();
                            flyime.applyConfiguration(flyime.getApplicationContext().getResources().getConfiguration(),2);
                        }
                        ImeEnvironment.getInstance().endKeyboardSwitch();
                    }

                    // 判断此次按键是否是由单击变为了长按，因为二者都是在手指按下时触发的同一个动作
                    boolean longPress = false; 
                    // A down for a key already in pressedKeys is an auto-repeat of a held key, so
                    // it counts as a long press and is not added again; each key code appears at
                    // most once in the list.
                    if (pressedKeys != null && !pressedKeys.isEmpty())
                    {
                        Iterator iter = pressedKeys.iterator();
                        while (iter.hasNext())
                        {
                            if(keyCode == ((Integer) iter.next()).intValue())
                            {
                                // 已在按下队列中，视为长按
                                longPress = true;
                                break;
                            }
                        }
                    }
                    else
                    {
                        // The list is created on the first press and replaced by a new one
                        // whenever it is empty.
                        pressedKeys = new ArrayList();
                    }
                    // 新按下的键加入队列
                    if (!longPress)
                    {
                        pressedKeys.add(Integer.valueOf(keyCode));
                    }
                    
                    if (longPress)
                    {
                        // 该键盘事件是否有消费者处理
                        if (!isKeyConsumed(adapter, keyCode, action, 
                                longPress))
                        {
                            // break leaves the switch, so a key the adapter does not know is
                            // returned as DEFAULT_HANDLE.
                            handled = AdapterKey.HandleType.DEFAULT_HANDLE;
                            break;
                        }
                        // The adapter is queried again with the same long-press record, this time
                        // to read the AdapterKey it maps to.
                        recordKeyPress(keyCode, action, longPress);
                        
                        queryResult = (QueryResult) adapter.process(inputData);
                        AdapterKey key = (AdapterKey) queryResult.getValue();
                        // Set before any return, so the matching key-up is swallowed even when the
                        // adapter supplies its own handle type.
                        longPressHandled = true; 
                        
                        if (key.getHandleType() != null)
                        {
                            // 此处说明适配器已消费此事件
                            return key.getHandleType();
                        }
                        
                        // lastKeyCode limits a held key to one dispatch: the first repeat stores
                        // the code and dispatches, and later repeats of that code return NO_HANDLE
                        // until key-up resets it to NO_KEY_CODE. The dispatch result is dropped;
                        // handled becomes NO_HANDLE below.
                        if (lastKeyCode == keyCode)
                        {
                            return AdapterKey.HandleType.NO_HANDLE;
                        }
                        lastKeyCode = keyCode;
                        
                        dispatchKey(key);
                    }
                    else
                    {
                        // 该键盘事件是否有消费者处理
                        if (!isKeyConsumed(adapter, keyCode, action, 
                                longPress))
                        {
                            handled = AdapterKey.HandleType.DEFAULT_HANDLE;
                            break;
                        }
                        recordKeyPress(keyCode, action, longPress);
                        
                        queryResult = (QueryResult) adapter.process(inputData);
                        AdapterKey key = (AdapterKey) queryResult.getValue();
                        // 切换到其他按键时先提交上一个按键的候选
                        if(pendingKey != null && pendingKey.getKeyCode() != key.getKeyCode())
                        {
                            // Pressing a different key commits the previous key's shown candidate
                            // at once instead of waiting for the timer. If the timer already
                            // committed, selectIndex is -1 and commitKey commits nothing.
                            commitKey(pendingKey);
                        }
                        
                        if (key.hasCandidates())
                        {
                            // 将候选字上屏操作延迟，暂时存放, 等下次按键时再处理
                            pendingKey = key;
                            String[] cands = key.getCandidates();
                            if (cands != null && cands.length > 0)
                            {
                                // Each down of a candidate key advances the index modulo the list
                                // length, starting from -1: with three candidates successive
                                // presses give 0, 1, 2, 0. After commitKey resets it to -1, a new
                                // key also starts at 0.
                                selectIndex = (selectIndex + 1) % cands.length;
                            }
                        }
                        else
                        {
                            // A key without candidates leaves nothing pending to commit on the
                            // next press.
                            pendingKey = null;
                        }
                    }
                    handled = AdapterKey.HandleType.NO_HANDLE; 
                }
                else
                {
                    handler.removeMessages(1);
                    // 手指抬起后从按下队列中移除此按键
                    if (pressedKeys != null && !pressedKeys.isEmpty()
                            && pressedKeys.contains(keyCode))
                    {
                        // Integer.valueOf makes this remove the element by value; remove(int)
                        // would treat the key code as a list index.
                        pressedKeys.remove(Integer.valueOf(keyCode));
                    }
                    
					// 重置上次长按的键码
					lastKeyCode = NO_KEY_CODE;
					// 若已执行长按，则忽略此次松开事件
                    if (longPressHandled)
                    {
                        // The release that ends a long press produces no click, and clearing the
                        // flag lets the next press start fresh.
                        longPressHandled = false; 
                        handled = AdapterKey.HandleType.NO_HANDLE;
                        break;
                    }
                    
                    // 该键盘事件是否有消费者处理
                    if (!isKeyConsumed(adapter, keyCode, action, 
                            false))
                    {
                        handled = AdapterKey.HandleType.DEFAULT_HANDLE;
                        break;
                    }
                    
                    // Same pattern as key down: check, then query again to read the AdapterKey. A
                    // non-null handle type from the adapter is returned unchanged.
                    recordKeyPress(keyCode, action, false);
                    queryResult = (QueryResult) adapter.process(inputData);
                    AdapterKey key = (AdapterKey) queryResult.getValue();
                    if (key.getHandleType() != null)
                    {
                        // 此处说明适配器已消费此事件
                        return key.getHandleType();
                    }
                    
                    if (key.hasCandidates())
                    {
                        // 重置选择状态
                        int pendingIndex = selectIndex;
                        // resetHandleState may clear selectIndex, so the index chosen on key down
                        // is saved around the call and restored.
                        resetHandleState();
                        selectIndex = pendingIndex;
                        int code = key.getKeyCode();
                        if (textSender.isFocusable() && focusManager.isFocused())
                        {
                            // Uses the same digit mapping as dispatchKey (49 to 0 through 57 to 8,
                            // and 48 to 9). The selection then ends, so selectIndex returns to -1.
                            int codeIndex = code;
                            if (codeIndex != 48)
                            {
                                codeIndex -= 49;
                            }
                            else
                            {
                                codeIndex = 9;
                            }
                            focusManager.selectFocusedItem(codeIndex);
                            processListener.nextPage();
                            selectIndex = -1;
                        }
                        else
                        {
                            String[] cands = key.getCandidates();
                            if (selectIndex < 0)
                            {
                                selectIndex = 0;
                            }
                            if ((cands != null) && (cands.length > selectIndex))
                            {
                                // Shows the candidate at the index advanced on key down without
                                // committing it. DelayedKeyHandler commits it after 700 ms unless
                                // the next key down removes the message.
                                textSender.setFlag(cands[selectIndex], false);
                            }
    
                            // 将候选字上屏操作延迟，暂时存放, 等下次按键时再处理
                            handler.sendMessageDelayed(handler
                                    .obtainMessage(COMMAND_COMMIT, key),
                                    700L);
                        }
                        handled = AdapterKey.HandleType.NO_HANDLE;
                    }
                    else
                    {
                        // Keys without candidates are dispatched on release, and dispatchKey's
                        // result is returned.
                        handled = dispatchKey(key);
                    }
                }
                break;
            }
            default:
            {
                // Response styles other than CLICK_UP_LONG_DOWN are left to default handling.
                handled = AdapterKey.HandleType.DEFAULT_HANDLE;
            }
        }
        return handled;
    }

    /**
     * 设置接受按键事件接口。
     * @param keyActionHandler 按键处理接口
     */
    public final void setCallback(KeyActionHandler keyActionHandler) {
        // Receives the fixed function codes, long-press keys without a command, and the remaining
        // unmatched keys from dispatchKey.
        this.callback = keyActionHandler;
    }

    /**
     * 提交当前选中的候选字.<br>
     * 
     * @param key 按键
     */
    protected final void commitKey(AdapterKey key)
    {
        // Reached when a different key is pressed and from DelayedKeyHandler. The index is kept
        // across resetHandleState. The candidate is committed with setFlag true only if the index
        // lies inside the list, and then the index is reset to -1 so a second call for the same
        // key commits nothing.
        int pendingIndex = selectIndex;
        resetHandleState();
        selectIndex = pendingIndex;
        String[] list = key.getCandidates();
        if ((list != null) && (selectIndex >= 0) && (list.length > selectIndex))
        {
            textSender.setFlag(list[selectIndex], true);
        }
        selectIndex = -1;
    }

    /**
     * 设置输入模式控制器。
     * 
     * @param modeController 输入模式控制器
     */
    public final void setModeController(InputController modeController) {
        // Supplies the mode values and predicates read on every key; most paths dereference it
        // without a null check.
        this.modeController = modeController;
    }

    public final void setFocusManager(ViewFocusManager focusManager) {
        // Used to select a focused item by digit and to run the focused action in
        // resetHandleState.
        this.focusManager = focusManager;
    }

    public final void setKeyProcessor(CharInputHandler keyProcessor) {
        // Receives composing input and the apostrophe key.
        this.keyProcessor = keyProcessor;
    }
    
    public final void setProcessListener(CandidateController listener)
    {
        // Provides the input flags and emoji mode for resetHandleState, and pages candidates after
        // a focused selection.
        processListener = listener;
    }

    public final void setTextSender(ImeInputController textSender) {
        // Sends text and commands; setFlag is called with false for a tentative candidate and with
        // true in commitKey.
        this.textSender = textSender;
    }

    /**
     * Created with the dispatcher itself at construction. The no-argument Handler constructor
     * binds it to the constructing thread's Looper, so construction must happen on a thread that
     * has one, and delayed commits run on that thread.
     */
    private Handler handler = new DelayedKeyHandler(this);
    
}
