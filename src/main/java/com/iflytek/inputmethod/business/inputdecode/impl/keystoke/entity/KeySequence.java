package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

/**
 * A fuzzy key of the 26-key keyboard: the letters it stands for and their key codes.
 */
public class KeySequence
{
    private final String keyValue;
    private final int[] keys;

    public KeySequence(String keyValue, int[] keys)
    {
        this.keyValue = keyValue;
        this.keys = keys;
    }

    public String getKeyValue() { return keyValue; }
    public int[] getKeys() { return keys; }
}
