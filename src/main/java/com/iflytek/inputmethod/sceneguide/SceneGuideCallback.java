/*
 * Lets a guide mark its scene done and ask whether a guide ran recently.
 */
package com.iflytek.inputmethod.sceneguide;

public interface SceneGuideCallback {
	public abstract void onGuideEvent(int sceneId); 

	public abstract boolean isRecentlyShown(); 
}
