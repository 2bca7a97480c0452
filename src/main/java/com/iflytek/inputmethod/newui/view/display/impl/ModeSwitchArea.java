/*
 * Keeps the base area behaviour but rewrites the first key's label after setup. setPageIndex acts
 * only when the 0x80 bit of the index is set and Settings2.isHandwriteScreenKeyDialog() is true.
 * It then puts the text of Settings2.getPinyinCloudKey() on the first item and redraws.
 * applyDefaultStyle passes 128, which has that bit set, so the label is refreshed at setup
 * whenever the setting allows it.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;

import java.util.List;
import com.iflytek.inputmethod.setting.Settings2;

/**
 * 模式切换布局，特殊之处在于需要手动修改子按键的属性
 *  
 */
public final class ModeSwitchArea extends BaseAreaDisplay2
{
	/** 构造函数
     * @param context  上下文
	 * @param settings	设置接口
	 * @param controller 控制器
     */
    public ModeSwitchArea(
    		Context context,
    		ControlPanel settings,
    		FocusController controller)
    {
        super(context, settings, controller);
    }
    
    /*
     * (non-Javadoc)
     * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#initialize(com.iflytek.inputmethod.newui.entity.data.AreaData, com.iflytek.inputmethod.newui.entity.data.ThemeResources, com.iflytek.inputmethod.newui.control.contract.StateListener, boolean)
     */
    @Override
	public final void initialize(AreaData area, ThemeResources groups, StateListener menuListener, boolean pinned)
    {
    	// Delegates fully; the base initialize is expected to end by calling applyDefaultStyle.
    	super.initialize(area, groups, menuListener, pinned);
    }
    
    /*
     * (non-Javadoc)
     * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#setPageIndex(int)
     */
    @Override
	public final void setPageIndex(int index)
	{
    	// Example: index 128 passes the bit test and index 127 does not. super.setPageIndex is
    	// never called, so the base page switching does not happen here.
    	if ((index&0x80)!=0 && Settings2.isHandwriteScreenKeyDialog())
    	{
    		List<?> children = areaData.getChildren();
    		if (children != null)
    		{
    			if ((items != null && items.size() > 0 && items.get(0) != null))
    			{
    				((KeyDisplay) items.get(0)).getKeyData().setText(String.valueOf(Settings2.getPinyinCloudKey()));
    			}
    			// Redraws even when there is no first item, as long as the area has children.
    			update();
    		}
    	}
	}
    
    /*
     * (non-Javadoc)
     * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#applyDefaultStyle()
     */
	@Override
	protected final void applyDefaultStyle() {
		setPageIndex(128);
	}
}
