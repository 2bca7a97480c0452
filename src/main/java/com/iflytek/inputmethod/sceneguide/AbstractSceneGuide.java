/*
 * Base for the scene guides: it owns a popup window, a SceneGuideHandler bound to itself and the
 * shared display checks. Subclasses override showGuide and onEvent. SceneGuideManager calls
 * setCallback right after building each guide, and the callback must be set before shouldShow
 * runs, since shouldShow calls it on large screens.
 */
package com.iflytek.inputmethod.sceneguide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

import com.iflytek.inputmethod.newui.entity.state.contract.ModeState;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.util.TypePopupWindow;

public abstract class AbstractSceneGuide {
	public Context context;
	protected InputMethodController inputController;
	protected Handler handler;
	public TypePopupWindow popupWindow;
	public ControlPanel viewController;
	public ImeEnvironment screenManager; 
	protected SceneGuideCallback callback;
	
	protected AbstractSceneGuide(InputMethodController inputController, Context context) {
		
		// Any message sent to this handler calls showGuide with the screen width and the keyboard
		// offset, so subclasses schedule a show by posting message 0 here.
		handler = new SceneGuideHandler(this);
		this.inputController = inputController;
		this.context = context; 
		this.viewController = inputController.getProcessor();
		this.screenManager = ImeEnvironment.getInstance();
		
		this.popupWindow = new TypePopupWindow(this.context);

		this.popupWindow.setWindowType(TypePopupWindow.MenuWindowType.IFLY_PENEL); 
	    this.popupWindow.setWidth(-1);
	    this.popupWindow.setHeight(-2);
	    this.popupWindow.setInputMethodMode(2); 
	    this.popupWindow.setFocusable(false);
	    this.popupWindow.setOutsideTouchable(true);
	    this.popupWindow.setClippingEnabled(false); 
	    // ColorDrawable takes an ARGB int, and 0xFFFFFF has alpha 0, so the popup background is
	    // fully transparent.
	    this.popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
		
	}


	protected void dismissPopup() {

		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
	}
	
	/**
	 * No-op default; the handlers pass the screen width as maxWidth and the keyboard offset as
	 * maxHeight.
	 */
	protected void showGuide(int maxWidth, int maxHeight) {
	}
	
	protected void onEvent(int event) {
	}

	protected final void setCallback(SceneGuideCallback callback) {
		this.callback = callback;
	}

	
	/**
	 * Checks run in order and stop at the first refusal. A diagonal above 6.0 also reports the
	 * scene done through the callback, so it is not offered again, while a non-default theme only
	 * refuses this time.
	 */
	protected boolean shouldShow(int sceneId) {
		if(ImeEnvironment.getInstance().getPhysicalDiagonal() > 6.0)
		{
			callback.onGuideEvent(sceneId);
			return false;
		}
		String themeId = Settings2.getThemeId();
		if(themeId != null && !themeId.equals(GuideState.DEFAULT_THEME_ID)) {
		    return false;
		}
		ModeState modeState = inputController.getModeController().getModeState(); 

	    // Showing also needs the keyboard on its main panel (1), display style 0, no soft keyboard
	    // mode, no layout method three, and portrait orientation.
	    boolean result =  ((inputController.getModeController().isInPanel()) && (!modeState.isLayoutPanelMethodThree()) && 
	      (!ImeEnvironment.getInstance().isSoftKeyboardMode()) && 
	      (Settings2.getSettingInputDisplayStyle() == 0));
	    
	    
		// Landscape refuses as well; no check after the first one touches the callback.
		result = (result) && (!ImeEnvironment.getInstance().isScreenLandscape());


		return result;
	}
}
