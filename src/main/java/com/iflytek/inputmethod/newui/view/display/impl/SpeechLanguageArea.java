/*
 * Sets the label of the first key to the chosen speech language after each page switch. After the
 * base setPageIndex runs, panel modes 3 to 6 leave the key unchanged. Otherwise, when
 * Settings2.isHandwriteSettingKeyDialog() is true, the text comes from the string resource for
 * Settings2.getSpeechLanguage() and the flags become 257. When it is false, the text is cleared
 * and the flags become 1280.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.setting.Settings2;

import java.util.List;

/**
 * 中文模式语音输入法选择按键
 *  
 */

public final class SpeechLanguageArea extends BaseAreaDisplay2
{
	/**	构造函数
	 * @param context  上下文
	 * @param settings 设置接口
	 * @param controller 控制器
	 */
    public SpeechLanguageArea(
    		Context context,
    		ControlPanel settings,
    		FocusController controller)
    {
        super(context, settings, controller);
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#setPageIndex(int)
     */
    @Override
	public final void setPageIndex(int index)
	{
    	// The base page switch runs first, so the first item is the key shown after the switch.
    	super.setPageIndex(index);
    	List<?> children = areaData.getChildren();
		if (children != null)
		{
			boolean handwrite = false;
			// Modes 3, 4, 5 and 6 mark the panel as handwriting, and the key is then left
			// untouched.
			byte dialog = settings.getPanelMode();
			if(dialog==3||dialog==4||
					dialog==5||dialog==6){
				handwrite = true;
			}
			if(!handwrite){
				if ((items != null && items.size() > 0 && items.get(0) != null))
				{
					LayoutData2 layoutData = ((KeyDisplay) items.get(0)).getKeyData();
					if (layoutData != null)
					{
						//Update key's text and flag dynamically.
						if (Settings2.isHandwriteSettingKeyDialog())
						{
							// Languages 0 to 7 each map to one string resource.
							switch (Settings2.getSpeechLanguage())
							{
								case 0 :
									layoutData.setText(context.getString(ResourceIds.chinese_speech_language));
									break;
								case 1 :
									layoutData.setText(context.getString(ResourceIds.cantonese_speech_language));
									break;
								case 2 :
									layoutData.setText(context.getString(ResourceIds.english_speech_language));
									break;
								case 3 :
									layoutData.setText(context.getString(ResourceIds.sicuan_speech_language));
									break;
								case 4 :
									layoutData.setText(context.getString(ResourceIds.henan_speech_language));
									break;
								case 5 :
									layoutData.setText(context.getString(ResourceIds.dongbei_speech_language));
									break;
								case 6 :
									layoutData.setText(context.getString(ResourceIds.tianjin_speech_language));
									break;
								case 7 :
									layoutData.setText(context.getString(ResourceIds.cnen_speech_language));
									break;
								// An unknown language index leaves the old text, but the flags
								// below are still set to 257.
								default :
									break;
							}
							layoutData.setFlags(257);
						}
						else
						{
							// With the setting off, the key shows no text.
							layoutData.setText("");
							layoutData.setFlags(1280);
						}
					}
				}
			}
		}
	}
}
