/*
 * Builds the areas of one keyboard layout inside a KeyboardContainer and routes touch, directional
 * focus moves and paging state among them. setKeyboard rebuilds the area list. It creates each
 * controller through createChild, or hands grouped areas to ItemDisplayManager, and then sends
 * each pager's previous/next state to every area through updateAreas. A touch-down picks
 * focusedArea, and later events of that gesture go to the same area in its own coordinates. Focus
 * moves are settled by canMove: it asks the area under the focused rectangle first, then the
 * nearest visible area lying in that direction.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.control.contract.FocusController;
import com.iflytek.inputmethod.newui.control.contract.StateListener;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.GroupedAreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutArea;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.entity.state.contract.ModeStateSet;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.ItemDisplayManager;
import com.iflytek.inputmethod.newui.view.display.KeyboardContainer;
import com.iflytek.inputmethod.newui.view.display.api.AreaController;
import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;
import com.iflytek.inputmethod.newui.view.display.api.PageController;
import com.iflytek.inputmethod.newui.view.skin.SkinLayoutUtils;
import com.iflytek.inputmethod.process.ImeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;

public final class AreaDisplayManager implements AreaDisplay
{
    private KeyboardContainer container;
    private KeyboardData keyboard;
    /**
     * Child controllers in layout order. Hit testing, focus search and broadcasts all walk this
     * order, so on equal terms an earlier area is preferred.
     */
    private ArrayList<AreaController> areas;
    private Context context;
    private ControlPanel keyActionHandler;
    /**
     * Holds the last listener passed to setKeyboard. createChild gives it to each new controller,
     * so children created before the first setKeyboard get null.
     */
    private StateListener keyboardCallback;
    private FocusController keyboardController;
    /**
     * Holds the area chosen at the last touch-down, which receives every later event of that
     * gesture. release, releaseFocus and releaseTouch clear it.
     */
    private AreaController focusedArea;
    /**
     * Horizontal band taken from the HcrViewDisplay area, running from its right edge to that edge
     * plus its width. Only left and right are set, and it stays null until such an area is created
     * after setKeyboard resets it.
     */
    private RectF floatBounds;
    // set while the handwriting area owns the touch, so the next touch elsewhere releases it
    private boolean floatPending;
    
    public AreaDisplayManager(final Context context, final ControlPanel keyActionHandler, final FocusController keyboardController) {
        this.context = context;
        this.keyActionHandler = keyActionHandler;
        this.keyboardController = keyboardController;
        this.areas = new ArrayList();
        this.container = new KeyboardContainer(context);
    }
    
    /**
     * True as soon as any child area is visible, and false when there are no areas.
     */
    @Override
    public final boolean isVisible() {
        if (this.areas != null) {
            final Iterator<AreaController> iterator = this.areas.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Resets only the display of the first active area, found through getAreaDisplay. With no
     * active area nothing happens.
     */
    @Override
    public final void reset() {
        final AreaDisplay areaDisplay = this.getAreaDisplay();
        if (areaDisplay != null) {
            areaDisplay.reset();
        }
    }
    
    /**
     * Reports whether focus can move down from the active element, by delegating to canMoveTo with
     * DOWN.
     */
    @Override
    public final boolean isLocked() {
        return this.canMoveTo(Direction.DOWN);
    }
    
    /**
     * This getter and the next three return null until a keyboard or container exists.
     */
    @Override
    public final ElementBounds getAreaData() {
        return (this.keyboard != null) ? this.keyboard.getBoundsData() : null;
    }
    
    @Override
    public final Rect getBounds() {
        return (this.container != null) ? this.container.getBounds() : null;
    }
    
    @Override
    public final StyleData getStyle() {
        return (this.keyboard != null) ? this.keyboard.getStyle() : null;
    }
    
    @Override
    public final ModeStateSet getState() {
        return (this.keyboard != null) ? this.keyboard.getState() : null;
    }
    
    /**
     * Picks the controller class from the area's index, and any index not listed falls back to
     * BaseAreaDisplay2. It then initializes the controller with the stored keyboardCallback and
     * notifies it. The caller must add the result to areas and the container; this method does
     * neither.
     */
    @Override
    public final AreaDisplay createChild(final LayoutArea layoutArea, final ThemeResources themeResources, final boolean flag) {
        // The cast is unchecked, so layoutArea must be an AreaData.
        final AreaData areaData = (AreaData)layoutArea;
        AreaController areaController = null;
        switch (areaData.getIndex()) {
            case 20: {
                areaController = new PagedArea(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 22: {
                areaController = new RotateAnimationArea(this.context);
                break;
            }
            case 30: {
                areaController = new ComboArea(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 13: {
                areaController = new PagedCandidateDisplay(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 33: {
                areaController = new ScrollableCandidateDisplay(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 39: {
                areaController = new EmojiArea(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 16: {
                areaController = new FrameAnimationArea(this.context);
                break;
            }
            case 12: {
                areaController = new KeyAreaDisplay(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 18: {
                areaController = new ModeSwitchArea(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 32: {
                areaController = new FacePageArea(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 21: {
                areaController = new HcrViewDisplay(this.context, this.keyActionHandler);
                // Each such area replaces the earlier band, so the last one created defines
                // floatBounds. When its bounds are missing the band stays at zero width.
                this.floatBounds = new RectF();
                final ElementBounds boundsData = areaData.getBoundsData();
                if (boundsData != null) {
                    this.floatBounds.left = boundsData.getRightEdge();
                    this.floatBounds.right = boundsData.getRightEdge() + boundsData.getWidth();
                    break;
                }
                break;
            }
            case 11: {
                // The same index gives FlipHcrDisplay in soft-keyboard mode and PagedAreaDisplay
                // otherwise.
                if (ImeEnvironment.getInstance().isSoftKeyboardMode()) {
                    areaController = new FlipHcrDisplay(this.context, this.keyActionHandler, this.keyboardController);
                    break;
                }
                areaController = new PagedAreaDisplay(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 15: {
                areaController = new GroupPageArea(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 17: {
                areaController = new NormalAreaDisplay(this.context, this.keyActionHandler);
                break;
            }
            case 81: {
                areaController = new NormalAreaPad(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 19: {
                areaController = new BaseDisplay(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 24: {
                areaController = new SpeechLanguageArea(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            case 80: {
                areaController = new CategoryDisplay(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
            default: {
                areaController = new BaseAreaDisplay2(this.context, this.keyActionHandler, this.keyboardController);
                break;
            }
        }
        areaController.initialize(areaData, themeResources, this.keyboardCallback, flag);
        areaController.notifyChanged();
        return areaController;
    }
    
    /**
     * Returns the live list, not a copy. Changes made through it do not touch the container's
     * views.
     */
    public final ArrayList getAreas() {
        return this.areas;
    }
    
    /**
     * When any bit of the first mask is set, every area's setPageIndex receives the flags. If a
     * bit of the second mask is also set, each PageController's previous/next state and layout
     * index are then sent to all areas through updateAreas. Flags with no bit of the first mask
     * are ignored.
     */
    public final void notifyAreas(final int flags) {
        if ((flags & 0x1147D5) != 0x0) {
            final boolean updatePages = (flags & 0x1801D) != 0x0;
            final Iterator<AreaController> iterator = this.areas.iterator();
            while (iterator.hasNext()) {
                final AreaController areaController = iterator.next();
                areaController.setPageIndex(flags);
                if (!updatePages || !(areaController instanceof PageController)) {
                    continue;
                }
                this.updateAreas(((PageController)areaController).hasPrevious(), ((PageController)areaController).hasNext(), areaController.getLayoutIndex());
            }
        }
    }
    
    /**
     * A null keyboard only stores null for the keyboard and the new callback, and the existing
     * areas and views stay in place.
     */
    public final void setKeyboard(final KeyboardData keyboard, final ThemeResources themeResources, final StateListener keyboardCallback, final boolean flag) {
        this.keyboard = keyboard;
        this.keyboardCallback = keyboardCallback;
        if (keyboard != null) {
            this.container.removeAllViews();
            this.container.applyStyle(keyboard.getStyle(), themeResources, keyboard.getLayoutFlags(), flag, keyboard.getBoundsData());
            // Cleared before children are created, so only an HcrViewDisplay in the new layout can
            // set it again.
            this.floatBounds = null;
            this.areas.clear();
            final ArrayList layoutAreas = keyboard.getAreas();
            for (int i = 0; i < layoutAreas.size(); ++i) {
                final LayoutArea layoutArea = (LayoutArea)layoutAreas.get(i);
                // Grouped areas are bound by a fresh ItemDisplayManager that receives this
                // manager. Plain areas are created here and appended to both areas and the
                // container, in layout order.
                if (layoutArea instanceof GroupedAreaData) {
                    new ItemDisplayManager().bindItems((GroupedAreaData)layoutArea, themeResources, keyboardCallback, this, flag);
                }
                else {
                    final AreaController areaController = (AreaController)this.createChild(layoutArea, themeResources, flag);
                    this.areas.add(areaController);
                    this.container.addView(areaController.getView());
                }
            }
            // Pager state is sent only after all areas exist, so areas created before a pager
            // still receive it.
            final Iterator<AreaController> iterator = this.areas.iterator();
            while (iterator.hasNext()) {
                final AreaController pagedArea = iterator.next();
                if (pagedArea instanceof PageController) {
                    this.updateAreas(((PageController)pagedArea).hasPrevious(), ((PageController)pagedArea).hasNext(), pagedArea.getLayoutIndex());
                }
            }
        }
    }
    
    /**
     * Appends the area to areas and to the container. A pager sends its previous/next state to
     * every area, itself included. Any other area instead gets a fixed flag value through
     * setPageIndex.
     */
    @Override
    public final void addChild(final AreaDisplay areaDisplay) {
        final AreaController areaController = (AreaController)areaDisplay;
        this.areas.add(areaController);
        this.container.addView(areaController.getView());
        if (areaController instanceof PageController) {
            this.updateAreas(((PageController)areaController).hasPrevious(), ((PageController)areaController).hasNext(), areaController.getLayoutIndex());
        }
        else {
            areaController.setPageIndex(1050368);
        }
    }
    
    /**
     * Maps the flag onto the container's selected state, not onto View visibility.
     */
    public final void setVisible(final boolean selected) {
        if (this.container != null) {
            this.container.setSelected(selected);
        }
    }
    
    /**
     * Forwards one pager's state to every area, pagers included.
     */
    public final void updateAreas(final boolean hasPrevious, final boolean hasNext, final int layoutIndex) {
        final Iterator<AreaController> iterator = this.areas.iterator();
        while (iterator.hasNext()) {
            iterator.next().updateState(hasPrevious, hasNext, layoutIndex);
        }
    }
    
    /**
     * True when there is no floatBounds or x lies outside the open interval between its left and
     * right. For left 100 and right 200, x 150 gives false, while 100, 200 or 250 give true.
     */
    public final boolean isInsideBounds(final float x) {
        return this.floatBounds == null || !(x < this.floatBounds.right) || !(x > this.floatBounds.left);
    }
    
    /**
     * Decides whether focus can leave rectF, which is given in this manager's coordinates. First
     * it asks the visible area that contains the rectangle's center, with the rectangle shifted
     * into that area's coordinates. If that area refuses, or no area contains the center, it asks
     * the nearest visible area lying wholly beyond the rectangle in the direction, as picked by
     * SkinLayoutUtils.findNearest. The result is false when neither exists.
     */
    @Override
    public final boolean canMove(final Direction direction, final RectF rectF) {
        boolean canMove = false;
        if (this.areas != null) {
            for (int i = 0; i < this.areas.size(); ++i) {
                final AreaController areaController = this.areas.get(i);
                if (areaController.isVisible()) {
                    // With no rectangle the first visible area answers alone and no neighbour
                    // search runs. With no visible area at all, the neighbour loop below finds no
                    // candidate.
                    if (rectF == null) {
                        return areaController.canMove(direction, null);
                    }
                    if (SkinLayoutUtils.contains(areaController.getAreaData(), (int)rectF.centerX(), (int)rectF.centerY())) {
                        final RectF rectF2 = new RectF(rectF);
                        rectF2.offset(-areaController.getAreaData().getX(), -areaController.getAreaData().getY());
                        if (areaController.canMove(direction, rectF2)) {
                            return true;
                        }
                        // Only the first containing area is asked, and a refusal falls through to
                        // the neighbour search.
                        break;
                    }
                }
            }
            AreaDisplay areaDisplay = null;
            for (int j = 0; j < this.areas.size(); ++j) {
                final AreaController candidate = this.areas.get(j);
                if (candidate.isVisible()) {
                    final ElementBounds areaData = candidate.getAreaData();
                    // A candidate must lie past the rectangle's edge. For RIGHT with rect right
                    // 50.7, floor gives 50, so an area at x 50 or more qualifies. LEFT leaves the
                    // switch for the check after it, which needs the area's right edge at or
                    // before ceil(rect.left).
                    switch (direction) {
                        case LEFT: {
                            break;
                        }
                        case RIGHT: {
                            if (FloatMath.floor(rectF.right) <= areaData.getX()) {
                                areaDisplay = SkinLayoutUtils.findNearest(direction, rectF, areaDisplay, candidate);
                            }
                            continue;
                        }
                        case UP: {
                            if (FloatMath.ceil(rectF.top) >= areaData.getY() + areaData.getHeight()) {
                                areaDisplay = SkinLayoutUtils.findNearest(direction, rectF, areaDisplay, candidate);
                            }
                            continue;
                        }
                        case DOWN: {
                            if (FloatMath.floor(rectF.bottom) <= areaData.getY()) {
                                areaDisplay = SkinLayoutUtils.findNearest(direction, rectF, areaDisplay, candidate);
                            }
                            continue;
                        }
                        default: {
                            continue;
                        }
                    }
                    if (FloatMath.ceil(rectF.left) >= areaData.getX() + areaData.getWidth()) {
                        areaDisplay = SkinLayoutUtils.findNearest(direction, rectF, areaDisplay, candidate);
                    }
                }
            }
            if (areaDisplay != null) {
                // The rectangle is shifted by the chosen area's origin so that area can go on
                // searching in its own coordinates. For an area at (60, 0), a left edge of 10
                // becomes -50.
                final RectF rectF3 = new RectF(rectF);
                rectF3.offset(-areaDisplay.getAreaData().getX(), -areaDisplay.getAreaData().getY());
                return areaDisplay.canMove(direction, rectF3);
            }
        }
        return canMove;
    }
    
    /**
     * Uses the Direction as a command for the first PageController with the given layout index.
     * LEFT and UP turn looping on and off, and RIGHT and DOWN turn flipping on and off. The result
     * holds whether a pager was found, then its hasPrevious and hasNext after the change; with no
     * match all three are false.
     */
    public final boolean[] applyDirectionToRow(final Direction direction, final int layoutIndex) {
        final boolean[] array = new boolean[3];
        final Iterator<AreaController> iterator = this.areas.iterator();
        while (iterator.hasNext()) {
            final AreaController areaController = iterator.next();
            if (areaController instanceof PageController && areaController.getLayoutIndex() == layoutIndex) {
                final PageController pageController = (PageController)areaController;
                switch (direction) {
                    case LEFT: {
                        pageController.setLoopEnabled(true);
                        break;
                    }
                    case RIGHT: {
                        pageController.setFlipEnabled(true);
                        break;
                    }
                    case UP: {
                        pageController.setLoopEnabled(false);
                        break;
                    }
                    case DOWN: {
                        pageController.setFlipEnabled(false);
                        break;
                    }
                }
                array[0] = true;
                array[1] = pageController.hasPrevious();
                array[2] = pageController.hasNext();
                break;
            }
        }
        return array;
    }
    
    /**
     * Builds the focused rectangle from the active area's current display, adding the area's
     * origin so the rectangle is in this manager's coordinates. If several areas are active, the
     * last in the list wins. With none active the rectangle stays null, and canMove lets the first
     * visible area decide.
     */
    @Override
    public final boolean canMoveTo(final Direction direction) {
        boolean b = false;
        if (this.areas != null) {
            RectF rectF = null;
            final Iterator<AreaController> iterator = this.areas.iterator();
            while (iterator.hasNext()) {
                final AreaController areaController = iterator.next();
                if (areaController.isActive()) {
                    final AreaDisplay getAreaDisplay = areaController.getAreaDisplay();
                    // For an area at (0, 120) whose display sits at (30, 10) with size 40 by 50,
                    // the rectangle is (30, 130, 70, 180).
                    final float left = getAreaDisplay.getAreaData().getX() + areaController.getAreaData().getX();
                    final float top = areaController.getAreaData().getY() + getAreaDisplay.getAreaData().getY();
                    rectF = new RectF(left, top, left + getAreaDisplay.getAreaData().getWidth(), top + getAreaDisplay.getAreaData().getHeight());
                }
            }
            b = this.canMove(direction, rectF);
        }
        return b;
    }
    
    /**
     * Has the focused area lay out its children again and forgets it, so the next touch-down
     * chooses anew.
     */
    public final void releaseFocus() {
        if (this.focusedArea != null) {
            this.focusedArea.layoutChildren();
            this.focusedArea = null;
        }
    }
    
    /**
     * Removes the area from the list and the container. Other areas' page state is not sent again.
     */
    @Override
    public final void removeChild(final AreaDisplay areaDisplay) {
        final AreaController areaController = (AreaController)areaDisplay;
        this.areas.remove(areaController);
        this.container.removeView(areaController.getView());
    }
    
    /**
     * Like releaseFocus, but the area clears its children instead of laying them out again.
     */
    public final void releaseTouch() {
        if (this.focusedArea != null) {
            this.focusedArea.clearChildren();
            this.focusedArea = null;
        }
    }
    
    /**
     * Calls recycle on every non-null area and keeps the list itself.
     */
    public final void refreshAreas() {
        for (final AreaController areaController : this.areas) {
            if (areaController != null) {
                areaController.recycle();
            }
        }
    }
    
    public final View getContainerView() {
        return this.container.getContentView();
    }
    
    /**
     * Only a touch-down (action 0, ACTION_DOWN) chooses focusedArea, and every other action reuses
     * it, so a gesture stays with its first area even after leaving it. The event is shifted into
     * that area's coordinates in place, so the caller's MotionEvent keeps the shifted location.
     */
    @Override
    public final boolean handleTouch(final MotionEvent motionEvent) {
        AreaController nearestArea = null;
        boolean handleTouch = false;
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case 0: {
                if (this.areas != null) {
                    // an area hit directly wins, otherwise the closest one within 20 pixels
                    float minDistance = 20.0f;
                    final Iterator<AreaController> iterator = this.areas.iterator();
                    while (iterator.hasNext()) {
                        final AreaController areaController = iterator.next();
                        // A containing area ends the search at once, even if an earlier area was
                        // closer. Among areas that do not contain the point, ones at 12 and 8
                        // pixels give the 8 one, and if all are 20 or more away none is chosen.
                        if (SkinLayoutUtils.contains(areaController.getAreaData(), x, y)) {
                            nearestArea = areaController;
                            break;
                        }
                        final float distanceTo = SkinLayoutUtils.distanceTo(areaController.getAreaData(), x, y);
                        if (distanceTo < minDistance) {
                            nearestArea = areaController;
                            minDistance = distanceTo;
                        }
                    }
                }
                // A down with no area close by leaves focusedArea null, so the rest of that
                // gesture reaches no area and returns false.
                this.focusedArea = nearestArea;
                if (this.focusedArea != null && this.focusedArea instanceof HcrViewDisplay) {
                    this.floatPending = true;
                    break;
                }
                // The first down elsewhere after HcrViewDisplay was touched, or a down on no area,
                // releases the first HcrViewDisplay in the list once and clears the mark.
                if (this.floatPending) {
                    this.floatPending = false;
                    for (int i = 0; i < this.areas.size(); ++i) {
                        final AreaController hcrArea = this.areas.get(i);
                        if (hcrArea != null && hcrArea instanceof HcrViewDisplay) {
                            hcrArea.release();
                            break;
                        }
                    }
                }
                break;
            }
        }
        // The area's bounds give its origin, so a point at (150, 320) in an area starting at (0,
        // 300) arrives as (150, 20). An area without bounds receives nothing, and the result is
        // false.
        if (this.focusedArea != null && this.focusedArea.getBounds() != null) {
            motionEvent.setLocation(x - this.focusedArea.getBounds().left, y - this.focusedArea.getBounds().top);
            handleTouch = this.focusedArea.handleTouch(motionEvent);
        }
        return handleTouch;
    }
    
    public final KeyboardData getKeyboard() {
        return this.keyboard;
    }
    
    /**
     * Releases the focused area itself and then forgets it.
     */
    @Override
    public final void release() {
        if (this.focusedArea != null) {
            this.focusedArea.release();
            this.focusedArea = null;
        }
    }
    
    /**
     * True when any child area is active.
     */
    @Override
    public final boolean isActive() {
        if (this.areas != null) {
            final Iterator<AreaController> iterator = this.areas.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isActive()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the display of the first active area in list order, or null. reset depends on this.
     */
    @Override
    public final AreaDisplay getAreaDisplay() {
        if (this.areas != null) {
            for (final AreaController areaController : this.areas) {
                if (areaController.isActive()) {
                    return areaController.getAreaDisplay();
                }
            }
        }
        return null;
    }
}
