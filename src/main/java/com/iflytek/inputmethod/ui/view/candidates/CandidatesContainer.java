/*
 * Hosts candidate views in a flipper and keeps them in step with a CandidateManager. Model updates
 * arrive through onUpdate. The manager decides whether the views must be rebuilt for a new mode,
 * and the word source or combination list is then handed to every child before the visible one is
 * reset. Key navigation moves inside the current page first and flips pages only at its edges.
 * Each path casts children to the view kind it expects, so it relies on the flipper holding that
 * kind.
 */
package com.iflytek.inputmethod.ui.view.candidates;

import android.content.Context;
import android.view.View;

import com.iflytek.inputmethod.ui.view.base.AreaContainer;

import java.util.List;

import unnamed.AreaData;
import unnamed.CandidateManager;
import unnamed.CandidateData2;
import unnamed.InputController;
import unnamed.KeyboardListener;
import unnamed.ScreenHelper;

public class CandidatesContainer extends AreaContainer implements KeyboardListener {
	protected CandidateManager candidateManager;

	public CandidatesContainer(Context context) {
		super(context);
	}

	public void updateSymbols(int index) {
		// Runs only for area type 1536, whose children are cast to CandSymbolView; each child
		// selects index.
		if (areaConfig == null || areaConfig.type != 1536 || flipper == null) {
			return;
		}

		for (int i = 0; i < flipper.getChildCount(); i++) {
			CandSymbolView v = (CandSymbolView) flipper.getChildAt(i);
			v.selectByPosition(index);
		}

		updateNavigationButtons();
	}

	@Override
	public void setup(AreaData model, InputController binder) {
		// The manager is created before super.setup, since rebuildViews and onUpdate read it.
		model.addListener(this);
		candidateManager = new CandidateManager(model);
		super.setup(model, binder);
	}

	@Override
	protected void rebuildViews() {
		// Takes the area config from the manager before the base rebuild, then refills the new
		// views through showWords.
		areaConfig = candidateManager.getAreaConfig();
		super.rebuildViews();
		showWords(candidateManager.getCandidates());
	}

	public void showWords(CandidateData2 src) {
		// An empty source clears the words, which may also switch the manager out of word mode.
		if (src.count() == 0) {
			clearWords();
			return;
		}

		// When entering word mode changes the layout, views are rebuilt first; rebuildViews itself
		// calls showWords again.
		if (candidateManager.updateMode(true)) {
			rebuildViews();
		}

		if (flipper == null) {
			return;
		}

		for (int i = 0; i < flipper.getChildCount(); i++) {
			CandWordView cv = (CandWordView) flipper.getChildAt(i);
			cv.setWordSource(src);
		}

		// Every child shares one source; the visible view goes to page 0, item 0, which lays out
		// that page.
		stopFlipping();
		((CandWordView) flipper.getCurrentView()).moveTo(0, 0);
		updateNavigationButtons();
	}

	public void setInput(String text) {
		if (candidateManager.updateInput(text)) {
			invalidate();
		}
	}

	public boolean moveNext() {
		// Moves within the page first; at its end it flips forward and lands on the first item.
		if (flipper == null || flipper.isFlipping()) {
			return false;
		}

		CandWordView cv = (CandWordView) flipper.getCurrentView();
		if (cv.moveNext()) {
			return true;
		}

		return flipPage(true, true, 0);
	}

	public boolean movePrevious() {
		if (flipper != null && !flipper.isFlipping()) {
			CandWordView cv = (CandWordView) flipper.getCurrentView();
			if (cv.movePrevious()) {
				return true;
			}

			// Flipping back lands on the last item of the previous page, e.g. index 4 when that
			// page has 5 items; from page 0 it uses index 0.
			int index = 0;
			int page = cv.pageIndex();
			if (page > 0) {
				index = cv.getPageSize(page - 1) - 1;
			}
			return flipPage(false, true, index);
		}

		return false;
	}

	public void showCombinations(List combinations, int index) {
		if (combinations == null || combinations.isEmpty()) {
			clearCombinations();
			return;
		}

		if (candidateManager.updateCombination(true)) {
			rebuildViews();
		}

		if (flipper == null) {
			return;
		}

		for (int i = 0; i < flipper.getChildCount(); i++) {
			CandCombinationView v = (CandCombinationView) flipper.getChildAt(i);
			v.setWords(combinations);
		}

		stopFlipping();
		((CandCombinationView) flipper.getCurrentView()).selectByPosition2(index);
		updateNavigationButtons();
	}

	public void clearCombinations() {
		// Only children that are CandCombinationView are cleared; the manager then may leave
		// combination mode and trigger a rebuild.
		if (flipper != null) {
			for (int i = 0; i < flipper.getChildCount(); i++) {
				View k = flipper.getChildAt(i);
				if (k instanceof CandCombinationView) {
					CandCombinationView cv = (CandCombinationView) k;
					cv.clearWords();
				}
			}

			stopFlipping();
			updateNavigationButtons();
		}

		if (candidateManager.updateCombination(false)) {
			rebuildViews();
		}
	}

	public void clearWords() {
		if (flipper != null) {
			for (int i = 0; i < flipper.getChildCount(); i++) {
				CandWordView cv = (CandWordView) flipper.getChildAt(i);
				cv.clearWords();
			}

			stopFlipping();
			updateNavigationButtons();
		}

		if (candidateManager.updateMode(false)) {
			rebuildViews();
		}
	}

	public boolean hasCandidates() {
		return flipper != null ? !((CandWordView) flipper.getCurrentView()).isEmpty() : false;
	}

	public boolean isExpanded() {
		return (candidateManager.getState() == 512) ? true : false;
	}

	@Override
	public void setCandidateIndex(int offset) {
		if (candidateManager.updateIndex(offset)) {
			invalidate();
		}
	}

	public int getCurrentIndex() {
		if (flipper == null) {
			return -1;
		}

		CandWordView cv = (CandWordView) flipper.getCurrentView();
		return cv.getCursorPosition();
	}

	public int getGlobalIndex(int index) {
		if (flipper == null) {
			return -1;
		}
		CandWordView cv = (CandWordView) flipper.getCurrentView();
		int pageno = cv.pageIndex();
		int pageSize = cv.getPageSize(pageno);
		int pageStart = cv.getPageStart(pageno);
		// Maps an index on the visible page to a global one: with page start 10 and size 5, index
		// 2 gives 12 and index 5 gives -1.
		return index >= 0 && index < pageSize ? pageStart + index : -1;
	}

	public int getStyleFlag() {
		return areaConfig != null ? areaConfig.type : 0;
	}

	@Override
	public void onStateChanged(boolean modified) {
	}

	@Override
	public void onUpdate() {
		// A rebuild refills the words too, so showWords runs directly only when no rebuild is
		// needed.
		if (candidateManager.needsRebuild()) {
			rebuildViews();
		} else {
			showWords(candidateManager.getCandidates());
		}
	}

	public void onSelect(int index) {
		if (candidateManager.selectSymbol(index)) {
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Passes the measured height to ScreenHelper after each measure.
		ScreenHelper.getInstance().setCandidatesAreaHeight(getMeasuredHeight());
	}
}
