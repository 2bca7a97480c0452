/*
 * Declares what the window host needs from the keyboard processor. Setters hand it the plugin
 * binder, decoder, candidates, listeners, adapter controller and focus manager. The other members
 * are change notifications (keyboard, cursor, extracted text, candidates), speech and decode
 * resets, and queries on composing length and decode flags. getProcessCallback exposes a
 * CandidateController and ImeWindowHost.getProcessor returns this type, which links the three
 * interfaces; several members, such as setCandidateList, clearCandidates and addPendingOffset,
 * share names with those interfaces.
 */
package com.iflytek.inputmethod.process.interfaces;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.iflytek.inputmethod.adapter.contract.AdapterController;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.control.contract.IndexListener;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.view.control.interfaces.ControlPanel;
import com.iflytek.inputmethod.plugin.service.PluginBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard-side controller driven by the window host. It receives the decoder, candidates and
 * listeners, and takes the host's calls on the decoder state, the speech tips and the pending
 * scroll offset.
 */
public abstract interface ImeInputController extends ControlPanel {
	
	void setPluginService(PluginBinder pluginService);
	
	void setKeyboardVisible(int type, boolean visible);
	
	void setDecoder(InputDecode inputDecode);

	void setCandidates(ArrayList candidates);
	
	boolean handleCommand(String command);

	boolean handleKeyEvent(int keyCode, KeyEvent event);

    void updateWaitingTip();

    void resetDecodeState();

    void resetSpeechState();

    void updateRecordingTip();

    void releaseSpeechEngine();

    void onKeyboardChanged();

    void registerMenuListener();

    void onCursorUpdated();

    void dismissTouchPopups();

    void saveEmail();

    void clearPendingOffset();

    void onExtractedTextChanged();

    void setSpeechTipState(int type);

	void setCandidateListener(InputController eventListener);


	/**
	 * Redeclares the ControlPanel query; isInputActive2 is a separate method, not an overload.
	 */
	@Override
	boolean isInputActive();

	void setKeyActionListener(DirectionKeyListener directionKeyListener);


	
	boolean isInputActive2();
	
	CandidateController getProcessCallback();

    void setAdapterController(AdapterController adapterController);


    void setCandidateList(List candidateList);


    void setCandidateItemListener(IndexListener listener);


    void refreshCandidateView();

    void setFocusManager(ViewFocusManager inputContainer);

	Rect getWritingArea();

	/**
	 * The edges come in Rect order: left, top, right, bottom.
	 */
	void setCandidateBounds(int left, int top, int right, int bottom); 
	
	/**
	 * Paired with clearPendingOffset; ImeWindowHost declares the same two calls.
	 */
	void addPendingOffset(int offset);

	void onCandidatesUpdated();

	void clearDecode(int qualityMode);

	int getComposingLength();

	boolean isComposing();

	int getDecodeFlags();

	void clearCandidates();

}
