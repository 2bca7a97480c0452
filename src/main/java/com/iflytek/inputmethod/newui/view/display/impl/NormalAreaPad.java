/*
 * Full-keyboard area that keeps every key whose text contains the font name from
 * Settings2.getKeyFontsName() in the held state. After each page switch, setPageIndex marks
 * matching keys held and all others not held. release keeps a matching key held instead of
 * releasing it, and does not call the base release.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import com.iflytek.inputmethod.setting.Settings2;

/**
 * 全键盘区域
 *  
 */

public final class NormalAreaPad extends BaseAreaDisplay2
{
	/**
	 * Constructor
	 * @param context  Context
	 * @param settings Settings
	 * @param controller Controller
	 */
    public NormalAreaPad(
    		Context context, ControlPanel settings,
    		FocusController controller)
    {
        super(context, settings, controller);
    }

    /* (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#setPageIndex(int)
	 */
	@Override
	public final void setPageIndex(int index) 
	{
		// The base page switch runs first, so the hold states below apply to the items now shown.
		super.setPageIndex(index);
		DebugLog.d("NormalAreaPad", "notifyContentDataChanged");
        String fontsFlag = Settings2.getKeyFontsName();
        // With no font name set, the keys' hold states are left as they are.
        if(fontsFlag!=null){
        	DebugLog.d("NormalAreaPad", "set swtich keys state with : " + fontsFlag);
        	DebugLog.d("NormalAreaPad", "set swtich keys size with : "+items.size());
            // The cast assumes every item is a KeyDisplay.
            for(KeyDisplay key: (ArrayList<KeyDisplay>) items){
            	String keyText=key.getKeyData().getText();
            	// Example: with the font name "bold", a key reading "bold text" is held and a key
            	// reading "plain" is not. A key with null text is not held.
            	if(keyText!=null && keyText.contains(fontsFlag)){
            		key.onHoldStart(true);
            		DebugLog.d("NormalAreaPad", "select: "+keyText);
            	}else{
            		key.onHoldStart(false);
            	}
            }
        }
        
		return;
	}

	@Override
	public final void release() {
		String fontsFlag = Settings2.getKeyFontsName();
		// The controller's current key stays held if it matches the font name; otherwise the whole
		// controller is released.
		final KeyDisplay keyInFocus = controller.getCurrentItem();
		if (keyInFocus != null) {
			String keyText = keyInFocus.getKeyData().getText();
			if (keyText != null && fontsFlag != null && keyText.contains(fontsFlag)) {
				keyInFocus.onHoldStart(true);
			}else{
				controller.release();
			}
		}
		// The focused item is kept only when it matches the font name; otherwise it is released
		// and cleared.
		if (focusedItem != null) {
			String keyText = focusedItem.getKeyData().getText();
			if (keyText == null || fontsFlag == null
					|| !keyText.contains(fontsFlag)) {
				focusedItem.release();
				focusedItem = null;
			}
		}
		// Clears the intercept flag without any other base release steps.
		touchIntercepted = false;
	}

	
}
