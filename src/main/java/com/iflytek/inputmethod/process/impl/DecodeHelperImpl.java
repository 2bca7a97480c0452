/*
 * Turns keys typed into an input method into candidate words and committed text, driving a
 * keystroke decoding engine and reporting to a UI controller. handleCommitChar and deleteOne edit
 * the composing buffer, decodeFrom feeds the changed keys to the engine and rebuilds the composing
 * and decoded strings, and notifyState picks a panel and signals the index listener. Each chosen
 * word pushes a PendingCommit onto composeSteps; once no keys remain, getCandidateText learns the
 * word or code and asks for predictions. Cloud pinyin results arrive through updateCandidateRange
 * and onResult and take one extra list slot. setInputDecoder and setCandidateListener must run
 * before input.
 */
package com.iflytek.inputmethod.process.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.SourceType;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.PinyinCloudResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.ICandidateWord;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.control.contract.IndexListener;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.pad.AppPlatform;
import com.iflytek.inputmethod.process.AddressConfig;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.CandidateController;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.logcollection.impl.InputLog;
import com.iflytek.util.DebugLog;
import com.iflytek.util.StringUtils;
import com.iflytek.util.system.NetworkState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * Besides acting as the CandidateController, setInputDecoder registers this object as the engine's
 * cloud result listener and passes it to setPinyinCloudConfig, and the HttpContext getters further
 * down answer with the host context, proxy host, network state and credentials.
 */
public final class DecodeHelperImpl implements HttpContext, PinyinCloudCallback, OnPinyinCloudResultListener, CandidateController
{
    /** What a long press on a candidate may do with its word. */
    public enum CandidateLongPressHandleStatus
    {
        Unaltered, Delete, Recover, Remember, AttachContact
    }

    /** How the text before the caret is treated: plain input, or a completion being matched. */
    public enum PreinputType
    {
        NORMAL, MATCH
    }

    /**
     * Longest code, in characters, that addUserCode hands to the engine for learning.
     */
    private static final int REC_WORD_MAX_LEN = 9;

    /**
     * Cap on keys in the composing buffer: handleCommitChar refuses a key once the buffer holds
     * this many (one fewer while a combination key is selected), and commitCandidateAt and
     * isComposing leave trailing keys unfed so the rebuilt key sequence stays within it.
     */
    private static final int HW_MAX_STROKE_LEN = 63;

    /**
     * Number of characters commitAndPredict reads before the app cursor, and the length it aims
     * for when building a prediction context.
     */
    private static final int MIN_DECODE_LEN = 8;

    private ImeWindowHost host;

    private KeystokeInput keystokeInput;

    /**
     * Raw keys as typed, with a per-key info list (charInfos) kept index-aligned with the buffer;
     * clearInput and getPreeditText cut both together, and each key is fed to the engine with the
     * info entry at the same index.
     */
    private ComposingBuffer composing;

    /**
     * Stack of partial commits whose last element is current. Each step's content and extra hold
     * every chosen word and code so far, concatenated, and position is the buffer index where the
     * keys not yet committed begin, at or after the previous step's position.
     */
    private List composeSteps;

    /**
     * Cache of candidates in display order. fetchCandidate appends engine candidates lazily,
     * onResult inserts the cloud word at selectedIndex, and the list setters fill it directly;
     * re-decoding clears it.
     */
    private List candidateList;

    /**
     * Combination keys the engine reports for the current keys, copied by decodeFrom when they
     * change; combinationCount normally equals its size.
     */
    private List selectedKeys;

    /**
     * Number of candidates the engine reports, not counting the cloud slot; getTotalCount adds one
     * for that slot when a cloud word is active.
     */
    private int candidateCount;

    /**
     * Committed content followed by the raw keys still undecided; getCommittedText hands it out.
     */
    private String composingText;

    /**
     * Committed content followed by the engine's decoded keys; resolveCommitRange, setCursorOffset
     * and the cursor conversions measure against it. For handwriting lists refreshSmartResult
     * stores a pronunciation string here instead.
     */
    private String decodedText;

    /**
     * Characters of decodedText that count as decoded: only the committed content right after a
     * commit, the whole string after a key is typed.
     */
    private int decodedLength;

    /**
     * Caret in composed characters; getCaretPosition clamps it to getInputLength.
     */
    private int caretPos;

    /**
     * Word remembered from a pick whose info had bit 1 set; when the commit completes,
     * getCandidateText shows a single contact-info candidate instead of predictions.
     */
    private String pendingText;

    /**
     * True while combination key selectedKeyIndex is chosen and the keys after the last step are
     * decoded with that key in place of the keys it covers.
     */
    private boolean selectingKey;

    /**
     * Two highlighted candidate indexes, -1 when unset: slot 0 from plain selection, slot 1 from a
     * press; getHighlight prefers slot 0.
     */
    private int[] highlight;

    /**
     * Start and end, in decodedText characters, of the last committed segment or selected key,
     * written by resolveCommitRange and handed out as the same array by getCursorRange and
     * getHighlightRange.
     */
    private int[] cursorRange;
    
    private int selectedKeyIndex;

    /**
     * Cloud slot state: cloudActive turns true when onResult inserts a cloud word, cloudPending
     * and cloudLimit come from updateCandidateRange, and selectedIndex is the display index of the
     * cloud slot, -1 when none. Re-decodes clear cloudActive and selectedIndex.
     */
    private boolean cloudActive;

    private int cloudPending;

    private int cloudLimit;

    private int selectedIndex;

    /**
     * Number of combination keys last copied into selectedKeys; decodeFrom compares it with the
     * engine's count to decide whether to copy them again.
     */
    private int combinationCount;

    /**
     * True after setChoosePostion received an engine index; several paths then send -1 once and
     * clear this.
     */
    private boolean choosePosSet;

    private InputController inputController;

    private IndexListener indexListener;

    private LayoutData.PreinputTextSupport preinputSupport;

    /**
     * Created on first use by isComposing, which schedules its update through it.
     */
    private DecodeHelperHandler decodeHelper;

    /**
     * Record of the last commit used for prediction: commitAndPredict updates it, getCandidateText
     * reads its commit and composing text to learn phrases spanning two commits, and resetState
     * clears it.
     */
    private DecodeState decodeState;

    private ImeEnvironment environment;
    
    /**
     * Cursor inside the buffer, counted in keys from the end; -1 means none, and handleCommitChar
     * appends at the end for 0 or less. commitSegment and commitCandidateAt clamp it to the keys
     * after the current step.
     */
    private int cursorOffset;
    
    /**
     * Bit mask describing the current list. Every value handleCommitChar and isPreediting assign
     * (1114112, 1179648, 1310720, 2031616) has bits in 0x1f0000 and masks with 0xf00000 to
     * 1048576; predictions set 2097152, handwriting suggestions 4194304, setCandidates 8388608 and
     * isPredicting 10559488. Branches below test these masks or the exact value 10559488.
     */
    private int inputFlags;

    /**
     * Starts with an empty buffer, no cursor inside, no highlight or selected key, and no engine;
     * keystokeInput stays null until setInputDecoder runs.
     */
    public DecodeHelperImpl(ImeWindowHost host)
    {
        this.host = host;
        composing = new ComposingBuffer(this);
        composeSteps = new ArrayList();
        candidateList = new Vector();
        selectedKeys = new ArrayList();
        candidateCount = 0;
        composingText = "";
        decodedText = "";
        decodedLength = 0;
        selectingKey = false;
        highlight = (new int[] {-1, -1});
        cursorRange = (new int[] {0, 0});
        selectedKeyIndex = -1;
        preinputSupport = LayoutData.PreinputTextSupport.DEFAULT;
        decodeState = new DecodeState(this, (byte) 0);
        environment = ImeEnvironment.getInstance();
        cursorOffset = -1;
        inputFlags = 0;
    }

    /**
     * Returns the plain-selection highlight if set, else the pressed one, else 0, so an unset
     * state reads as candidate 0.
     */
    private int getHighlight()
    {
        int result = 0;
        if(highlight[0] >= 0)
        {
            result = highlight[0];
        }
        else if(highlight[1] >= 0)
        {
            result = highlight[1];
        }
        return result;
    }

    private PendingCommit lastComposeStep()
    {
        return composeSteps.isEmpty() ? null : (PendingCommit) composeSteps.get(composeSteps.size() - 1);
    }

    /**
     * Finds the keys and characters of the most recent commit, or of a selected combination key
     * placed after it: span is the number of buffer keys covered and is returned, commitLen its
     * characters in decodedText, position the buffer index after it. The keys from position to the
     * end are taken as the same number of characters at the end of decodedText. Example: one step
     * 你好 at position 5, buffer nihaoma, decodedText 你好ma: span 5, commitLen 2, range[1] = 4 - (7 -
     * 5) = 2, range[0] = 0.
     */
    private int resolveCommitRange(int[] range)
    {
        int size = composeSteps.size();
        int span, commitLen, position;
        if(size > 0)
        {
            PendingCommit last = (PendingCommit) composeSteps.get(size - 1);
            position = last.position;
            if(size > 1)
            {
                PendingCommit prev = (PendingCommit) composeSteps.get(size - 2);
                commitLen = last.content.length() - prev.content.length();
                span = last.position - prev.position;
            }
            else
            {
                commitLen = last.content.length();
                span = last.position;
            }
        }
        else
        {
            span = commitLen = position = 0;
        }
        int length = composing.buffer.length();
        // A selected key counts as one more segment after the last step; its character length
        // gains one when the next buffer key is not an apostrophe.
        int selIndex = selectingKey ? selectedKeyIndex : -1;
        if(selIndex >= 0)
        {
            String key = getCandidateSymbol(selIndex);
            if(key != null)
            {
                span = key.length();
                position += span;
                commitLen = span;
                if(position < length && composing.buffer.charAt(position) != '\'')
                {
                    commitLen++;
                }
            }
        }
        if(range != null)
        {
            range[1] = decodedText.length() - (length - position);
            range[0] = range[1] - commitLen;
            // Clamped so a commit longer than the decoded text still yields a start of 0.
            range[0] = range[0] < 0 ? 0 : range[0];
        }
        return span;
    }

    /**
     * Re-decodes the keys from index from to the end and publishes the result. The engine must
     * already hold the keys before from: callers that replay from a step position call
     * resetKeyProcessing first, while an appended key arrives with from equal to the old length so
     * only it is fed. reset instead sends a backspace so the engine drops its own last key.
     * Afterwards the combination keys are synced, composingText and decodedText rebuilt from the
     * last step, and notifyState called.
     */
    private void decodeFrom(int from, boolean reset, boolean fromCursor)
    {
        if(keystokeInput != null)
        {
            int caretPos = 0;
            candidateCount = 0;
            candidateList.clear();
            String selKey = null;
            int length = composing.buffer.length();
            boolean selChanged = false;
            if(reset)
            {
                // Backspace path used by deleteOne after it removed the last key; the whole buffer
                // then goes to the cloud request.
                caretPos = keystokeInput.processInputKey('\b', null);
                String symbol = composing.buffer.toString();
                keystokeInput.sendPinyinCloudKeys(symbol);
                selectedIndex = -1;
                cloudActive = false;
                candidateCount = keystokeInput.getCandidateWordsCount(false);
            }
            else if(from < length)
            {
                for(int i = from; i < length; i++)
                {
                    caretPos = keystokeInput.processInputKey(composing.buffer.charAt(i), (String) composing.charInfos.get(i));
                }

                // handleCommitChar always passes fromCursor true, also for appends where only the
                // new key was fed, so the cloud request gets every key since the last step.
                if(fromCursor)
                {
                    int startAt = composeSteps.isEmpty() ? 0 : lastComposeStep().position;
                    String symbol = composing.buffer.substring(startAt, length);
                    keystokeInput.sendPinyinCloudKeys(symbol);
                    selectedIndex = -1;
                    cloudActive = false;
                }
                else
                {
                    String symbol = composing.buffer.substring(from, length);
                    keystokeInput.sendPinyinCloudKeys(symbol);
                    selectedIndex = -1;
                    cloudActive = false;
                }
                candidateCount = keystokeInput.getCandidateWordsCount(!composeSteps.isEmpty());
            }
            int selCount = keystokeInput.getCombinationKeysCount();
            if(selCount > 0)
            {
                selKey = keystokeInput.getCombinationKeys(0);
            }
            // Decides whether selectedKeys must be copied again. While a key is selected and a key
            // was typed, that happens only when stored combinations exist and the engine's first
            // key is longer than the stored one or its count grew; otherwise any change of first
            // key or of count triggers it. A refresh drops the selected key index, since old
            // indexes no longer match.
            boolean selNeedSync = false;
            if(selectingKey && fromCursor)
            {
                if(combinationCount <= 0 || selKey == null || selKey.length() <= ((String) selectedKeys.get(0)).length() && selCount <= combinationCount)
                {
                    selNeedSync = false;
                }
                else
                {
                    selNeedSync = true;
                }
            }
            else if(!selectingKey && (combinationCount > 0 && !((String) selectedKeys.get(0)).equals(selKey) || combinationCount != selCount))
            {
                selNeedSync = true;
            }
            if(selNeedSync)
            {
                combinationCount = selCount;
                if(combinationCount > 0)
                {
                    if(selectedKeys.size() > 0)
                    {
                        selectedKeys.clear();
                    }

                    for(int i = 0; i < combinationCount; i++)
                    {
                        selectedKeys.add(keystokeInput.getCombinationKeys(i));
                    }

                }
                else
                {
                    selectedKeys.clear();
                }
                if(selectingKey && selectedKeyIndex >= 0)
                {
                    selectedKeyIndex = -1;
                }
                selChanged = true;
            }
            else if(selectedKeyIndex >= 0 && !selectingKey)
            {
                selectedKeyIndex = -1;
                selChanged = true;
            }
            String decoded = null;
            char decodedKeys[] = keystokeInput.getDecodedKeys();
            if(decodedKeys == null)
            {
                decoded = "";
            }
            else
            {
                // Every space is removed, inner ones too, not only the ends.
                decoded = String.valueOf(decodedKeys).trim().replace(" ", "");
            }
            if(composeSteps.isEmpty())
            {
                composingText = composing.buffer.substring(0, length);
                decodedText = decoded;
                this.caretPos = caretPos;
            }
            else
            {
                PendingCommit last = lastComposeStep();
                // When the last step consumed the whole buffer the engine's decoded keys are
                // ignored, so decodedText equals the committed content.
                if(last.position >= length)
                {
                    decoded = "";
                }
                // The caret from processInputKey is offset by the step position, where the fed
                // keys begin.
                this.caretPos = last.position + caretPos;
                composingText = last.content + composing.buffer.substring(last.position, length);
                decodedText = last.content + decoded;
            }
            // After a commit (fromCursor false with a step) only the committed content counts as
            // decoded; after typing, or with no step, the whole decodedText does.
            if(!fromCursor && !composeSteps.isEmpty())
            {
                decodedLength = lastComposeStep().content.length();
            }
            else
            {
                decodedLength = decodedText.length();
            }

            // In the state set by isPredicting the list stays one entry, the raw keys, with no
            // combination keys, and the notification includes a selection change.
            if(inputFlags == 10559488)
            {
                candidateCount = 1;
                combinationCount = 0;
                inputFlags = 10559488;
                notifyState(true, true, true);
            }
            else
            {
                notifyState(true, true, selChanged);
            }
        }
    }

    /**
     * Learns a code only when its length is 2 to 9, or 1 to 9 when single-word memory is on, since
     * minLen 0 makes the test length > 0. Example: ni is learned either way, n only with that
     * setting. Null is ignored.
     */
    private void addUserCode(String code)
    {
        if(code != null)
        {
            int length = code.length();
            int minLen = Settings2.isMemorySingleWordEnabled() ? 0 : 1;
            if(length > minLen && length <= REC_WORD_MAX_LEN)
            {
                keystokeInput.addUserCodeToEngine(code.toCharArray(), 2);
            }
        }
    }

    /**
     * Learns a word of 2 to maxLen characters; callers pass 9 or 16.
     */
    private void addUserWord(String word, int maxLen)
    {
        if(word != null)
        {
            int length = word.length();
            if(length > 1 && length <= maxLen)
            {
                keystokeInput.addUserWordToEngine(word.toCharArray(), 2);
            }
        }
    }

    /**
     * Builds a prediction context and asks the engine how many predictions follow it. original is
     * the code when one is given, else the text; nothing happens when both are empty. If original
     * is shorter than 8 characters, the app has text before its cursor and text is not empty, the
     * context becomes the last 8 - original.length() characters of the app text, cut at its end by
     * wordCodeLen when that fits, followed by text, and is treated as words (useCode false).
     */
    private void commitAndPredict(String text, String code, int wordCodeLen)
    {
        boolean useCode = true;
        String original;
        if (TextUtils.isEmpty(code))
        {
            if (TextUtils.isEmpty(text))
            {
                return;
            }
            useCode = false;
            original = text;
        }
        else
        {
            original = code;
        }
        InputConnection appConnection = host.getInputConnection();
        CharSequence appText;
        String appBeforeText = null;
        if(null != appConnection)
        {
            appText = appConnection.getTextBeforeCursor(MIN_DECODE_LEN, 0);
            if(null != appText)
            {
                appBeforeText = appText.toString();
            }
        }

        // Prefix the committed text with the text already before the cursor
        if(original.length() < MIN_DECODE_LEN && !TextUtils.isEmpty(appBeforeText) && !TextUtils.isEmpty(text))
        {
            // Example: text 你好, no code, app text 今天天气很好你好, wordCodeLen 2: startIndex 8 - 6 = 2
            // gives 天气很好你好, cutting 2 gives 天气很好, and appending text gives 天气很好你好.
            int startIndex = appBeforeText.length() - (MIN_DECODE_LEN - original.length());
            if(startIndex < 0)
            {
                startIndex = 0;
            }
            original = appBeforeText.substring(startIndex);
            int originalLen = original.length();
            if(wordCodeLen > 0 && wordCodeLen <= originalLen)
            {
                original = original.substring(0, originalLen - wordCodeLen);
            }
            original += text;
            decodeState.update(original, code, false);
            useCode = false;
        }
        else
        {
            decodeState.update(text, code, useCode);
        }
        int ret = 0;
        if(original != null && keystokeInput != null)
        {
            keystokeInput.resetKeyProcessing(0);
            ret = keystokeInput.getPredictWordsCount(original.toCharArray(), useCode);
        }
        candidateCount = ret;
        // A positive count switches inputFlags to 2097152, which getCandidateText later reads to
        // log a pick as type 52 and to learn phrases spanning two commits.
        if(candidateCount > 0)
        {
            inputFlags = 2097152;
        }
        notifyState(false, true, false);
    }

    /**
     * Does nothing on an empty buffer, not even notify. Otherwise empties the buffer and its info
     * list together, drops the cursor and key selection, then resets the candidate state without
     * notifying, so at most one notification goes out.
     */
    private void clearInput(boolean notifyFlag)
    {
        if(composing.buffer.length() <= 0)
        {
            return;
        }
        int length = composing.buffer.length();
        composing.buffer.delete(0, length);
        composing.charInfos.clear();
        decodedText = "";
        decodedLength = 0;
        cursorOffset = -1;
        selectedKeyIndex = -1;
        selectingKey = false;
        selectedKeys.clear();
        combinationCount = 0;
        resetDecoding(false);
        if(notifyFlag)
        {
            notifyState(true, true, true);
        }
    }

    /**
     * Moves the controller to a panel matching inputFlags and tells the index listener what
     * changed as bits: 2 for reset, 1 for updateFlag, 4 for flagC. Returns at once when neither
     * reset nor updateFlag is set. Panels, checked in order: no candidates gives 1; bits in
     * 0x1f0000 give 6 for exactly 10559488, else 2; bit 0x400000 or 0x800000 gives 5 unless a
     * custom skin is active; everything else gives 3. Example: reset and update without flagC send
     * 3.
     */
    void notifyState(boolean reset, boolean updateFlag, boolean flagC)
    {
        if(!updateFlag && !reset)
        {
            return;
        }
        // With a cursor inside a non-empty buffer, cursorRange is refreshed before the listener
        // reads it.
        if(reset && cursorOffset >= 0 && composing.buffer.length() > 0)
        {
            resolveCommitRange(cursorRange);
        }
        if(isEmojiMode())
        {
            inputController.enterPanel((byte) 1);
            if(inputController.mapModeToType(InputModeType.Input_Panel) == 4)
            {
                inputController.showPanel();
            }
        }
        else if((inputFlags & 0x1f0000) != 0)
        {
            if(inputFlags == 10559488)
            {
                inputController.enterPanel((byte) 6);
            }
            else
            {
                inputController.enterPanel((byte) 2);
            }
        } 
        else if((inputFlags & 0x400000) != 0 && !SkinManager.getInstance().isCustomSkin())
        {
            inputController.enterPanel((byte) 5);
        }
        else if((inputFlags & 0x800000) != 0 && !SkinManager.getInstance().isCustomSkin())
        {
            inputController.enterPanel((byte) 5);
        }
        else
        {
            // 0x200001 equals 2097153, the info getCandidateText gives the single contact-info
            // candidate.
            if(candidateList != null && candidateList.size() > 0 && ((ICandidateWord) candidateList.get(0)).getInfo() == 0x200001)
            {
                inputController.setShowFlag(true);
            }
            else
            {
                inputController.setShowFlag(false);
            }
            inputController.enterPanel((byte) 3);
        }
        if(indexListener != null)
        {
            int flag = 0;
            if(reset)
            {
                flag |= 2;
            }
            if(updateFlag)
            {
                flag |= 1;
            }
            if(flagC)
            {
                flag |= 4;
            }
            indexListener.setDisplayIndex(flag);
        }
    }

    /**
     * Pushes a step for a word picked from an engine list, code being the engine's combination
     * string. The step appends word and encoded to the previous step and moves position past the
     * keys the code covers and one following apostrophe. Example: buffer nihaoma, code ni'hao:
     * countCodeChars gives 5, so ma remains. Then the cursor is clamped to the remaining keys, key
     * selection dropped, the rest re-decoded, and true returned only when no keys remain.
     */
    private boolean commitSegment(String code, String word, String encoded)
    {
        PendingCommit step = new PendingCommit(this, (byte) 0);
        if(composeSteps.isEmpty())
        {
            step.content = word;
            step.extra = encoded;
            step.position = countCodeChars(code, 0);
        }
        else
        {
            PendingCommit last = lastComposeStep();
            step.content = last.content.concat(word);
            step.extra = last.extra.concat(encoded);
            int lastPos = last.position;
            step.position = lastPos + countCodeChars(code, lastPos);
        }
        if(step.position < composing.buffer.length() && composing.buffer.charAt(step.position) == '\'')
        {
            step.position++;
        }
        // The engine is reset so decodeFrom feeds it only the keys after the new position.
        keystokeInput.resetKeyProcessing(0);
        composeSteps.add(step);
        int remaining = composing.buffer.length() - step.position;
        if(cursorOffset > remaining)
        {
            cursorOffset = remaining;
        }
        selectedKeyIndex = -1;
        selectingKey = false;
        selectedKeys.clear();
        combinationCount = 0;
        decodeFrom(step.position, false, false);
        return step.position >= composing.buffer.length();
    }

    /**
     * Counts the buffer keys a code covers when laid over the buffer from start: its length minus
     * each apostrophe with no apostrophe key at the matching buffer index, that index being moved
     * back by the separators already counted. Apostrophes at or past the buffer end add more the
     * further out they lie. Example: buffer nihao, code ni'hao, start 0: index 2 holds h, so 6 - 1
     * = 5; with buffer ni'hao the result is 6. Null gives 0 and the result never drops below 0.
     */
    private int countCodeChars(String code, int start)
    {
        if(code == null)
        {
            return 0;
        }
        code = code.trim();
        int length = composing.buffer.length();
        int segments = 0;
        int apos = code.indexOf('\'');
        for(; apos != -1; apos = code.indexOf('\'', apos + 1))
        {
            if(apos + start >= length)
            {
                segments += (apos + start + 1) - length;
            }
            else if(composing.buffer.charAt((apos + start) - segments) != '\'')
            {
                segments++;
            }
        }

        return Math.max(code.length() - segments, 0);
    }

    /**
     * Keeps the typed part of a word longer than the buffer and forces case on the rest: lower
     * case when Input_Type maps to 1, upper case otherwise. Example: buffer hel, word hello gives
     * hello or helLO. Empty words and words no longer than the buffer come back unchanged.
     */
    private String fixCase(String word)
    {
        if(!TextUtils.isEmpty(word))
        {
            int length = composing.buffer.length();
            int wordLength = word.length();
            if(length < wordLength)
            {
                boolean flag = inputController.mapModeToType(InputModeType.Input_Type) == 1;
                String tail = word.substring(length, wordLength);
                word = word.substring(0, length).concat(flag ? tail.toLowerCase(Locale.getDefault()) : tail.toUpperCase(Locale.getDefault()));
            }
        }
        return word;
    }

    /**
     * Filters the list by stroke mode through the engine, falling back to the full engine count
     * when the filter yields nothing; pressed decides whether notifyState reports a reset.
     */
    private void applySmartStroke(int mode, boolean pressed)
    {
        if(keystokeInput != null)
        {
            candidateCount = 0;
            candidateList.clear();
            cloudActive = false;
            candidateCount = keystokeInput.setSmartStrokeFilter(mode);
            if(candidateCount == 0)
            {
                candidateCount = keystokeInput.getCandidateWordsCount(!composeSteps.isEmpty());
            }
            notifyState(pressed, true, false);
        }
    }

    /**
     * Clears all candidate, step and cloud state and cancels a pending cloud request, but leaves
     * the key buffer alone; clearInput empties that before calling here.
     */
    private void resetDecoding(boolean flag)
    {
        candidateCount = 0;
        candidateList.clear();
        combinationCount = 0;
        selectedKeys.clear();
        composeSteps.clear();
        composingText = "";
        cloudActive = false;
        selectedIndex = -1;
        if(keystokeInput != null)
        {
            keystokeInput.cancelPinyinCloudRequest();
        }
        // Measured before inputFlags is cleared, because getInputLength reads bit 0x400000: with a
        // handwriting list the length is that of decodedText, otherwise of the buffer. A non-zero
        // length also clears decodedText and makes the notification a reset.
        boolean emptyFlag = getInputLength() == 0;
        inputFlags = 0;
        if(!emptyFlag)
        {
            decodedText = "";
            decodedLength = 0;
        }
        Arrays.fill(highlight, -1);
        if(flag)
        {
            notifyState(!emptyFlag, true, true);
        }
    }

    /**
     * Clears whichever state exists: keys first, which clears the candidates too, else a list with
     * at least one entry. Returns false, without notifying, when both are empty.
     */
    private boolean resetAll(boolean flag)
    {
        if(DebugLog.isDebugLogging())
        {
            DebugLog.i("DecodeHelper", "reset");
        }
        if(composing.buffer.length() > 0)
        {
            clearInput(flag);
        }
        else if((inputFlags == 10559488 ? 1 : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0)) > 0)
        {
            resetDecoding(flag);
        }
        else
        {
            return false;
        }
        return true;
    }

    /**
     * For handwriting lists with pronunciation tips on, shows the reading of the highlighted
     * candidate in decodedText. index is the highlight before the change; the lookup is skipped
     * when the highlight did not move and text is shown, or when it points past the cached list.
     * Only single-character words get a reading, with convertPinyin's | separators turned into
     * commas; any other word clears the text. The change is reported as a reset only.
     */
    private void refreshSmartResult(int index)
    {
        if(Settings2.isHandwritePronunciationTips()
                && (inputFlags & 0x400000) != 0)
        {
            int i = getHighlight();
            if( (i == index && !TextUtils.isEmpty(decodedText))
                    || i >= candidateList.size())
                return;
            String word = ((ICandidateWord)candidateList.get(i)).getWord();
            String codeString = null;
            if(word.length() == 1)
            {
                codeString = keystokeInput.convertPinyin(word.toCharArray());
                if(null != codeString)
                {
                    codeString = codeString.replace("|", ", ");
                }
            }
            if(!StringUtils.equals(codeString,decodedText))
            {
                decodedText = null == codeString? "" : codeString;
                decodedLength = 0;
                caretPos = decodedText.length();
                notifyState(true, false, false);
            }
        }
    }

    /**
     * Re-decodes the keys after the last step with combination key i in place of the keys it
     * covers: the engine gets the key in lower case, an apostrophe when the next buffer key is not
     * one, then the remaining buffer keys, and the same sequence goes to the cloud request. The
     * buffer itself is left as is, so composingText still shows the raw keys.
     */
    private void commitCandidateAt(int i)
    {
        if(keystokeInput != null)
        {
            candidateCount = 0;
            candidateList.clear();
            cloudActive = false;

            String code = (String) selectedKeys.get(i);
            if(code == null)
            {
                code = "";
            }
            InputLog.choose(i, code, 53);
            int length = composing.buffer.length();
            int next = 0;
            int end = 0;
            if(!composeSteps.isEmpty())
            {
                next = lastComposeStep().position;
            }
            end = next + countCodeChars(code, next);
            int remaining = composing.buffer.length() - end;
            if(cursorOffset > remaining)
            {
                cursorOffset = remaining;
            }
            if(next < length && end <= length)
            {
                int startAt = next;
                // Number of trailing keys that would exceed the maximum input length
                int MAX = code.length() + 1 + length - end;
                // Example: a 3-character key covering 2 keys out of 63 gives 3 + 1 + 61 = 65, so
                // the last 2 keys are not fed.
                if(MAX > HW_MAX_STROKE_LEN)
                {
                    MAX -= HW_MAX_STROKE_LEN;
                }
                else
                {
                    MAX = 0;
                }
                keystokeInput.resetKeyProcessing(code.length());
                // This local buffer shadows the field of the same name; this.composing below is
                // the key buffer.
                StringBuffer composing = new StringBuffer();
                for(int index = 0; index < code.length(); index++)
                {
                    keystokeInput.processInputSingleKey(Character.toLowerCase(code.charAt(index)));
                }
                composing.append(code.toLowerCase(Locale.getDefault()));
                if(end > startAt && end < length && this.composing.buffer.charAt(end) != '\'')
                {
                    keystokeInput.processInputSingleKey('\'');
                    composing.append('\'');
                }
                for(int index = end; index < length - MAX; index++)
                {
                    keystokeInput.processInputKey(this.composing.buffer.charAt(index), (String) this.composing.charInfos.get(index));
                }
                composing.append(this.composing.buffer.substring(end, length - MAX));
                String symbol = composing.toString();
                keystokeInput.sendPinyinCloudKeys(symbol);
                selectedIndex = -1;
                cloudActive = false;
                candidateCount = keystokeInput.getCandidateWordsCount(!composeSteps.isEmpty());
            }
            char decodedKeys[] = keystokeInput.getDecodedKeys();
            String decodeString;
            if(decodedKeys == null)
            {
                decodeString = "";
            }
            else
            {
                decodeString = String.valueOf(decodedKeys).trim();
            }
            if(composeSteps.isEmpty())
            {
                composingText = this.composing.buffer.substring(0, length);
                decodedText = decodeString;
            }
            else
            {
                PendingCommit last = lastComposeStep();
                if(last.position >= length)
                {
                    decodeString = "";
                }
                composingText = last.content + this.composing.buffer.substring(last.position, length);
                decodedText = last.content + decodeString;
            }

            // With panel type 4, a touch in progress and Input_Type 1, the stroke filter is
            // applied again with mode 0, which also notifies with a reset.
            if (inputController.mapModeToType(InputModeType.Input_Panel) == 4
                    && inputController.isTouching() && inputController.mapModeToType(InputModeType.Input_Type) == 1) {

                applySmartStroke(0, true);
            } else {
                notifyState(true, true, false);
            }
        }
    }

    /**
     * Candidate at a display index: in the isPredicting state one word holding the raw keys for
     * any index, otherwise the cached entry or one fetched from the engine, and null outside 0 to
     * getTotalCount() - 1. With a locked controller a SmartResult's word is case-fixed in place,
     * so the cached object changes too.
     */
    private ICandidateWord getCandidate(int index)
    {
        ICandidateWord result = null;
        if(inputFlags == 10559488)
        {
            CandidateWord2 word = new CandidateWord2();
            word.setWord(composing.buffer.toString());
            result =  word;
        }
        else if(index < (inputFlags == 10559488 ? 1 : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0))
                && index >= 0)
        {
            if(index < candidateList.size())
            {
                result = (ICandidateWord)candidateList.get(index);
            }
            else if(keystokeInput != null)
            {
                result = fetchCandidate(index);
            }
            if(inputController.isLocked()
                    && result != null
                    && result instanceof SmartResult)
            {
                String str = result.getWord();
                str = fixCase(str);
                ((SmartResult)result).setWord(str);
            }
        }
        return result;
    }

    /**
     * Fetches one engine candidate and appends it to candidateList, so list index matches display
     * index only when each fetch asks for the index equal to the current list size.
     */
    private ICandidateWord fetchCandidate(int index)
    {
        int i = 0;
        // The cloud candidate occupies one slot in front of the engine candidates
        if(getCandidateIndex() >= 0)
        {
            // Example with the cloud slot at 2: display 0 and 1 map to engine 0 and 1, display 3
            // to engine 2. Asking for the slot itself when it is not cached ends the cloud state
            // and fetches engine index 2 for that display index.
            if(index == selectedIndex)
            {
                i = -1;
            }
            else if(index > selectedIndex)
            {
                i = index - 1;
            }
            else
            {
                i = index;
            }
        }
        else
        {
            i = index;
        }
        if(i < 0)
        {
            selectedIndex = -1;
            cloudActive = false;
        }
        else
        {
            index = i;
        }
        SmartResult word = keystokeInput.getCandidateWordByIndex(index);
        if(word == null)
        {
            word = null;
        } else {
            // For typed-key and prediction flags the word keeps its own info bits with inputFlags
            // added; otherwise inputFlags replaces them.
            if((inputFlags & 0x1f0000) == 0
                    && (inputFlags & 0x200000) == 0) {
                word.setInfo(inputFlags);
            } else {
                word.setInfo(word.getInfo() | inputFlags);
            }
            candidateList.add(word);
        }
        return word;
    }

    /**
     * Index of the selected combination key while one is selected, else -1.
     */
    @Override
    public final int getCandidateCount()
    {
        return selectingKey ? selectedKeyIndex : -1;
    }

    /**
     * Visible entries: 1 in the isPredicting state, else the engine count plus the cloud slot when
     * one is active. Several methods test this expression inline rather than calling here, so a
     * change to it must be repeated in each.
     */
    @Override
    public final int getTotalCount()
    {
         return inputFlags == 10559488 ? 1
                : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0);
    }

    /**
     * Number of combination keys, 0 in the isPredicting state.
     */
    @Override
    public final int getPageIndex()
    {
         return inputFlags == 10559488 ? 0
                : selectedKeys.size();
    }

    @Override
    public final LayoutData.PreinputTextSupport getPreinputTextSupport()
    {
        return preinputSupport;
    }

    @Override
    public final String getComposingText()
    {
        return composingText;
    }

    /**
     * -1 without a cloud word; otherwise 1 once no results are pending and the slot sits at or
     * past cloudLimit, else 0. Most callers only compare it with 0; updateCandidateRange also
     * notices a switch between 0 and 1.
     */
    @Override
    public final int getCandidateIndex()
    {
        return cloudActive ?
                cloudPending <= 0 && selectedIndex >= cloudLimit ?
                    1 :
                    0 :
                    -1;
    }

    /**
     * Only cancels the engine's pending cloud request; the cached list is untouched.
     */
    @Override
    public final void clearCandidates()
    {
        if(keystokeInput != null)
        {
            keystokeInput.cancelPinyinCloudRequest();
        }
    }

    /**
     * In the isPredicting state, or when the keys hold both an apostrophe and 0, returns the raw
     * keys with each apostrophe shown as 1; otherwise decodedText. Example: keys 10'2 give 1012.
     */
    @Override
    public final String getDecodedText()
    {
        String decodedText;
        if(inputFlags == 10559488)
        {
            decodedText = composing.buffer.toString().replace("'", "1");
        }
        else
        {
            String composingString = composing.buffer.toString();
            if(composingString.contains("'") && composingString.contains("0"))
            {
                decodedText = composing.buffer.toString().replace("'", "1");
            }
            else
            {
                decodedText = this.decodedText;
            }
        }
        return decodedText;
    }

    /**
     * Clamps the requested offset to the characters after the last commit range. Example:
     * decodedText 你好ma with range [0, 2] allows at most 2, so asking for 5 stores 2. Negative
     * values pass through.
     */
    @Override
    public final void setCursorOffset(int i)
    {
        resolveCommitRange(cursorRange);
        int j = decodedText.length() - cursorRange[1];
        if(i > j)
        {
            cursorOffset = j;
        }
        else
        {
            cursorOffset = i;
        }
    }

    /**
     * Cloud progress callback: i results still pending, j the display slot for the cloud word.
     * While results are pending only cloudPending changes; once none are, cloudLimit becomes j
     * and, if no slot was chosen yet, the slot is placed at j. The listener gets 16384 when
     * getCandidateIndex changed, except on the call that first places the slot.
     */
    @Override
    public final void updateCandidateRange(int i, int j)
    {
        if(DebugLog.isDebugLogging())
        {
            DebugLog.d("DecodeHelper", (new StringBuilder("pinyin cloud result position : ")).append(j).toString());
        }
        int k = getCandidateIndex();
        cloudPending = i;
        if(cloudPending > 0)
        {
            if(indexListener != null && getCandidateIndex() != k)
            {
                indexListener.setDisplayIndex(16384);
            }
        }
        else
        {
            cloudLimit = j;
            if(selectedIndex < 0)
            {
                selectedIndex = j;
            }
            else if(indexListener != null && getCandidateIndex() != k)
            {
                indexListener.setDisplayIndex(16384);
            }
        }
    }

    @Override
    public final void showLongPressCandidate(int index, String word, DecodeHelperImpl.CandidateLongPressHandleStatus status)
    {
        // A negative index with a word removes that user word and clears all state, including the
        // contact text and prediction record.
        if(index < 0 && !TextUtils.isEmpty(word))
        {
            keystokeInput.deleteUserWord(word.toCharArray(), false);
            resetAll(true);
            pendingText = null;
            decodeState.reset();
        }
        else if(!isEmojiMode() && index >= 0
                && index < (inputFlags == 10559488 ? 1 : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0))
                && (inputFlags & 0xf00000 & 0x1f0000) == 1048576)
        {
            String code = ((SmartResult)getCandidate(index)).getCode();
            boolean flag;
            switch(status)
            {
            case Delete:
            case Recover:
                keystokeInput.deleteUserWord(code.toCharArray(), true);
                flag = true;
                break;
            case Remember:
                keystokeInput.addUserCodeToEngine(code.toCharArray(), 2);
                flag = true;
                break;
            default:
                flag = false;
                break;
            }
            if(flag)
            {
                selectingKey = false;
                int start = 0;
                if(composeSteps.isEmpty())
                {
                    start = 0;
                }
                else
                {
                    start = lastComposeStep().position;
                }
                
                if(keystokeInput != null)
                {
                    keystokeInput.resetKeyProcessing(0);
                    decodeFrom(start, false, false);
                }
            }
        }
    }

    @Override
    public final void setCandidateSelected(int index, boolean pressed)
    {
        // The previous highlight is passed on so refreshSmartResult can skip the lookup when
        // nothing moved.
        int k = getHighlight();
        if(pressed)
        {
            highlight[1] = index;
        }
        else
        {
            highlight[0] = index;
        }
        refreshSmartResult(k);
    }

    @Override
    public final void setInputDecoder(InputDecode decode)
    {
        // Registers this object as the cloud result listener and passes it to
        // setPinyinCloudConfig. Until this runs, handleCommitChar accepts keys without storing
        // them.
        if (decode == null)
        {
            throw new NullPointerException();
        }
        keystokeInput = decode.getKeystokeInput();
        keystokeInput.setOnPinyinCloudResultListener(this);
        keystokeInput.setPinyinCloudConfig(AddressConfig.pinyinCloudUrl, environment.getAppConfig(), this);
    }

    @Override
    public final void setCandidateListener(InputController candidateListener)
    {
        this.inputController = candidateListener;
    }

    @Override
    public final void setCandidateItemListener(IndexListener candidateItemListener)
    {
        this.indexListener = candidateItemListener;
    }
    
    @Override
    public final void setCandidates(ArrayList candidates)
    {
        // Replaces everything with a plain word list: each word and inputFlags get 8388608, so
        // notifyState shows panel 5 without a custom skin and getCandidateText logs a pick as type
        // 50 and offers no prediction. A null or empty list still notifies the emptied state.
        resetAll(true);
        pendingText = null;
        decodeState.reset();
        if(candidates != null && !candidates.isEmpty())
        {
            candidateCount = candidates.size();
            Iterator iterator = candidates.iterator();
            while(iterator.hasNext())
            {
                String candi = (String) iterator.next();
                CandidateWord2 word = new CandidateWord2();
                word.setWord(candi);
                word.setInfo(8388608);
                candidateList.add(word);
            }
            inputFlags = 8388608;
        }
        notifyState(false, true, false);
    }
    
    @Override
    public final void setCandidateList(List list)
    {
        // Like setCandidates but resets without its own notification, keeps pendingText and
        // decodeState, sets no word info and leaves inputFlags 0, so a pick is logged as type 63
        // and no prediction follows.
        resetAll(false);
        if(list != null && !list.isEmpty())
        {
            candidateCount = list.size();
            Iterator iterator = list.iterator();
            while(iterator.hasNext())
            {
                String s = (String) iterator.next();
                CandidateWord2 word = new CandidateWord2();
                word.setWord(s);
                candidateList.add(word);
            }
            inputFlags = 0;
        }
        notifyState(false, true, false);
    }

    @Override
    public final boolean handleCommitChar(char c, String s)
    {
        // Adds one key at the cursor and re-decodes. Returns false only when the buffer is full:
        // 63 keys, or 62 while a combination key is selected. Without an engine the key is dropped
        // but true still returned.
        if(keystokeInput != null)
        {
            int length = 0;
            int index = 0;
            length = composing.buffer.length();
            if(length >= HW_MAX_STROKE_LEN || selectingKey && length == HW_MAX_STROKE_LEN - 1)
            {
                return false;
            }
            // In layout 1 outside method 2, an apostrophe typed after the digits 0 or 1 is stored
            // as 1.
            if(c == '\''
                    && inputController.mapModeToType(InputModeType.Input_Layout) == 1
                    && inputController.mapModeToType(InputModeType.Input_Method) != 2
                    && (composing.buffer.toString().contains("0") || composing.buffer.toString().contains("1")))
            {
                c = '1';
            }
            // No cursor inside, so the key is appended. insertChar returning 0 means nothing was
            // added; if that was to be the first key, the candidate state is still reset.
            if(cursorOffset <= 0)
            {
                int ret = composing.insertChar(length, c, s);
                if(ret == 0)
                {
                    if(length == 0)
                    {
                        resetDecoding(true);
                    }

                    return true;
                }
                index = length;
                // First key of a new input: inputFlags comes from Input_Method (1 gives 1114112, 2
                // gives 1310720, 4 gives 1179648, anything else 2031616) and the engine starts
                // empty, so decodeFrom feeds just this key.
                if(length <= 0)
                {
                    int flag = 2031616;
                    switch(inputController.mapModeToType(InputModeType.Input_Method))
                    {
                    case 1:
                        flag = 1114112;
                        break;
                    
                    case 2:
                        flag = 1310720;
                        break;

                    case 4:
                        flag = 1179648;
                        break;
                    }
                    inputFlags = flag;
                    keystokeInput.resetKeyProcessing(0);
                    selectingKey = false;
                }
            }
            else
            {
                // Insertion inside the buffer, counted back from the end: buffer nihao with
                // cursorOffset 2 inserts at 3. An offset larger than the buffer inserts at 0.
                if(cursorOffset <= length)
                {
                    index = length - cursorOffset;
                }
                int ravail = composing.insertChar(index, c, s);
                if(ravail == 0)
                {
                    return true;
                }
                // With a key selected, the selection is applied again over the new keys and that
                // call notifies.
                if(selectingKey && selectedKeyIndex >= 0)
                {
                    commitCandidateAt(selectedKeyIndex);
                    return true;
                }
                // Otherwise the engine is reset and the keys after the last step replayed; an
                // apostrophe now at the step position is moved into the step so decoding starts
                // after it.
                keystokeInput.resetKeyProcessing(0);
                PendingCommit last = lastComposeStep();
                if(last == null)
                {
                    index = 0;
                }
                else
                {
                    index = last.position;
                    if(composing.buffer.charAt(index) == '\'')
                    {
                        last.position = ++index;
                    }
                }
            }
            decodeFrom(index, false, true);
            InputLog.input(c, 34);
        }
        return true;
    }

    @Override
    public final int getDecodedLength()
    {
        return decodedLength;
    }
    
    /**
     * Commits the candidate at a display index and returns the text for the app, or null while
     * keys remain. With no keys (a prediction or given list) a step is pushed for the word; the
     * isPredicting state returns the raw keys and clears them; otherwise the cloud slot commits
     * all keys at once and an engine word goes through commitSegment, which may leave keys. A
     * completed commit learns by list source, resets, and offers predictions or a contact
     * candidate.
     */
    @Override
    public final String getCandidateText(int index)
    {
        boolean changed = false;
        String result = null;
        selectingKey = false;
        pendingText = null;
        // Copy of the list source; resetAll below clears inputFlags, and the learning and
        // prediction choices use this copy.
        int flags = inputFlags;
        if((composing.buffer.length() <= 0))
        {
            String code = null;
            PendingCommit step = new PendingCommit(this, (byte) 0);
            ICandidateWord word = getCandidate(index);
            String content = word.getWord();
            int engineWordType = -1;
            int wordInfo = 0;
            if (word instanceof SmartResult) {
                code = ((SmartResult) word).getCode();
                wordInfo = ((SmartResult) word).getInfo();
                boolean contactPotential = (wordInfo & 1) != 0;
                // Bits 24 to 28 of the info hold an offset into the previous commit; with bits 1
                // and 0x20000000 set and a commit recorded, the previous commit from that offset
                // plus this word becomes pendingText.
                if (contactPotential && !decodeState.isIdle() && (wordInfo & 0x20000000) != 0) {
                    pendingText = decodeState.getCommitText().substring((wordInfo & 0x1f000000) >> 24).concat(content);
                }
            }
             // Log type by source: 52 for predictions, 51 for handwriting results or 307 for those
             // with bit 8, which setCandidateSuggestions gives cloud results (4194312), 50 for
             // setCandidates lists, 63 for anything else.
             switch(inputFlags & 0xf00000)
             {
             case 2097152:
                 engineWordType = 52;
                 break;
             
             case 4194304:
                 if((word.getInfo() & 8) == 8)
                 {
                     engineWordType = 307;
                     break;
                 }
                 else 
                 {
                     engineWordType = 51;
                     break;
                 }
             
             case 8388608:
                 engineWordType = 50;
                 break;
             
             default:
                 engineWordType = 63;
                 break;
             }
             InputLog.choose(index, content, engineWordType);
             if(composeSteps.isEmpty())
             {
                 step.content = content;
                 if(TextUtils.isEmpty(code))
                 {
                     step.extra = null;
                 }
                 else {
                     step.extra = code;
                 }
                 // The buffer is empty here, so the position is 0.
                 step.position = composing.buffer.length();
             }
             else
             {
                 PendingCommit last = lastComposeStep();
                 step.content = last.content.concat(content);
                 if(TextUtils.isEmpty(code))
                 {
                     step.extra = null;
                 }
                 else
                 {
                     step.extra = last.extra.concat(code);
                 }
                 step.position = composing.buffer.length();
             }
             composeSteps.add(step);
             composingText = step.content;
             if(keystokeInput != null && choosePosSet)
             {
                 keystokeInput.setChoosePostion(-1);
                 choosePosSet = false;
             }
             changed = true;
        }
        else if(flags == 10559488)
        {
            String raw = composing.buffer.toString();
            clearInput(true);
            return raw;
        }
        else if(keystokeInput != null)
        {
            int adjustIndex = 0;
            // Same display-to-engine mapping as fetchCandidate; -1 means the cloud slot was
            // picked.
            if(getCandidateIndex() >= 0)
            {
                if(index == selectedIndex)
                {
                    adjustIndex = -1;
                }
                else if(index > selectedIndex)
                {
                    adjustIndex = index - 1;
                }
                else
                {
                    adjustIndex = index;
                }
            }
            else
            {
                adjustIndex = index;
            }
            // The cloud word stands for all remaining keys: the step's position is the buffer
            // length, so the commit completes at once.
            if(adjustIndex < 0)
            {
                ICandidateWord word = getCandidate(selectedIndex);
                String content = word.getWord();
                String code = null;
                PendingCommit step = new PendingCommit(this, (byte) 0);
                if(word instanceof SmartResult)
                {
                    code = ((SmartResult) word).getCode();
                }
                InputLog.choose(selectedIndex, content, 305);
                if(composeSteps.isEmpty())
                {
                    step.content = content;
                    if(TextUtils.isEmpty(code))
                    {
                        step.extra = null;
                    }
                    else
                    {
                        step.extra = code;
                    }
                    
                    step.position = composing.buffer.length();
                }
                else
                {
                    PendingCommit last = lastComposeStep();
                    step.content = last.content.concat(content);
                    if(TextUtils.isEmpty(code))
                    {
                        step.extra = null;
                    }
                    else 
                    {
                        step.extra = last.extra.concat(code);
                    }
                    step.position = composing.buffer.length();
                }
                
                keystokeInput.resetKeyProcessing(0);
                composeSteps.add(step);
                selectedKeyIndex = -1;
                selectingKey = false;
                selectedKeys.clear();
                combinationCount = 0;
                caretPos = step.position;
                composingText = step.content;
                decodedText = step.content;
                decodedLength = step.content.length();
                if(keystokeInput != null && choosePosSet)
                {
                    keystokeInput.setChoosePostion(-1);
                    choosePosSet = false;
                }
                changed = true;
            }
            else
            {
                ICandidateWord word = getCandidate(index);
                if(word instanceof SmartResult)
                {
                    String content = word.getWord();
                    String code = ((SmartResult)word).getCode();
                    int info = word.getInfo();
                    // The engine's combination string for this word tells commitSegment how many
                    // buffer keys it covers.
                    String comboKey = keystokeInput.getCombinationString(adjustIndex);
                    boolean expectedPredict = !composeSteps.isEmpty();
                    if(inputController.isTouching())
                    {
                        keystokeInput.setChoosePostion(adjustIndex);
                        choosePosSet = true;
                    }
                    inputController.applyPanelType((byte) 2);
                    
                    // True only when no keys remain; after a partial commit result stays null
                    // unless the swipe branch below applies.
                    changed = commitSegment(comboKey,content,code);
                    if(changed && ((info & 1) != 0))
                    {
                        pendingText = content;
                    }
                    InputLog.choose(index, content, 49);
                    
                    // Learns the code right away for typed-key lists with an unlocked controller,
                    // unless this single pick consumed every key with no earlier step; that case
                    // learns the whole code further down instead.
                    if(code != null && code.length() > 1
                            && (inputFlags & 0xf00000) == 1048576
                            && !inputController.isLocked())
                    {
                        if(expectedPredict || !expectedPredict && !changed)
                        {
                            addUserCode(code);
                        }
                    }
                }
                else
                {
                    if(keystokeInput != null && choosePosSet)
                    {
                        keystokeInput.setChoosePostion(-1);
                        choosePosSet = false;
                    }

                    changed = false;
                }
            }
        }

        // Read before resetAll clears them.
        String cmtText = composing.buffer.toString();
        PendingCommit lastStep = lastComposeStep();
        if(changed)
        {
            result = getCommittedText();
            String codeText = result;
            if(composeSteps.isEmpty())
            {
                codeText = null;
            }
            else
            {
                codeText = lastComposeStep().extra;
            }
            
            int candiMask = flags & 0xf00000;
            // After picking a prediction whose info has bit 0x20000000, a phrase spanning the
            // previous commit is learned, cut at its start by the offset in bits 24 to 28: as a
            // code when decodeState is active and a code exists, otherwise as a word of at most 9
            // characters.
            if(candiMask == 2097152
                    && !decodeState.isIdle())
            {
                int info = getCandidateWeight(index);
                if((info & 0x20000000) != 0)
                {
                    int align = (info & 0x1f000000) >> 24;
                    boolean diableArticulation = !decodeState.isActive();
                    String decodeComWord = decodeState.getCommitText();
                    String decodeCmpWord = decodeState.getComposingText();
                    if(!diableArticulation && !TextUtils.isEmpty(codeText))
                    {
                        addUserCode(decodeCmpWord.substring(align).concat(codeText));
                    }
                    else if(diableArticulation
                            && !TextUtils.isEmpty(result)
                            && keystokeInput != null)
                    {
                        addUserWord(decodeComWord.substring(align).concat(result), 9);
                    }
                }
            }
            // A locked controller learns the whole result as a word of up to 16 characters: for
            // index 0 under layout 2 or soft keyboard mode on every commit, otherwise only when
            // more than one step built it and the layout is not 2.
            if(inputController.isLocked())
            {
                int inputLayout = inputController.mapModeToType(InputModeType.Input_Layout);
                if(inputLayout != 2 && (environment == null || !environment.isSoftKeyboardMode()) || index != 0)
                {
                    if(inputLayout != 2 && composeSteps.size() > 1)
                    {
                        addUserWord(result, 16);
                    }
                }
                else
                {
                    addUserWord(result, 16);
                }
            }
            else
            {
                // Unlocked: typed keys learn their concatenated code, handwriting results the word
                // of up to 9 characters.
                if(candiMask == 1048576)
                {
                    addUserCode(codeText);
                }
                else if(candiMask == 4194304)
                {
                    addUserWord(result, 9);
                }
            }
            // For handwriting lists the length of candidate 0 is read now, before resetAll clears
            // the list, and passed as wordCodeLen to commitAndPredict.
            int capasityForPredict = 0;
            if(candiMask == 4194304)
            {
                String candiString = getCandidateWord(0);
                if(candiString == null)
                {
                    capasityForPredict = 0;
                }
                else
                {
                    capasityForPredict = candiString.length();
                }

            }
            resetAll(true);
            // Lists from setCandidates get no follow-up. pendingText takes precedence over
            // predictions: one candidate with info 2097153 holding the contact-info string, which
            // notifyState recognizes.
            if(candiMask != 8388608)
            {
                if(pendingText != null)
                {
                    CandidateWord2 addContact = new CandidateWord2();
                    addContact.setWord(host.getContext().getString(ResourceIds.word_predict_contact_info));
                    addContact.setInfo(2097153);
                    candidateCount = 1;
                    candidateList.add(addContact);
                    inputFlags = 2097153;
                    notifyState(false, true, false);
                }
                else if(Settings2.isShowSuggestions()
                        && !(!AppPlatform.isPhone() && inputController.mapModeToType(InputModeType.Keyboard_Type) == 1))
                {
                    if(candiMask == 1048576
                            && inputController.mapModeToType(InputModeType.Input_Method) != 2
                            && !TextUtils.isEmpty(codeText))
                    {
                        commitAndPredict(result, codeText, capasityForPredict);
                    }
                    else if(candiMask != 0)
                    {
                        commitAndPredict(result, null, capasityForPredict);
                    }
                }
            }
        }
        else
        {
            // Partial commit in swipe mode with no apostrophe among the keys: the CJK ideographs
            // of the composing text are returned at once and the leftover keys dropped by
            // resetAll, then predictions are offered from that text and a typed-key code is
            // learned.
            if(inputController.isSwipeEnabled()
                    && cmtText != null
                    && !cmtText.contains("'")
                    && (lastStep != null)
                    && cmtText.length() > lastStep.position)
            {
                String commitedText = getCommittedText();
                StringBuffer chineseStr = new StringBuffer();
                // Keep only CJK unified ideographs
                for(int i = 0; i < commitedText.length(); i++)
                {
                    char mid = commitedText.charAt(i);
                    if(mid >= '\u4e00' && mid <= '\u9fbb')
                    {
                        chineseStr.append(mid);
                    }
                }
                
                String codeText = null;
                if(composeSteps.isEmpty())
                {
                    codeText = null;
                }
                else
                {
                    codeText = lastComposeStep().extra;
                }
                int capasityForPredict = 0;
                int candiMask = flags & 0xf00000;
                if(candiMask == 4194304)
                {
                    String word = getCandidateWord(0);
                    capasityForPredict = word == null ? 0 : word.length();
                }
                resetAll(true);
                
                result = chineseStr.toString();
                if(Settings2.isShowSuggestions()
                        && !(!AppPlatform.isPhone() && inputController.mapModeToType(InputModeType.Keyboard_Type) == 1))
                {
                    commitAndPredict(result, null, capasityForPredict);
                }
                if(candiMask == 1048576)
                {
                    addUserCode(codeText);
                }
            }
        }
        return result;
    }

    @Override
    public final void setCandidateSuggestions(ArrayList candidates)
    {
        // Fills the list with handwriting results: cloud ones get info 4194312, others 4194304,
        // and inputFlags 4194304 makes getInputLength measure decodedText and lets
        // refreshSmartResult show readings. The reset sends no notification of its own.
        resetAll(false);
        if(candidates != null && !candidates.isEmpty())
        {
            candidateCount = candidates.size();

            HcrResult engineWord;
            String content;
            for (Iterator iterator = candidates.iterator(); iterator.hasNext();)
            {
                engineWord = (HcrResult) iterator.next();
                CandidateWord2 word = new CandidateWord2();
                content = engineWord.getResult();
                word.setWord(content);
                if (engineWord.getSourceType() == SourceType.CLOUD) {
                    word.setInfo(4194312);
                } else {
                    word.setInfo(4194304);
                }
                candidateList.add(word);
            }
            inputFlags = 4194304;
        }
        notifyState(false, true, false);
    }

    @Override
    public final int getComposingLength()
    {
        return composeSteps.isEmpty() ? 0 : lastComposeStep().content.length();
    }

    @Override
    public final String getCandidateComment(int i)
    {
        // Acts on combination key i. With a locked controller the key's text is committed as word,
        // code and key; if no keys remain the committed text is returned, learned as a word when
        // more than one step built it, and the input cleared. Otherwise the key becomes selected,
        // the keys after the last step are decoded around it, and null is returned.
        boolean dispatched = false;
        String result = null;

        if(keystokeInput != null && i < combinationCount && i >= 0)
        {
            selectedKeyIndex = i;
            if(inputController != null && inputController.isLocked())
            {
                if(keystokeInput != null)
                {
                    candidateCount = 0;
                    candidateList.clear();
                    cloudActive = false;
                    String key = (String) selectedKeys.get(i);
                    if(key == null)
                    {
                        key = "";
                    }
                    InputLog.choose(i, key, 53);
                    dispatched = commitSegment(key, key, key);
                }

                if(dispatched)
                {
                    result = getCommittedText();
                    if(composeSteps.size() > 1)
                    {
                        addUserWord(result, 16);
                    }
                    clearInput(true);
                }
            }
            else
            {
                selectingKey = true;
                commitCandidateAt(i);
            }
        }
        return result;
    }

    @Override
    public final boolean canUsePinyinCloud()
    {
        // True only while touching with the panel shown, a non-empty list and buffer, the caret at
        // or past the buffer end, and bit 0x4000 in the first candidate's info.
        boolean flag = !inputController.isTouching() ? false
                :!inputController.isInPanel() ? false
                :candidateList.isEmpty() ? false
                :caretPos < composing.buffer.length() ? false
                :composing.buffer.length() == 0 ? false
                :(((ICandidateWord) candidateList.get(0)).getInfo() & 0x4000) == 0x4000;
        return flag;
    }

    @Override
    public final int getInputLength()
    {
        // Handwriting lists (bit 0x400000) measure the reading in decodedText, null counting as 0;
        // everything else measures the key buffer.
        return (inputFlags & 0x400000) != 0 ? decodedText == null ? 0 : decodedText.length() : composing.buffer.length();
    }

    @Override
    public final String getCandidateSource(int index)
    {
        // Previews what picking an index would return, without committing, and logs it as a
        // choice. A negative index gives the committed text; the cloud slot gives committed
        // content plus the cloud word; an engine word gives committed content plus the word only
        // if its keys reach the buffer end, after skipping one apostrophe, or swipe is on and its
        // code has no apostrophe. Otherwise, and with no keys, null.
        String word = null;
        int end = 0;
        if(composing.buffer.length() > 0 && index < 0)
        {
            word = getCommittedText();
        }
        else if(composing.buffer.length() > 0 && keystokeInput != null && index >= 0)
        {
            PendingCommit step = lastComposeStep();
            int i = 0;
            if(getCandidateIndex() >= 0)
            {
                if(index == selectedIndex)
                {
                    i = -1;
                }
                else if(index > selectedIndex)
                {
                    i = index - 1;
                }
                else
                {
                    i = index;
                }
            }
            else
            {
                i = index;
            }
            if(i < 0)
            {
                word = getCandidateWord(selectedIndex);
                if(step != null)
                {
                    word = step.content + word;
                }
                InputLog.choose(index, word, 305);
            }
            else 
            {
                String code = keystokeInput.getCombinationString(i);
                // getCandidateWord takes the display index and maps past the cloud slot itself,
                // while the combination string uses the mapped index i.
                String cmt = getCandidateWord(index);
                if(step != null)
                {
                    int start = step.position;
                    end = start + countCodeChars(code, start);
                    word = step.content + cmt;
                }
                else
                {
                    end = countCodeChars(code, 0);
                    word = cmt;
                }
                int length = composing.buffer.length();
                if(end < length && composing.buffer.charAt(end) == '\'')
                {
                    end++;
                }
                if(end >= length || inputController.isSwipeEnabled() && code != null && !code.contains("'"))
                {
                    InputLog.choose(index, cmt, 49);
                }
                else
                {
                    word = null;
                }
            }
        }
        return word;
    }

    @Override
    public final int getCaretPosition()
    {
        // The clamped value is stored, so caretPos stays within the input length afterwards.
        int dLength = getInputLength();
         if(caretPos > dLength)
         {
             caretPos = dLength;
         }
         return caretPos;
    }
    
    @Override
    public final DecodeHelperImpl.CandidateLongPressHandleStatus getLongPressStatus(int index)
    {
        // Reads the engine's word info for a typed-key candidate's code and maps its bits, in
        // order: 0x200 with 1 gives AttachContact; 0x200 with any of 0x100, 0x400, 0x1000 gives
        // Recover; any of those three alone gives Unaltered; 0x200 alone gives Delete. Example:
        // 0x300 gives Recover, 0x201 AttachContact. Non-SmartResult words and other lists give
        // Unaltered.
        DecodeHelperImpl.CandidateLongPressHandleStatus statusLongPress = DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
        if(isEmojiMode())
        {
            return statusLongPress;
        }
        if(index >= 0
                && index < (inputFlags == 10559488 ? 1
                : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0)))
        {
            if((inputFlags & 0xf00000 & 0x1f0000) == 1048576)
            {
                ICandidateWord iword = getCandidate(index);
                if(!(iword instanceof SmartResult))
                {
                    return DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
                }
                String result = ((SmartResult) iword).getCode();
                int status = keystokeInput.queryWordInfo(result.toCharArray(), true, true);
                boolean kept = (status & 0x100) != 0 || (status & 0x400) != 0 || (status & 0x1000) != 0;
                boolean removable = (status & 0x200) != 0;
                if(removable && (status & 1) != 0)
                {
                    return DecodeHelperImpl.CandidateLongPressHandleStatus.AttachContact;
                }
                if(kept && removable)
                {
                    return DecodeHelperImpl.CandidateLongPressHandleStatus.Recover;
                }
                if(kept)
                {
                    return DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
                }
                if(removable)
                {
                    return DecodeHelperImpl.CandidateLongPressHandleStatus.Delete;
                }
            }
            statusLongPress = DecodeHelperImpl.CandidateLongPressHandleStatus.Unaltered;
        }
        return statusLongPress;
    }

    @Override
    public final String getCandidateWord(int index)
    {
        // In the isPredicting state only index 0 has a word, the raw keys with apostrophes as 1;
        // keys holding both an apostrophe and 0 give those raw keys for every index. Otherwise
        // cached or fetched words, case-fixed for typed-key lists under a locked controller, and
        // null out of range.
        String result = null;
        if(inputFlags == 10559488)
        {
            if(index == 0)
            {
                result = composing.buffer.toString().replace("'", "1");
            }
            return result;
        }
        else
        {
            String composingString = composing.buffer.toString();
            if(composingString.contains("'") && composingString.contains("0"))
            {
                result = composing.buffer.toString().replace("'", "1");
                return result;
            }
            else if(index < (inputFlags == 10559488 ? 1 : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0)) && index >= 0)
            {
                if(index < candidateList.size())
                {
                    result = ((ICandidateWord) candidateList.get(index)).getWord();
                }
                else if(keystokeInput != null)
                {
                    ICandidateWord word = fetchCandidate(index);
                    if(word != null)
                    {
                        result = word.getWord();
                    }
                }

                int i = inputFlags;
                if(inputController.isLocked() && (i & 0xf00000) == 1048576)
                {
                    result = fixCase(result);
                }
            }
            return result;
        }
    }

    @Override
    public final boolean canShowCandidate()
    {
        // Handwriting lists can be shown in every case. Otherwise a SUPPORT preinput setting hides
        // candidates and any other non-DEFAULT one shows them; with DEFAULT they are hidden when
        // the controller is locked on layout 2, split, compact, collapsed or ready.
        boolean flag = true;
        if((inputFlags & 0x400000) == 0)
        {
            if(preinputSupport != LayoutData.PreinputTextSupport.DEFAULT)
            {
                if(preinputSupport == LayoutData.PreinputTextSupport.SUPPORT)
                {
                    flag = false;
                }
            }
            else if(inputController.isLocked() &&
                    inputController.mapModeToType(InputModeType.Input_Layout) == 2)
            {
                flag = false;
            }
            else if(inputController.isSplit())
            {
                flag = false;
            }
            else if(inputController.isCompact())
            {
                flag = false;
            }
            else if(inputController.isCollapsed())
            {
                flag = false;
            }
            else if(inputController.isReady())
            {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    public final int getCursorOffset()
    {
        return cursorOffset;
    }

    @Override
    public final int getCandidateWeight(int index)
    {
        // Info bits of the candidate at a display index, fetched from the engine when not cached,
        // 0 out of range. In the isPredicting state an uncached index 0 reports 10559488.
        if(index < (inputFlags == 10559488 ? 1 : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0))
                && index >= 0)
        {
            if(index < candidateList.size())
            {
                return ((ICandidateWord) candidateList.get(index)).getInfo();
            }
            if(inputFlags == 10559488)
            {
                return 10559488;
            }
            if(keystokeInput != null)
            {
                ICandidateWord word = fetchCandidate(index);
                if(word != null)
                {
                    return word.getInfo();
                }
            }
        }
        return 0;
    }

    @Override
    public final Context getContext()
    {
        // The getters from here to getUserPasswordCred only forward to the host window, the
        // ImeEnvironment singleton, NetworkState and Settings2.
        return host.getContext();
    }

    @Override
    public final HttpContext getHttpContext()
    {
        return this;
    }

    @Override
    public final HttpHost getHttpHost()
    {
        return environment.getHttpHost();
    }

    @Override
    public final int getNetworkState()
    {
        return NetworkState.getNetworkState(host.getContext());
    }

    @Override
    public final int getPinyinCloudSettings()
    {
        return Settings2.getPinyinCloudKey();
    }

    @Override
    public final UsernamePasswordCredentials getUserPasswordCred()
    {
        return environment.getUserPasswordCred();
    }

    @Override
    public final int getKeyboardHeight()
    {
        return host.getKeyboardOffset();
    }

    @Override
    public final boolean isCandidateLocked(int index)
    {
        // For typed-key flags other than 1179648, outside panel 4 with Input_Type 1, asks the
        // engine for more candidates and raises candidateCount to its total, never lowering it.
        // The display index is then mapped past the cloud slot and checked against that count; the
        // slot maps to -1 and so passes whenever the count is not negative. Example: slot at 1,
        // index 4 checks engine index 3.
        if((inputFlags & 0x1f0000) != 0
                && inputFlags != 1179648
                && (inputController.mapModeToType(InputModeType.Input_Panel) != 4
                    || inputController.mapModeToType(InputModeType.Input_Type) != 1)
                && keystokeInput != null)
        {
            int candiCount = keystokeInput.getMoreCandidateWords();
            if(candidateCount < candiCount)
            {
                candidateCount = candiCount;
            }
            
            if(getCandidateIndex() >= 0)
            {
                if(index == selectedIndex)
                {
                    index = -1;
                }
                else
                {
                    index = (index <= selectedIndex) ? index : index - 1;
                }
            }
            if(candidateCount > index)
            {
                return true;
            }
        }
         
        return false;
    }

    @Override
    public final int getLeftOffset()
    {
        return host.getKeyboardLeft();
    }

    @Override
    public final String getCandidateSymbol(int index)
    {
        // Combination key text, null in the isPredicting state or out of range; resolveCommitRange
        // uses it for the selected key.
        String computed = null;
        if(inputFlags != 10559488
                && index >= 0
                && index < selectedKeys.size())
        {
            computed = (String) selectedKeys.get(index);
        }
        return computed;
    }
    
    @Override
    public final int getWidth()
    {
        return host.getKeyboardDisplayWidth();
    }

    @Override
    public final void selectCandidate(int flags)
    {
        // Applies the stroke filter without reporting a reset.
        applySmartStroke(flags, false);
    }

    /**
     * The most keys the buffer takes (handleCommitChar refuses more).
     */
    @Override
    public final int getMaxInputLength()
    {
        return HW_MAX_STROKE_LEN;
    }

    @Override
    public final int getInputFlags()
    {
        return inputFlags;
    }
    
    @Override
    public final int[] getCursorRange()
    {
        // Returns the array itself, which resolveCommitRange overwrites in place.
        return cursorRange;
    }

    @Override
    public final void refreshInputPanel()
    {
        // Only for panel type 4: applies stroke filter mode 6 when Input_Type maps to 1, then
        // shows the panel.
        if (inputController.mapModeToType(InputModeType.Input_Panel) == 4)
        {
            if (inputController.mapModeToType(InputModeType.Input_Type) == 1)
            {
                applySmartStroke(6, false);
            }
            inputController.showPanel();
        }
    }

    @Override
    public final boolean isComposing()
    {
        // Re-decodes the keys after the last step, as commitCursorChange needs after the cursor
        // moved, then schedules an update through DecodeHelperHandler instead of notifying here.
        // With a selected key the sequence is rebuilt as in commitCandidateAt, but with
        // resetKeyProcessing(1) and the key in its own case in the cloud string; otherwise the
        // keys are replayed. Returns false only for an empty buffer.
        boolean flag = false;
        int length = composing.buffer.length();
        if(length <= 0)
        {
            return flag;
        }
        
        int startTimes = 0;
        if(composeSteps.isEmpty())
        {
            startTimes = 0;
        }
        else
        {
            startTimes = lastComposeStep().position;
        }
        // The cached list is dropped because the engine's list changes with the replay.
        candidateList.clear();

        if(selectingKey && selectedKeyIndex >= 0 && selectedKeyIndex < combinationCount)
        {
            String key = (String) selectedKeys.get(selectedKeyIndex);
            if(key == null)
            {
                key = "";
            }
            int end = startTimes + countCodeChars(key, startTimes);
            if(startTimes < length && end <= length)
            {
                int startAt = startTimes;
                // Number of trailing keys that would exceed the maximum input length
                int MAX = key.length() + 1 + length - end;
                if(MAX > HW_MAX_STROKE_LEN)
                {
                    MAX -= HW_MAX_STROKE_LEN;
                }
                else
                {
                    MAX = 0;
                }
                keystokeInput.resetKeyProcessing(1);
                // Shadows the key buffer field, as in commitCandidateAt.
                StringBuffer composing = new StringBuffer();
                for(int inx = 0; inx < key.length(); inx++)
                {
                    keystokeInput.processInputSingleKey(Character.toLowerCase(key.charAt(inx)));
                }
                composing.append(key);
                if(end > startAt && end < length && this.composing.buffer.charAt(end) != '\'')
                {
                    keystokeInput.processInputSingleKey('\'');
                    composing.append('\'');
                }
                for(int get = end; get < length - MAX; get++)
                {
                    keystokeInput.processInputKey(this.composing.buffer.charAt(get), (String) this.composing.charInfos.get(get));
                }
                composing.append(this.composing.buffer.substring(end, length - MAX));
                String symbol = composing.toString();
                keystokeInput.sendPinyinCloudKeys(symbol);
                selectedIndex = -1;
                cloudActive = false;
                candidateCount = keystokeInput.getCandidateWordsCount(!composeSteps.isEmpty());
            }
        }
        else
        {
            keystokeInput.resetKeyProcessing(0);
            for(int i = startTimes; i < length; i++)
            {
                keystokeInput.processInputKey(composing.buffer.charAt(i), (String) composing.charInfos.get(i));
            }

            String symbol = composing.buffer.substring(startTimes, length);
            keystokeInput.sendPinyinCloudKeys(symbol);
            selectedIndex = -1;
            cloudActive = false;
            candidateCount = keystokeInput.getCandidateWordsCount(!composeSteps.isEmpty());
        }
        flag = true;
        if(decodeHelper == null)
        {
            decodeHelper = new DecodeHelperHandler(this);
        }
        decodeHelper.scheduleUpdate();

        return flag;
    }

    @Override
    public final boolean isPredicting()
    {
        // Enters the state keyed by 10559488: one candidate holding the raw keys, no combination
        // keys, and a full notification, which shows panel 6.
        candidateCount = 1;
        combinationCount = 0;
        inputFlags = 10559488;
        notifyState(true, true, true);
        return true;
    }

    @Override
    public final void onError(int i, String message)
    {
    }

    @Override
    public final void onResult(List list)
    {
        // Adds the first cloud result as one candidate. Ignored while the panel is hidden, the
        // list is empty, results are pending, or the word is already listed. Without a code it
        // becomes a CandidateWord2, with one a SmartResult, both with info 1114120. Inserting at
        // selectedIndex shifts the cached engine words after it up by one, matching
        // fetchCandidate's mapping.
        if(!inputController.isInPanel() || candidateList.isEmpty())
        {
            return;
        }
        if(cloudPending > 0)
        {
            return;
        }
        PinyinCloudResult result = (PinyinCloudResult) list.get(0);
        Iterator iterator = candidateList.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            ICandidateWord cword = (ICandidateWord) iterator.next();
            if(!cword.getWord().equals(result.getWord()))
            {
                continue;
            }
            return;
        } while(true);
        cloudActive = true;
        ICandidateWord word;
        if(TextUtils.isEmpty(result.getCode()))
        {
            word = new CandidateWord2();
            CandidateWord2 candidateWord2 = (CandidateWord2)word;
            candidateWord2.setInfo(1114120);
            candidateWord2.setWord(result.getWord());
        }
        else
        {
            word = new SmartResult();
            SmartResult smartResult = (SmartResult)word;
            smartResult.setInfo(1114120);
            smartResult.setWord(result.getWord());
            smartResult.setCode(result.getCode());
        }
        candidateList.add(selectedIndex, word);
        notifyState(false, true, false);
    }

    @Override
    public final boolean isPreediting()
    {
        // When the keys hold no 0 or 1, restores the typed-key flag for the current Input_Method
        // with the same table as handleCommitChar, which leaves the isPredicting state, restores
        // the combination count from selectedKeys and notifies fully. Returns true in every case.
        if(!composing.buffer.toString().contains("0") && !composing.buffer.toString().contains("1"))
        {
            int flag = 2031616;
            switch(inputController.mapModeToType(InputModeType.Input_Method))
            {
            case 1:
                flag = 1114112;
                break;
            
            case 2:
                flag = 1310720;
                break;

            case 4:
                flag = 1179648;
                break;
            }
            
            inputFlags = flag;
        
            combinationCount = selectedKeys.size();
            notifyState(true, true, true);
        }

        return true;
    }

    @Override
    public final int deleteOne()
    {
        // Handles one delete. Returns -1 when there is nothing to delete, 1 when the last step was
        // undone without removing a key, and 0 otherwise. With no cursor inside, the last step is
        // undone first; failing that the last key is removed and, unless a key was selected, the
        // engine drops it through decodeFrom's backspace path. A locked controller replays the
        // keys instead.
        int length = composing.buffer.length();
        int encoded = 0;
        boolean emulate = false;
        boolean reset = false;
        if(cursorOffset < 0)
        {
            if(!composeSteps.isEmpty())
            {
                composeSteps.remove(composeSteps.size() - 1);
                if(keystokeInput != null && choosePosSet)
                {
                    keystokeInput.setChoosePostion(-1);
                    choosePosSet = false;
                }
                encoded = composeSteps.isEmpty() ? 0 : lastComposeStep().position;
                selectingKey = false;
                emulate = true;
            }
            else
            {
                if(length > 0)
                {
                    composing.deleteSegment(composing.buffer.length());
                    if(selectingKey)
                    {
                        selectingKey = false;
                    }
                    else
                    {
                        reset = true;
                    }
                }
                else
                {
                    // Empty buffer: only a shown list is cleared.
                    if((inputFlags == 10559488 ? 1 : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0)) <= 0)
                    {
                        return -1;
                    }
                    else
                    {
                        resetDecoding(true);
                        return 0;
                    }
                }
            }
            if(reset && inputController.isLocked())
            {
                reset = false;
            }
        }
        else
        {
            // Cursor inside: encoded becomes the buffer index right after the last commit or
            // selected key. Example: buffer nihaoma, decodedText 你好ma, range [0, 2] gives 7 - (4 -
            // 2) = 5, the step position.
            int commitLen = resolveCommitRange(cursorRange);
            if(commitLen > 0)
            {
                encoded = length - (decodedText.length() - cursorRange[1]);
            }
            int select_index = -1;
            if(selectingKey)
            {
                select_index = selectedKeyIndex;
            }
            int length_new = length - cursorOffset;
            // Cursor at or before that index: the last step is undone, or the key selection left,
            // and decoding restarts where it began, 5 - 5 = 0 in the example.
            if(commitLen > 0 && length_new <= encoded)
            {
                if(keystokeInput != null && choosePosSet)
                {
                    keystokeInput.setChoosePostion(-1);
                    choosePosSet = false;
                }
                if(select_index < 0)
                {
                    composeSteps.remove(composeSteps.size() - 1);
                }
                else
                {
                    selectingKey = false;
                }
                encoded -= commitLen;
            }
            else
            {
                // Otherwise keys before the cursor are deleted; when deleteSegment reports more
                // than the keys between the commit and the cursor, the offset shrinks by the
                // excess.
                int deleted = composing.deleteSegment(length_new);
                int available = length_new - encoded;
                if(deleted > available)
                {
                    cursorOffset -= deleted - available;
                }
                if(select_index >= 0)
                {
                    commitCandidateAt(select_index);
                    return 0;
                }
                int new_length = composing.buffer.length();
                // An apostrophe now at the step position moves into the step, and the cursor is
                // kept within the keys after it.
                if(encoded > 0 && encoded < new_length
                        && composing.buffer.charAt(encoded) == '\'')
                {
                    encoded++;
                    lastComposeStep().position = encoded;
                    int current_length = composing.buffer.length();
                    if(cursorOffset > current_length - encoded)
                    {
                        cursorOffset = current_length - encoded;
                    }
                }
                // No keys left after the step: it is dropped and decoding restarts at the previous
                // step.
                if(encoded > 0 && encoded >= new_length)
                {
                    composeSteps.remove(composeSteps.size() - 1);
                    PendingCommit last = lastComposeStep();
                    if(last == null)
                    {
                        encoded = 0;
                    }
                    else
                    {
                        encoded = last.position;
                    }
                }
            }
        }
        if(keystokeInput != null)
        {
            // The backspace path keeps the engine's keys; every other path replays from encoded on
            // an emptied engine.
            if(!reset)
            {
                keystokeInput.resetKeyProcessing(0);
            }
            decodeFrom(encoded, reset, false);
            if(composing.buffer.length() <= 0)
            {
                resetDecoding(true);
            }
        }
        return emulate ? 1 : 0;
    }

    @Override
    public final void resetState()
    {
        // Full reset, plus the contact text and prediction record that resetAll keeps.
        resetAll(true);
        pendingText = null;
        decodeState.reset();
    }

    @Override
    public final void refreshCandidates()
    {
        // Only clears a choose position sent earlier.
        if(keystokeInput != null && choosePosSet)
        {
            keystokeInput.setChoosePostion(-1);
            choosePosSet = false;
        }
    }

    @Override
    public final boolean isPageFull()
    {
        // When the second cached candidate is an empty word it is removed, candidateCount set to
        // the cached size, and true returned.
        boolean flag = false;
        
        if (   candidateList != null
            && candidateList.size() > 1 )
        {
            ICandidateWord icword = (ICandidateWord) candidateList.get(1);
            if (   icword != null 
                && "".equals(icword.getWord()) )
            {
                flag = true;
                candidateList.remove(icword);
                candidateCount = candidateList.size();
            }
        }
        return flag;
    }

    @Override
    public final void nextPage()
    {
        // Drops the plain-selection highlight, so the pressed one or candidate 0 becomes current
        // for the reading shown.
        int i = getHighlight();
        highlight[0] = -1;
        refreshSmartResult(i);
    }

    @Override
    public final String getCommittedText()
    {
        // Apostrophes are stripped when there is no controller or it is hidden.
        return inputController != null && !inputController.isHidden() ? composingText :
            composingText.replace(String.valueOf('\''), "");
    }

    @Override
    public final String getPreeditText()
    {
        // Returns the committed content. When keys remain after it, the consumed keys and their
        // info are cut from the buffer, the steps cleared and the rest decoded from 0, so the
        // leftover keys start a new composition; a step covering the whole buffer cuts nothing.
        String text = null;
        if(!composeSteps.isEmpty())
        {
            text = lastComposeStep().content;
            int pos = lastComposeStep().position;
            if(pos >= 0 && pos < composing.buffer.length())
            {
                composing.buffer.delete(0, pos);
                composing.charInfos.subList(0, pos).clear();
                composeSteps.clear();
                selectingKey = false;
                keystokeInput.resetKeyProcessing(0);
                decodeFrom(0, false, false);
            }
        }
        return text;
    }

    @Override
    public final String getInputText()
    {
        return composing.buffer.toString();
    }

    @Override
    public final boolean isNumericMode()
    {
        // True exactly when the key buffer is empty.
        return composing.buffer.length() <= 0;
    }

    @Override
    public final boolean isEmojiMode()
    {
        // True when getTotalCount() is 0 or less; notifyState then shows panel 1.
        return (inputFlags == 10559488 ? 1 : candidateCount + (getCandidateIndex() >= 0 ? 1 : 0)) <= 0;
    }

    // What the composing window asks (ControlHost), read from the state above.

    @Override
    public final boolean isActive()
    {
        return canShowCandidate();
    }

    @Override
    public final int getCount()
    {
        return getInputLength();
    }

    @Override
    public final void setMode(int mode)
    {
        setCursorOffset(mode);
    }

    @Override
    public final int getInputMode()
    {
        return inputFlags;
    }

    @Override
    public final String getText()
    {
        return getDecodedText();
    }

    @Override
    public final int getStartIndex()
    {
        return cursorRange[0];
    }

    @Override
    public final int getEndIndex()
    {
        return cursorRange[1];
    }

    @Override
    public final int getTotalLength()
    {
        return decodedText.length();
    }

    @Override
    public final int getMaxWidth()
    {
        return host.getKeyboardDisplayWidth();
    }

    @Override
    public final int getCursorPosition()
    {
        return getCaretPosition();
    }

    /**
     * The composing drawers count the cursor in characters of the shown text from its end, where
     * the separators the decoder puts between syllables are no keys; cursorOffset counts keys.
     */
    @Override
    public final int getCursorIndex()
    {
        int chars = 0;
        // Example: keys nihao shown as ni'hao with cursorOffset 4: o, a and h count one key each,
        // the separator none, and i makes four, so the result is 5 characters. A negative offset
        // is returned as is.
        for(int keys = 0; keys < cursorOffset && chars < getDecodedText().length(); chars++)
        {
            keys += isKeyBehind(chars, keys) ? 1 : 0;
        }
        return cursorOffset < 0 ? cursorOffset : chars;
    }

    @Override
    public final void setCursorIndex(int index)
    {
        int keys = 0;
        // The inverse walk: index 5 over ni'hao with keys nihao gives 4 keys. Negative indexes
        // pass through.
        for(int chars = 0; chars < index && chars < getDecodedText().length(); chars++)
        {
            keys += isKeyBehind(chars, keys) ? 1 : 0;
        }
        setCursorOffset(index < 0 ? index : keys);
    }

    /** Whether the shown character chars from the end stands for the key keys from the buffer end. */
    private boolean isKeyBehind(int chars, int keys)
    {
        // A shown apostrophe stands for a key only when the buffer holds a typed apostrophe at
        // that key position, as with keys xi'an shown as xi'an; any other shown character is one
        // key.
        String text = getDecodedText();
        int key = composing.buffer.length() - 1 - keys;
        return text.charAt(text.length() - 1 - chars) != '\'' || key >= 0 && composing.buffer.charAt(key) == '\'';
    }

    @Override
    public final void commitCursorChange()
    {
        // Re-decodes around the new cursor position and schedules the update.
        isComposing();
    }

    @Override
    public final int[] getHighlightRange()
    {
        // Same array as getCursorRange.
        return cursorRange;
    }

    @Override
    public final int getSelectedIndex()
    {
        return getCursorIndex();
    }

    @Override
    public final void setSelectedIndex(int index)
    {
        setCursorIndex(index);
    }
}
