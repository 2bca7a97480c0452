/*
 * Shows combination candidates on the paged symbol strip: words come in as a list through setWords
 * or reloadCandidates, and pages are laid out by the inherited paging. The static currentPos keeps
 * the selected word index, shared by all instances, and moveTo or selectCombinationAt turn it into
 * a page and an in-page position. Confirming commits the word itself through commitCandidate
 * instead of sending a symbol code.
 */
package com.iflytek.inputmethod.ui.view.candidates;

import android.content.Context;

import java.util.List;
import java.util.Vector;

import unnamed.AreaBinder;
import unnamed.CandidateData;
import unnamed.InputController;

public class CandCombinationView extends CandSymbolView {

    public CandCombinationView(Context context) {
        super(context);
    }

    /**
     * Static, so every instance reads and writes the same selection; clearWords sets it to -1.
     */
    protected static int currentPos;

    @Override
    protected void handleTouch(int x, int y, boolean move) {
        // Unlike the parent, the page and position are not clamped; a position of -1 is stored as
        // is.
        layoutPage(x);
        pageIndex = x;
        cursorOffset = y;
        invalidate();
    }

    @Override
    public void applyStyle(CandidateData css, AreaBinder popup, InputController listener) {
        super.applyStyle(css, popup, listener);

        textPaint.setTextSize(css.textSize);
    }

    /**
     * set comp words
     * @param words
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setWords(List words) {
        clearWords();
        this.words = new Vector(words);
        wordCount = words.size();
    }

    @Override
    public void moveTo(int pageIndex, int position) {
        int locatePage = pageIndex;

        // Page indexes past the end wrap to page 0 and negative ones to the last page, since a
        // page is valid only when a start follows it in pageStarts.
        if (pageStarts.size() <= pageIndex + 1) {
            locatePage = 0;
        } else if (pageIndex < 0) {
            if (pageSizes.size() > 0) {
                locatePage = pageSizes.size() - 1;
            } else {
                locatePage = 0;
            }
        }

        int locatePosition = -1;
        // The remembered word is selected only if it lies on the target page. With pageStarts
        // [0,5,9], pageSizes [5,4] and currentPos 6, moveTo(1, …) gives position 1, while
        // moveTo(2, …) wraps to page 0 and gives -1.
        if (locatePage < pageSizes.size() &&
                currentPos < pageStarts.get(locatePage) + pageSizes.get(locatePage) &&
                currentPos >= pageStarts.get(locatePage)) {
            locatePosition = currentPos - pageStarts.get(locatePage);
        }

        handleTouch(locatePage, locatePosition, false);
    }

    public void reloadCandidates(List strings) {
        setWords(strings);
        layoutAllPages();
    }

    public void selectCombinationAt(int position) {
        currentPos = position;

        int locatePage = 0;
        int locatePosition = -1;

        // The pairs of consecutive starts bound each page; a position on no page selects page 0
        // with position -1.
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
    protected boolean confirmCandidate(int index) {
        // Recorded before the listener check, so the selection moves even when nothing is
        // committed.
        currentPos = index;

        boolean canConfirm = false;
        if (null != listener) {
            listener.commitCandidate(index, getWord(index), model.mainLayout);
            canConfirm = true;
        }
        return canConfirm;
    }

    @Override
    public int getScrollOffset() {
        return -1;
    }

    @Override
    public void clearWords() {
        if (words != null) {
            words.clear();
        }
        wordCount = 0;
        layoutedPage = -1;
        pageIndex = currentPos = -1;
        pageStarts.clear();
        // A single start of 0 lets the next layout begin at the first word.
        pageStarts.add(0);
        pageSizes.clear();
        invalidate();
    }
}
