/*
 * Shows one of two keyboard containers at a time and flips between them with a horizontal slide.
 * `initialize` creates both children, sets each up with the same controller and binder, and
 * registers this view as a listener on the controller. The candidate, paging and press methods
 * pass straight through to whichever child is currently displayed, so `initialize` has to run
 * first. `switchView` syncs the hidden child's layout, picks the slide direction and then calls
 * `showNext`.
 */
package com.iflytek.inputmethod.ui.view.keyboard;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

import unnamed.AreaData;
import unnamed.CandidateData2;
import unnamed.InputController;
import unnamed.KeyboardListener;

/**
 * <strong>KeyboardAnimationContainer</strong> holds two keyboard containers and
 * flips between them with a slide animation.
 */
public class KeyboardAnimationContainer extends ViewFlipper implements KeyboardListener  {
	
	protected AreaData keyboardController;
	/**
	 * Each direction's pair of slide animations is built on first use and then reused.
	 */
	private Animation forwardInAnimation;
	private Animation backInAnimation;
	private Animation forwardOutAnimation;
	private Animation backOutAnimation;
	private Animation inAnimation;
	private Animation outAnimation;
	
	/**
	 * Sole constructor
	 * 
	 * @param context
	 *            The context the view runs in.
	 */
	public KeyboardAnimationContainer(Context context) {
		super(context);
	}

	/**
	 * Deltas are fractions of the view's own size. For example, fromXDelta 1.0 to toXDelta 0.0
	 * starts one full width to the right and ends in place. `setDuration` on the set applies to
	 * both the translation and the alpha. Every caller passes alpha 1.0 to 1.0, so opacity does
	 * not change.
	 */
	private Animation createSlideAnimation(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta, float fromAlpha, float toAlpha,
			long durationMillis) {
		AnimationSet set = new AnimationSet(getContext(), null);
		Animation translation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromXDelta,
				Animation.RELATIVE_TO_SELF, toXDelta,
				Animation.RELATIVE_TO_SELF, fromYDelta,
				Animation.RELATIVE_TO_SELF, toYDelta);
		Animation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		set.addAnimation(translation);
		set.addAnimation(alphaAnimation);
		set.setDuration(durationMillis);
		return set;
	}
	
	/**
	 * When going forward, the incoming view slides in from the right (1.0 to 0.0) and the outgoing
	 * one leaves to the left (0.0 to -1.0). The back pair mirrors this. Both pairs last 300 ms.
	 */
	private void updateAnimations(boolean forward) {
		if (forward) {
			// The in and out animations are created in the same branch, so checking only the in
			// animation is enough.
			if (forwardInAnimation == null) {
				forwardInAnimation = createSlideAnimation(1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 300);
				forwardOutAnimation = createSlideAnimation(0.0f, -1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 300);
			}
			inAnimation = forwardInAnimation;
			outAnimation = forwardOutAnimation;
		} else {
			if (backInAnimation == null) {
				backInAnimation = createSlideAnimation(-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 300);
				backOutAnimation = createSlideAnimation(0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 300);
			}
			inAnimation = backInAnimation;
			outAnimation = backOutAnimation;
		}
		
		// These must be set before `showNext`, because the flip uses whatever animations are set
		// at that moment.
		setInAnimation(inAnimation);
		setOutAnimation(outAnimation);
	}
	
	/**
	 * Initialize the container and create its two keyboard containers.
	 * 
	 * @param controller
	 *            The controller shared by the keyboard components.
	 * @param binder
	 *            Passed on to each keyboard container.
	 */
	public void initialize(AreaData controller, InputController binder) {
		this.keyboardController = controller;
		// Registers this container as a KeyboardListener of the controller, which is the interface
		// whose `switchView`, `onPageChanged` and `onDetached` it implements.
		this.keyboardController.addListener(this);
		
		KeyboardContainer portraitKeyboard = new KeyboardContainer(this.getContext());
		portraitKeyboard.setup(controller, binder);
		KeyboardContainer landscapeKeyboard = new KeyboardContainer(this.getContext());
		landscapeKeyboard.setup(controller, binder);
		// Child 0 is the portrait container and child 1 is the landscape one. `switchView`'s
		// `(displayed + 1) % 2` depends on there being exactly two children.
		addView(portraitKeyboard);
		addView(landscapeKeyboard);
	}
	
	public void setCandidateSource(CandidateData2 source) {
		KeyboardContainer keyboard = (KeyboardContainer) getCurrentView();
		keyboard.updateCandidates(source);
	}
	
	public void setCandidateList(List candidates, int index) {
		KeyboardContainer keyboard = (KeyboardContainer) getCurrentView();
		keyboard.setCandidates(candidates, index);
	}
	
	public boolean tryPreviousPage(boolean touch) {
		KeyboardContainer keyboard = (KeyboardContainer) getCurrentView();
		return keyboard.tryPreviousPage(touch);
	}
	
	public boolean tryNextPage(boolean touch) {
		KeyboardContainer keyboard = (KeyboardContainer) getCurrentView();
		return keyboard.tryNextPage(touch);
	}
	
	@Override
	public void switchView(boolean nextView) {
		// Selects the child that `showNext` is about to display: 0 shown gives 1, and 1 shown
		// gives 0. Its layout is synced before it becomes visible.
		KeyboardContainer keyboard = (KeyboardContainer) getChildAt((getDisplayedChild() + 1) % 2);
		keyboard.syncLayout();
		// The flag is inverted. With nextView true, the back animations are used and the new view
		// enters from the left.
		updateAnimations(!nextView);
		showNext();
	}
	
	@Override
	public void onPageChanged(int page) {
		
	}
	
	public void reset() {
		// Before `initialize` there are no children and `getCurrentView` has nothing to return.
		// Only this method checks for that.
		if (getChildCount() > 0) {
			KeyboardContainer keyboard = (KeyboardContainer) getCurrentView();
			keyboard.refreshChildViews();
		}
	}
	
	public void cancelPress() {
		KeyboardContainer keyboard = (KeyboardContainer) getCurrentView();
		keyboard.clearCandidates();
	}
	
	@Override
	public void onDetached() {
		
	}
}
