/*
 * Base for editing commands the keyboard sends to the focused editor through the host's
 * InputConnection. performAction maps negative action codes to arrow keys, line jumps, forward
 * delete, clear-all and clipboard actions. Subclasses decide how selection mode starts and stops
 * by implementing startSelecting and stopSelecting, and several actions call stopSelecting once
 * they finish. Cursor and selection are read fresh from the editor on each call through
 * getExtractedText; only the clipboard manager, host and controller are kept. setInputController
 * must run before any action that reads the input mode.
 */
package com.iflytek.inputmethod.process.impl;

import android.view.KeyEvent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

public abstract class EditActionHandler
{
    /**
     * Obtained once in the constructor from the host context, and used only by the paste action to
     * check whether the clipboard holds text.
     */
    protected ClipboardManager clipboardManager = null;
    protected InputController inputController;
    protected ImeWindowHost imeService;

    public EditActionHandler(ImeWindowHost paramImeWindowHost) {
        this.imeService = paramImeWindowHost;
        this.clipboardManager = ((ClipboardManager)this.imeService.getContext().getSystemService("clipboard"));
    }

    /**
     * Issues a context-menu action by numeric id and leaves selection mode, but only when
     * hasSelection holds and a connection exists; the result reports whether the action was
     * issued.
     */
    private boolean copySelection() {
        boolean bool = false;
        if (hasSelection()) {
            InputConnection localInputConnection = this.imeService.getInputConnection();
            if (localInputConnection != null) {
                localInputConnection.performContextMenuAction(16908321);
                stopSelecting();
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Reads the editor's input type: the low bits give the class, and for class 1 the variation
     * bits replace it before the 128 test. A missing EditorInfo leaves i at 0, so the text is
     * still checked.
     */
    private boolean hasSelection() {
        boolean bool = false;
        EditorInfo localEditorInfo = this.imeService.getEditorInfo();
        int i = 0;
        if (localEditorInfo != null) {
            i = localEditorInfo.inputType & 0xF;
            if (i == 1)
                i = localEditorInfo.inputType & 0xFF0;
        }
        // password fields are never treated as having a selection
        if (i != 128) {
            ExtractedText localExtractedText = getExtractedText();
            // A selection needs non-empty text and two different ends: start 3 with end 7 counts,
            // while start 5 with end 5 does not.
            if ((localExtractedText != null) && (localExtractedText.text.length() > 0) && (localExtractedText.selectionEnd != localExtractedText.selectionStart))
                bool = true;
        }
        return bool;
    }

    /**
     * Called by action -1034 to enter selection mode; each subclass chooses how.
     */
    protected abstract void startSelecting();

    public final void setInputController(InputController paramInputController) {
        this.inputController = paramInputController;
    }

    /**
     * Sends a down-up pair for the matching arrow key; any direction outside the four cases drops
     * out of the switch and sends the centre key instead.
     */
    public void sendDirectionKey(OnKeyActionListener.Direction direction) {
        switch (direction)
        {
            case LEFT:
                this.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
                return;
            case RIGHT:
                this.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                return;
            case UP:
                this.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
                return;
            case DOWN:
                this.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
                return;
        }
        this.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /**
     * Returns false only for unknown codes. Every listed code returns true even when nothing was
     * done, for example when no text could be extracted.
     */
    public final boolean performAction(int paramInt)
    {
        switch (paramInt)
        {
           default:
                return false;
        // Sends a tab key, then leaves selection mode.
        case -1040:
            this.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_TAB);
            stopSelecting();
            return true;
        case -1039:
            // Forward delete: with a collapsed cursor before the end, one character after the
            // cursor is deleted, and at the end nothing happens. With a selection, a DEL key
            // removes the selection instead. For example, text abc with the cursor at 1 loses b.
            ExtractedText localObject = getExtractedText();
            if (localObject != null) {
                int j = localObject.selectionStart;
                int k = localObject.selectionEnd;
                InputConnection localInputConnection2 = this.imeService.getInputConnection();
                if (k == j) {
                    if (k < localObject.text.length())
                        localInputConnection2.deleteSurroundingText(0, 1);
                } else {
                    this.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                }
            }
            return true;
        case -1038:
            // Jumps to the next newline at or after the later selection end. For example, in ab,
            // newline, cd with the cursor at 1, indexOf finds 2 and the cursor moves to 2; from 3
            // there is no newline, so it moves to the length, 5.
            boolean bool2 = this.inputController.getInputMode().isSelectMode();
            ExtractedText localExtractedText = getExtractedText();
            if (localExtractedText != null) {
                String str2 = localExtractedText.text.toString();
                int m = str2.length();
                int i2 = Math.max(localExtractedText.selectionStart, localExtractedText.selectionEnd);
                InputConnection localInputConnection4 = this.imeService.getInputConnection();
                int i1 = str2.indexOf(10, i2);
                if (bool2) {
                    // A hit at index 0 counts as a newline. With no newline, the target is the
                    // end of the text. Select mode keeps selectionStart as the anchor.
                    if (i1 >= 0) {
                        localInputConnection4.setSelection(localExtractedText.selectionStart, i1);
                    } else
                        localInputConnection4.setSelection(localExtractedText.selectionStart, m);
                } else if (i1 >= 0)
                    localInputConnection4.setSelection(i1, i1);
                else
                    localInputConnection4.setSelection(m, m);
            }
            return true;
        case -1037:
            boolean bool1 = this.inputController.getInputMode().isSelectMode();
            ExtractedText localExtractedText2 = getExtractedText();
            if (localExtractedText2 != null) {
                String str1 = localExtractedText2.text.toString();
                // Jumps to the start of the current line, searching only the text before the
                // earlier selection end. In ab, newline, cd with the cursor at 4, the last newline
                // in the first four characters is at 2, so the target is 3. With no newline,
                // lastIndexOf gives -1 and the target is 0.
                int i = Math.min(localExtractedText2.selectionStart, localExtractedText2.selectionEnd);
                InputConnection localInputConnection3 = this.imeService.getInputConnection();
                int n = str1.substring(0, i).lastIndexOf(10);
                if (bool1)
                    localInputConnection3.setSelection(localExtractedText2.selectionStart, n + 1);
                else
                    localInputConnection3.setSelection(n + 1, n + 1);
            }
            return true;
        case -1036:
            // Issues one context-menu action by id without leaving selection mode.
            InputConnection localInputConnection1 = this.imeService.getInputConnection();
            if (localInputConnection1 != null)
                localInputConnection1.performContextMenuAction(16908319);
            return true;
        case -1035:
            stopSelecting();
            return true;
        case -1034:
            startSelecting();
            return true;
        // Codes -1033 and -1032 run the same context-menu action, only when hasSelection holds,
        // and leave selection mode afterwards.
        case -1033:
            if (hasSelection()) {
                InputConnection localInputConnection6 = this.imeService.getInputConnection();
                if (localInputConnection6 != null) {
                    localInputConnection6.performContextMenuAction(16908320);
                    stopSelecting();
                }
            }
            return true;
        case -1032:
            if (hasSelection()) {
                InputConnection localInputConnection5 = this.imeService.getInputConnection();
                if (localInputConnection5 != null) {
                    localInputConnection5.performContextMenuAction(16908320);
                    stopSelecting();
                }
            }
            return true;
        case -1031:
            // Paste runs only when both selection ends are non-negative and the clipboard holds
            // text; otherwise the editor and the selection mode stay unchanged.
            ExtractedText localExtractedText1 = getExtractedText();
            boolean bool3 = false;
            if (localExtractedText1 != null) {
                boolean bool4 = localExtractedText1.selectionEnd < 0;
                bool3 = false;
                if (!bool4) {
                    boolean bool6 = localExtractedText1.selectionStart < 0;
                    bool3 = false;
                    if (!bool6) {
                        boolean bool5 = this.clipboardManager.hasText();
                        bool3 = false;
                        if (bool5)
                            bool3 = true;
                    }
                }
            }
            if (bool3) {
                InputConnection localInputConnection2 = this.imeService.getInputConnection();
                if (localInputConnection2 != null) {
                    localInputConnection2.performContextMenuAction(16908322);
                    stopSelecting();
                }
            }
            return true;
        case -1030:
            // Runs a context-menu action first, then copySelection, which copies only if a
            // selection exists after that action.
            InputConnection localInputConnection = this.imeService.getInputConnection();
            if (localInputConnection != null)
                localInputConnection.performContextMenuAction(16908319);
            copySelection();
            return true;
        case -1029:
            copySelection();
            return true;
        case -1028:
            // Clears the editor by selecting the whole text when it is not empty and then sending
            // DEL. DEL and stopSelecting run even for empty text, and nothing happens when no text
            // could be extracted.
            ExtractedText localExtractedText3 = getExtractedText();
            if (localExtractedText3 != null) {
                CharSequence localCharSequence = localExtractedText3.text;
                if (!TextUtils.isEmpty(localCharSequence))
                    this.imeService.getInputConnection().setSelection(0, localCharSequence.length());
                this.imeService.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
                stopSelecting();
            }
        }
        return true;
    }

    /**
     * Returns up to paramInt characters before the cursor, or null when the host, the connection
     * or the text is missing.
     */
    public final String getTextBeforeCursor(int paramInt) {
        String str = null;
        if (this.imeService != null) {
            InputConnection localInputConnection = this.imeService.getInputConnection();
            if (localInputConnection != null) {
                CharSequence localCharSequence = localInputConnection.getTextBeforeCursor(paramInt, 0);
                if (localCharSequence != null)
                    str = localCharSequence.toString();
            }
        }
        return str;
    }

    /**
     * Leaves selection mode. It is called after many actions whether or not a selection is active,
     * and SelectionDirectionHandler and SelectionToggleHandler both return early when not
     * selecting.
     */
    protected abstract void stopSelecting();

    public abstract String getSelectedText();

    /**
     * Requests the extracted text with a default request and no flags, and returns null when there
     * is no host or connection. Every cursor-based action above reads its positions from this
     * snapshot.
     */
    public final ExtractedText getExtractedText() {
        ExtractedText localExtractedText = null;
        if (this.imeService != null) {
            InputConnection localInputConnection = this.imeService.getInputConnection();
            if (localInputConnection != null)
                localExtractedText = localInputConnection.getExtractedText(new ExtractedTextRequest(), 0);
        }
        return localExtractedText;
    }

    /**
     * Returns the whole editor text as a String, or null when no text could be extracted.
     */
    public final String getTextContent() {
        String str = null;
        if (this.imeService != null) {
            ExtractedText localExtractedText = getExtractedText();
            if ((localExtractedText != null) && (localExtractedText.text != null))
                str = localExtractedText.text.toString();
        }
        return str;
    }

    /**
     * Asks for at most two characters after the cursor and is true when any come back.
     */
    public final boolean hasTextAfterCursor() {
        String str = null;
        if (this.imeService != null) {
            InputConnection localInputConnection = this.imeService.getInputConnection();
            if (localInputConnection != null) {
                CharSequence localCharSequence = localInputConnection.getTextAfterCursor(2, 0);
                if (localCharSequence != null)
                    str = localCharSequence.toString();
            }
        }
        return !TextUtils.isEmpty(str);
    }

    /**
     * Select mode is read from the controller's input mode, so setInputController must have been
     * called first.
     */
    protected final boolean isSelecting() {
        return this.inputController.getInputMode().isSelectMode();
    }
}
