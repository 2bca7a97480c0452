/*
 * Base LinearLayout for guide views: it keeps the context and the SceneGuideListener for
 * subclasses and adds a FrameLayout container that fills it with weight 1. onSizeReady is a no-op
 * hook the guides call after setting the view's size.
 */
package com.iflytek.inputmethod.sceneguide;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class AbstractSceneGuideView extends LinearLayout {
	protected Context context;
	protected SceneGuideListener listener;
	protected View contentView; 
	public FrameLayout container; 
	
	public AbstractSceneGuideView(Context context, SceneGuideListener listener) {
		
		super(context); 

		this.context = context;
		this.listener = listener;

		container = new FrameLayout(this.context);
		
		this.addView(container, new LinearLayout.LayoutParams(-1, -1, 1)); 
	}
	
	protected void onSizeReady(int width, int height) {
	}
}
