package com.iflytek.inputmethod.process.impl;

/**
 * Only reset and update write state. It is 0 after a reset, and isIdle and isActive test for
 * 0 and 1, so state 2 counts as neither.
 */
final class DecodeState
{

    String commitText;
    String composingText;
    int state;
    final DecodeHelperImpl decoder;

    private DecodeState(DecodeHelperImpl decodehelperimpl)
    {
        decoder = decodehelperimpl;
    }

    DecodeState(DecodeHelperImpl decodehelperimpl, byte byte0)
    {
        this(decodehelperimpl);
    }

    // Clears the state back to idle
    final void reset()
    {
        state = 0;
        commitText = null;
        composingText = null;
    }

    // State 1 when active, 2 otherwise
    final void update(String commit, String composing, boolean active)
    {
        commitText = commit;
        composingText = composing;
        state = active ? 1 : 2;
    }

    public final boolean isIdle()
    {
        return state == 0;
    }

    public final boolean isActive()
    {
        return state == 1;
    }

    public final String getComposingText()
    {
        return composingText;
    }

    public final String getCommitText()
    {
        return commitText;
    }
}
