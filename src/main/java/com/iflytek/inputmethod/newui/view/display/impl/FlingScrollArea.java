/*
 * Scrolls a row or column of equally sized items along one axis, where orientation 0 is horizontal
 * and 1 is vertical, and places the head and tail drag regions from AnimatedAreaData. initialize
 * measures the area, creates the drawer, view and controller, then lays out one item per slot
 * through createItem. Drags arrive through isInside, which clamps scrollOffset and calls
 * updateScrollState to shift every item and recompute the visible range startIndex to endIndex. On
 * release, handleTouch turns the measured velocity into flingDistance and ScrollHandler replays it
 * as up to ten further isInside calls. The canScroll methods and getRows and getPageCount read
 * that visible range.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AnimatedAreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.LayoutData2;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.display.KeyDisplay;
import com.iflytek.inputmethod.newui.view.draw.impl.GradientEdgeDrawer;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;

/**                             
 * 可以滚动的布局，包含头部和尾部拖动区
 *  
 */

public abstract class FlingScrollArea extends BaseAreaDisplay2
{
	/** 0为水平滚动，1为垂直滚动 */
	protected int           orientation  = 0;
	/** 滚轮滑动的实际距离。 */
	protected int           flingDistance;
	/**
	 * Template for every item: its bounds give the item size, margin and top padding. When null,
	 * no items are built and pageCount is not computed.
	 */
	protected LayoutData2   styleData;
	/**
	 * One rectangle refilled for each item in buildItems and passed to createItem, so an
	 * implementation that keeps the reference sees it overwritten by the next item.
	 */
	protected RectF         itemRect;
	/**
	 * Fling steps already played by ScrollHandler, at most 10; ScrollHandler sets it back to 0
	 * when a fling ends.
	 */
	protected int           flingStep    = 0;
	/**
	 * Distance scrolled from the first item along the scroll axis, held by isInside between 0 and
	 * maxOffset minus contentSize.
	 */
	protected float 		scrollOffset;
	/**
	 * Last value isInside received on the scroll axis; its sign picks the fling direction on
	 * release.
	 */
	protected float         touchPosition;
	/**
	 * Full extent of the content on the scroll axis. When contentSize + 0.5 is at least this
	 * value, everything fits and scrollOffset stays 0.
	 */
	protected float         maxOffset;
	/**
	 * Visible length on the scroll axis: the area's width or height minus its padding on that
	 * axis.
	 */
	protected float         contentSize;
	/**
	 * Item slots that fit in contentSize, rounded up, so a partly visible item counts as one.
	 */
	protected int           pageCount;
	/**
	 * First visible item index. It is -1 after resetScroll, and then canScrollUp and canScrollLeft
	 * return false.
	 */
	protected int           startIndex;
	/**
	 * Exclusive end of the visible range, capped at the item count. It is -1 after resetScroll, and
	 * then canScrollDown and canScrollRight return false.
	 */
	protected int           endIndex;
	/**
	 * Message 0 drives fling steps. It is cancelled on touch down, release and resetScroll.
	 */
	Handler                 scrollHandler= new ScrollHandler(this);
	/**
	 * Obtained on the first handled touch and then reused for every later gesture.
	 */
	protected VelocityTracker velocityTracker;
	
    /** 
     * 构造函数 
     * @param context	上下文
     * @param settings 	设置接口
     * @param controller 控制器
     */
    public FlingScrollArea(
    		Context context, ControlPanel settings,
    		FocusController controller)
    {
        super(context, settings, controller);
        itemRect   = new RectF();
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#getPageIndex(int)
     */
    @Override
	public final int getPageIndex(int x)
    {
    	// Ignores x and always returns the item count.
    	return countItems();
    }
    
    /**
     * 根据宽度位置，创建对应的布局
     * @param x			X坐标
     * @param bounds	单元素的宽度
     * @return 单元素的显示类
     */
    protected abstract KeyDisplay createItem(int x, RectF bounds);
    
    /**
     * 设置区域头部边框
     * @param drawable	背景
     */
    public final void setHeadBounds(Drawable drawable)
    {
    	// Requires areaData to be an AnimatedAreaData, otherwise the cast throws. The head bounds
    	// are used as stored, while setTailBounds moves the tail to the far edge.
    	AnimatedAreaData area = (AnimatedAreaData) areaData;
    	ElementBounds bounds = area.getFirstPosition();
        int left = (int) bounds.getX();
        int top = (int) bounds.getY();
        int right = (int) (bounds.getX() + bounds.getWidth());
        int bottom = (int) (bounds.getY() + bounds.getHeight());
        drawable.setBounds(left, top, right, bottom);
    }
    
    /* (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#initialize(com.iflytek.inputmethod.newui.entity.data.AreaData, com.iflytek.inputmethod.newui.entity.data.ThemeResources, com.iflytek.inputmethod.newui.control.contract.StateListener, boolean)
	 */
	@Override
	public void initialize(AreaData area, ThemeResources groups, StateListener menuListener, boolean pinned)
    {
        // super.initialize is not called, so every base field it would set is assigned here.
        // orientation is read below, so it must already hold its final value.
        layout         = groups;
        this.pinned    = pinned;
        areaData       = area;
        this.menuListener  = menuListener;
        styleData      = area.getContent();
		ElementBounds bounds = area.getBounds();
		Rect padding = bounds.getPadding();
		if (orientation == 0)
		{
			int left = 0;
			int right = 0;
			if(padding != null){
				left=padding.left;
				right=padding.right;
			}
			// Example: width 500 with left and right padding 10 gives contentSize 480; with items
			// 100 wide, pageCount is ceil(4.8) = 5.
			contentSize = bounds.getWidth()-left-right;
			// With no styleData, pageCount keeps its earlier value, which is 0 on first use.
			if (styleData != null) pageCount = (int) FloatMath.ceil(contentSize / styleData.getBounds().getWidth());
		}
		else
		{
			int bottom = 0;
			int top = 0;
			if (padding != null)
			{
				top = padding.top;
				bottom = padding.bottom;
			}
			contentSize = bounds.getHeight() - top - bottom;
			if (styleData != null) pageCount = (int) FloatMath.ceil(contentSize / styleData.getBounds().getHeight());
		}
		// Clears any fling distance left from an earlier gesture.
		flingDistance = 0;
		// The drawer and area view are created first, because setupLayout below hands both of them
		// to the layout.
		createDrawer();
		createAreaView();
		// Does the same as this class's createController override: creates the controller, then
		// lets a drag scroll the area.
		super.createController(); 
		controller.enable();
		// hands the drawer and the area's bounds to the area view, as BaseAreaDisplay2 does
		setupLayout(groups, pinned);
      // applyDefaultStyle runs after buildItems, so an override that reads items finds them
      // already built.
      buildItems(groups, pinned);
	  applyDefaultStyle();
    }
    
    /*
     * (non-Javadoc)
     * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#buildItems(com.iflytek.inputmethod.newui.entity.data.ThemeResources, boolean)
     */
    @Override
	protected void buildItems(ThemeResources source, boolean pinned)
    {
    	if(styleData==null)
    	{
    		return;
    	}

        // The focused item belongs to the old set of items, so it is dropped before they are
        // rebuilt.
        this.focusedItem = null;
        final ElementBounds bounds = styleData.getBounds();
        // The item's own top padding is only added to the vertical start; its other padding sides
        // are not used.
        Rect padding = bounds.getPadding();
        int top = 0;
        if(padding != null){
        	top=padding.top;
        	
        }
        int marginTop = 0;
        int marginLeft = 0;
        int marginRight = 0;
        int marginBottom = 0;
		Rect margin = bounds.getMargin();
		if (margin != null)
		{
			marginTop = margin.top;
			marginLeft = margin.left;
			marginRight = margin.right;
			marginBottom = margin.bottom;
		}
		
		int areaTopPadding = 0;
		int areaLeftPadding = 0;
		int areaRightPadding = 0;
		int areaBottomPadding = 0;
        // The area's padding is added to the start of each item and taken off its far side, so
        // every item shrinks by both paddings, not only the first and last.
        Rect areaPadding = areaData.getBounds().getPadding();
        if (areaPadding != null)
        {
        	areaTopPadding = areaPadding.top;
        	areaLeftPadding = areaPadding.left;
        	areaRightPadding = areaPadding.right;
        	areaBottomPadding = areaPadding.bottom;
        }
        
        int index = 0;
        // currently only one row supported.
        for (int j = 0; j <= 0; ++j )
        {
        	final int size = countItems(); 
            for (int i = 0; i < size; ++i, ++index)
            {
            	if (orientation == 0)
            	{
            		// Horizontal example: x 0, width 100, marginLeft 5, area left padding 10,
            		// marginRight 5, area right padding 10, index 2 gives left = 0 + 200 + 5 + 10
            		// = 215 and right = 215 + 100 - 5 - 10 = 300.
            		itemRect.left    = bounds.getX() + index * bounds.getWidth() + marginLeft+areaLeftPadding;
					itemRect.top     = top + marginTop+areaTopPadding;
					itemRect.right   = itemRect.left + bounds.getWidth() - marginRight-areaRightPadding;
					itemRect.bottom  = itemRect.top + bounds.getHeight() - marginBottom-areaBottomPadding;
            	}
            	else
            	{
	    			itemRect.left    = bounds.getX() + marginLeft+areaLeftPadding;
	    			// Vertical case: items are stacked by index times the item height, and each
	    			// keeps the same left edge.
	    			itemRect.top     = top + index * bounds.getHeight() + marginTop+areaTopPadding;
	    			itemRect.right   = itemRect.left + bounds.getWidth() - marginRight-areaRightPadding;
	    			itemRect.bottom  = itemRect.top + bounds.getHeight() - marginBottom-areaBottomPadding;
            	}
    			// The index passed in is the running position across the whole line.
    			createItem(index, itemRect);
    		}
        }
	}

    /**
     * 按触点位置滚动内容
     * @param x	X坐标
     * @param y	Y坐标
     * @return 总是返回true
     */
    @Override
	public final boolean isInside(int x, int y)
    {
    	float offset;
    	if (orientation == 0)
    	{
    		// The argument works as a movement delta: a positive value moves scrollOffset back
    		// toward the first item, a negative one moves it forward.
    		offset = scrollOffset - x;
    		touchPosition = x;
    	}
    	else
    	{
    		offset = scrollOffset - y;
    		touchPosition = y;
    	}
    	// Clamping example: contentSize 300, maxOffset 1000, scrollOffset 650, x = -100 gives
    	// offset 750; 300 + 750 > 1000, so offset becomes 700, the last position that still fills
    	// the view.
    	if (contentSize + 0.5 >= maxOffset)
    	{
    		offset = 0.0F;
    	}
    	else if (contentSize + offset > maxOffset)
    	{
    		offset = maxOffset - contentSize;
    	}
    	else if (offset < 0.0F)
    	{
    		offset = 0.0F;
    	}
    	// Items are only repositioned and redrawn when the clamped offset actually changed, so a
    	// drag pinned at either end costs nothing.
    	if (offset != scrollOffset)
    	{
    		scrollOffset = offset;
    		updateScrollState();
    	}
    	return true;
    }
    
    /**
     * 对触屏事件进行处理，包括拖动以及手势
     * @param event 触屏事件
     */
    @Override
	public final boolean handleTouch(MotionEvent event)
    {
    	// On DONUT and earlier, velocity tracking is skipped, so no fling ever starts there.
    	if(ImeEnvironment.getInstance().getSdkVersion() <= android.os.Build.VERSION_CODES.DONUT)
    	{
    		return super.handleTouch(event);
    	}
        if (null == velocityTracker)
        {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A new touch cancels the running fling and clears its distance.
            scrollHandler.removeMessages(0);
        	flingDistance = 0;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            if (null != velocityTracker)
            {
                // 1000 makes getXVelocity and getYVelocity report pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
            }

            if (orientation == 0)
            {
                int x = (null != velocityTracker) ? ((int) Math.abs(velocityTracker.getXVelocity())) : 0;
                // Example with contentSize 480: a speed above 5000 gives 48 px per step, above
                // 3500 gives 24, and anything slower leaves flingDistance at 0.
                if (x > 5000)
                {
                    flingDistance = (int)(contentSize / 10.0f);
                }
                else if (x > 3500)
                {
                    flingDistance = (int)(contentSize / 10.0f / 2.0f);
                }
                // touchPosition holds the last drag delta, so the fling continues in the drag's
                // direction.
                flingDistance *= (touchPosition < 0) ? -1 : 1;
                // A slow release leaves the distance at 0, so no fling message is posted.
                if (flingDistance != 0)
                {
                    scrollHandler.sendEmptyMessage(0);
                }

            }
            else
            {
                // Same as the horizontal branch, using the vertical speed.
                int y = (null != velocityTracker) ? ((int) Math.abs(velocityTracker.getYVelocity())) : 0;

                if (y > 5000)
                {
                    flingDistance = (int)(contentSize / 10.0f);
                }
                else if (y > 3500)
                {
                    flingDistance = (int)(contentSize / 10.0f / 2.0f);
                }
                flingDistance *= (touchPosition < 0) ? -1 : 1;
                if (flingDistance != 0)
                {
                    scrollHandler.sendEmptyMessage(0);
                }

            }
        }
		// Every event, including the ones that start a fling, still goes on to the base handling.
		return super.handleTouch(event);
	}
    
    /**
     * 设置尾部拖动区的背景
     * @param drawable	背景
     */
    public final void setTailBounds(Drawable drawable)
    {
    	AnimatedAreaData area = (AnimatedAreaData) areaData;
    	ElementBounds secondPositionBounds = area.getSecondPosition();
    	int left = 0;
    	int right = 0;
    	int top = 0;
    	int bottom = 0;

    	// Vertical: the tail sits at the bottom of the area, with its top at the area height minus
    	// the tail height, plus its own y.
    	if (orientation == 1)
    	{
    		// Is vertical scroll bar.
	        left = (int) secondPositionBounds.getX();
	        right = (int) (secondPositionBounds.getX() + secondPositionBounds.getWidth());
	        top = (int) (secondPositionBounds.getY()+ getAreaData().getHeight() - secondPositionBounds.getHeight());
	        bottom = (int) (secondPositionBounds.getHeight() + top);
    	}
    	else
    	{
    		// Is horizontal scroll bar.
	        left  = (int) (secondPositionBounds.getX() + getAreaData().getWidth() - secondPositionBounds.getWidth());
	        right = (int) (left + secondPositionBounds.getWidth());
	        top = (int) (secondPositionBounds.getY());
	        bottom = (int) (secondPositionBounds.getHeight() + top);
    	}

        drawable.setBounds(left, top, right, bottom);
    }

    /* (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#createDrawer()
	 */
	@Override
	protected void createDrawer()
	{
		// The drawer gets this display so it can read the area's state when drawing.
		this.drawer = new GradientEdgeDrawer();
		this.drawer.setDisplay(this);
	}

	/**
     * 拖动后更新状态
     */
    protected void updateScrollState()
    {
        // Despite its name, this is the item count.
        final int pageIndex = countItems(); 
        if (orientation == 0)
        {
            for (int i = 0; i < pageIndex; ++i)
            {
                final KeyDisplay item = (KeyDisplay) items.get(i);
				Rect padding = getAreaData().getPadding();
				int leftPadding=0;
				if (padding != null){
				leftPadding=padding.left;
				
				}
				// Each item moves to its laid-out slot minus the scroll; with left padding 10,
				// width 100 and scrollOffset 250, item 3 lands at 10 + 300 - 250 = 60.
				item.setOffset(leftPadding + i * item.getAreaData().getWidth() - scrollOffset, item.getAreaData().getY());
            }
            // Example: scrollOffset 250, contentSize 480, width 100 gives startIndex 2 and
            // endIndex (730 / 100) + 1 = 8.
            startIndex = (int) (scrollOffset / styleData.getBounds().getWidth());
            endIndex = (int) ((scrollOffset + contentSize) / styleData.getBounds().getWidth()) + 1;
        }
        else
        {
            for (int i = 0; i < pageIndex; ++i)
            {
                final KeyDisplay item = (KeyDisplay) items.get(i);
                final float       x = item.getAreaData().getX();
				Rect padding = getAreaData().getPadding();
				int topPadding=0;
				if (padding != null){
					topPadding=padding.top;
					
				}
				item.setOffset(x,topPadding + i * item.getAreaData().getHeight() - scrollOffset);
            }
            startIndex = (int) (scrollOffset / styleData.getBounds().getHeight());
            endIndex = (int) ((scrollOffset + contentSize) / styleData.getBounds().getHeight()) + 1;
        }
        // endIndex is capped at the item count; in the example above, with 6 items, 8 becomes 6.
        endIndex = endIndex > pageIndex ? pageIndex : endIndex;
        // Redraws with the new item offsets.
        update();
    }

    /* (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#createController()
	 */
	@Override
	protected final void createController()
	{
		// Enabling right after creation lets a drag scroll the area.
		super.createController();
		controller.enable();
	}

	/**
     * @return Style data of the area.
     */   
    public final StyleData getStyleData2()
    {
        // Like the other area getters, requires areaData to be an AnimatedAreaData.
        return ((AnimatedAreaData)areaData).getStyle();
    }
    
    /**
     * 重置
     */
    public void resetScroll()
    {
        // Calls the base release directly, not this class's override, then clears the fling and
        // the range. Item offsets are not recomputed, so items keep their last positions until the
        // next scroll.
        super.release();
        scrollHandler.removeMessages(0);
        this.scrollOffset  	= 0;
        this.startIndex		= -1;
        this.endIndex		= -1;
    }

	/**
     * @return Second (indicator) area style.
     */
    public final StyleData getSecondaryStyle()
    {
    	return ((AnimatedAreaData)areaData).getSecondStyle();
    }

    /*
     * (non-Javadoc)
     * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#getColumns()
     */
	@Override
	public final int getColumns()
	{
		// Items form a single column.
		return 1;
	}
	
	/**
	 * 获取头部拖动区域的边框
	 * @return 头部拖动区边框
	 */
	public final ElementBounds getHeadBounds()
	{
		return ((AnimatedAreaData)areaData).getFirstPosition();
	}
	
	/**
	 * 获取尾部拖动区域的边框
	 * @return 尾部拖动区边框
	 */
	public final ElementBounds getTailBounds()
	{
		return ((AnimatedAreaData)areaData).getSecondPosition();
	}

	/*
	 * (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#getRows()
	 */
	@Override
	public final int getRows()
	{
		// Reports the first visible item index as the row value.
		return startIndex;
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#getPageCount()
	 */
	@Override
	public final int getPageCount()
	{
		// Reports the exclusive end of the visible range as the page count.
		return endIndex;
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.newui.view.display.impl.BaseAreaDisplay2#release()
	 */
	@Override
	public final void release()
	{
		super.release();
		// Cancels any pending fling step once the area is released.
		scrollHandler.removeMessages(0);
	}
	
	/**
	 * 判断是否可以向下滚动
	 * @return 下滚动可否
	 */
	public final boolean canScrollDown()
	{
		// A horizontal area never scrolls down.
		if (orientation == 0)
		{
			return false;
		}
		final int count = countItems();
		if (count == 0)
		{
			return false;
		}
		
		final ElementBounds bounds = this.getAreaData();
		final int totalHeight= (int) bounds.getHeight();
		Rect padding = bounds.getPadding();
		final int bottomBound;
		if(padding != null)
			bottomBound = totalHeight - padding.bottom;
		else
			bottomBound = totalHeight;
		final ArrayList<?> items = this.getPageList();
		int endIndex = this.endIndex;

		// Example: 6 items with endIndex 4 means items 4 and 5 lie past the view. At endIndex 6,
		// the last item's bottom decides.
		if (endIndex < count && endIndex >= 0)
		{
			return true;
		}
		else if (endIndex == count)
		{
			final KeyDisplay last = (KeyDisplay) items.get(endIndex - 1);
			final ElementBounds rect = last.getAreaData();
			final float bottom = rect.getY() + rect.getHeight();
			// The bottom is truncated to an int before it is compared with the padded bottom edge.
			return ((int) (bottom)) > bottomBound;
		}
		return false;
	}

	/**
	 * 判断是否可以向右滚动
	 * @return 右滚动可否
	 */
	public final boolean canScrollRight()
	{
		if (orientation == 1)
		{
			return false;
		}
		final int count = countItems();
		if (count == 0)
		{
			return false;
		}
		final ElementBounds bounds = this.getAreaData();
		final int totalWidth = (int) bounds.getWidth();
		Rect padding = bounds.getPadding();
		final int rightBound;
		if(padding != null)
			rightBound = totalWidth - padding.right;
		else
			rightBound = totalWidth;
		final ArrayList<?> items = this.getPageList();
		int endIndex = this.endIndex;

		if (endIndex < count && endIndex >= 0)
		{
			return true;
		}
		else if (endIndex == count)
		{
			final KeyDisplay last = (KeyDisplay) items.get(endIndex - 1);
			final ElementBounds rect = last.getAreaData();
			float right = rect.getX() + rect.getWidth();
			return ((int) (right)) > rightBound;
		}

		return false;
	}

	public final boolean canScrollUp()
	{
		if (orientation == 0)
		{
			return false;
		}
		final int count = countItems();
		if (count == 0)
		{
			return false;
		}

		final ArrayList<?> items = this.getPageList();
		int startIndex = this.startIndex;

		// With startIndex 0, only a first item shifted above the top (y < 0) allows scrolling up.
		if (startIndex > 0)
		{
			return true;
		}
		else if (startIndex == 0)
		{
			final KeyDisplay last = (KeyDisplay) items.get(startIndex);
			final ElementBounds rect = last.getAreaData();
			return rect.getY() < 0;
		}
		return false;
	}

	public final boolean canScrollLeft()
	{
		if (orientation == 1)
		{
			return false;
		}
		final int count = countItems();
		if (count == 0)
		{
			return false;
		}
		final ArrayList<?> items = this.getPageList();
		int startIndex = this.startIndex;

		if (startIndex > 0)
		{
			return true;
		}
		else if (startIndex == 0)
		{
			final KeyDisplay last = (KeyDisplay) items.get(startIndex);
			final ElementBounds rect = last.getAreaData();
			// Horizontal counterpart: the first item must be shifted past the left edge.
			return rect.getX() < 0;
		}

		return false;
	}
}
