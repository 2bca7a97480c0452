package com.iflytek.inputmethod.newui.view.control.interfaces;

import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.util.TypePopupWindow;

import java.util.ArrayList;
import com.iflytek.inputmethod.process.interfaces.ListenerRegistry;

/**
 * Joins every control interface into one type, so a single object serves all of these roles.
 */
public interface ControlPanel extends ControlHost, Enableable, ItemProvider, TouchHandler, SelectionController, CandidateSource
		, CandidateController, InputController, MenuController, Pausable, ItemState, CandidateStore, LayoutMetrics,
		ListenerRegistry{

	// What the keyboard views ask of the input processor besides the joined interfaces.

	/** Count shown on the cloud key's badge. */
	int getCloudCount();

	/** Count of new menu items, shown on the menu key's badge. */
	int getMenuCount();

	boolean isMenuOpen();

	/** Whether a panel (handwriting, speech, ...) is open over the keys. */
	boolean isPanelOpen();

	/** Mode of the open panel (3 to 6 are the handwriting panels). */
	byte getPanelMode();

	/** Whether the letter keys are shifted. */
	boolean isShifted();

	/** Flag for the state of the given menu window's key. */
	int getMenuFlag(TypePopupWindow.MenuWindowType type);

	/** Whether digit hints are drawn on the candidate keys. */
	boolean isDigitHintEnabled();

	/** Number of words the paged word area shows. */
	int getWordCount();

	int getWordFlags(int index);

	String getWordText(int index);

	/** Asks for more words so that the given count can be shown; true when there are. */
	boolean requestMore(int count);

	/** Tells which words the shown page holds. */
	void setPageRange(int count, int start);

	/** Whether there are candidate groups to show. */
	boolean hasItemGroups();

	ArrayList getItemGroups();

	/** Priority of the selected candidate group. */
	byte getSelectedPriority();

	/** Height of the display area (keyboard and candidates). */
	int getDisplayHeight();

	/** Height of the input view. */
	int getInputHeight();

	boolean isInputViewShown();

	/** Handwriting results are locked out (a gesture is being made). */
	void onHcrLocked();

	/** Number of candidates the candidate areas show. */
	int getCandidateCount();

	/** Index of the candidate chosen by the focus, -1 for none. */
	int getSelectedCandidateIndex();

	/** Number of items of the list candidate area. */
	int getItemCount();

	/** Item of the list candidate area. */
	Object getItemAt(int index);

	/** Whether there are symbol groups for the symbol area. */
	boolean hasSymbolGroups();

	/** Type of the symbol groups shown. */
	byte getSymbolGroupType();

	ArrayList getSymbolGroups();
}
