package com.iflytek.inputmethod.newui.view.display.api;

import android.view.View;

import com.iflytek.inputmethod.newui.control.contract.LayoutProvider;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;

/**
 * The keyboard display as the input layout controller drives it: it takes the layout from a
 * provider, follows the input mode, moves the focus, and is shown, hidden, paused and resumed
 * with the input window.
 */
public interface InputDisplay {

    View getView();

    /** Gives the display its aux display (the handwriting popup). */
    void setAuxDisplay(AuxDisplay auxDisplay);

    /** Builds the display from the provider's current layout. */
    void setLayoutProvider(LayoutProvider provider);

    /** Name of the layout shown. */
    String getLayoutName();

    /** Applies the mode state; direction is the way the layout was switched. */
    void updateState(ModeState modeState, OnKeyActionListener.Direction direction, boolean isSwitch);

    void setDisplayIndex(int index);

    /** Whether the display takes the back key (given its key code). */
    boolean handleBack(int keyCode);

    boolean isVisible();

    void moveFocus(OnKeyActionListener.Direction direction);

    void repeatKeyAction(OnKeyActionListener.Direction direction, int count);

    void reset();

    void show();

    void hide();

    void resume();

    void pause();

    void restart();

    void setTouchBlocked(boolean blocked);

    float getDisplayWidth();

    float getDisplayHeight();

    float getDisplayLeft();

    float getDisplayTop();
}
