package com.iflytek.inputmethod.newui.view.display;

/**
 * Tracks the pad input state, starting at Idle.
 */
public final class PadHcrStateManagement
{
    private PadHcrStateManagement.PadInputState state;
    
    public PadHcrStateManagement() {
        this.state = PadHcrStateManagement.PadInputState.Idle;
    }
    
    public final PadHcrStateManagement.PadInputState getState() {
        return this.state;
    }
    
    /**
     * Every other transition is applied, including setting the current state again.
     */
    public final void setState(final PadHcrStateManagement.PadInputState state) {
        // Handwriting input is not replaced by pinyin input
        if (this.state != PadHcrStateManagement.PadInputState.HcrInput || state != PadHcrStateManagement.PadInputState.PinyinInput) {
            this.state = state;
        }
    }

    /** What the pad's touches go to: nothing yet, the keys (pinyin), or handwriting. */
    public enum PadInputState {
        Idle, PinyinInput, HcrInput
    }
}
