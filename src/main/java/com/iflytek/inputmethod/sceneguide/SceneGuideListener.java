/*
 * Start and stop notifications that the guides implement and hand to their views.
 */
package com.iflytek.inputmethod.sceneguide;

public interface SceneGuideListener {

	public abstract void onGuideStart();

	public abstract void onGuideStop();
}
