/*
 * Shows a paged area through a ViewFlipper with exactly two NormalAreaView children of the same
 * size, each drawn by its own indexed drawer, so one child holds the visible page while the other
 * is loaded with the target page. setHandler points both drawers at the page controller, and
 * flipForward and flipBackward both go through flipTo, which retargets the hidden child's drawer,
 * installs a cached in/out animation pair and then calls showNext or showPrevious. applyStyle has
 * to run before any flip, because it is what adds the two children; reset and onPageChanged only
 * change drawer indexes and never flip.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ViewFlipper;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.ElementBounds;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeResources;
import com.iflytek.inputmethod.newui.view.display.api.PageController;
import com.iflytek.inputmethod.newui.view.display.api.PageScrollListener;
import com.iflytek.inputmethod.newui.view.draw.impl.SelectedItemDrawer;
import com.iflytek.inputmethod.newui.view.draw.interfaces.DrawHandler;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IndexedDrawHandler;

public class FlipAreaView extends ViewFlipper implements PageScrollListener {

    /**
     * Created in the constructor, before any child exists, so setHandler and reset may be called
     * before applyStyle.
     */
    protected IndexedDrawHandler firstDrawer, secondDrawer;// 第一/二个子视图的绘制器
    /**
     * Holds x, y, width and height in the left, top, right and bottom slots, so right and bottom
     * are a size: x 10, y 20, width 300, height 200 give Rect(10, 20, 300, 200).
     */
    protected Rect bounds;
    /**
     * These eight fields are four in/out pairs built on first use: forward or backward, each with
     * an animated and a non-animated variant.
     */
    private Animation forwardInAnim, forwardOutAnim;
    private Animation backwardInAnim, backwardOutAnim;
    private Animation forwardStillInAnim, forwardStillOutAnim;
    private Animation backwardStillInAnim, backwardStillOutAnim;
    /**
     * The pair that flipTo last installed on the flipper.
     */
    private Animation inAnim, outAnim;
    /**
     * While this is null, createAnimation builds a 300 ms translate set instead of reading
     * settings from here.
     */
    private AnimationData animationData;

    public FlipAreaView(
            Context context) {
        super(context);
        // Runs before bounds is assigned, so an overriding initDrawers sees bounds as null.
        initDrawers();
        bounds = new Rect();
    }

    /**
     * 创建翻转动画
     *
     * @param isIn    是否为进入动画
     * @param animate 是否带动画
     * @param forward 是否为前进
     * @return 动画对象
     */
    private Animation createAnimation(
            boolean isIn,
            boolean animate,
            boolean forward) {
        Animation anim = null;
        // With animation data, the isIn, animate and forward flags go to AnimationHelper together
        // with it.
        if (animationData != null) {
            anim = AnimationHelper.createAnimation(
                    AnimationHelper.createAnimationData(animationData, isIn, animate, forward));
        } else {
            // Without it, an AnimationSet wraps a single translate animation built from a fresh
            // AnimationData with a 300 ms duration, and the set's own duration is set to the same
            // 300 ms.
            anim = new AnimationSet(getContext(), null);
            Animation animation = AnimationHelper.createAnimation(AnimationHelper.createAnimationData(animationData, true, animate,
                    forward));
            AnimationData.AnimationType animType = AnimationData.AnimationType.TRANSLATE;
            AnimationData newAnimData = new AnimationData();
            newAnimData.setType(animType);
            newAnimData.setDuration(300L);
            animation = AnimationHelper.createAnimation(AnimationHelper.createAnimationData(newAnimData, isIn, animate, forward));
            AnimationSet animationSet = (AnimationSet) anim;
            animationSet.addAnimation(animation);
            animationSet.setDuration(newAnimData.getDuration());
        }
        return anim;
    }

    /**
     * 翻页到指定索引
     *
     * @param animate  是否带动画
     * @param page     目标页索引
     * @param isFlingF 是否向前翻
     */
    private void flipTo(
            boolean animate,
            int page,
            boolean isFlingF) {
        // With two children, either direction brings in the child that is not displayed, and that
        // child's drawer gets page first. For example, if child 0 is shown and page is 3,
        // secondDrawer is set to 3 and then child 1 appears.
        int currentPage = 0;
        currentPage = getDisplayedChild();
        // 刷新即将显示的子视图的索引
        if (currentPage == 0) {
            secondDrawer.onIndexDrawn(page);
        } else {
            firstDrawer.onIndexDrawn(page);
        }
        // Each direction's pair is built on first use and reused, with separate pairs for
        // animated and non-animated flips.
        if (animate) {
            if (isFlingF) {
                // A null forwardInAnim stands for the whole pair, because both members are
                // assigned together.
                if (forwardInAnim == null) {
                    forwardInAnim = createAnimation(true, animate, isFlingF);
                    forwardOutAnim = createAnimation(false, animate, isFlingF);
                }
                inAnim = forwardInAnim;
                outAnim = forwardOutAnim;
            } else {
                if (backwardInAnim == null) {
                    backwardInAnim = createAnimation(true, animate, isFlingF);
                    backwardOutAnim = createAnimation(false, animate, isFlingF);
                }
                inAnim = backwardInAnim;
                outAnim = backwardOutAnim;
            }
        } else {
            if (isFlingF) {
                if (forwardStillInAnim == null) {
                    forwardStillInAnim = createAnimation(true, animate, isFlingF);
                    forwardStillOutAnim = createAnimation(false, animate, isFlingF);
                }
                inAnim = forwardStillInAnim;
                outAnim = forwardStillOutAnim;
            } else {
                if (backwardStillInAnim == null) {
                    backwardStillInAnim = createAnimation(true, animate, isFlingF);
                    backwardStillOutAnim = createAnimation(false, animate, isFlingF);
                }
                inAnim = backwardStillInAnim;
                outAnim = backwardStillOutAnim;
            }
        }
        // The pair is installed before the flip, so the outgoing and incoming children play it.
        setInAnimation(inAnim);
        setOutAnimation(outAnim);
        // 翻页
        if (isFlingF) {
            showNext();
        } else {
            showPrevious();
        }
    }

    /**
     * Protected so a subclass can supply other drawers; it is called from the constructor.
     */
    protected void initDrawers() {
        firstDrawer = new SelectedItemDrawer();
        secondDrawer = new SelectedItemDrawer();
    }

    @Override
    public final void invalidateRect(
            Rect rect) {
        // Only the visible child is invalidated; before applyStyle adds children, the flipper
        // itself is invalidated.
        View currentView = getCurrentView();
        if (currentView != null) {
            currentView.invalidate(rect);
        } else {
            invalidate(rect);
        }
    }

    @Override
    public final void applyStyle(
            StyleData styleData,
            ThemeResources themeResources,
            int initialIndex,
            boolean showText,
            ElementBounds sizeData) {
        // Without size data, neither bounds nor children change.
        if (sizeData == null) {
            return;
        }
        bounds.set((int) sizeData.getX(), (int) sizeData.getY(), (int) sizeData.getWidth(),
                (int) sizeData.getHeight());
        // Children are created only on the first call; later calls update bounds but leave the
        // existing children's style as it was.
        if (getChildCount() <= 0) {
            NormalAreaView firstView = new NormalAreaView(getContext());
            firstView.applyStyle(styleData, themeResources, initialIndex, showText, sizeData);
            addView(firstView);

            NormalAreaView secondView = new NormalAreaView(getContext());
            secondView.applyStyle(styleData, themeResources, initialIndex, showText, sizeData);
            addView(secondView);

            // Each child keeps the same drawer for good; a flip changes which child is visible,
            // not which drawer draws it.
            firstView.setDrawer(firstDrawer);
            secondView.setDrawer(secondDrawer);
            // The child drawn by firstDrawer is the one shown first.
            setDisplayedChild(0);
        }
    }

    @Override
    public final void setHandler(
            PageController handler) {
        // Both drawers restart at index 0 each time a controller is set.
        firstDrawer.setDisplay(handler);
        firstDrawer.onIndexDrawn(0);
        secondDrawer.setDisplay(handler);
        secondDrawer.onIndexDrawn(0);
    }

    /**
     * The children are bound to firstDrawer and secondDrawer in applyStyle, so a drawer passed
     * here has no effect.
     */
    @Override
    public final void setDrawer(
            DrawHandler drawer) {
    }

    @Override
    public final void flipForward(
            boolean animate,
            int index) {
        flipTo(animate, index, true);
    }

    @Override
    public final void flipBackward(
            boolean animate,
            int index) {
        flipTo(animate, index, false);
    }

    @Override
    public final void invalidateArea() {
        View currentView = getCurrentView();
        if (currentView != null) {
            currentView.invalidate();
        } else {
            invalidate();
        }
    }

    @Override
    public final void onPageChanged(
            int newPosition) {
        // Retargets the drawer of the visible child to newPosition, whereas flipTo retargets the
        // hidden one.
        if (getDisplayedChild() == 0) {
            firstDrawer.onIndexDrawn(newPosition);
        } else {
            secondDrawer.onIndexDrawn(newPosition);
        }
    }

    @Override
    public final void stop() {
        // Ends the ViewFlipper's automatic flipping and leaves the drawer indexes as they are.
        stopFlipping();
    }

    @Override
    public final void reset() {
        // Both drawers stay at -1 until setHandler, a flip or onPageChanged gives them a page.
        firstDrawer.onIndexDrawn(-1);
        secondDrawer.onIndexDrawn(-1);
    }

    @Override
    public final Rect getBounds() {
        // The live field is returned, so changing it changes this area's stored bounds.
        return bounds;
    }

    @Override
    public final View getView() {
        return this;
    }
}
