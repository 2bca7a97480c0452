package com.iflytek.inputmethod.newui.view.control.interfaces;

import com.iflytek.inputmethod.newui.view.display.api.LayoutMetrics;
import com.iflytek.inputmethod.process.interfaces.ListenerRegistry;

/**
 * Joins every control interface into one type, so a single object serves all of these roles.
 */
public interface ControlPanel extends ControlHost, Enableable, ItemProvider, TouchHandler, SelectionController, CandidateSource
		, CandidateController, InputController, MenuController, Pausable, ItemState, CandidateStore, LayoutMetrics,
		ListenerRegistry{
}
