package com.iflytek.inputmethod.process.impl;

import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * State of the meta keys (shift base 1, alt/num base 2, sym base 4) of a hardware keyboard, kept
 * in one long word: base marks the key as involved, base &lt;&lt; 32 held down, base &lt;&lt; 24
 * held while another key was typed, base &lt;&lt; 8 locked (getMetaFlags reports the locked
 * flag for it), base &lt;&lt; 40 released: let go, so it applies to the next key.
 */
public abstract class BaseModifiedMetaKeyListener
{
    public enum CaseState
    {
        LOWER, UPPER, CAP_LOCK
    }

    /** OFF must stay first: its ordinal is the empty state word. */
    public enum ModifiedMetaState
    {
        OFF, PRESSED, USED, RELEASED, LOCKED
    }

    protected long metaState;
    protected boolean menuHeld;
    private long metaTimestamp;

    public static boolean isMetaKey(int keyCode)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
            case KeyEvent.KEYCODE_NUM:
            case KeyEvent.KEYCODE_SYM:
                return true;
            default:
                return false;
        }
    }

    /** Updates the state for a meta key event and returns the new state word. */
    public abstract long handleKeyEvent(int keyCode, KeyEvent event);

    /** Updates the state for a key event of any other key and returns the new state word. */
    public abstract long updateKeyState(int keyCode, KeyEvent event);

    public abstract CaseState getCaseState();

    /** KeyEvent.META_* flags of the current state. */
    public abstract int getMetaFlags();

    /** The next release of the meta key leaves the state as it is. */
    public abstract void markReleased();

    /** Whether shift is held down. */
    public abstract boolean isPressed();

    public void setMetaState(long state)
    {
        metaState = state;
        metaTimestamp = SystemClock.uptimeMillis();
    }

    public void resetMetaState()
    {
        setMetaState(0);
    }

    /** Uptime of the last state set from outside, 0 if none. */
    public long getMetaTimestamp()
    {
        return metaTimestamp;
    }

    /** The state of the meta key of the given base (1 shift, 2 alt, 4 sym). */
    public ModifiedMetaState getModifiedState(int base)
    {
        long state = metaState;
        if ((((long) base << 32) & state) != 0)
        {
            return ModifiedMetaState.PRESSED;
        }
        if ((((long) base << 24) & state) != 0)
        {
            return ModifiedMetaState.USED;
        }
        if ((((long) base << 8) & state) != 0)
        {
            return ModifiedMetaState.LOCKED;
        }
        if ((((long) base << 40) & state) != 0)
        {
            return ModifiedMetaState.RELEASED;
        }
        return ModifiedMetaState.OFF;
    }

    /** Whether any meta key is involved. */
    public boolean isSelectionActive()
    {
        return metaState != 0;
    }

    /** Whether MENU, the shortcut modifier, is held. */
    public abstract boolean isMenuHeld();

    public boolean isCapsLocked()
    {
        return getModifiedState(1) == ModifiedMetaState.LOCKED;
    }
}
