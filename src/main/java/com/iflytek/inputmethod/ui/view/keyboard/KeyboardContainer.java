/*
 * Hosts the keyboard's child area views and keeps them in step with a KeyboardController that
 * setup builds from the area data. When the controller reports a layout or candidate-state change,
 * rebuildViews runs and first takes the controller's current layout as areaConfig. Candidate data
 * goes to every KeyboardCandView page in the flipper, and combination lists go to every
 * KeyboardCombinationView child. Touches go to the controller first and reach the base class only
 * when it declines them.
 */
package com.iflytek.inputmethod.ui.view.keyboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.iflytek.inputmethod.ui.view.base.AreaContainer;
import com.iflytek.inputmethod.ui.view.base.AreaView;

import java.util.List;

import unnamed.AreaData;
import unnamed.CandidateData2;
import unnamed.InputController;
import unnamed.KeyboardController;
import unnamed.KeyboardLayout;
import unnamed.KeyboardListener;
import unnamed.ScreenHelper;

public class KeyboardContainer extends AreaContainer implements KeyboardListener {
	protected KeyboardController keyboardController;

	public KeyboardContainer(Context context) {
		super(context);
	}

	@Override
	public void rebuildViews() {
		// areaConfig is set before the base rebuild so the new views follow the controller's
		// current layout.
		areaConfig = keyboardController.getLayout();
		super.rebuildViews();
	}

	@Override
	public void setup(AreaData area, InputController inputController) {
		// keyboardController must exist before any listener callback or rebuildViews runs, since
		// all of them use it.
		area.setKeyboardListener(this);
		keyboardController = new KeyboardController(area);
		super.setup(area, inputController);
	}

	@Override
	public void onKeyboardEnabled(boolean enabled) {
	}

	@Override
	public void onModeChanged() {
		if (keyboardController.refreshLayout()) {
			rebuildViews();
		}
	}

	@Override
	public void onSettingChanged(int settingId) {
		if (keyboardController.applySetting(settingId)) {
			invalidate();
		}
	}

	/**
	 * 刷新键盘布局，布局改变时重建视图。
	 */
	public void syncLayout() {
		// The refresh result is ignored here; a rebuild happens whenever areaConfig is no longer
		// the same object as the controller's layout.
		keyboardController.refreshLayout();

		KeyboardLayout layout = keyboardController.getLayout();

		if (areaConfig != layout) {
			rebuildViews();
		}
	}

	/**
	 * 更新候选区
	 */
	public void updateCandidates(CandidateData2 candidates) {
		// An empty set clears the pages; otherwise every page gets the same source, flipping stops
		// and the shown page selects its first candidate.
		if (candidates.getCount() == 0) {
			clearCandidates();
		} else {
			if (keyboardController.updateCandidateState(true)) {
				rebuildViews();
			}

			if (flipper != null) {
				for (int i = 0; i < flipper.getChildCount(); i++) {
					((KeyboardCandView) flipper.getChildAt(i)).setCandidateSource(candidates);
				}

				stopFlipping();
				((KeyboardCandView) flipper.getCurrentView()).setSelectedIndex(0, -1);
				updateNavigationButtons();
			}
		}
	}

	/**
	 * Clears the candidate views.
	 */
	public void clearCandidates() {
		if (flipper != null) {
			for (int i = 0; i < flipper.getChildCount(); i++) {
				((KeyboardCandView) flipper.getChildAt(i)).clearCandidates();
			}

			stopFlipping();
			updateNavigationButtons();
		}

		// Views are rebuilt only when the controller reports a change of candidate state.
		if (keyboardController.updateCandidateState(false)) {
			rebuildViews();
		}
	}

	/**
	 * Passes the candidate list to the child views.
	 */
	public void setCandidates(List candidates, int highlightIndex) 
	{
		int count = getChildCount();
		// Combination views get the primary flag as their confirm argument, which decides whether
		// an empty list clears them or shows their presets; digit views swap key sets by the same
		// flag.
		boolean primaryCand = keyboardController.isPrimaryCandidate();

		for (int i = 0; i < count; i++) {
			View subView = getChildAt(i);

			if (subView instanceof KeyboardCombinationView) {
				((KeyboardCombinationView) subView).setItems(candidates, highlightIndex, primaryCand);
			} else if (subView instanceof KeyboardMultDigitView) {
				((KeyboardMultDigitView) subView).setPrimaryShown(primaryCand);
			}
		}
	}

	public boolean isComposing() {
		return keyboardController != null ? keyboardController.isComposing() : false;
	}

	public void refreshChildViews() 
	{
		for (int i = 0; i < getChildCount(); i++) {
			// Direct area views are reset; for a flipper only the page on screen is reset.
			View child = getChildAt(i);

			if (child instanceof AreaView) {
				((AreaView) child).reset();
			} else if (child instanceof ViewFlipper) {
				((AreaView) ((ViewFlipper) child).getCurrentView()).reset();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Stores the measured height in the shared ScreenHelper after each measure.
		ScreenHelper.getInstance().setKeyboardHeight(getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// The controller gets the first chance at every touch.
		if (!keyboardController.handleTouch(true)) {
			return super.onTouchEvent(event);
		}

		return true;
	}
}
