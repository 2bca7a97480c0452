/*
 * Holds a string together with a float width; both fields are public and mutable.
 */
package com.iflytek.inputmethod.newui.view.display;

final class TextWidthPair
{
    public String text;
    public float width;
    
    public TextWidthPair(final String text, final float width) {
        this.text = text;
        this.width = width;
    }
}
