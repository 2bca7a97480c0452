/*
 * Reports whether candidates exist and returns their type and list.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

import java.util.ArrayList;

public interface CandidateStore {

	public boolean isCandidateAvailable();

	public byte getCandidateType();

	public ArrayList getCandidateList();
}
