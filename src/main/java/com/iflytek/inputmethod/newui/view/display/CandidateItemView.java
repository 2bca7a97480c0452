package com.iflytek.inputmethod.newui.view.display;

import com.iflytek.inputmethod.newui.view.display.api.AreaDisplay;

/**
 * A key view that stands for one item of the candidate list (the view the focus manager holds
 * when candidates are chosen with the direction keys): it tells which item it shows.
 */
public interface CandidateItemView extends AreaDisplay {

    /** Index of the candidate item the view shows. */
    int getItem();
}
