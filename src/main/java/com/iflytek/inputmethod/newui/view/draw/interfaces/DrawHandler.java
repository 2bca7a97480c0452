/*
 * Contract for an object that is given element bounds and an area controller, then paints onto a
 * canvas.
 */
package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Canvas;

import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;

public interface DrawHandler {

  void setData(ElementBounds data);

  void setDisplay(AreaController display);

  void drawCanvas(Canvas canvas);
}
