/*
 * Extends the draw contract with a callback that receives the index just drawn.
 */
package com.iflytek.inputmethod.newui.view.draw.interfaces;

public interface IndexedDrawHandler extends DrawHandler {

  void onIndexDrawn(int index);
}
