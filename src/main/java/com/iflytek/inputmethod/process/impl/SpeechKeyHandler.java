/*
 * Runs voice input for the input method. It picks a field type from EditorInfo and a recognition
 * mode from the net-mode setting, starts the engine through AsrInput, and acts as listener for its
 * results, errors, volume and recording events. Recognized text goes through processResult, which
 * adds a separator and trims a final period, and is then converted through keystokeInput when the
 * traditional setting is on and committed through the ImeWindowHost. Recording, waiting and error
 * states go to the InputController as panel types. handleAction maps keyboard action ids to start,
 * stop, retry, cancel and error-dialog steps. After a final cloud sentence result, the stored
 * offsets and SmsResults let handleTextMatch turn a cursor placed inside a recognized word into a
 * selection with alternate candidates; bindInputDecode and bindController must run before speech
 * starts, because most paths dereference asrInput and inputController.
 */
package com.iflytek.inputmethod.process.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.iflytek.business.operation.entity.FeedbackType;
import com.iflytek.business.speech.aitalk.aidl.AitalkResult;
import com.iflytek.business.speech.aitalk.interfaces.Slot;
import com.iflytek.business.speech.msc.impl.MscResultStatus;
import com.iflytek.business.speech.msc.impl.MscType;
import com.iflytek.inputmethod.DimenResIds;
import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.StringResIds;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrErrorCode;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.AsrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateKeyWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.CandidateWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SmsResult;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.entity.SplittedWord;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.menu.speechref.SpeechRefPopup;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;
import com.iflytek.inputmethod.setting.FeedbackHelper;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.SuggestionActivity;
import com.iflytek.logcollection.impl.InputLog;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.system.APNEntity;
import com.iflytek.util.system.ApnManager;
import com.iflytek.util.system.ConnectionManager;
import com.iflytek.util.system.SDCardHelper;
import com.iflytek.util.system.SimInfoManager;
import com.iflytek.util.system.SimType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One instance holds the state of one speech session at a time. It listens to the dialogs it shows
 * (cancel and button clicks), to the local aitalk engine and to the AsrInput engine.
 * startRecognition and resetState clear the session state between uses.
 */
public final class SpeechKeyHandler implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, AitalkInputListener, AsrInputListenner {
    /**
     * Error categories that handleError assigns; action -1068 reads the last one to choose which
     * explanation dialog to show.
     */
    enum SpeechErrorType
    {
        Unknown, Create_Record_Error, NetWork_Not_Available, Msp_No_Data_Error, Local_Error,
        NetWork_Connection_Error, NetWork_Transfer_Error, System_Error, Vad_No_Data_Error
    }

    private InputController inputController;
    /**
     * Set once per session by processResult when text lies on both sides of the cursor; it then
     * forces the final-period trim even for field types that would keep it.
     */
    private boolean needPunctuation;
    /**
     * False from startRecognition until the first result reaches processResult, so the
     * cursor-neighbour check and the prefix run once per session; handleError also reads it to
     * tell whether any result arrived before the error.
     */
    private boolean prefixHandled;
    /**
     * Set by stopRecording when the panel moves from recording to waiting; handleError uses it
     * with prefixHandled to choose between panel types 3 and 4 for transfer and system errors.
     */
    private boolean speechStopped;
    /**
     * The language tip is shown only while this is 0, so it appears at most once per instance,
     * however often tryStartSpeech runs.
     */
    private int languageTipCount = 0;
    /**
     * Caps the network help popup in handleError at three showings per instance.
     */
    private int speechRefShowCount = 0;
    private EditActionHandler speechTextSource = null;
    private KeystokeInput keystokeInput = null;
    private AsrInput asrInput = null;
    private SpeechKeyHandler.SpeechErrorType errorType = SpeechKeyHandler.SpeechErrorType.Unknown;
    ImeWindowHost processor = null;
    private String tipText;
    /**
     * 0 after updateRecordingTip, -1 while waiting for a result or before onStartRecord in the
     * user version, otherwise the last volume level from onVolumeChanged.
     */
    private int tipState = 0;
    /**
     * Chosen in startRecognition: 1 when the local aitalk engine is used, 2 only in net mode 3
     * when aitalk is ready and the network is up, 0 otherwise; isOnlineRecognize counts 0 and 2.
     */
    private int recognizeMode = 0;
    private MscType mscType = MscType.other;
    private int errorCode = 0;
    /**
     * The case number last passed to showErrorDialog; onClick reads it to decide which settings
     * screen the positive button opens.
     */
    private int dialogErrorCode = 0;
    /**
     * Copied from Settings2.shouldUseCloudSpeech() at each start; while false, no offsets or
     * SmsResults are tracked and handleTextMatch does nothing.
     */
    private boolean speechActive = false;
    private boolean selectionState = false;
    private boolean cursorUpdateByCommit = false;
    private boolean resultOver = false;
    /**
     * textLength, textPos, speechStartPos and selAfterSpeech are character offsets in the edited
     * text: whole length, cursor, start of the recognized text and its end. processResult advances
     * them by each committed piece, and handleTextMatch checks cursor moves against them.
     */
    private int textLength = 0;
    private int textPos = 0;
    private int speechStartPos = 0;
    private int selAfterSpeech = 0;
    /**
     * The recognized word under the cursor that has more than one candidate; while set,
     * onTextCommitted treats a commit as a candidate replacement.
     */
    private SplittedWord multiCandWord = null;
    private boolean candidateListShown = false;
    private int selectedTextLength = 0;
    /**
     * selectedText is the text being replaced and commitText the candidate that replaced it;
     * handleTextMatch uses their length difference to shift the offsets.
     */
    private String selectedText = null;
    private String commitText = null;
    /**
     * Both flags mark the next cursor callback as caused by this class's own direction keys, so
     * handleTextMatch continues its selection steps instead of treating it as a user move.
     */
    private boolean moveCursorState = false;
    private boolean cursorBySelState = false;
    /**
     * SmsResult pieces of the current cloud session in commit order; handleTextMatch walks their
     * words to map a cursor offset to a word.
     */
    private ArrayList smsResults = null;
    private Context context = null;
    private ImeEnvironment networkHelper = null;

    /**
     * The host supplies the Context and dialog, popup and commit calls, and textSource gives
     * editor text and the direction keys used for selection.
     */
    public SpeechKeyHandler(ImeWindowHost processor, EditActionHandler textSource) {
        this.processor = processor;
        this.context = processor.getContext();
        this.speechTextSource = textSource;
        this.networkHelper = ImeEnvironment.getInstance();
    }

    /**
     * Returns the text to commit for one result piece and advances the offset fields by its
     * length. Example: recognizeMode 0, language 2, ignore-period on, 'a' before the cursor and
     * nothing after, textPos 10: 'ok.' becomes '. ok.' with speechStartPos 12, and as the final
     * piece it is cut to '. ok', so textPos ends at 14.
     */
    private String processResult(String text, MscResultStatus resultStatus) {
        String punc;
        if (!this.prefixHandled) {
            InputConnection connection = this.processor.getInputConnection();
            CharSequence token1 = connection.getTextAfterCursor(1, 0);
            CharSequence token2 = connection.getTextBeforeCursor(1, 0);
            // Text on both sides means the new text is inserted mid-sentence: no prefix is added
            // and the final period is trimmed later.
            if (token1 != null && token1.length() > 0 && token2 != null && token2.length() > 0) {
                this.needPunctuation = true;
            } else if ((token1 == null || token1.length() == 0) && token2 != null && token2.length() > 0) {
                if (Settings2.isIgnorePeriodSetting()) {
                    // token2 holds one character, so the regex and the equals checks each test
                    // that single character against a set of punctuation marks and spaces.
                    boolean hasPunctuation = Pattern.compile("[，,。\\.？\\?\\!\\\\:'\t\"：@#_\\(\\)\n\\-]").matcher(token2).find() || token2.equals(" ") || token2.equals("、") || token2.equals("…") || token2.equals("“") || token2.equals("”") || token2.equals("！");
                    if (!hasPunctuation) {
                        // separate the new text from the text already before the cursor
                        StringBuilder punctuation = new StringBuilder();
                        int lang = Settings2.getSpeechLanguage();
                        // Modes 1 and 2 always use the Chinese comma; otherwise language 2 uses
                        // period plus space, or just a space after a digit, and every other
                        // language uses the Chinese comma.
                        switch (this.recognizeMode) {
                            case 1:
                            case 2:
                                punc = "，";
                                break;
                            default:
                                switch (lang) {
                                    case 2:
                                        // A digit before the cursor gets only a space, so '5'
                                        // followed by 'apples' gives '5 apples' rather than '5.
                                        // apples'.
                                        if (!Character.isDigit(token2.charAt(token2.length() - 1))) {
                                            punc = ". ";
                                            break;
                                        } else {
                                            punc = " ";
                                            break;
                                        }
                                    default:
                                        punc = "，";
                                        break;
                                }
                        }
                        text = punctuation.append(punc).append(text).toString();
                        this.selAfterSpeech = this.textPos;
                        // The word offsets that handleTextMatch uses start after the separator, so
                        // speechStartPos skips its length.
                        this.speechStartPos = this.textPos + punc.length();
                    }
                }
                this.needPunctuation = false;
            } else {
                this.needPunctuation = false;
            }
            this.prefixHandled = true;
        }
        // Only the last piece of an utterance is trimmed, and only when the field type is other,
        // the ignore-period setting is on or the cursor was mid-sentence.
        if (resultStatus == MscResultStatus.resultOver) {
            if (MscType.other == this.mscType || Settings2.isIgnorePeriodSetting() || this.needPunctuation) {
                int lang2 = Settings2.getSpeechLanguage();
                switch (this.recognizeMode) {
                    case 1:
                    case 2:
                        punc = "。";
                        break;
                    default:
                        switch (lang2) {
                            case 2:
                                punc = ".";
                                break;
                            default:
                                punc = "。";
                                break;
                        }
                }
                // Cuts the text at the last period of the chosen language, so 'hello world.'
                // becomes 'hello world'; text without that mark is left unchanged.
                int index = text.lastIndexOf(punc);
                if (index != -1) {
                    text = text.substring(0, index);
                }
            }
            this.resultOver = true;
        }
        // The offsets grow by the committed length, separator included, so textPos and
        // selAfterSpeech end up after the inserted text.
        this.textLength += text.length();
        this.textPos += text.length();
        this.selAfterSpeech = this.textPos;
        return text;
    }

    /**
     * Moves from recording to waiting, but only when the panel is in type 1, set by
     * startRecognition. cancelFlag true also tells the engine to stop, as action -1065 does;
     * onSpeechEnd passes false because the engine reported the end itself. Does nothing unless
     * isSplit() holds.
     */
    private void stopRecording(boolean cancelFlag) {
        if (this.inputController.isSplit()) {
            byte inputType = this.inputController.mapModeToType(InputModeType.Input_State);
            if (inputType == 1) {
                this.speechStopped = true;
                if (cancelFlag) {
                    this.asrInput.stopSpeechRecognize();
                }
                updateWaitingTip();
                this.inputController.setPanelType((byte) 2);
            }
        }
    }

    private String convertText(String text) {
        // Null passes through. Text is left unchanged when keystokeInput is unbound or the
        // traditional setting is off.
        return (text == null || this.keystokeInput == null || !Settings2.isTraditionalChinese()) ? text : this.keystokeInput.convertChinese(text.toCharArray(), 1);
    }

    /**
     * Maps an engine error code to errorType, a tip text and a panel type, then sets the panel.
     * The panel type starts at 4: 800001, 801011 and 801012 give 6, 801009 gives 5 and most others
     * give 3. Transfer and system errors keep 4 only when speechStopped is set and no result
     * arrived; night mode forces 3 in every case.
     */
    private void handleError(int errorCode) {
        int errorType = 4;
        this.errorCode = errorCode;
        switch (errorCode) {
            case 800001:
                this.errorType = SpeechKeyHandler.SpeechErrorType.Create_Record_Error;
                this.tipText = this.context.getString(ResourceIds.speech_tip_msg_create_record_error);
                errorType = 6;
                break;
            case 801009:
                this.errorType = SpeechKeyHandler.SpeechErrorType.NetWork_Not_Available;
                this.tipText = this.context.getString(ResourceIds.speech_tip_msg_network_not_available);
                errorType = 5;
                break;
            case 801011:
            case 801012:
                this.errorType = SpeechKeyHandler.SpeechErrorType.Create_Record_Error;
                this.tipText = this.context.getString(ResourceIds.speech_tip_msg_create_record_error);
                errorType = 6;
                break;
            case 10118:
                this.errorType = SpeechKeyHandler.SpeechErrorType.Msp_No_Data_Error;
                this.tipText = this.context.getString(ResourceIds.speech_tip_msg_msp_no_data_error);
                errorType = 3;
                break;
            default:
                // Aitalk errors all give the local-error tip; 800017 also ends any composing text
                // before the panel changes.
                if (AsrErrorCode.isAitalkError(errorCode)) {
                    this.errorType = SpeechKeyHandler.SpeechErrorType.Local_Error;
                    this.tipText = this.context.getString(ResourceIds.speech_tip_msg_local_error);
                    if (errorCode == 800017) {
                        this.processor.finishComposingText();
                        errorType = 3;
                        break;
                    } else {
                        errorType = 3;
                        break;
                    }
                } else {
                    String errorCodeString = String.valueOf(errorCode);
                    // Network type -1 from ConnectionManager is handled like code 10212 and
                    // reported as a connection error, whatever the error code was.
                    int networkType = new ConnectionManager(this.context).getCurrentNetworkType();
                    if (errorCodeString.equals(String.valueOf(10212)) || networkType == -1) {
                        this.errorType = SpeechKeyHandler.SpeechErrorType.NetWork_Connection_Error;
                        this.tipText = this.context.getString(ResourceIds.speech_tip_msg_connection_error);
                        errorType = 3;
                        break;
                    } else if (errorCode == 10114 || errorCode == 800004) {
                        if (!this.speechStopped || this.prefixHandled) {
                            errorType = 3;
                        }
                        this.errorType = SpeechKeyHandler.SpeechErrorType.NetWork_Transfer_Error;
                        this.tipText = this.context.getString(ResourceIds.speech_tip_msg_transfer_error);
                        break;
                    } else if (errorCodeString.startsWith("102")) {
                        this.errorType = SpeechKeyHandler.SpeechErrorType.NetWork_Transfer_Error;
                        this.tipText = this.context.getString(ResourceIds.speech_tip_msg_net_error);
                        errorType = 3;
                        break;
                    } else {
                        if (!this.speechStopped || this.prefixHandled) {
                            errorType = 3;
                        }
                        this.errorType = SpeechKeyHandler.SpeechErrorType.System_Error;
                        this.tipText = this.context.getString(ResourceIds.speech_tip_msg_system_error);
                        break;
                    }
                }
            // Reached only for the code 801010 itself; every path through the default branch ends
            // with break.
            case 801010:
                this.errorType = SpeechKeyHandler.SpeechErrorType.Vad_No_Data_Error;
                this.tipText = this.context.getString(ResourceIds.speech_tip_msg_vad_no_data_error);
                errorType = 3;
                break;
        }
        if (SkinManager.getInstance().isNightMode()) {
            errorType = 3;
        }
        this.inputController.setPanelType((byte) errorType);
        // The help popup appears only for code 801009, on an ARMv7 CPU as FeedbackHelper reports,
        // with speech language 0, and at most three times.
        if (errorCode == 801009 && FeedbackHelper.isArmV7Cpu() && this.speechRefShowCount < 3 && Settings2.getSpeechLanguage() == 0) {
            SpeechRefPopup popup = new SpeechRefPopup(this.context);
            int margin = (int) this.context.getResources().getDimension(DimenResIds.vertical_20dip);
            // On legacy SDKs or in landscape the popup is placed by an offset above the keyboard.
            // Otherwise it is anchored to the root view with gravity 51 (top and left), and y puts
            // its bottom edge margin pixels below the root view's top in the window.
            if (this.networkHelper.isLegacySdk() || this.networkHelper.isScreenLandscape()) {
                this.processor.showPopupAt(popup.getPopupWindow(), this.processor.getKeyboardOffset() - margin);
            } else {
                View rootView = this.processor.getRootView();
                int[] offsetLoc = new int[2];
                rootView.getLocationInWindow(offsetLoc);
                this.processor.showFocusablePopupWindow(rootView, popup.getPopupWindow(), 51, 0, (offsetLoc[1] + margin) - popup.getContentHeight(), false);
            }
            this.speechRefShowCount++;
        }
    }

    /**
     * Builds the error dialog for a case number from action -1068: 1 and 2 are network-reachable
     * failures, 3 recorder, 4 to 7 network and APN problems, 8 and 9 no data, 10 local errors, and
     * any other number gets the generic message. Both buttons route to onClick and cancel routes
     * to onCancel.
     */
    private void showErrorDialog(int errorType) {
        this.dialogErrorCode = errorType;
        // The title shows the engine code stored by handleError, not the case number passed in.
        String title = this.context.getString(ResourceIds.error_code) + this.errorCode;
        String feedbackText = this.context.getString(ResourceIds.button_text_feedback);
        String knownText = this.context.getString(ResourceIds.button_text_known);
        int alertMessage;
        switch (errorType) {
            case 1:
            case 2:
                alertMessage = ResourceIds.message_voice_fail_for_network_ok;
                break;
            case 3:
                alertMessage = ResourceIds.message_voice_fail_for_create_record;
                break;
            case 4:
                alertMessage = ResourceIds.message_voice_fail_for_airPlane_is_on;
                // Cases 4 to 7 relabel the positive button to a network check; onClick then opens
                // the matching settings screen instead of feedback.
                feedbackText = this.context.getString(ResourceIds.button_text_checknet);
                break;
            case 5:
                alertMessage = ResourceIds.message_voice_fail_for_apn_is_null;
                feedbackText = this.context.getString(ResourceIds.button_text_checknet);
                break;
            case 6:
                alertMessage = ResourceIds.message_voice_fail_for_apn_is_wrong;
                feedbackText = this.context.getString(ResourceIds.button_text_checknet);
                break;
            case 7:
                alertMessage = ResourceIds.message_voice_fail_for_network_not_available;
                feedbackText = this.context.getString(ResourceIds.button_text_checknet);
                break;
            case 8:
            case 9:
                alertMessage = ResourceIds.message_voice_fail_for_msp_no_data;
                break;
            case 10:
                alertMessage = ResourceIds.message_voice_fail_for_local_error;
                break;
            default:
                alertMessage = ResourceIds.message_voice_fail_for_system_error_other;
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(title);
        builder.setMessage(alertMessage);
        AlertDialog dialog = builder.create();
        if (feedbackText != null) {
            dialog.setButton(-1, feedbackText, this);
        }
        if (knownText != null) {
            dialog.setButton(-2, knownText, this);
        }
        dialog.setOnCancelListener(this);
        this.processor.showDialog(dialog);
    }

    /**
     * Selects the entry whose value string equals the current language number, or entry 0 when
     * none matches. SpeechOptionClickListener receives the value array to map a choice back to its
     * value.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(ResourceIds.setting_speech_language_title);
        String[] languageValues = this.context.getResources().getStringArray(StringResIds.setting_speech_language_entry_values);
        String language = String.valueOf(Settings2.getSpeechLanguage());
        int checkedItem = 0;
        // The loop stops at the first match, so a duplicate value selects its first entry.
        for (int i = 0; i < languageValues.length; i++) {
            if (language.equals(languageValues[i])) {
                checkedItem = i;
                break;
            }
        }
        builder.setSingleChoiceItems(StringResIds.setting_speech_language_entries, checkedItem, new SpeechOptionClickListener(this, languageValues));
        builder.setNegativeButton(ResourceIds.button_text_cancel, (DialogInterface.OnClickListener) null);
        AlertDialog dialog = builder.create();
        this.processor.showDialog(dialog);
    }

    /**
     * Shows the panel again and releases the engine lock, but only while isSplit() holds.
     */
    private void releaseRecognizer() {
        if (this.inputController.isSplit()) {
            this.inputController.showPanel();
            this.asrInput.releaseLock(10000);
        }
    }

    /**
     * Works only when isSplit() is false. It decides whether the offline aitalk engine must be
     * prepared before recognition. When a dialog or engine setup is started, unRecordAsrUse is set
     * and recognition is left to the dialog listeners or to onAitalkInit and onAitalkBind;
     * otherwise it starts at once.
     */
    final void tryStartSpeech() {
        boolean unRecordAsrUse = false;
        if (!this.inputController.isSplit()) {
            if (Settings2.isOfflineSpeechEnabled()) {
                int netMode = Settings2.getAitalkNetMode();
                int language = Settings2.getSpeechLanguage();
                if (this.asrInput != null && this.asrInput.isAitalkInited()) {
                    // With aitalk ready, a non-zero language, a network and net mode other than 3,
                    // a tip about that language is shown once, and recognition still starts.
                    if (language != 0 && this.networkHelper.isNetworkAvailable(this.context) && netMode != 3) {
                        if (this.languageTipCount <= 0) {
                            this.processor.showTip(String.format(this.context.getString(ResourceIds.message_voice_fail_for_language), this.context.getResources().getStringArray(StringResIds.speech_language_entries)[language]));
                        }
                        this.languageTipCount++;
                    }
                } else if (!FeedbackHelper.isArmV7Cpu()) {
                    // Without an ARMv7 CPU the offline setting is turned off and recognition goes
                    // ahead on the online path.
                    Settings2.setOfflineSpeechEnable(false);
                } else if (SDCardHelper.checkSDCardStatus()) {
                    // true when the online engine can be used right away
                    boolean showMsg = false;
                    // Net mode 1 needs Wi-Fi, modes 2 and 3 never count as ready online, and any
                    // other mode needs only a network.
                    switch (netMode) {
                        case 1:
                            if (this.networkHelper.isWifiNetworkType(this.context)) {
                                showMsg = true;
                            }
                            break;
                        case 2:
                        case 3:
                            break;
                        default:
                            if (this.networkHelper.isNetworkAvailable(this.context)) {
                                showMsg = true;
                            }
                            break;
                    }
                    if (!showMsg) {
                        if (language != 0 && this.networkHelper.isNetworkAvailable(this.context)) {
                            if (netMode != 3) {
                                if (this.languageTipCount <= 0) {
                                    this.processor.showTip(String.format(this.context.getString(ResourceIds.message_voice_fail_for_language), this.context.getResources().getStringArray(StringResIds.speech_language_entries)[language]));
                                }
                                this.languageTipCount++;
                            }
                        } else if (AitalkResourceManager.prepareAitalkResource(this.context, this.asrInput)) {
                            if (AitalkResourceManager.needsAitalkMigration()) {
                                AlertDialog dialog = (AlertDialog) DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.offline_speech_update), this.context.getString(ResourceIds.offline_speech_update_msg), this.context.getString(ResourceIds.offline_speech_update_look), new OfflineSettingClickListener(this), this.context.getString(ResourceIds.offline_speech_update_cancel), new SpeechRetryClickListener(this));
                                this.processor.showDialog(dialog);
                                unRecordAsrUse = true;
                            } else {
                                initOfflineEngine();
                                unRecordAsrUse = true;
                            }
                        } else {
                            // Preparation failed, so the offline setting is turned off so the next
                            // attempt skips it; recognition still starts below.
                            Settings2.setOfflineSpeechEnable(false);
                            this.processor.showTip(ResourceIds.skin_enable_failed_pkg_not_found);
                        }
                    }
                }
            }
            if (!unRecordAsrUse) {
                startRecognition();
            }
        }
    }

    /**
     * Shows a progress dialog while the aitalk engine is created. Engine creation leads to
     * onAitalkBind, and that callback or onAitalkInit closes the dialog and then calls
     * startRecognition.
     */
    final void initOfflineEngine() {
        Dialog dialog = DialogBuilder.createIndeterminateProgressDlg(this.context, this.context.getString(ResourceIds.offline_speech), this.context.getString(ResourceIds.offline_speech_load), null);
        this.processor.showDialog(dialog);
        this.asrInput.createAitalkRecognize(this);
    }

    /**
     * Starts one recognition session. It clears the per-session flags, picks mscType from the
     * field, picks recognizeMode from the net mode, shows recording state (panel 1) and starts the
     * engine. When cloud speech is on it then takes a snapshot of the editor offsets. It returns
     * early with error 801009 when neither a network nor aitalk is available.
     */
    private void startRecognition() {
        MscType type;
        this.recognizeMode = 0;
        this.prefixHandled = false;
        this.needPunctuation = false;
        this.speechStopped = false;
        EditorInfo editorInfo = this.processor.getEditorInfo();
        if (editorInfo != null) {
            // The Android input type class mask: class 1 is text, class 3 is phone, which is
            // handled as contact, and every other class is handled as other.
            switch (editorInfo.inputType & 15) {
                case 1:
                    // Variations 0, 64, 80 and 160 are normal, short message, long message and web
                    // edit text; they use sms, or keyword when the action is search or go.
                    int variation = editorInfo.inputType & 0xff0;
                    if (variation == 0 || variation == 64 || variation == 80 || variation == 160) {
                        // The mask keeps the action bits and the no-enter-action flag, so a field
                        // with that flag never equals 3 or 2 and gets sms.
                        int imeOption = editorInfo.imeOptions & 0x400000ff;
                        if (imeOption == 3 || imeOption == 2) {
                            type = MscType.keyword;
                            break;
                        } else {
                            type = MscType.sms;
                            break;
                        }
                    } else if (variation == 16) {
                        type = MscType.keyword;
                        break;
                    } else if (variation == 96 || variation == 192) {
                        type = MscType.contact;
                        break;
                    } else if (variation == 176) {
                        type = MscType.keyword;
                        break;
                    } else {
                        type = MscType.other;
                        break;
                    }
                case 3:
                    type = MscType.contact;
                    break;
                default:
                    type = MscType.other;
                    break;
            }
        } else {
            type = MscType.other;
        }
        this.mscType = type;
        // Net mode 0 or any unknown value stays online while a network exists. Mode 1 uses aitalk
        // when not on Wi-Fi with language 0; mode 2 uses aitalk for language 0; mode 3 uses aitalk
        // for language 0, as mode 2 when a network exists. In every mode a missing network falls
        // back to aitalk, or to error 801009 when aitalk is not initialized.
        int netMode = Settings2.getAitalkNetMode();
        switch (netMode) {
            case 0:
            default:
                if (!this.networkHelper.isNetworkAvailable(this.context)) {
                    if (this.asrInput.isAitalkInited()) {
                        this.recognizeMode = 1;
                        break;
                    } else {
                        handleError(801009);
                        return;
                    }
                }
                break;
            case 1:
                if (!this.networkHelper.isWifiNetworkType(this.context) && this.asrInput.isAitalkInited() && Settings2.getSpeechLanguage() == 0) {
                    this.recognizeMode = 1;
                    break;
                } else if (!this.networkHelper.isNetworkAvailable(this.context)) {
                    if (this.asrInput.isAitalkInited()) {
                        this.recognizeMode = 1;
                        break;
                    } else {
                        handleError(801009);
                        return;
                    }
                }
                break;
            case 2:
                if (this.asrInput.isAitalkInited() && Settings2.getSpeechLanguage() == 0) {
                    this.recognizeMode = 1;
                    break;
                } else if (!this.networkHelper.isNetworkAvailable(this.context)) {
                    if (this.asrInput.isAitalkInited()) {
                        this.recognizeMode = 1;
                        break;
                    } else {
                        handleError(801009);
                        return;
                    }
                }
                break;
            case 3:
                if (this.asrInput.isAitalkInited() && Settings2.getSpeechLanguage() == 0) {
                    if (!this.networkHelper.isNetworkAvailable(this.context)) {
                        this.recognizeMode = 1;
                        break;
                    } else {
                        this.recognizeMode = 2;
                        break;
                    }
                } else if (!this.networkHelper.isNetworkAvailable(this.context)) {
                    if (this.asrInput.isAitalkInited()) {
                        this.recognizeMode = 1;
                        break;
                    } else {
                        handleError(801009);
                        return;
                    }
                }
                break;
        }
        // In the user version the tip stays empty with state -1 until onStartRecord reports that
        // recording has begun.
        if (Settings2.isUserVersionSupported()) {
            this.tipState = -1;
            this.tipText = "";
        } else {
            updateRecordingTip();
        }
        this.inputController.setPanelType((byte) 1);
        // Aitalk parameters are set only when mode 1 or 2 will use the local engine.
        if (this.recognizeMode != 0) {
            this.asrInput.setAitalkRecoMode(2);
            AsrInput asrInput = this.asrInput;
            int i = 2;
            // The value for parameter 112 is 0 for other and keyword fields, with the
            // ignore-period setting, or when text lies on both sides of the cursor, and 2
            // otherwise.
            if (MscType.other == this.mscType || MscType.keyword == this.mscType || Settings2.isIgnorePeriodSetting()) {
                i = 0;
            } else {
                // text on both sides of the cursor
                InputConnection connection = this.processor.getInputConnection();
                CharSequence textAfter = connection.getTextAfterCursor(1, 0);
                CharSequence textBefore = connection.getTextBeforeCursor(1, 0);
                if (textAfter != null && textAfter.length() > 0 && textBefore != null && textBefore.length() > 0) {
                    i = 0;
                }
            }
            asrInput.setAitalkParam(112, i);
            this.asrInput.setAitalkInputListener(this);
        }
        this.asrInput.setListener(this);
        this.asrInput.startSpeechRecognize(this.mscType, this.recognizeMode);
        // Runs after the engine starts; it only clears the previous session when speechActive is
        // still set from that session.
        resetState();
        this.speechActive = Settings2.shouldUseCloudSpeech();
        if (this.speechActive) {
            // textLength becomes the whole field length and textPos the cursor offset, measured as
            // the length of the text before it; a null prefix counts as 0.
            String text = this.speechTextSource.getTextContent();
            if (text != null) {
                this.textLength = text.length();
                String prefix = this.speechTextSource.getTextBeforeCursor(this.textLength);
                this.textPos = prefix != null ? prefix.length() : 0;
                this.speechStartPos = this.textPos;
                this.selAfterSpeech = this.textPos;
            }
        }
    }

    /**
     * Stops the engine, closes any dialog and shows the panel again; does nothing unless isSplit()
     * holds.
     */
    private void abortRecognition() {
        if (this.inputController.isSplit()) {
            this.asrInput.abortSpeechRecognize();
            this.processor.dismissShowingDialog();
            releaseRecognizer();
        }
    }

    /**
     * Adds the engine's error log detail, then opens the suggestion screen with the ASRERR type
     * and a description containing the last error code.
     */
    private void sendErrorFeedback() {
        this.asrInput.collectErrorLogWithDetail();
        Intent intent = new Intent(this.context, SuggestionActivity.class);
        intent.putExtra("extra_suggest_type", FeedbackType.ASRERR.ordinal());
        intent.putExtra("extra_suggest_desc", String.format(this.context.getString(ResourceIds.message_voice_fail_to_feedback), this.context.getString(ResourceIds.error_code) + this.errorCode));
        this.processor.startIntent(intent);
    }

    /**
     * Shows the alternates of multiCandWord, only for online modes. The compared text is the
     * current selection, or the word's current candidate when nothing is selected. Candidates
     * equal to it after conversion are left out, so a word with candidates 'A','B','C' showing 'B'
     * lists 'A' and 'C'.
     */
    private void updateCandidateList() {
        if (this.processor != null && this.processor.isOnlineRecognize() && this.multiCandWord != null && this.multiCandWord.aCandidate != null) {
            String selText = this.speechTextSource.getSelectedText();
            if (selText == null) {
                selText = this.multiCandWord.aCandidate.get(this.multiCandWord.nIndex).sWord;
            }
            this.selectedText = selText;
            ArrayList list = new ArrayList();
            int size = this.multiCandWord.aCandidate.size();
            for (int i = 0; i < size; i++) {
                CandidateWord word = this.multiCandWord.aCandidate.get(i);
                if (word != null && word.sWord != null) {
                    selText = convertText(selText);
                    String candText = convertText(word.sWord);
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d("speech", "candText = " + candText + ", selText = " + selText);
                    }
                    if (!candText.equals(selText)) {
                        list.add(candText);
                    }
                }
            }
            this.processor.showSmsList(list);
            this.candidateListShown = true;
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "setSpeechCandidateList");
            }
        }
    }

    /**
     * Handles cursor updates. During a session a move away from selAfterSpeech ends tracking.
     * After the final result it separates the updates caused by its own commits and direction keys
     * from user moves. A user move onto a word with several candidates starts a chain: move left
     * to the word start, select rightwards over the word, then list the candidates, one step per
     * cursor callback.
     */
    public final void handleTextMatch(int oldSelStart, int newSelStart) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("speech", "handleSpeechTextMatch: oldSelStart = " + oldSelStart + ", newSelStart = " + newSelStart);
        }
        // Before the final result only the expected position after the latest commit is valid; any
        // other cursor position drops the offsets and stored results.
        if (this.speechActive && !this.resultOver && this.selAfterSpeech != newSelStart) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "mSelAfterSpeech != newSelStart");
            }
            resetState();
        }
        if (this.speechActive && this.resultOver && this.smsResults != null && !this.smsResults.isEmpty()) {
            // The update caused by a candidate commit is only swallowed, because onTextCommitted
            // already recorded the change.
            if (this.cursorUpdateByCommit) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("speech", "mCursorUpdateByCommit");
                }
                this.cursorUpdateByCommit = false;
                return;
            } else if (this.cursorBySelState) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("speech", "mCursorUpdateBySelCursor");
                }
                this.cursorBySelState = false;
                updateCandidateList();
                return;
            } else if (this.moveCursorState) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("speech", "mCursorUpdateByMoveCursor mSelTextLen = " + this.selectedTextLength);
                }
                this.moveCursorState = false;
                this.selectionState = true;
                this.cursorBySelState = true;
                this.speechTextSource.startSelecting();
                for (int i = 0; i < this.selectedTextLength; i++) {
                    this.speechTextSource.sendDirectionKey(OnKeyActionListener.Direction.RIGHT);
                }
                updateCandidateList();
                return;
            } else if (this.selectionState) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("speech", "quit mSelState");
                }
                this.selectionState = false;
                if (this.candidateListShown && !this.processor.isOnlineRecognize()) {
                    this.speechTextSource.stopSelecting();
                    this.processor.resetDecodeState();
                }
                this.textPos = newSelStart;
                return;
            } else if (this.textPos == newSelStart) {
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("speech", "CursorNotChange");
                    return;
                }
                return;
            } else {
                // A user move. A replacement since the last move changes the lengths by the
                // difference between the candidate and the replaced text; for example, 'ab'
                // replaced by 'abc' adds 1 to textLength and selAfterSpeech.
                this.textPos = newSelStart;
                int selTextLen = 0;
                if (!(this.commitText == null || this.selectedText == null)) {
                    selTextLen = this.commitText.length() - this.selectedText.length();
                }
                this.textLength += selTextLen;
                this.selAfterSpeech += selTextLen;
                this.commitText = null;
                String text = this.speechTextSource.getTextContent();
                // A length that differs from the tracked one means the field was edited in another
                // way, so the offsets can no longer be trusted.
                if ((text != null ? text.length() : 0) != this.textLength) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d("speech", "EditText Has Changed");
                    }
                    resetState();
                    return;
                } else if (newSelStart < this.speechStartPos || newSelStart >= this.selAfterSpeech) {
                    if (DebugLog.isDebugLogging()) {
                        DebugLog.d("speech", "cursor outside");
                        return;
                    }
                    return;
                } else {
                    // find the recognized word under the cursor
                    int length = newSelStart - this.speechStartPos;
                    int size = this.smsResults.size();
                    int len = 0;
                    SmsResult smsResult = null;
                    SplittedWord word = null;
                    CandidateWord candWord = null;
                    search:
                    for (int i2 = 0; i2 < size; i2++) {
                        smsResult = (SmsResult) this.smsResults.get(i2);
                        if (smsResult != null) {
                            int wordCnt = smsResult.aWords.size();
                            for (int j = 0; j < wordCnt; j++) {
                                word = smsResult.aWords.get(j);
                                if (word != null) {
                                    candWord = word.aCandidate.get(word.nIndex);
                                    len += candWord.sWord.length();
                                    if (len >= length) {
                                        break search;
                                    }
                                }
                            }
                        }
                    }
                    this.multiCandWord = null;
                    int extSize = 0;
                    // A word with only one candidate has no alternates, so no selection is made.
                    if (smsResult == null || word == null || candWord == null || word.aCandidate.size() <= 1) {
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.d("speech", "not find multi cand");
                        }
                    } else {
                        this.multiCandWord = word;
                        extSize = len - candWord.sWord.length();
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.d("speech", "find multi cand");
                        }
                    }
                    if (this.multiCandWord != null) {
                        int candPos = this.speechStartPos + extSize;
                        this.selectedTextLength = this.multiCandWord.aCandidate.get(this.multiCandWord.nIndex).sWord.length();
                        if (DebugLog.isDebugLogging()) {
                            DebugLog.d("speech", "handleDirectionKey");
                        }
                        int movSize = this.textPos - candPos;
                        // With the cursor past the word start, LEFT keys are sent and
                        // moveCursorState is set; the selection continues when the resulting
                        // cursor callback arrives.
                        if (movSize > 0) {
                            this.moveCursorState = true;
                            for (int i3 = 0; i3 < movSize; i3++) {
                                this.speechTextSource.sendDirectionKey(OnKeyActionListener.Direction.LEFT);
                            }
                            return;
                        }
                        // The cursor is already at or before the word start, so the selection
                        // starts right away.
                        this.cursorBySelState = true;
                        this.selectionState = true;
                        this.speechTextSource.startSelecting();
                        for (int i4 = 0; i4 < this.selectedTextLength; i4++) {
                            this.speechTextSource.sendDirectionKey(OnKeyActionListener.Direction.RIGHT);
                        }
                        return;
                    } else if (this.candidateListShown && !this.processor.isOnlineRecognize()) {
                        this.speechTextSource.stopSelecting();
                        this.processor.resetDecodeState();
                        return;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Registers this as the AsrInput listener and keeps the keystroke decoder that convertText
     * uses; it must run before any speech action.
     */
    public final void bindInputDecode(InputDecode inputDecode) {
        this.asrInput = inputDecode.getAsrInput();
        this.asrInput.setListener(this);
        this.keystokeInput = inputDecode.getKeystokeInput();
    }

    public final void bindController(InputController inputController) {
        this.inputController = inputController;
    }

    /**
     * Acts only while a multi-candidate word is selected. It records the commit so the next cursor
     * callback is skipped, and points the word's index at the candidate equal to the committed
     * text; when none matches the index stays unchanged. It then ends the selection.
     */
    public final void onTextCommitted(String committedText) {
        if (this.multiCandWord != null) {
            this.commitText = committedText;
            this.cursorUpdateByCommit = true;
            int size = this.multiCandWord.aCandidate.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                } else if (committedText.equals(this.multiCandWord.aCandidate.get(i).sWord)) {
                    this.multiCandWord.nIndex = i;
                    break;
                } else {
                    i++;
                }
            }
            this.speechTextSource.stopSelecting();
            this.selectionState = false;
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("speech", "setCommitText");
            }
        }
    }

    public final boolean isOnlineRecognize() {
        // Mode 1 is the only one counted as offline.
        return this.recognizeMode == 0 || this.recognizeMode == 2;
    }

    /**
     * Returns true for the speech action ids it handles and false for any other id. Start, stop,
     * retry and the error-dialog paths depend on the panel state set by the other methods.
     */
    public final boolean handleAction(int actionId) {
        switch (actionId) {
            default:
                return false;
            case -1114:
                sendErrorFeedback();
                return true;
            case -1113:
                this.processor.startActivityForAction("android.settings.WIRELESS_SETTINGS");
                return true;
            case -1112:
                // Retry is allowed only when the panel is in types 3 to 6, the types handleError
                // sets.
                if (this.inputController.isSplit()) {
                    byte value = this.inputController.mapModeToType(InputModeType.Input_State);
                    boolean errFlag = value == 3 || value == 4 || value == 5 || value == 6;
                    if (errFlag) {
                        this.asrInput.retrySpeechRecognize();
                        updateWaitingTip();
                        this.inputController.setPanelType((byte) 2);
                    }
                }
                return true;
            case -1111:
                startRecognition();
                return true;
            case -1095:
                abortRecognition();
                showLanguageDialog();
                return true;
            case -1068:
                if (this.inputController.isSplit()) {
                    byte value2 = this.inputController.mapModeToType(InputModeType.Input_State);
                    boolean errFlag2 = value2 == 3 || value2 == 4 || value2 == 5 || value2 == 6;
                    if (errFlag2) {
                        // Chooses the dialog case number from the last error category; an Unknown
                        // category just aborts.
                        switch (this.errorType) {
                            case Unknown:
                            default:
                                abortRecognition();
                                break;
                            case Create_Record_Error:
                                showErrorDialog(3);
                                break;
                            case Msp_No_Data_Error:
                                showErrorDialog(8);
                                break;
                            case Vad_No_Data_Error:
                                showErrorDialog(9);
                                break;
                            case Local_Error:
                                showErrorDialog(10);
                                break;
                            case NetWork_Not_Available:
                            case NetWork_Connection_Error:
                                // Airplane mode gives case 4. With a SIM present, a missing
                                // default APN gives 5 and an APN that fails the check gives 6;
                                // every other case gives 7.
                                ConnectionManager connManager = new ConnectionManager(this.context);
                                if (!connManager.isAirPlaneModeOn()) {
                                    ApnManager apnManager = new ApnManager(this.context);
                                    SimType simType = new SimInfoManager(this.context).getSimType();
                                    APNEntity apnEntity = apnManager.getDefaultAPN();
                                    if (simType != SimType.NULL && simType != SimType.UNKNOWN && apnEntity == null) {
                                        showErrorDialog(5);
                                    } else if (simType != SimType.NULL && simType != SimType.UNKNOWN && !apnManager.checkAPNisTrue(apnEntity, null)) {
                                        showErrorDialog(6);
                                    } else {
                                        showErrorDialog(7);
                                    }
                                } else {
                                    showErrorDialog(4);
                                }
                                break;
                            case NetWork_Transfer_Error:
                            case System_Error:
                                ConnectionManager connManager2 = new ConnectionManager(this.context);
                                ApnManager apnManager2 = new ApnManager(this.context);
                                // Network type 1 and the non-WAP case give case 1, and a WAP
                                // default APN gives case 2; both show the same message.
                                if (connManager2.getCurrentNetworkType() == 1) {
                                    showErrorDialog(1);
                                    break;
                                } else if (apnManager2.isWapApn(apnManager2.getDefaultAPN())) {
                                    showErrorDialog(2);
                                    break;
                                } else {
                                    showErrorDialog(1);
                                    break;
                                }
                        }
                    }
                }
                return true;
            case -1067:
            case -1066:
                // Cancel: stops the engine and drops all tracked offsets and candidates.
                abortRecognition();
                resetState();
                return true;
            case -1065:
                stopRecording(true);
                return true;
            case -1064:
                tryStartSpeech();
                return true;
        }
    }

    public final String getTipText() {
        return this.tipText;
    }

    /**
     * Stores the state and refreshes the keyboard view so the tip is redrawn.
     */
    public final void setTipState(int state) {
        this.tipState = state;
        this.processor.getKeyboardView().refresh(64);
    }

    public final int getTipState() {
        return this.tipState;
    }

    /**
     * The Chinese recording tip is shown only when a non-zero language is set while the local
     * engine (mode 1) is running.
     */
    public final void updateRecordingTip() {
        this.tipState = 0;
        if (Settings2.getSpeechLanguage() != 0 && this.recognizeMode == 1) {
            this.tipText = this.context.getString(ResourceIds.speech_tip_msg_recording_chinese);
        } else {
            this.tipText = this.context.getString(ResourceIds.speech_tip_msg_recording);
        }
    }

    public final void updateWaitingTip() {
        this.tipState = -1;
        if (this.recognizeMode == 1) {
            this.tipText = this.context.getString(ResourceIds.speech_tip_msg_waiting_aitalk_result);
        } else {
            this.tipText = this.context.getString(ResourceIds.speech_tip_msg_waiting_result);
        }
    }

    /**
     * Only when aitalk was initialized: registers this as the aitalk listener, releases the engine
     * and deletes the local library file in the app files directory; a SecurityException from the
     * delete is ignored.
     */
    public final void releaseEngine() {
        if (this.asrInput != null && this.asrInput.isAitalkInited()) {
            this.asrInput.setAitalkInputListener(this);
            this.asrInput.releaseAitalkRecognize();
            try {
                new File(this.context.getFilesDir() + AitalkResourceManager.getLocalLibSuffix()).delete();
            } catch (SecurityException e) {
            }
        }
    }

    /**
     * Acts only while speechActive is set, so a second call is a no-op. An open selection is ended
     * in the editor before its flag is cleared.
     */
    public final void resetState() {
        if (this.speechActive) {
            this.speechActive = false;
            this.resultOver = false;
            this.candidateListShown = false;
            this.selectedTextLength = 0;
            this.textPos = 0;
            this.speechStartPos = 0;
            this.selAfterSpeech = 0;
            this.textLength = 0;
            this.multiCandWord = null;
            if (this.smsResults != null) {
                this.smsResults.clear();
            }
            this.selectedText = null;
            this.commitText = null;
            this.cursorUpdateByCommit = false;
            this.moveCursorState = false;
            this.cursorBySelState = false;
            if (this.selectionState) {
                this.speechTextSource.stopSelecting();
                this.selectionState = false;
            }
        }
    }

    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener
    public final void onAitalkAddLexicon(int resultCode) {
    }

    /**
     * Loads the local library from the app files directory and, on success, starts engine init,
     * which reports to onAitalkInit. On failure it logs, closes the progress dialog and starts
     * recognition without the local engine.
     */
    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener
    public final void onAitalkBind() {
        if (this.asrInput.loadAitalkLibrary(this.context.getFilesDir() + AitalkResourceManager.getLocalLibSuffix(), AitalkResourceManager.getAitalkType())) {
            this.asrInput.initAitalkRecognize(AitalkResourceManager.getCurrentResPath(), AitalkResourceManager.getResourceCode(), AitalkResourceManager.getAitalkType(), this);
            return;
        }
        AitalkResourceManager.logAitalkError(-2, "Aitalk Bind Err");
        this.processor.dismissShowingDialog();
        startRecognition();
    }

    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener
    public final void onAitalkDestroy() {
    }

    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener
    public final void onAitalkInit(int resultCode) {
        // Success turns the offline setting on; failure only logs. Recognition starts either way,
        // and startRecognition checks isAitalkInited to choose the mode.
        if (resultCode == 0) {
            Settings2.setOfflineSpeechEnable(true);
        } else {
            AitalkResourceManager.logAitalkError(resultCode, "Aitalk Init Err");
        }
        this.processor.dismissShowingDialog();
        startRecognition();
    }

    /**
     * Takes the first non-empty slot text from the first result that has one, processes it as a
     * final piece, converts it and commits it according to the engine type and status. Status 2
     * ends the session unless the panel shows an error.
     */
    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener
    public final void onAitalkResult(ArrayList aitalkResults, int status) {
        String text = null;
        if (aitalkResults != null && !aitalkResults.isEmpty()) {
            search:
            for (AitalkResult result : (ArrayList<AitalkResult>) aitalkResults) {
                if (result != null) {
                    List<Slot> aitalkSegList = result.mSlotList;
                    if (aitalkSegList != null) {
                        int aitalkSegSize = aitalkSegList.size();
                        // drop sentence boundary markers
                        for (int i = aitalkSegSize - 1; i >= 0; i--) {
                            // Backwards iteration keeps the removal from shifting slots not yet
                            // visited.
                            String tmpText = aitalkSegList.get(i).mItemTexts[0];
                            if (tmpText != null && (tmpText.equals("<s>") || tmpText.endsWith("</s>"))) {
                                aitalkSegList.remove(i);
                            }
                        }
                        if (aitalkSegList.size() > 0) {
                            String[] itemTexts = aitalkSegList.get(0).mItemTexts;
                            if (itemTexts != null && itemTexts.length > 0) {
                                text = itemTexts[0];
                                break search;
                            }
                        }
                    }
                }
            }
        }
        if (text != null) {
            // Every aitalk result is passed as a final piece, so the period trim and the
            // resultOver flag apply to each one.
            text = processResult(text, MscResultStatus.resultOver);
        }
        if (text != null && this.keystokeInput != null && Settings2.isTraditionalChinese()) {
            text = this.keystokeInput.convertChinese(text.toCharArray(), 1);
        }
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("Speech", "resultStatus = " + status + ", text = " + text);
        }
        // Engine type 4 reaches the default branch and commits only on status 2; every other type
        // reaches case 2 and commits on status 1.
        switch (AitalkResourceManager.getAitalkType() == 4 ? -1 : 2) {
            case 0:
                if (status == 1) {
                    this.processor.finishComposingAndCommit(text, 8388608);
                }
                break;
            case 1:
                if (status == 0) {
                    this.processor.setCurrentInput(text, 8388608);
                    break;
                }
                if (status == 1) {
                    this.processor.finishComposingAndCommit(text, 8388608);
                }
                break;
            case 2:
                if (status == 1) {
                    this.processor.finishComposingAndCommit(text, 8388608);
                }
                break;
            case 3:
                if (status == 2) {
                    this.processor.finishComposingAndCommit(text, 8388608);
                }
                break;
            default:
                if (status == 2) {
                    this.processor.finishComposingAndCommit(text, 8388608);
                }
                break;
        }
        if (this.inputController.isSplit() && status == 2) {
            byte value = this.inputController.mapModeToType(InputModeType.Input_State);
            boolean errFlag = value == 3 || value == 4 || value == 5 || value == 6;
            if (!errFlag) {
                releaseRecognizer();
            }
        }
    }

    /**
     * Picks the first keyword of the highest-scoring candidate; with equal scores the earlier one
     * wins. With no text nothing is committed, but the recognizer is still released unless the
     * panel shows an error.
     */
    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner
    public final void onAsrResult(AsrResult asrResult) {
        String text = "";
        int maxScore = -1;
        if (asrResult != null && asrResult.result != null && asrResult.result.size() > 0) {
            for (CandidateKeyWord candKeyword : asrResult.result) {
                if (candKeyword.nScore > maxScore) {
                    maxScore = candKeyword.nScore;
                    text = candKeyword.aKeyWord[0];
                }
            }
        }
        if (!TextUtils.isEmpty(text)) {
            if (MscType.url == this.mscType) {
                // For url fields the recognized text replaces everything in the field instead of
                // being inserted.
                this.processor.deleteAllText();
            }
            String text2 = convertText(text);
            InputLog.input(text2, 18);
            this.processor.finishComposingAndCommit(text2, 8388608);
        }
        if (this.inputController.isSplit()) {
            byte value = this.inputController.mapModeToType(InputModeType.Input_State);
            boolean errFlag = value == 3 || value == 4 || value == 5 || value == 6;
            if (!errFlag) {
                releaseRecognizer();
            }
        }
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        abortRecognition();
    }

    /**
     * Every button aborts recognition; only the positive button (-1) then opens airplane, APN or
     * wireless settings for cases 4, 5 to 6 and 7, or feedback for any other case.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        abortRecognition();
        if (which == -1) {
            switch (this.dialogErrorCode) {
                case 4:
                    this.processor.startActivityForAction("android.settings.AIRPLANE_MODE_SETTINGS");
                    return;
                case 5:
                case 6:
                    this.processor.startActivityForAction("android.settings.APN_SETTINGS");
                    return;
                case 7:
                    this.processor.startActivityForAction("android.settings.WIRELESS_SETTINGS");
                    return;
                default:
                    sendErrorFeedback();
                    return;
            }
        }
    }

    /**
     * Errors are handled only while isSplit() holds; the engine lock is released before the panel
     * changes.
     */
    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner
    public final void onError(int errorType) {
        if (this.inputController.isSplit()) {
            this.asrInput.releaseLock(10000);
            handleError(errorType);
        }
    }

    /**
     * Locks the panel in waiting state (2) with the aitalk waiting text.
     */
    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner
    public final void onMscMaybeTimeOut() {
        if (this.inputController.isSplit()) {
            this.tipText = this.context.getString(ResourceIds.speech_tip_msg_waiting_aitalk_result);
            this.inputController.setPanelTypeLocked((byte) 2, true);
        }
    }

    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner
    public final void onSessionEnd(String errorType) {
        InputLog.stopSpeechSession(errorType);
    }

    /**
     * Ignores null, empty and '-' sentences. Each other piece is processed, stored for cursor
     * tracking while speechActive is set, converted and committed. A final piece then releases the
     * recognizer unless the panel shows an error.
     */
    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner
    public final void onSmsResult(SmsResult smsResult) {
        if (!(smsResult == null || smsResult.sSentence == null || smsResult.sSentence.length() <= 0 || smsResult.sSentence.equals("-"))) {
            String text = processResult(smsResult.sSentence, smsResult.rStatus);
            if (this.speechActive) {
                if (this.smsResults == null) {
                    this.smsResults = new ArrayList();
                }
                this.smsResults.add(smsResult);
                // The last word's candidates lose their final character so their lengths match the
                // committed text that handleTextMatch walks.
                if (this.resultOver && !smsResult.sSentence.equals(text)) {
                    // the trailing punctuation was cut off, so cut it from the last word's candidates too
                    int candCnt = smsResult.aWords.size();
                    if (candCnt > 0) {
                        SplittedWord splittedWord = smsResult.aWords.get(candCnt - 1);
                        int aCandCnt = splittedWord.aCandidate.size();
                        for (int i = 0; i < aCandCnt; i++) {
                            String sCand = splittedWord.aCandidate.get(i).sWord;
                            int len = sCand.length();
                            if (len > 0) {
                                splittedWord.aCandidate.get(i).sWord = sCand.substring(0, len - 1);
                            }
                        }
                    }
                }
            }
            String text2 = convertText(text);
            InputLog.input(text2, 18);
            this.processor.finishComposingAndCommit(text2, 8388608);
        }
        if (this.inputController.isSplit() && smsResult != null && smsResult.rStatus == MscResultStatus.resultOver) {
            byte value = this.inputController.mapModeToType(InputModeType.Input_State);
            boolean errFlag = value == 3 || value == 4 || value == 5 || value == 6;
            if (!errFlag) {
                releaseRecognizer();
            }
        }
    }

    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner
    public final void onSpeechEnd() {
        // The engine detected the end of speech itself, so it is not asked to stop again.
        stopRecording(false);
    }

    /**
     * Only in the user version, and only outside error panels, does the recording tip replace the
     * empty waiting tip once recording begins.
     */
    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner
    public final void onStartRecord() {
        if (Settings2.isUserVersionSupported() && this.inputController.isSplit()) {
            byte value = this.inputController.mapModeToType(InputModeType.Input_State);
            boolean errFlag = value == 3 || value == 4 || value == 5 || value == 6;
            if (!errFlag) {
                updateRecordingTip();
                this.processor.getKeyboardView().refresh(192);
            }
        }
    }

    @Override // com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInputListenner
    public final void onVolumeChanged(int volumeLevel) {
        // The volume level is stored as the tip state so the redrawn tip can show it.
        this.tipState = volumeLevel;
        this.processor.getKeyboardView().refresh(64);
    }
}
