/*
 * Shows keys as balloons. Touches go to a BalloonAreaResponse instead of a focus controller, and
 * it is the one created in createController. updateKeys rebuilds the keys from the area's groups:
 * keys that already exist keep their display objects and only have their style flags overwritten,
 * and extra keys are created and appended. It then hands the new bounds and style to the drawer
 * and area view. getPageCount returns the key count of the last group updateKeys handled.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.AreaGroup;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyStyleData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.view.control.impl.BalloonAreaResponse;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.BalloonAreaView;
import com.iflytek.inputmethod.newui.view.display.ItemDisplayManager;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.display.Updatable;
import com.iflytek.util.DebugLog;

import java.util.List;

/**
 * 气泡布局
 *  
 */

public class SelectableBalloonArea extends BaseAreaDisplay2 implements Updatable
{
	
	/**
	 * Tag used for this class's debug log lines.
	 */
	private static final String   TAG = SelectableBalloonArea.class.getSimpleName();
	/** 气泡控制器 */
	private BalloonAreaResponse     balloonController;
	
	/**
	 * 构造函数
	 * @param context	上下文
	 * @param settings	设置接口
	 */
	public SelectableBalloonArea(Context context, ControlPanel settings)
	{
		// No focus controller is passed, because createController builds the balloon controller
		// instead.
		super(context, settings, null);
	}
	
	/**
	 * 处理触屏动作
	 * @param event	触屏事件
	 * @param index	多点触屏点索引
	 */
	public final void handleTouch(MotionEvent event, int index)
	{
		// Requires createController to have run first, since balloonController is only assigned
		// there.
		balloonController.start(event,index);
	}
	
	/**
	 * 更新按键
	 * @param pinned	是否固定
	 */
	public final void updateKeys(boolean pinned)
	{
		List<?> children = areaData.getChildren();
		clearChildren();
		if (children != null)
		{
			final int size = children.size();
			// One size slot for each group of keys.
			this.itemSizes = new int[size];
			for (int i = 0; i < size; ++i)
			{
				final List<LayoutArea> keys = ((AreaGroup) children.get(i)).getChildren();
				// Read again for each group, so a group sees the keys appended by earlier groups.
				final int srcCount = items.size();
				final int nxtCount = keys.size();
				// After the loop, this holds the last group's key count, which getPageCount
				// returns.
				offset = nxtCount;
				// Example: with 5 existing items and 8 new keys, items 0 to 4 get new flags, keys
				// 5 to 7 are created, and itemSizes for this group is 8.
				final int lowest = srcCount > nxtCount ? nxtCount : srcCount;
				for (int j = 0; j < lowest; ++j)
				{					
					final LayoutData2 data2 = (LayoutData2) keys.get(j);
					final SparseArray<KeyStyleData> srcStyle = data2.getKeyItems();
					final SparseArray<KeyStyleData> dstStyle = ((KeyDisplay) items.get(j)).getKeyData().getKeyItems();
					// States are paired by their position in the two SparseArrays, not by key, and
					// a pair with a null side is skipped.
					for(int m = 0; m < srcStyle.size(); ++m){
						final KeyStyleData srcState = srcStyle.valueAt(m);
						final KeyStyleData dstState = dstStyle.valueAt(m);
						if(srcState == null || dstState == null){
							continue;
						}
						int flags = srcState.getFlagValue();
						// Only the flag value is copied; the rest of the existing key's style
						// stays as it was.
						dstState.setValue(flags);
					}
				}
				if (nxtCount > lowest)
				{
					final int upper = nxtCount;
					for (int j = lowest; j < upper; ++j)
					{
						final LayoutArea area = keys.get(j);
						// Grouped entries are bound through ItemDisplayManager and are not added
						// to items here.
						if (area instanceof GroupedAreaData)
						{
							new ItemDisplayManager().bindItems((GroupedAreaData) area, layout, menuListener, this, pinned);
						}
						else
						{
							final KeyDisplay key = (KeyDisplay) createChild(area, layout, pinned);
							items.add(key);
						}
					}
				}
				// Records the larger of the old and new counts.
				this.itemSizes[i] = nxtCount > srcCount ? nxtCount : srcCount;
			}
		}
		if (this.areaData != null)
		{
			// The drawer and area view are given the area's current bounds and normal style, so a
			// layout change shows up after the keys are updated.
			drawer.setData(areaData.getBounds());
			final ElementBounds bounds = areaData.getBounds();
			areaView.applyStyle(areaData.getNormalStyle(), layout, areaData.getStyleIndex(), pinned, bounds);
			areaView.setDrawer(drawer);
		}
	}
	
	/**
	 * 创建控制器
	 */
	@Override
	protected final void createController()
	{
		// Replaces the base controller creation; this controller is what handleTouch,
		// getBalloonKey and dismissBalloon use.
		this.balloonController = new BalloonAreaResponse(this);
		
	}
	
	/**
	 * 创建区域显示类
	 */
	@Override
	protected final void createAreaView()
	{
		this.areaView = new BalloonAreaView(context, this);
		
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#getPageCount()
	 */
	@Override
	public final int getPageCount()
	{
		DebugLog.i(TAG, " SelectableBallon Key End Index :"+offset);
		// Returns the key count stored by the last updateKeys call.
		return offset;
	}
	
	/**
	 * @return The current indicated key.
	 */
	public final KeyDisplay getBalloonKey()
	{
		// Returns null until the balloon controller exists.
		return balloonController != null ? balloonController.getActiveItem() : null;
	}

	public final void dismissBalloon(){
		if(balloonController!=null){
			// Closes the balloon through its controller; does nothing before createController.
			balloonController.release();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.Updatable#onViewFixed()
	 */
	@Override
	public final void onViewFixed() 
	{
		DebugLog.d(TAG, "onViewFixed");
		// Refreshes the balloon controller once the view has been laid out.
		this.balloonController.update();
		final int[] location = new int[2];
		areaView.getView().getLocationOnScreen(location);
	}
}
