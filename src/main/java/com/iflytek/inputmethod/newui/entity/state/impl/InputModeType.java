package com.iflytek.inputmethod.newui.entity.state.impl;

/**
 * The flags of an input mode state, one byte each (see ModeState). In a skin file a flag is
 * written "S&lt;n&gt;_&lt;value&gt;", n being the ordinal plus one, so the order below is the
 * order the layout files count in. Value 0 always means unset.
 */
public enum InputModeType {
    /** S1: input method (1 pinyin; 1, 2, 3 and 8 are the methods switchPanel moves to input). */
    Input_Method(8),
    /** S2: keyboard layout of the method (1 nine keys, 2 full keyboard). */
    Input_Layout(2),
    /** S3: the panel shown over the keyboard. */
    Input_Panel(10),
    /** S4: input type of the keys. */
    Input_Type(3),
    /** S5: input state. */
    Input_State(6),
    /** S6: the method the switch key goes back to. */
    Other_Method(8),
    /** S7: layout of that other method. */
    Other_Layout(2),
    /** S8: 1 main keyboard, 2 candidate panel. */
    Keyboard_Type(2),
    /** S9: 1 locked, 2 unlocked. */
    Lock_State(2),
    /** S10: 1 selecting, 2 not. */
    Select_State(2),
    /** S11: notice shown on the logo key. */
    Notice_State(2),
    /** S12: edit action available. */
    Edit_Action(2),
    /**
     * S13: property of the edited field, from its input type: 1 other, 2 text, 3 URI, 4 password,
     * 5 e-mail, 7 date/time, 8 number, 9 phone.
     */
    Edit_Property(9),
    /** S14: assist panel type. */
    Assist_Type(2),
    /** S15: state of the associative word key. */
    Associative_Word_Key_State_Type(2);

    private final int maxState;

    InputModeType(int maxState) {
        this.maxState = maxState;
    }

    /** Number of flags. */
    public static int count() {
        return values().length;
    }

    /** Highest value the flag with the given ordinal takes; 0 for an unknown ordinal. */
    public static int maxState(int ordinal) {
        InputModeType[] types = values();
        if (ordinal < 0 || ordinal >= types.length) {
            return 0;
        }
        return types[ordinal].maxState;
    }
}
