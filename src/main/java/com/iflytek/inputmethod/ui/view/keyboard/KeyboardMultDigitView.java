/*
 * Shows one of two key lists, the primary keys or the alternate keys from the layout config, by
 * pointing model.keys at the chosen list. bindLayout stores both lists and must run before reset
 * or setPrimaryShown, which read them.
 */
package com.iflytek.inputmethod.ui.view.keyboard;

import android.content.Context;

import com.iflytek.inputmethod.ui.view.base.AreaView;

import java.util.List;

import unnamed.AreaBinder;
import unnamed.InputController;
import unnamed.MultDigitConfig;

public class KeyboardMultDigitView extends AreaView
{
	protected List			items;
	protected List			altItems;
	protected boolean		primaryShown;

	public KeyboardMultDigitView(Context context)
	{
		super(context);
	}

	@Override
	public void reset()
	{
		model.keys = items;
		primaryShown = true;
		super.reset();
	}
	
	public void bindLayout(MultDigitConfig layout, AreaBinder areaBinder, InputController inputController)
	{
		super.setup(layout,areaBinder,inputController);
		
		this.primaryShown = true;
		this.items = layout.keys;
		this.altItems = layout.altKeys;
	}
	
	public void setPrimaryShown(boolean primaryShown) {
		// Keys are swapped and redrawn only on a real change.
		if (this.primaryShown != primaryShown) {
			this.primaryShown = primaryShown;

			if (primaryShown) {
				model.keys = items;
			} else {
				model.keys = altItems;
			}
			invalidate();
		}
	}
}
