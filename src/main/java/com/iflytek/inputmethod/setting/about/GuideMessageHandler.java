/*
 * Drives GuideActivity's step-by-step input guide as a state machine keyed by message code. Each
 * step updates the activity's input manager, candidate controller or tips, then posts the next
 * message, sometimes after a delay. Message 3, sent by PlaybackCheckTask, ends the random-offset
 * loop of message 2. Messages 5 and 9 poll on the activity's shared replayCount before enabling
 * the next button. The activity is held weakly, so messages that arrive after it has been
 * collected are dropped.
 */
package com.iflytek.inputmethod.setting.about;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.entity.data.ThemeData;
import com.iflytek.inputmethod.newui.entity.data.ThemeInfoData;
import com.iflytek.inputmethod.newui.view.skin.SkinManager;
import com.iflytek.util.DialogBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class GuideMessageHandler extends Handler {
    /**
     * A weak reference so that queued delayed messages do not keep the activity alive.
     */
    private WeakReference activityRef;

    GuideMessageHandler(GuideActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message msg) {
        GuideActivity activity = (GuideActivity)this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
            	// Starts the first speech stage: clears the animation, resumes display, plays the
            	// spoken guide and begins the offset loop.
            	case 1:
                    activity.animationContainer.removeAllViews();
                    activity.inputManager.resumeDisplay();
                    activity.candidateController.setStage((byte) 1);
                    GuideActivity.playSpeechGuide(activity);
                    sendEmptyMessage(2);
                    break;
                // Adds a random offset of 0 to 4 every 100 ms until message 3 removes pending 2s.
                case 2:
                    int r = activity.random.nextInt(5);
                    activity.inputManager.addPendingOffset(r);
                    sendEmptyMessageDelayed(2, 100);
                    break;
                // Sets step 5, stops the offset loop and moves on to message 4 after one second.
                case 3:
                    activity.guideStep = 5;
                    removeMessages(2);
                    sendEmptyMessageDelayed(4, 1000);
                    break;
                case 4:
                    activity.animationContainer.removeAllViews();
                    activity.inputManager.resetAll();
                    activity.candidateController.setStage((byte) 2);
                    sendEmptyMessage(5);
                    break;
                // Reposts itself every 100 ms and adds one to replayCount while the count is at
                // most 10. Starting from 0 that gives 11 passes, about 1.1 s. Once the count is
                // over 10, the tips are shown and the next button is enabled.
                case 5:
                    if (activity.replayCount <= 10) {
                        sendEmptyMessageDelayed(5, 100);
                        activity.replayCount++;
                        break;
                    }
                    activity.setVoice2Tips();
                    activity.setNextBtnClickable();
                    break;
                // Replays a touch event carried in msg.obj into the input manager.
                case 6:
                    activity.inputManager.dispatchTouchEvent((MotionEvent) msg.obj);
                    break;
                case 7:
                    List candidates = Arrays.asList(activity.getResources().getStringArray(R.array.array_speech_initial_candidates));
                    activity.inputManager.setCandidateList(candidates);
                    activity.setCandidateTips();
                    break;
                case 8:
                    activity.animationContainer.removeAllViews();
                    activity.inputManager.notifyPreparing();
                    activity.inputManager.clearPendingOffset();
                    sendEmptyMessage(9);
                    break;
                // Same polling as message 5 on the same counter. If message 5 already pushed it
                // past 10, this pass goes straight to step 10.
                case 9:
                    if (activity.replayCount <= 10) {
                        sendEmptyMessageDelayed(9, 100);
                        activity.replayCount++;
                        break;
                    }
                    activity.guideStep = 10;
                    activity.setVoice3Tips(activity.scaledSpeechXAlt, activity.scaledSpeechYAlt);
                    activity.setNextBtnClickable();
                    break;
                // Dismisses any open popup and empties the candidate list before showing the
                // second candidate tips.
                case 10:
                    if (activity.popup != null) {
                        activity.popup.dismiss();
                    }
                    activity.inputManager.setCandidateList(new ArrayList());
                    activity.setCandidateTips2();
                    break;
                // Acts as the back or skip action. At steps 2 or 5 it goes on to the candidate
                // guide, unless the theme is a version-1 ThemeInfoData, in which case the guide
                // finishes. Steps 6 and 7 finish the guide. Any other step asks for confirmation,
                // with the activity listening for the dialog's dismissal.
                case 11:
                    if (activity.guideStep == 2 || activity.guideStep == 5) {
                        ThemeData themeData = SkinManager.getInstance().getThemeData();
                        if (themeData == null || !(themeData instanceof ThemeInfoData) || ((ThemeInfoData) themeData).getVersion() != 1) {
                            activity.intoPlayCandidateGuide();
                        } else {
                            activity.finishGuide();
                        }
                    } else if (activity.guideStep == 6 || activity.guideStep == 7) {
                        activity.finishGuide();
                    } else {
                        Dialog exitDialog = DialogBuilder.createAlertDialog(activity, activity.getString(R.string.tip_title_notice), activity.getString(R.string.tip_is_exit_guide), new ExitDialogListener(this, activity), activity.getString(R.string.cancel_button_label));
                        exitDialog.setOnDismissListener(activity);
                        exitDialog.show();
                    }
                default:
            }
        }
    }
}
