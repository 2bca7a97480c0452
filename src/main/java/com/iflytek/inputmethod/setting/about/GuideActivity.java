/*
 * Runs a scripted tutorial over a live keyboard view built from InputMethodController, a
 * HandwriteInputProcessor and a ModeSwitchHandler. Each step sets guideStep, shows a hint and
 * plays a MyAnimationView cursor path. When the path ends, onAnimationEnd injects a touch at a
 * fixed point and posts a delayed message to GuideMessageHandler; the static helpers below set up
 * the later steps. HcrGuideTask replays handwriting on a worker thread through postTouchEvent, and
 * speech audio reports back through onCompleted or onError. Fixed coordinates assume a
 * 480-pixel-wide screen and are multiplied by scale. Leaving the screen ends the guide, and
 * onDestroy restores the saved speech language.
 */
package com.iflytek.inputmethod.setting.about;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.newui.control.contract.InputController;
import com.iflytek.inputmethod.newui.control.impl.ModeSwitchHandler;
import com.iflytek.inputmethod.process.ImeEnvironment;
import com.iflytek.inputmethod.process.InputMethodController;
import com.iflytek.inputmethod.process.impl.HandwriteInputProcessor;
import com.iflytek.inputmethod.process.interfaces.ImeInputController;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.AudioPlayer;
import com.iflytek.util.DebugLog;
import com.iflytek.util.TelephoneMessageUtils;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;

/**
 * 动态指导对应的Activity
 * 
 */
public class GuideActivity extends Activity implements DialogInterface.OnDismissListener,
        AnimationEndListener, AudioPlayer.OnMediaListener {
    static final String TAG = "GuideActivity";

    /**
     * Tap points in 480-wide coordinates, multiplied by scale in onAnimationEnd: DOWN_TAP_POINT
     * ends step 2 and UP_TAP_POINT ends step 9.
     */
    private static final int DOWN_TAP_POINT[] = new int[] { 210, 23 };
    private static final int UP_TAP_POINT[] = new int[] { 120, 23 };
    /**
     * Cursor path for the handwriting animation, with seven points; X and Y entries pair up by
     * index.
     */
    private static final int HCR_X_COORDS[] = new int[] { 270, 260, 250, 240, 230, 220, 210 };
    private static final int HCR_Y_COORDS[] = new int[] { 138, 120, 99, 90, 73, 36, 18 };
    /**
     * Six-point path for the speech and mode-switch animation; its last two points are equal.
     */
    private static final int SPEECH_X_COORDS[] = new int[] { 203, 170, 140, 120, 100, 100 };
    private static final int SPEECH_Y_COORDS[] = new int[] { 199, 145, 89, 57, 34, 34 };
    /**
     * Same values as the speech path, scaled separately into scaledSpeechXAlt and
     * scaledSpeechYAlt.
     */
    private static final int SPEECH_X_COORDS_ALT[] = new int[] { 203, 170, 140, 120, 100, 100 };
    private static final int SPEECH_Y_COORDS_ALT[] = new int[] { 199, 145, 89, 57, 34, 34 };

    private ImeEnvironment settings;
    GuideMessageHandler guideHandler;
    /**
     * Speech language in force before the guide; onCreate forces 0 for the guide, and onDestroy
     * puts this value back.
     */
    private int savedMode;
    InputMethodController inputManager;
    InputController candidateController;
    View inputView = null;
    /**
     * Current step as set in this class: 2 for the handwriting animation, 6 for the stroke replay,
     * 7 after the replay, 9 for the mode switch and 10 for the ending; onAnimationEnd switches on
     * it.
     */
    int guideStep;
    int replayCount;

    /**
     * 按屏幕宽度缩放后的动画坐标
     */
    int scaledSpeechX[];
    int scaledSpeechY[];
    int scaledSpeechXAlt[];
    int scaledSpeechYAlt[];
    Random random;
    TextView hintView;
    EditText inputEdit;
    private Button nextButton;
    /**
     * Backup timer that playSpeechGuide starts only on the listed devices; onCompleted, onError
     * and onDestroy cancel it.
     */
    Timer timer;
    PopupWindow popup;
    /**
     * Set in onDestroy; HcrGuideTask checks it between lines so its replay stops.
     */
    boolean destroyed;
    LinearLayout animationContainer;
    private int scaledHcrX[];
    private int scaledHcrY[];
    /**
     * Screen width divided by 480, or 1 on a display 480 pixels wide; applied to the fixed tables,
     * the tap points and the replayed strokes.
     */
    float scale;

    public GuideActivity() {
        inputView = null;
        random = new Random();
        scale = 1.0F;
    }

    /**
     * 构造触摸事件，交给引导消息处理器分发
     */
    static void postTouchEvent(GuideActivity activity, int action, float x, float y) {
        // Built on the calling thread, usually the HcrGuideTask worker, and handed to the guide
        // handler as message 6 instead of touching the keyboard view here.
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x,
                y, 0);
        Message message = new Message();
        message.what = 6;
        message.obj = motionEvent;
        activity.guideHandler.sendMessage(message);
    }

    /**
     * 在键盘上方的弹出窗口中显示引导动画
     */
    static void showAnimationPopup(GuideActivity activity, int x[], int y[]) {
        // The popup is created once and reused; later calls only swap in a new animation view. A
        // width of -1 matches the parent and a height of -2 wraps the content.
        if (activity.popup == null) {
            activity.popup = new PopupWindow(activity);
            activity.popup.setWidth(-1);
            activity.popup.setHeight(-2);
            activity.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            activity.popup.setBackgroundDrawable(null);
            activity.popup.setFocusable(false);
            activity.popup.setOutsideTouchable(false);
            activity.popup.setClippingEnabled(false);
            activity.popup.setAnimationStyle(0);
        }
        MyAnimationView animationView = new MyAnimationView(activity, x, y, activity);
        animationView.setLayoutParams(new LinearLayout.LayoutParams(activity.inputView.getMeasuredWidth(),
                activity.inputView.getMeasuredHeight()));
        activity.popup.setContentView(animationView);
        activity.popup.update();
        // Anchored below the keyboard view and raised by the controller's keyboard offset.
        activity.popup.showAsDropDown(activity.inputView, 0, -activity.inputManager.getKeyboardOffset());
    }

    /**
     * 按逗号拆分一行轨迹数据
     */
    static void splitLine(String line, String parts[]) {
        // Tokens fill parts from index 0, e.g. "move,120,45" gives move, 120 and 45. More tokens
        // than slots throw ArrayIndexOutOfBoundsException, and fewer tokens leave older entries in
        // the remaining slots.
        StringTokenizer st = new StringTokenizer(line, ",");
        int index = 0;
        while (st.hasMoreElements()) {
            parts[index] = st.nextToken();
            index++;
        }
    }

    /**
     * 添加引导动画视图
     * @param x
     * @param y
     */
    final void addAnimationView(int x[], int y[]) {
        // Sized to the keyboard view's measured size, so inputView must already be measured, as
        // onCreate does; unlike showAnimationPopup, it adds the view to the container inside the
        // layout.
        MyAnimationView animationView = new MyAnimationView(this, x, y, this);
        animationView.setLayoutParams(new LinearLayout.LayoutParams(inputView.getMeasuredWidth(),
                inputView.getMeasuredHeight()));
        animationContainer.addView(animationView);
    }

    static void startModeSwitchGuide(GuideActivity activity) {
        // Clears the field and the input state, moves to step 9 and plays the speech path; case 9
        // of onAnimationEnd handles the end of that path.
        activity.inputManager.beginPreparing();
        activity.hintView.setText(2131362625);
        activity.inputEdit.setText("");
        activity.inputManager.onInputReset();
        activity.guideStep = 9;
        activity.addAnimationView(activity.scaledSpeechX, activity.scaledSpeechY);
    }

    static void initHcrGuideView(GuideActivity activity) {
        DebugLog.d(TAG, "initHcrGuideView");
        activity.hintView.setText(2131362624);
        activity.inputEdit.setText("");
        activity.inputManager.onInputReset();
        activity.guideStep = 6;
        // The stroke replay runs off the main thread, and HcrGuideTask posts message 7 once it has
        // sent every line.
        WorkThreadManager.executeTaskInPool(new HcrGuideTask(activity));
    }

    static void hcrGuideFinish(GuideActivity activity) {
        DebugLog.d(TAG, "hcrGuideFinish");
        activity.inputManager.beginPreparing();
        // Shows the first entry of a string array as the result, puts the cursor at its end, then
        // posts message 11 after one second.
        String text = activity.getResources().getStringArray(2131165184)[0];
        activity.inputEdit.setText(text);
        activity.inputEdit.setSelection(text.length());
        activity.guideStep = 7;
        activity.guideHandler.sendEmptyMessageDelayed(11, 1000L);
    }

    static void playSpeechGuide(GuideActivity activity) {
        // The listener is set before start, so completion or failure reaches onCompleted or
        // onError.
        AudioPlayer.getInstance().setOnMediaListener(activity);
        AudioPlayer.getInstance().setDataSource(activity.getResources().openRawResourceFd(2131099650));
        AudioPlayer.getInstance().start();
        // 这些机型另设定时器，4秒后继续引导
        if (TelephoneMessageUtils.isA3288() || TelephoneMessageUtils.isHTCG14Z710e() || TelephoneMessageUtils.isHTCG3()) {
            activity.timer = new Timer();
            activity.timer.schedule(new PlaybackCheckTask(activity, (byte) 0), 4000L);
        }
    }

    static void speechGuideFinish(GuideActivity activity) {
        DebugLog.d(TAG, "SpeechGuideFinish");
        String text = activity.getString(2131362623);
        activity.inputEdit.setText(text);
        activity.inputEdit.setSelection(text.length());
        // Unlike the other finishing helpers, this one leaves guideStep unchanged.
        activity.candidateController.finishSpeech();
        activity.guideHandler.sendEmptyMessageDelayed(11, 1000L);
    }

    static int resetReplayCount(GuideActivity activity) {
        activity.replayCount = 0;
        return 0;
    }

    static void endGuide(GuideActivity activity) {
        // Moves to step 10 with an empty field; message 11 follows after 500 ms.
        activity.inputManager.beginPreparing();
        activity.inputEdit.setText("");
        activity.guideStep = 10;
        activity.guideHandler.sendEmptyMessageDelayed(11, 500L);
    }

    /**
     * Re-enables the next button; its click handler disables it again before posting message 11.
     */
    final void setNextBtnClickable() {
        nextButton.setEnabled(true);
    }

    /** The speech step is done: tells how to use the speech candidates. */
    final void setVoice2Tips() {
        hintView.setText(R.string.guide_speech_content2);
    }

    /** Shows the tip for the speech candidates and animates the tap that switches the mode. */
    final void setVoice3Tips(int x[], int y[]) {
        hintView.setText(R.string.guide_speech_content3);
        showAnimationPopup(this, x, y);
    }

    final void setCandidateTips() {
        hintView.setText(R.string.guide_speech_content1);
    }

    final void setCandidateTips2() {
        hintView.setText(R.string.guide_menu_content1);
    }

    /** Goes on from the handwriting and speech steps to the candidate (mode switch) step. */
    final void intoPlayCandidateGuide() {
        startModeSwitchGuide(this);
    }

    final void finishGuide() {
        finish();
    }

    @Override
    public final void onAnimationEnd() {
        DebugLog.d(TAG, "onAnimationEnd");
        MotionEvent e;
        float x, y;
        switch (guideStep) {
            case 2: // hcr animation
                x = ((float) DOWN_TAP_POINT[0]) * scale;
                y = ((float) DOWN_TAP_POINT[1]) * scale;
                e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x,
                        y, 0);
                inputManager.dispatchTouchEvent(e);
                guideHandler.sendEmptyMessageDelayed(1, 500L);
                break;
            case 9: // mode switch
                x = ((float) UP_TAP_POINT[0]) * scale;
                y = ((float) UP_TAP_POINT[1]) * scale;
                e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x,
                        y, 0);
                inputManager.dispatchTouchEvent(e);
                guideHandler.sendEmptyMessageDelayed(8, 500L);
                break;
            case 10:
                guideHandler.sendEmptyMessage(10);
                break;
        }
    }

    @Override
    public void onCompleted(MediaPlayer mp) {
        guideHandler.sendEmptyMessage(3);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        settings = ImeEnvironment.getInstance();
        guideHandler = new GuideMessageHandler(this);

        // Records that the guide was shown, then saves the speech language and forces 0 for as
        // long as the guide runs.
        Settings2.markGuideShown();
        savedMode = Settings2.getSpeechLanguage();
        Settings2.setSpeechLanguage(0);

        // The mode-switch handler and the handwriting processor are attached to the controller
        // before the keyboard view is created from it.
        inputManager = new InputMethodController(this);
        candidateController = new ModeSwitchHandler(inputManager);
        ImeInputController hcr = new HandwriteInputProcessor(inputManager);
        hcr.setCandidateListener(candidateController);
        inputManager.setModeController(candidateController);
        inputManager.setProcessor(hcr);

        inputView = inputManager.createKeyboardView();
        inputManager.beginPreparing();
        candidateController.enableTouch();
        inputManager.updateInputLayout();

        // Measured up front because addAnimationView and showAnimationPopup size their views from
        // the keyboard's measured width and height.
        inputView.measure(settings.getScreenWidth(), settings.getScreenHeight());

        setContentView(R.layout.guide_view);
        animationContainer = (LinearLayout) findViewById(R.id.animation_view_container);
        ((LinearLayout) findViewById(R.id.IME_view_container)).addView(inputView);

        hintView = (TextView) findViewById(R.id.guide_text);
        inputEdit = (EditText) findViewById(R.id.input_text);
        // The field only shows text that the guide writes; it takes no focus, clicks or long
        // presses.
        inputEdit.setFocusable(false);
        inputEdit.setClickable(false);
        inputEdit.setSelected(false);
        inputEdit.setLongClickable(false);
        // 捕获触摸事件，并将输入类型保持为0，也就是模拟没有输入
        inputEdit.setOnTouchListener(new DisableInputTouchListener(this));
        // Each step ends by enabling the next button; a press goes on with message 11.
        nextButton = (Button) findViewById(R.id.guide_next_button);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton.setEnabled(false);
                guideHandler.sendEmptyMessage(11);
            }
        });

        // On a display exactly 480 wide, the static tables are used as they are. Otherwise each
        // coordinate is multiplied by scale and truncated, e.g. a 720 screen gives a scale of 1.5,
        // and 203 becomes 304.
        if (settings.getDisplayMetricsWidth() == 480) {
            scaledHcrX = HCR_X_COORDS;
            scaledHcrY = HCR_Y_COORDS;
            scaledSpeechX = SPEECH_X_COORDS;
            scaledSpeechY = SPEECH_Y_COORDS;
            scaledSpeechXAlt = SPEECH_X_COORDS_ALT;
            scaledSpeechYAlt = SPEECH_Y_COORDS_ALT;
            scale = 1.0F;
        } else {
            scale = (float) ImeEnvironment.getInstance().getScreenWidth() / 480F;
            scaledHcrX = new int[HCR_X_COORDS.length];
            for (int i = 0; i < HCR_X_COORDS.length; i++) {
                scaledHcrX[i] = (int)(HCR_X_COORDS[i] * scale);        
            }
            scaledHcrY = new int[HCR_Y_COORDS.length];
            for (int i = 0; i < HCR_Y_COORDS.length; i++) {
                scaledHcrY[i] = (int)(HCR_Y_COORDS[i] * scale);        
            }
            scaledSpeechX = new int[SPEECH_X_COORDS.length];
            for (int i = 0; i < SPEECH_X_COORDS.length; i++) {
                scaledSpeechX[i] = (int)(SPEECH_X_COORDS[i] * scale);        
            }
            scaledSpeechY = new int[SPEECH_Y_COORDS.length];
            for (int i = 0; i < SPEECH_Y_COORDS.length; i++) {
                scaledSpeechY[i] = (int)(SPEECH_Y_COORDS[i] * scale);        
            }
            scaledSpeechXAlt = new int[SPEECH_X_COORDS_ALT.length];
            for (int i = 0; i < SPEECH_X_COORDS_ALT.length; i++) {
                scaledSpeechXAlt[i] = (int)(SPEECH_X_COORDS_ALT[i] * scale);        
            }
            scaledSpeechYAlt = new int[SPEECH_Y_COORDS_ALT.length];
            for (int i = 0; i < SPEECH_Y_COORDS_ALT.length; i++) {
                scaledSpeechYAlt[i] = (int)(SPEECH_Y_COORDS_ALT[i] * scale);        
            }
        }
        // First step: handwriting hint and cursor path, with guideStep 2.
        hintView.setText(R.string.guide_hcr_text);
        inputEdit.setText("");
        inputManager.beginPreparing();
        guideStep = 2;
        addAnimationView(scaledHcrX, scaledHcrY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and destroyed is set, so the worker stops, before the
        // keyboard and audio are released.
        guideHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (popup != null) {
            popup.dismiss();
        }
        // Removing the animation views detaches them, which drops their pending frame messages.
        animationContainer.removeAllViews();
        AudioPlayer.getInstance().release();
        inputManager.restartDisplay();
        inputManager.releaseKeyboard();
        inputManager.dismissShowingDialog();
        inputManager.dismissPopupWindow();
        inputManager = null;
        Settings2.setSpeechLanguage(savedMode);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dialog that reports its dismissal here ends the guide.
        finish();
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        // Playback failed: go on with message 3 after four seconds and cancel the backup timer.
        guideHandler.sendEmptyMessageDelayed(3, 4000L);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onPause() {
        // The guide does not survive leaving the screen; finishing leads to onDestroy, which
        // restores the settings.
        super.onPause();
        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {}

}
