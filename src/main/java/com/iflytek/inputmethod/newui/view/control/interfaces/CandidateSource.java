/*
 * Read access to candidates by index and to the current page position.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

public interface CandidateSource {
	public String getCandidate(int index);

	public boolean isCandidateSelected(int index);

	public int getPageCount();

	public int getCurrentPage();
}
