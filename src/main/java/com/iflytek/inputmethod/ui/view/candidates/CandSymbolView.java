/*
 * Shows a fixed set of symbols as a paged candidate strip and sends each symbol's code when it is
 * confirmed. applyStyle loads the words and codes from SymbolData, lays out every page and selects
 * the first symbol; after that the word-list setters do nothing. Page moves and left or right
 * gravity either change page through the inherited logic and send an extra code, or confirm the
 * symbol under the cursor, the one at pageStarts[pageIndex] + cursorOffset.
 */
package com.iflytek.inputmethod.ui.view.candidates;

import android.content.Context;
import android.view.Gravity;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.AreaBinder;
import unnamed.InputController;
import unnamed.SymbolData;
import unnamed.WordSource;

public class CandSymbolView extends CandWordView {
    protected int[] candidateCodes;

    public CandSymbolView(Context context) {
        super(context);
    }

    @Override
    protected void handleTouch(int x, int y, boolean move) {
        int locatePage = x;
        int locatePosition = y;
        // An index past the last page wraps to the first symbol, and a negative one to the last
        // symbol of the last page.
        if (pageStarts.size() <= x + 1) {
            locatePage = 0;
            locatePosition = 0;
        } else if (x < 0) {
            if (pageSizes.size() > 0) {
                locatePage = pageSizes.size() - 1;
                locatePosition = pageSizes.get(locatePage) - 1;
            } else {
                locatePage = 0;
                locatePosition = 0;
            }
        }
        super.handleTouch(locatePage, locatePosition, move);
    }

    public void applyStyle(SymbolData css, AreaBinder popup, InputController listener) {
        super.applyStyle(css, popup, listener);
        textPaint.setTextSize(css.textSize);
        // Without words the style is applied but the old symbols, codes and paging are kept.
        if (null != css.words) {
            candidateCodes = css.codes;
            pageStarts.clear();
            pageStarts.add(0);
            pageSizes.clear();
            layoutedPage = -1;
            words = new Vector<String>(Arrays.asList(css.words));
            wordCount = css.words.length;
            // Pages are laid out before the first selection so that handleTouch can resolve page
            // 0.
            layoutAllPages();
            handleTouch(0, 0, false);
        }
    }

    @Override
    public void setWordSource(WordSource source) {
        // needn't.
    }

    @Override
    public void setWords(List words) {

    }

    @Override
    public boolean canScroll(int dir) {
        return false;
    }

    @Override
    public void moveTo(int pageIndex, int position) {
        super.moveTo(pageIndex, position);
        int actualPosition = cursorOffset;
        // Moving to a page here also confirms the symbol under the cursor.
        confirmCandidate(pageStarts.get(this.pageIndex) + actualPosition);
    }

    @Override
    public void dispatchGravity(int gravity) {
        if (!isShown() || null == listener) {
            return;
        }
        if (Gravity.LEFT == gravity) {
            // When cancelTouch reports true, a code is sent instead of confirming.
            if (cancelTouch()) {
                listener.sendCode(-107, false, true);
            } else {
                int p = cursorOffset;
                confirmCandidate(pageStarts.get(this.pageIndex) + p);
            }
        } else if (Gravity.RIGHT == gravity) {
            if (commitActiveKey()) {
                listener.sendCode(-106, false, true);
            } else {
                int p = cursorOffset;
                confirmCandidate(pageStarts.get(this.pageIndex)+ p);
            }
        }
    }

    @Override
    public boolean cancelTouch() {
        if (super.cancelTouch()) {
            return true;
        } else {
            // Apart from the parent's result, this is true when the first page holds fewer than
            // all words: pageSizes[0]=8 with wordCount 20 gives true.
            return pageSizes.size() > 0 ? pageSizes.get(0) < this.wordCount : false;
        }
    }

    @Override
    public boolean commitActiveKey() {
        if (super.commitActiveKey()) {
            return true;
        } else {
            return pageSizes.size() > 0 ? pageSizes.get(0) < this.wordCount : false;
        }
    }

    @Override
    protected boolean confirmCandidate(int index) {
        boolean canConfirm = false;
        // The code at the word's own index is sent; an index outside the code array falls back to
        // the parent's confirmation.
        if (candidateCodes != null && index >= 0 && index < candidateCodes.length) {
            listener.sendCode(candidateCodes[index], false, model.mainLayout);
            canConfirm = true;
        } else {
            canConfirm = super.confirmCandidate(index);
        }
        return canConfirm;
    }

    public void selectByPosition(int position) {
        int locatePage = 0;
        int locatePosition = 0;
        // Same page lookup as the combination view, but a position on no page selects the first
        // symbol of page 0.
        for (int i = 0; i < pageStarts.size() - 1; i++) {
            if (position >= pageStarts.get(i) && position < pageStarts.get(i + 1)) {
                locatePage = i;
                locatePosition = position - pageStarts.get(i);
                break;
            }
        }
        handleTouch(locatePage, locatePosition, false);
    }

    @Override
    public void clearWords() {

    }

    @Override
    protected void cancelPending() {
        // A saved cursor offset is restored on the current page and then marked unused with -1
        // before the parent's cancel runs.
        if (savedOffset >= 0) {
            handleTouch(pageIndex, savedOffset, false);
            savedOffset = -1;
        }
        super.cancelPending();
    }
}
