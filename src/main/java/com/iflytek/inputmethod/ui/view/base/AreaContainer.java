package com.iflytek.inputmethod.ui.view.base;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.iflytek.inputmethod.ui.view.candidates.CandCombinationView;
import com.iflytek.inputmethod.ui.view.candidates.CandSymbolView;
import com.iflytek.inputmethod.ui.view.candidates.CandWordView;
import com.iflytek.inputmethod.ui.view.candidates.SpeechWaitView;
import com.iflytek.inputmethod.ui.view.keyboard.KeyboardCandView;
import com.iflytek.inputmethod.ui.view.keyboard.KeyboardCombinationView;
import com.iflytek.inputmethod.ui.view.keyboard.KeyboardMultDigitView;
import com.iflytek.inputmethod.ui.view.keyboard.KeyboardSymbolView;

import java.util.List;

import unnamed.AreaBinder;
import unnamed.AreaConfig;
import unnamed.AreaData;
import unnamed.AreaItem;
import unnamed.CandidateData;
import unnamed.InputController;
import unnamed.KeyArea;
import unnamed.KeyboardCandItem;
import unnamed.KeyboardCombinationItem;
import unnamed.KeyboardSymbolItem;
import unnamed.MultDigitConfig;
import unnamed.PageView;
import unnamed.SpeechWaitItem;
import unnamed.SymbolData;

/**
 * It is a container of area. It can contain one or several AreaView.
 */
public class AreaContainer extends LinearLayout {
    private String tag = "AreaContainer";
    protected InputController inputController;
    protected AreaBinder areaBinder;
    protected AreaConfig areaConfig;

    protected ViewFlipper flipper;
    private Animation inFromRight, inFromLeft, inFromBottom, inFromTop;
    private Animation outToLeft, outToRight, outToTop, outToBottom;
    private Animation inAnimation, outAnimation;

    private boolean active = false;
    protected View touchTarget;
    protected AreaView touchArea;
    /**
     * Set in onMeasure to a quarter of areaConfig.height. It stays 0 until the first measure.
     */
    protected float swipeThreshold;

    /**
     * Constructor of the container for all the areas.
     * 
     * @param context the context of the service.
     */
    public AreaContainer(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Create flip animation.
     * 
     * @param fromXDelta the initial relative offset in X.
     * @param toXDelta Specifies the relative offset in X where this animation ends.
     * @param fromYDelta Specifies the relative offset in Y where this animation starts.
     * @param toYDelta Specifies the relative offset in Y where this animation ends.
     * @param fromAlpha the initial alpha value for the animation.
     * @param toAlpha the final alpha value for the animation.
     * @param durationMillis the duration of the animation, in milliseconds.
     * 
     * @return The animation.
     */
    private Animation createFlipAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
            float fromAlpha, float toAlpha, long durationMillis) {
        AnimationSet animSet = new AnimationSet(getContext(), null);
        TranslateAnimation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromXDelta,
                TranslateAnimation.RELATIVE_TO_SELF, toXDelta, TranslateAnimation.RELATIVE_TO_SELF, fromYDelta,
                TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
        AlphaAnimation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
        animSet.addAnimation(translateAnim);
        animSet.addAnimation(alphaAnim);
        animSet.setDuration(durationMillis);
        return animSet;
    }

    /**
     * Find the child.
     * 
     * @param x the position x.
     * @param y the position y.
     * 
     * @return the child at the specified position.
     */
    protected View findChildAt(float x, float y) {
        // Edges are inclusive, so on a shared border the child with the lower index wins.
        View result = null;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLeft() <= x && child.getRight() >= x && child.getTop() <= y && child.getBottom() >= y) {
                result = child;
                break;
            }
        }

        // Fallback when no child contains the point. In a horizontal layout, a child spanning x
        // wins at once. Otherwise, among children spanning y, the one with the nearest centre x is
        // chosen. Vertical layouts swap the axes. Returns null when no child overlaps either
        // coordinate, or when areaConfig is null.
        if (result == null && areaConfig != null) {
            float dist = Integer.MAX_VALUE;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (areaConfig.orientation == LinearLayout.HORIZONTAL) {
                    if (child.getLeft() <= x && child.getRight() >= x) {
                        result = child;
                        break;
                    } else if (child.getTop() <= y && child.getBottom() >= y) {
                        int centerX = (child.getLeft() + child.getRight()) / 2;
                        float dx = Math.abs(x - centerX);
                        if (dx < dist) {
                            dist = dx;
                            result = child;
                        }
                    }
                } else {
                    if (child.getTop() <= y && child.getBottom() >= y) {
                        result = child;
                        break;
                    } else if (child.getLeft() <= x && child.getRight() >= x) {
                        int centerY = (child.getTop() + child.getBottom()) / 2;
                        float dy = Math.abs(y - centerY);
                        if (dy < dist) {
                            dist = dy;
                            result = child;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Rebuild the child views from the area config.
     */
    public void rebuildViews() {
        // areaConfig must be assigned beforehand, or nothing is rebuilt.
        if (areaConfig == null) {
            return;
        }

        // A drawable takes precedence. A colour is applied only when it is non-zero.
        if (areaConfig.background != null) {
            this.setBackgroundDrawable(areaConfig.background);
        } else {
            if (areaConfig.backgroundColor != 0) {
                this.setBackgroundColor(areaConfig.backgroundColor);
            }
        }

        // Set the padding.
        if (areaConfig.padding != null) {
            setPadding(areaConfig.padding.left, areaConfig.padding.top, areaConfig.padding.right, areaConfig.padding.bottom);
        }

        setOrientation(areaConfig.orientation);
        // Reset all the children views.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AreaView) {
                ((AreaView) child).reset();
            }
        }
        // Each paged item replaces flipper, so paging and navigation act on the flipper of the
        // last paged item.
        flipper = null;
        removeAllViews();

        if (areaConfig.items != null) {
            for (AreaItem item : (List<AreaItem>) areaConfig.items) {
                if (item.isPaged()) // the item is paged
                {
                    // Each paged item gets exactly two copies of the same view. flipPage
                    // alternates between them, with one shown and the other preloaded.
                    flipper = new ViewFlipper(this.getContext());

                    if (item.type == 2) // Candidate datas
                    {
                        CandWordView canview = new CandWordView(this.getContext());
                        canview.applyStyle((CandidateData) item, areaBinder, inputController);

                        CandWordView canview_1 = new CandWordView(this.getContext());
                        canview_1.applyStyle((CandidateData) item, areaBinder, inputController);

                        flipper.addView(canview);
                        flipper.addView(canview_1);
                    }

                    else if (item.type == 3) // symbol datas
                    {
                        CandSymbolView canview = new CandSymbolView(this.getContext());
                        canview.bind((SymbolData) item, areaBinder, inputController);

                        CandSymbolView canview_1 = new CandSymbolView(this.getContext());
                        canview_1.bind((SymbolData) item, areaBinder, inputController);

                        flipper.addView(canview);
                        flipper.addView(canview_1);
                    } else if (item.type == 1) // combination datas
                    {
                        CandCombinationView canview = new CandCombinationView(this.getContext());
                        canview.bind((CandidateData) item, areaBinder, inputController);

                        CandCombinationView canview_1 = new CandCombinationView(this.getContext());
                        canview_1.bind((CandidateData) item, areaBinder, inputController);

                        flipper.addView(canview);
                        flipper.addView(canview_1);
                    } else if (item.type == 4) // symbol data
                    {
                        KeyboardSymbolView kview = new KeyboardSymbolView(this.getContext());
                        kview.applyConfig((KeyboardSymbolItem) item, areaBinder, inputController);

                        KeyboardSymbolView kview_1 = new KeyboardSymbolView(this.getContext());
                        kview_1.applyConfig((KeyboardSymbolItem) item, areaBinder, inputController);

                        flipper.addView(kview);
                        flipper.addView(kview_1);
                    } else if (item.type == 6) // candidate keyboard data
                    {
                        KeyboardCandView kview = new KeyboardCandView(this.getContext());
                        kview.bind((KeyboardCandItem) item, areaBinder, inputController);

                        KeyboardCandView kview_1 = new KeyboardCandView(this.getContext());
                        kview_1.bind((KeyboardCandItem) item, areaBinder, inputController);

                        flipper.addView(kview);
                        flipper.addView(kview_1);
                    }
                    // The flipper is added even when the type matched none of the branches above.
                    // In that case it is left without children.
                    this.addView(flipper);
                } else {
                    if (item.type == 5) // combination data
                    {
                        KeyboardCombinationView kview = new KeyboardCombinationView(this.getContext());
                        kview.applyStyle((KeyboardCombinationItem) item, areaBinder, inputController);
                        this.addView(kview);
                    } else if (item.type == 7) // speech wait data
                    {
                        SpeechWaitView swv = new SpeechWaitView(this.getContext());
                        swv.bind((SpeechWaitItem) item, areaBinder, inputController);
                        this.addView(swv);
                    } else if (item.type == 8) // mult digit data
                    {
                        KeyboardMultDigitView kmdv = new KeyboardMultDigitView(this.getContext());
                        kmdv.bindLayout((MultDigitConfig) item, areaBinder, inputController);
                        this.addView(kmdv);
                    }
                    else
                    {
                        // Non-paged types not listed above fall back to a generic AreaView.
                        AreaView areaView = new AreaView(this.getContext());
                        areaView.bind(item, areaBinder, inputController);
                        this.addView(areaView);
                    }
                }
            }
        }
        updateNavigationButtons();
    }

    /**
     * Setup the areas.
     * 
     * @param data AreaData.
     * @param inputController InputController.
     */
    public void setup(AreaData data, InputController inputController) {
        this.inputController = inputController;
        // A new binder is created on every setup, before the rebuild that uses it.
        areaBinder = new AreaBinder(this.getContext(), this);
        rebuildViews();
    }

    /**
     * Set the flip animation.
     * 
     * @param horizontal whether the flip moves along X (true) or along Y (false).
     * @param forward whether the new page comes in from the right or bottom (true) or from the
     *        left or top (false).
     */
    public void setFlipAnimation(boolean horizontal, boolean forward) {
        if (horizontal) {
            if (forward) {
                // Each direction pair is created together on first use, so checking one member
                // suffices. The offsets are relative to the animated view's own size, so 1.0 is
                // one full width or height. Each pair runs 300 ms and fades between alpha 0 and 1.
                if (inFromRight == null) {
                    inFromRight = createFlipAnimation(1.0f, +0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 300);
                    outToLeft = createFlipAnimation(0.0f, -1.0f, 0.0f, +0.0f, 1.0f, 0.0f, 300);
                }
                inAnimation = inFromRight;
                outAnimation = outToLeft;
            } else {
                if (inFromLeft == null) {
                    inFromLeft = createFlipAnimation(-1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 300);
                    outToRight = createFlipAnimation(0.0f, +1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 300);
                }
                inAnimation = inFromLeft;
                outAnimation = outToRight;
            }
        } else {
            if (forward) {
                if (inFromBottom == null) {
                    inFromBottom = createFlipAnimation(0.0f, +0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 300);
                    outToTop = createFlipAnimation(0.0f, +0.0f, 0.0f, -1.0f, 1.0f, 0.0f, 300);
                }
                inAnimation = inFromBottom;
                outAnimation = outToTop;
            } else {
                if (inFromTop == null) {
                    inFromTop = createFlipAnimation(0.0f, +0.0f, -1.0f, 0.0f, 0.0f, 1.0f, 300);
                    outToBottom = createFlipAnimation(0.0f, +0.0f, 0.0f, +1.0f, 1.0f, 0.0f, 300);
                }
                inAnimation = inFromTop;
                outAnimation = outToBottom;
            }
        }

        // flipper must be non-null here. flipPage checks it before calling.
        flipper.setInAnimation(inAnimation);
        flipper.setOutAnimation(outAnimation);
    }

    /**
     * Deal the touch event.
     * 
     * @param event The motion event.
     * 
     * @return Whether the event is handled successfully.
     */
    public boolean handleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        int action = event.getAction();
        // The copy is the one moved and forwarded; the original event is left untouched.
        MotionEvent copy = MotionEvent.obtain(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The target is chosen only on ACTION_DOWN and is kept for the rest of the
                // gesture.
                touchTarget = findChildAt(x, y);
                if (touchTarget instanceof ViewFlipper) {
                    // A paged child forwards to its current page, which must be an AreaView for
                    // this cast to succeed.
                    touchArea = (AreaView) ((ViewFlipper) touchTarget).getCurrentView();
                } else if (touchTarget instanceof AreaView) {
                    touchArea = (AreaView) touchTarget;
                } else {
                    touchArea = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                // released further above the container than the swipe threshold: cancel instead of up
                if (y < -swipeThreshold) {
                    copy.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }

        if (touchTarget != null && touchArea != null) {
            // Converts the coordinates into the hit child's frame: the flipper's frame for paged
            // children.
            copy.offsetLocation(-touchTarget.getLeft(), -touchTarget.getTop());
            touchArea.handleMotionEvent(copy);
        }
        copy.recycle();

        // Always true, so the container keeps receiving the gesture after ACTION_DOWN even when no
        // child was hit.
        return true;
    }

    /**
     * Flip over to the next.
     * 
     * @param horizontal whether the flip animation moves horizontally.
     * 
     * @return Whether the event is handled successfully.
     */
    public boolean flipForward(boolean horizontal) {
        return flipper == null ? false : flipPage(true, horizontal,
                ((PageView) flipper.getCurrentView()).getDirection());
    }

    /**
     * Flip over to the parameter direction.
     * 
     * @param forward the direction I want to flip over to, true is forward and false is backward.
     * @param horizontal whether the flip animation moves horizontally.
     * @param direction the direction passed to the next page view.
     * 
     * @return Whether the event is handled successfully.
     */
    protected boolean flipPage(boolean forward, boolean horizontal, int direction) {
        // Requests are ignored while the flipper is auto-flipping.
        if (flipper != null && !flipper.isFlipping()) {
            int currentViewIndex = flipper.getDisplayedChild();

            // Two pages form a ring, so forward and backward both target the other child. Example:
            // index 1 gives next index 0. Direction changes only the page index and the animation.
            int viewCount = 2;
            int nextViewIndex = (currentViewIndex + 1) % viewCount;

            PageView currentPageView = (PageView) flipper.getChildAt(currentViewIndex);
            PageView nextPageView = (PageView) flipper.getChildAt(nextViewIndex);

            // Get the data in next page view
            if (forward && !currentPageView.hasNextPage()) {
                return false;
            } else if (!forward && !currentPageView.hasPreviousPage()) {
                return false;
            }

            int currentPageIndex = currentPageView.getPageIndex();
            int nextPageIndex = forward ? currentPageIndex + 1 : currentPageIndex - 1;

            // The incoming view is filled before it becomes visible.
            nextPageView.showPage(nextPageIndex, direction);

            // Show next page.
            setFlipAnimation(horizontal, forward);
            showNextPage();
            // Runs after the switch, so it reads the new current page.
            updateNavigationButtons();
            return true;
        }
        return false;
    }

    /**
     * Update the enabled state of the page navigation keys.
     */
    protected void updateNavigationButtons() {
        if (flipper != null && areaConfig != null) {
            boolean canMoveBackward = ((PageView) flipper.getCurrentView()).hasPreviousPage();
            boolean canMoveForward = ((PageView) flipper.getCurrentView()).hasNextPage();
            // Both left keys follow the same backward state, and both right keys follow the
            // forward state.
            KeyArea kCurrMoveLeft = areaConfig.findKey(-106);
            if (kCurrMoveLeft != null) {
                kCurrMoveLeft.setDisabled(!canMoveBackward);
            }

            KeyArea kCurrMoveRight = areaConfig.findKey(-107);
            if (kCurrMoveRight != null) {
                kCurrMoveRight.setDisabled(!canMoveForward);
            }

            KeyArea kMoveLeft = areaConfig.findKey(-108);
            if (kMoveLeft != null) {
                kMoveLeft.setDisabled(!canMoveBackward);
            }

            KeyArea kMoveRight = areaConfig.findKey(-109);
            if (kMoveRight != null) {
                kMoveRight.setDisabled(!canMoveForward);
            }

            // Redraws so the changed disabled states show.
            invalidate();
        }
    }

    /**
     * Flip backward to the parameter direction.
     * 
     * @param horizontal whether the flip animation moves horizontally.
     * @return Whether the event is handled successfully.
     */
    public boolean flipBackward(boolean horizontal) {
        return flipper == null ? false : flipPage(false, horizontal,
                ((PageView) flipper.getCurrentView()).getDirection());
    }

    /**
     * Show next page.
     */
    protected void showNextPage() {
        if (flipper != null) {
            flipper.showNext();
        }
    }

    /**
     * Stop flipping.
     */
    protected void stopFlipping() {
        if (flipper != null) {
            flipper.stopFlipping();
        }
    }

    /**
     * Measure the exact the size of a View and its contents.
     * 
     * @param widthMeasureSpec the width of the area.
     * @param heightMeasureSpec the height of the area.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (areaConfig != null) {
            // areaConfig's size overrides whatever the parent offers.
            int width = (int) (areaConfig.width);
            int height = (int) (areaConfig.height);
            swipeThreshold = areaConfig.height * 0.25f;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Implement this method to handle touch screen motion events.
     * 
     * @param event The motion event.
     * @return Whether the event is handled successfully.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }
}
