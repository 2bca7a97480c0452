/*
 * Contract for reading and driving the candidate list and the composing input behind it. Candidate
 * data is queried by list index (text, comment, source, word, weight, symbol, lock state and
 * long-press status), while selection, paging and range updates change which entries are shown.
 * The remaining queries report the input state: composing, predicting and preediting flags, the
 * text variants, lengths, caret, cursor offset and input flags. It extends ControlHost, and its
 * setters take the decoder and the listeners that feed it.
 */
package com.iflytek.inputmethod.process.interfaces;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.control.contract.IndexListener;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlHost;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;

import java.util.ArrayList;
import java.util.List;

public interface CandidateController extends ControlHost {
	int getCandidateIndex();
	String getCandidateText(int index);
	String getCandidateComment(int index);
	String getCandidateSource(int index);
	LayoutData.PreinputTextSupport getPreinputTextSupport();
	String getComposingText();
	int getCandidateCount();
	String getCandidateWord(int index);
	int getCandidateWeight(int index);
	boolean isCandidateLocked(int index);
	String getCandidateSymbol(int index);
	void selectCandidate(int index);
	int getPageIndex();
	/**
	 * The status returned here has the same type that showLongPressCandidate takes, so a status
	 * read for one index can be passed back with that index.
	 */
	DecodeHelperImpl.CandidateLongPressHandleStatus getLongPressStatus(int index);
	void clearCandidates();
	void updateCandidateRange(int index, int count);
	void showLongPressCandidate(int index, String candidate,
			DecodeHelperImpl.CandidateLongPressHandleStatus status);
	void setCandidateSelected(int index, boolean isSelected);
	void setInputDecoder(InputDecode inputDecode);
	void setCandidateListener(InputController candidateListener);
	void setCandidateItemListener(IndexListener listener);
	void setCandidates(ArrayList candidates);
	void setCandidateList(List candidateList);
	boolean handleCommitChar(char c, String symbol);
	void setCandidateSuggestions(ArrayList suggestions);
	boolean isComposing();
	boolean isPredicting();
	boolean isPreediting();
	int deleteOne();
	void resetState();
	void refreshCandidates();
	boolean isPageFull();
	void nextPage();
	String getCommittedText();
	String getPreeditText();
	String getInputText();
	int getTotalCount();
	boolean isNumericMode();
	boolean isEmojiMode();
	String getDecodedText();
	void setCursorOffset(int offset);
	int getDecodedLength();
	int getComposingLength();
	int getInputLength();
	int getCaretPosition();
	boolean canShowCandidate();
	int getCursorOffset();
	int getInputFlags();
	int getMaxInputLength();
	int[] getCursorRange();
	void refreshInputPanel();
}
