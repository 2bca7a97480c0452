/*
 * Base for popup handlers tied to a TimerPopupWindow and the IME window host. show marks the
 * handler active and stores the theme resources, deactivate clears the flag and isActive reports
 * it. Subclasses supply time formatting and gesture and touch handling.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.TimerPopupWindow;

public abstract class BasePopupHandler {
   protected boolean active;
   protected ThemeResources balloonData;
   protected Context context;
   /**
    * The constructor reads the context from this host, so the host must be non-null.
    */
   protected ImeWindowHost inputHandler;
   protected int[] location;
   protected TimerPopupWindow popupWindow;

   public BasePopupHandler(TimerPopupWindow popupWindow, ImeWindowHost inputHandler) {
      this.popupWindow = popupWindow;
      this.inputHandler = inputHandler;
      this.context = inputHandler.getContext();
      this.location = new int[2];
   }

   public abstract String formatTime(long time);

   public final void deactivate() {
      this.active = false;
   }

   public final boolean isActive() {
      return this.active;
   }

   public abstract boolean onGesture(KeyDisplay display, MotionEvent event, int code, boolean flag);

   public abstract boolean onTouch(MotionEvent event);

   /**
    * The base version ignores data and flag; an override that skips super leaves active unchanged.
    */
   public void show(BalloonData data, ThemeResources resources, boolean flag) {
      this.active = true;
      this.balloonData = resources;
   }
}
