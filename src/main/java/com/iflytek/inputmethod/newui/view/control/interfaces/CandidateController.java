/*
 * Contract for the candidate area: showing, hiding and refreshing it, loading a candidate list,
 * selecting by index, forwarding touches, and reporting its open, locked and editing states.
 */
package com.iflytek.inputmethod.newui.view.control.interfaces;

import android.view.MotionEvent;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;

import java.util.ArrayList;

public interface CandidateController {
	public boolean isOpen();

	public void dismiss();

	public void show();

	public void hideAll();

	public void refresh();

	public void setCandidates(ArrayList list, boolean notifyChange);

	public void selectAt(int index, int isRightToL, int isAlphaMode);

	public void onTouch(MotionEvent event);

	public HcrInput getHcrInput();

	public boolean isLocked();

	public boolean isEditing();
}
