/*
 * Scrollable list of candidate strings built on FlingScrollArea. A setPageIndex call with bit 4
 * set resets scrolling and copies candidates from the controller into items2, or the area's extra
 * items when the controller has none. It then sizes the scroll range, rebuilds the pooled item
 * views and highlights the controller's selected index. createItem fills one pooled KeyDisplay
 * from items2, and countItems reports at least one page of slots, so a short list is padded with
 * placeholders.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.RectF;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.draw.impl.ListDrawer;

import java.util.ArrayList;

public final class ListCandidateDisplay extends FlingScrollArea {

	/**
	 * 是否存在具体候选子元素
	 */
	protected boolean hasSourceItems;
	
	/**
	 * 清空候选区
	 */
	@Override
	public void resetScroll() {
		super.resetScroll();
		// Clearing the strings as well means items filled after a reset get null text and become
		// placeholders.
		items2.clear();
	}

	/**
	 * 实际内容数据源
	 */
	protected ArrayList items2;

	
	
	/**
	 * 构造函数
	 * 
	 */
	public ListCandidateDisplay(Context context,
			ControlPanel settings, FocusController dispatcher) {
		super(context, settings, dispatcher);

		items2 = new ArrayList();

		orientation = 1;
	}

	@Override
	protected void createDrawer() {
		drawer=new ListDrawer();
		drawer.setDisplay(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void applyDefaultStyle(){
		// Default styling is the same as a layout call with only bit 4 set.
		setPageIndex(4);
	};
	
	/**
	 * 设置当前项，即候选项数量和选中项
	 *  
	 */
	@Override
	public void setPageIndex(int style) {
		final boolean actived = (style & 4) != 0;
		if (actived) {
			// 重置滚动状态
			super.resetScroll();

			// 重置活动选项。
			items2.clear();
			
			// 得到候选项内容，优先从容器获取，为空时候从缓存获取
			final int count = settings.getItemCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					items2.add(settings.getItemAt(i));
				}
				hasSourceItems = true;
			} else {
				if (areaData != null && areaData.getExtraItems() != null) {
					// Extra items are only a fallback; hasSourceItems turns false, so these cells
					// get state 1 and are not held.
					items2.addAll(areaData.getExtraItems());
				}
				hasSourceItems = false;
			}

			// 根据候选数量确定maxOffset
			final int itemCount = items2 != null ? items2.size() : 0;
			// 计算真实最大滚动距离：(实际候选数量 , 一页)最大值  *  单元格高度
			maxOffset  = (pageCount  > itemCount ? pageCount  : itemCount)  * styleData.getBounds().getHeight();

			// 重置边界信息和索引
			buildItems(layout, pinned);
			// The visible window starts at index 0 and covers pageCount slots. The scroll range
			// above is at least one page: 5 cells of height 40 give 200 for 3 candidates and 480
			// for 12.
			this.startIndex= 0;
			this.endIndex = pageCount ;
			

			// 找到当前选中项
			if (hasSourceItems && settings != null) {
				final int count1 = settings.getItemCount();
				final int selectedIndex = settings
						.getSelectedIndex();
				// The selection is highlighted only when it is valid for the controller and its
				// view already exists in the pool.
				if (selectedIndex >= 0 && selectedIndex < count1
						&& selectedIndex < items.size()) {
					final KeyDisplay keyDisplay = (KeyDisplay) items
							.get(selectedIndex);

					keyDisplay.onHoldEnd(true);

					final RectF rect = keyDisplay.getKeyBounds();
					// pageCount / 2 is integer division done before the float multiply. With 5
					// cells of height 40 and the selected cell's top at 200, the vertical argument
					// is 2 * 40 - 200 = -120.
					isInside(0, (int) (pageCount  / 2 * rect.height() - rect.top));
				}
			}
			updateScrollState();
		}
	}

	/** 根据给定索引及单元格信息创建单元格View  */
	@Override
	protected KeyDisplay createItem(int index, RectF rect) {
		// Views are pooled by index in the inherited items list. A reused view is released and
		// refilled; a new one is bound to the area style and appended to the pool.
		KeyDisplay item;
		// 已缓存则复用，否则创建布局并进行初始化
		if (index < items.size()) {
			item = (KeyDisplay) items.get(index);
			item.release();
		} else {
			item = new KeyDisplay(this, this.settings, this.dispatcher);
			item.bindKey(this.styleData, this.layout, pinned);
			items.add(item);
		}

		// 获取布局元数据。
		LayoutData2 itemLayoutData = item.getKeyData();
		
		// 数据合法，则设定文本。
		String text = index >= 0 && index < items2.size() ? (String) items2
				.get(index) : null;		
		// items2 entries are cast to String, so controller items and extra items must be strings.
		// An index outside items2 produces a placeholder with index -1 and flag 512.
		if (text != null) {
			itemLayoutData.setText(text);

			item.setIndex(index);
			item.setFlag(256);
			if (hasSourceItems) {
				item.changeState(102);
			} else {
				item.changeState(1);
			}
		} else {
			item.setIndex(-1);
			itemLayoutData.setText((String) null);
			item.setFlag(512);
			item.changeState(1);
		}
		if (hasSourceItems) {
			item.setHeld(true);
		} else {
			item.setHeld(false);
		}
		// 布局位置信息可能为null，表示数量不够填满整个布局区。
		if (null != rect) {
			// 为点事件提供源数据，原始数据。
			item.setBounds(rect.left, rect.top, rect.right, rect.bottom);
		} else {
			// 清空布局。
			item.resetPosition();
		}

		return item;
	}

	/**	 * 设定缓存填充项，即候选区显示的数量	 
	 * 
	 * */
	@Override
	public int countItems() {
		int count = 0;
		if (items2 != null) {
			count = items2.size();
		}
		// Never less than pageCount: 3 strings with a 5-cell page give 5.
		return pageCount > count ? pageCount : count;
	}
}
