/*
 * Routes one typed character either into the candidate engine's composition or straight into the
 * editor. handleInput first decides whether the character belongs to composition, using the
 * controller's hidden, locked and panel state and its mode types. If it does not, the raw
 * character is committed. A composed character is case-folded, passed to the CandidateController,
 * and then mirrored to the editor according to the engine's preinput support. setInputController
 * must be called after construction and before handleInput, because handleInput dereferences the
 * controller on its first line.
 */
package com.iflytek.inputmethod.process.impl;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.process.interfaces.CandidateController;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.util.VibratorManager;

public final class CharInputHandler
{
    private InputController inputController;
    private ImeWindowHost imeService;
    private CandidateController inputState;

    public CharInputHandler(ImeWindowHost paramImeWindowHost, CandidateController paramCandidateController)
    {
        this.imeService = paramImeWindowHost;
        this.inputState = paramCandidateController;
    }

    public final void setInputController(InputController paramInputController)
    {
        this.inputController = paramInputController;
    }

    /**
     * Always returns true, so the key counts as consumed whichever path runs.
     */
    public final boolean handleInput(int primaryCode, String extraCode)
    {
        boolean flag2;
        // Composition is considered only when the controller is in its panel and is hidden or
        // locked; otherwise flag2 is false and the character is committed as typed.
        if (((this.inputController.isHidden()) || (this.inputController.isLocked()))&&(this.inputController.isInPanel()))
        {
            // Digits compose only under the matching layout or method type. Letters and the
            // apostrophe always compose, and layout type 2 composes every character.
            if (Character.isDigit(primaryCode) && ((this.inputController.mapModeToType(InputModeType.Input_Layout)==1) || (this.inputController.mapModeToType(InputModeType.Input_Method)==2)))
            {
                flag2 = true;
            }
            else if (this.inputController.mapModeToType(InputModeType.Input_Layout)==2)
            {
                flag2 = true;
            }
            else if (Character.isLetter(primaryCode))
            {
                flag2 = true;
            }
            else if (primaryCode == '\'')
            {
                flag2 = true;
            }
            else
            {
                flag2 = (this.inputController.mapModeToType(InputModeType.Input_Layout)==4)
                        && ((this.inputController.isHidden()) || (this.inputController.isLocked()));
            }
        }
        else
        {
            flag2 = false;
        }
        if (flag2)
        {
            String str = this.inputState.getInputText();
            // With swipe enabled, a composition that is already longer than the engine's maximum
            // and has no apostrophe rejects the key: the device vibrates and nothing is added. For
            // example, with a maximum of 20, a 21-character string with no apostrophe blocks
            // further input.
            if ((this.inputController.isSwipeEnabled()) && (str != null) && (!str.contains("'")) && (str.length() > this.inputState.getMaxInputLength())) {
                VibratorManager.getInstance(this.imeService.getContext()).forceVibrate(-1);
            } else {
                char t;
                // The case depends on the lock state: locked with an input type other than 1 gives
                // upper case, and every other state gives lower case.
                if ((this.inputController.isLocked()) && (this.inputController.mapModeToType(InputModeType.Input_Type)!=1)) {
                    t = Character.toUpperCase((char)primaryCode);
                } else {
                    t = Character.toLowerCase((char)primaryCode);
                }
                // When the flag bits under mask 0xF00000 equal 4194304, the current composing text
                // is finished before the character reaches the engine.
                if ((0xF00000 & this.inputState.getInputFlags()) == 4194304) {
                    this.imeService.finishComposingText();
                }
                boolean flag1 = this.inputState.handleCommitChar(t, extraCode);
                // A false result means the engine refused the character; the user sees the
                // exceed-max tip, and the keys are not reset.
                if (!flag1) {
                    this.imeService.showTip(ResourceIds.toast_exceed_max_tip);
                } else {
                    // SUPPORT passes the engine's decoded text to setCurrentInput. DEFAULT commits
                    // the character itself only when locked under layout type 2, after adding one
                    // to the pending offset. Any other value leaves the editor untouched.
                    switch (this.inputState.getPreinputTextSupport()) {
                        case SUPPORT:
                            String decodedText = this.inputState.getDecodedText();
                            this.imeService.setCurrentInput(decodedText, 1179648);
                            break;
                        case DEFAULT:
                            if ((this.inputController.isLocked()) && (this.inputController.mapModeToType(InputModeType.Input_Layout)==2)) {
                                this.imeService.addPendingOffset(1);
                                this.imeService.commitText(String.valueOf(t), 1179648);
                            }
                    }
                    this.inputController.resetKeys();
                }
            }
        }
        else
        {
            // Outside composition the raw code is committed without case folding.
            this.imeService.commitText(String.valueOf((char)primaryCode));
        }
        return true;
    }
}
