/*
 * Runs a scripted tutorial for the input method on an embedded copy of the keyboard view hosted
 * inside this activity, in three sections: speech, handwriting recognition, then the menu. The
 * integer step tracks the stage: 2 and 5 are treated as speech, 6 and 7 as handwriting, 9 as menu
 * and 10 as done. Each section's init method resets the title, text, dot indicators and edit box,
 * then starts a finger animation or a recognition task. When an animation ends, onAnimationEnd
 * injects touches into the InputService and posts numbered messages to handler. The static
 * accessors let GuideHandler and the task classes read and change the private state. onCreate
 * swaps in guide-mode keyboard settings, and onPause restores them and finishes the activity.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.inputmethod.pad.R;

import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;

import unnamed.AnimationCallback;
import unnamed.AppConfig2;
import unnamed.GuideHandler;
import unnamed.InputService;
import unnamed.KeyboardSettings;
import unnamed.Logger;
import unnamed.PlayerListener;
import unnamed.ScaleHelper;
import unnamed.SpeechController;
import unnamed.SpeechEngine;
import unnamed.SpeechTimerTask;
import unnamed.StartHcrTask;
import unnamed.TouchListener;
import unnamed.TtsHelper;

public class GuideActivity extends Activity implements OnClickListener, AnimationCallback,
        PlayerListener {

    /**
     * Current guide stage, which onClick and onAnimationEnd branch on. This class itself sets 2,
     * 6, 7, 9 and 10; the value 5 arrives only through setStep.
     */
    private int step;

    private TextView titleView;

    private TextView contentView;

    private LinearLayout contentLayout;

    private LinearLayout buttonLayout;

    private Button leftButton;

    private Button rightButton;

    private EditText editText;

    private LinearLayout animationLayout;

    private InputService inputService;

    private SpeechController speechController;

    private TtsHelper ttsHelper;

    /**
     * Keyboard view taken from inputService in onCreate. Its measured size sizes every animation
     * view, so it is measured there before any animation is added.
     */
    private View imeView = null;

    private AppConfig2 settingsManager;

    private PopupWindow popupWindow;

    private View rootView;

    /**
     * Handwriting mode in effect before the guide forced mode 1; onPause restores it.
     */
    private int savedImeMode;

    /**
     * Keyboard height zoom from before the guide, kept as a string and parsed back with
     * Integer.parseInt in onCreate and onPause.
     */
    private String savedKeyboardHeight;

    /**
     * Written and advanced only through the static accessors; no method of this class reads it
     * directly.
     */
    private int speechCounter;

    private Random random = new Random();

    /**
     * IME height, width and offset captured in onCreate; onPause writes all three back to
     * settingsManager.
     */
    private int savedImeHeight;

    private int savedImeWidth;

    private int savedImeOffset;

    /**
     * Base-resolution point tapped when the speech animation ends; onAnimationEnd multiplies it by
     * scale before use.
     */
    private static final int[] step2Offset = {
            237, 23
    };

    /**
     * Base-resolution point tapped when the menu animation ends, scaled the same way as
     * step2Offset.
     */
    private static final int[] step9Offset = new int[] {
            23, 23
    };

    /**
     * Base-resolution finger path for the speech animation, paired index by index with
     * speechYsBase; scaleArrays derives speechXs and speechYs from the two arrays.
     */
    private static final int[] speechXsBase = new int[] {

    169, 179, 197, 205, 220, 248, 260
    };

    private static final int[] speechYsBase = new int[] {

    138, 120, 99, 90, 73, 36, 18
    };

    /**
     * Path actually used: either the base array itself or a scaled copy, chosen once in
     * scaleArrays. The other path pairs below follow the same rule.
     */
    private int[] speechXs;

    private int[] speechYs;

    /**
     * Base handwriting path. Its last point is repeated, as in the menu and edit paths.
     */
    private static final int[] hcrXsBase = new int[] {

    216, 185, 151, 120, 88, 88
    };

    private static final int[] hcrYsBase = new int[] {

    198, 229, 271, 309, 335, 335
    };

    private int[] hcrXs;

    private int[] hcrYs;

    /**
     * The menu and edit base paths hold identical numbers but are separate arrays.
     */
    private static final int[] menuXsBase = new int[] {

    203, 141, 82, 49, 37, 37
    };

    private static final int[] menuYsBase = new int[] {

    199, 145, 89, 57, 34, 34
    };

    private int[] menuXs;

    private int[] menuYs;

    private static final int[] editXsBase = new int[] {

    203, 141, 82, 49, 37, 37
    };

    private static final int[] editYsBase = new int[] {

    199, 145, 89, 57, 34, 34
    };

    private int[] editXs;

    private int[] editYs;

    /**
     * Public so helper classes can post to it. This class sends it messages 1, 3, 4, 6, 8 and 10.
     */
    public Handler handler = new GuideHandler(this);

    /**
     * Set in onPause and exposed through isPaused. It is never reset, because the activity
     * finishes on pause.
     */
    private boolean paused;

    /**
     * Fallback timer created only on A3288 devices; every media callback and onPause cancel and
     * clear it.
     */
    private Timer speechTimer;

    /**
     * Ratio applied to every base coordinate. It is 1.0 at display width 480 and stays 1.0 until
     * scaleArrays runs.
     */
    private float scale = 1.0f;

    // Accessors used by the guide's handler, tasks and listeners.

    public static int setStep(GuideActivity activity, int step) {
        activity.step = step;
        return step;
    }

    public static EditText getEditText(GuideActivity activity) {
        return activity.editText;
    }

    public static TtsHelper setTtsHelper(GuideActivity activity, TtsHelper helper) {
        activity.ttsHelper = helper;
        return helper;
    }

    public static void postTouchEvent(GuideActivity activity, int action, float x, float y) {
        activity.sendTouchEvent(action, x, y);
    }

    public static void addAnimation(GuideActivity activity, int x, int[] pressXs, int[] pressYs) {
        activity.addAnimationView(x, pressXs, pressYs);
    }

    public static void splitList(GuideActivity activity, String str, String[] parts) {
        activity.splitCommaList(str, parts);
    }

    public static int setSpeechCounter(GuideActivity activity, int counter) {
        activity.speechCounter = counter;
        return counter;
    }

    public static void showPopup(GuideActivity activity, int x, int[] pressXs, int[] pressYs) {
        activity.showPopupAnimation(x, pressXs, pressYs);
    }

    public static boolean isPaused(GuideActivity activity) {
        return activity.paused;
    }

    public static float getScale(GuideActivity activity) {
        return activity.scale;
    }

    public static InputService getInputService(GuideActivity activity) {
        return activity.inputService;
    }

    public static void hcrGuideFinished(GuideActivity activity) {
        activity.finishHcrGuide();
    }

    public static LinearLayout getAnimationLayout(GuideActivity activity) {
        return activity.animationLayout;
    }

    public static SpeechController getSpeechController(GuideActivity activity) {
        return activity.speechController;
    }

    public static void startSpeechGuide(GuideActivity activity) {
        activity.initSpeechEngine();
    }

    public static Random getRandom(GuideActivity activity) {
        return activity.random;
    }

    public static int[] getHcrXs(GuideActivity activity) {
        return activity.hcrXs;
    }

    public static int[] getHcrYs(GuideActivity activity) {
        return activity.hcrYs;
    }

    public static void showSpeechStep3(GuideActivity activity) {
        activity.showSpeechContent3();
    }

    public static int getSpeechCounter(GuideActivity activity) {
        return activity.speechCounter;
    }

    // Returns the counter's value before it is incremented.
    public static int incrementSpeechCounter(GuideActivity activity) {
        return activity.speechCounter++;
    }

    public static void speechGuideFinished(GuideActivity activity) {
        activity.finishSpeechGuide();
    }

    public static TtsHelper getTtsHelper(GuideActivity activity) {
        return activity.ttsHelper;
    }

    public static AppConfig2 getSettingsManager(GuideActivity activity) {
        return activity.settingsManager;
    }

    public static int[] getEditXs(GuideActivity activity) {
        return activity.editXs;
    }

    public static int[] getEditYs(GuideActivity activity) {
        return activity.editYs;
    }

    public static PopupWindow getPopupWindow(GuideActivity activity) {
        return activity.popupWindow;
    }

    public static void guideFinished(GuideActivity activity) {
        activity.finishGuide();
    }

    private void sendTouchEvent(int action, float x, float y) {
        // Both timestamps are the current uptime and meta state is 0. The event is not dispatched
        // here; it is handed to handler as message 6.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), action, x, y, 0);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = event;
        handler.sendMessage(msg);
    }

    private void addAnimationView(int x, int[] pressXs, int[] pressYs) {
        // The activity is passed twice: once as the Context and once as the last argument, where
        // it serves as the AnimationCallback whose onAnimationEnd continues the current step.
        MyAnimationView av = new MyAnimationView(this, x, pressXs, pressYs, this);
        // Sized to the IME view's measured width and height, so the path spans the same area as
        // the keyboard.
        av.setLayoutParams(new LayoutParams(imeView.getMeasuredWidth(), imeView.getMeasuredHeight()));
        animationLayout.addView(av);
    }

    private void splitCommaList(String str, String[] parts) {
        // StringTokenizer skips empty fields, so "a,,b" fills parts[0]="a" and parts[1]="b". parts
        // must have room for every token or the store throws ArrayIndexOutOfBoundsException;
        // unused slots keep their old values.
        StringTokenizer toker = new StringTokenizer(str, ",");
        int n = 0;
        while (toker.hasMoreElements()) {
            parts[n++] = toker.nextToken();
        }
    }

    /**
     * Section one: resets text and dots, enables input, sets step 2 and starts the speech path,
     * whose end leads to case 2 of onAnimationEnd.
     */
    private void showSpeechGuide() {
        titleView.setText(R.string.guide_speech_title);
        contentLayout.setVisibility(View.VISIBLE);
        contentView.setText(R.string.guide_speech_content1);
        buttonLayout.setVisibility(View.GONE);
        point1.setBackgroundResource(R.drawable.guide_hl_point);
        point2.setBackgroundResource(R.drawable.guide_point);
        point3.setBackgroundResource(R.drawable.guide_point);
        editText.setText("");
        inputService.setInputEnabled(true);
        step = 2;
        addAnimationView(100, speechXs, speechYs);
    }

    private void showPopupAnimation(int x, int[] pressXs, int[] pressYs) {
        // The popup is built only on the first call and then reused; later calls only swap its
        // content view.
        if (null == popupWindow) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(LayoutParams.FILL_PARENT);
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setClippingEnabled(false);
            popupWindow.setAnimationStyle(0);
        }
        MyAnimationView av = new MyAnimationView(this, x, pressXs, pressYs, this);
        av.setLayoutParams(new LayoutParams(imeView.getMeasuredWidth(), imeView.getMeasuredHeight()));
        popupWindow.setContentView(av);
        popupWindow.update();
        // Anchored below imeView and shifted up by the IME height, for example by -300 pixels for
        // a 300-pixel IME, so the popup starts at the keyboard's top edge.
        popupWindow.showAsDropDown(imeView, 0, -settingsManager.getImeHeight());
    }

    private void initSpeechEngine() {
        // Registers this activity so that onCompletion or onError posts message 3 when playback of
        // the raw guide resource ends.
        SpeechEngine.getInstance().setListener(this);
        final AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.guide);
        SpeechEngine.getInstance().setDataSource(afd);
        SpeechEngine.getInstance().play();
        contentView.setText(R.string.guide_speech_content2);
        if (AppConfig2.isA3288()) {
            Logger.d("GuideActivity", "isA3288");

            // On A3288 devices a SpeechTimerTask fires after 2800 ms unless onCompletion, onError
            // or onPause cancels the timer first.
            speechTimer = new Timer();
            speechTimer.schedule(new SpeechTimerTask(this, null), 2800L);
        }
    }

    private void showSpeechContent3() {
        contentView.setText(R.string.guide_speech_content3);
    }

    /**
     * Shows the replay and next buttons and fills the box with the speech sample text, with the
     * cursor placed after its last character.
     */
    private void finishSpeechGuide() {
        Logger.d("GuideActivity", "SpeechGuideFinish");
        contentLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.guide_relook_button_text);
        rightButton.setText(R.string.guide_next_button_text);
        String text = getString(R.string.guide_speech_edit_text);
        editText.setText(text);
        editText.setSelection(text.length());
        speechController.finishSpeech();
    }

    /**
     * Section two resets input instead of enabling it, sets step 6 and then starts recognition on
     * its own thread.
     */
    private void initHcrGuide() {
        Logger.d("GuideActivity", "initHcrGuideView");
        titleView.setText(R.string.guide_hcr_title);
        contentLayout.setVisibility(View.VISIBLE);
        contentView.setText(R.string.guide_hcr_content1);
        buttonLayout.setVisibility(View.GONE);
        point2.setBackgroundResource(R.drawable.guide_hl_point);
        point1.setBackgroundResource(R.drawable.guide_point);
        point3.setBackgroundResource(R.drawable.guide_point);
        editText.setText("");
        inputService.resetInput();
        step = 6;
        startHcrRecognition();
    }

    /**
     * Shows the first guide_hcr_result entry as the recognized text and moves to step 7, which
     * onClick treats like step 6.
     */
    private void finishHcrGuide() {
        Logger.d("GuideActivity", "hcrGuideFinish");
        inputService.setInputEnabled(true);
        contentLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.guide_relook_button_text);
        rightButton.setText(R.string.guide_next_button_text);
        point2.setBackgroundResource(R.drawable.guide_hl_point);
        point1.setBackgroundResource(R.drawable.guide_point);
        point3.setBackgroundResource(R.drawable.guide_point);
        String text = getResources().getStringArray(R.array.guide_hcr_result)[0];
        editText.setText(text);
        editText.setSelection(text.length());
        step = 7;
    }

    /**
     * Section three: sets step 9 and starts the menu path, whose end taps step9Offset.
     */
    private void initMenuGuide() {
        inputService.setInputEnabled(true);
        titleView.setText(R.string.guide_menu_title);
        contentLayout.setVisibility(View.VISIBLE);
        contentView.setText(R.string.guide_menu_content1);
        buttonLayout.setVisibility(View.GONE);
        point3.setBackgroundResource(R.drawable.guide_hl_point);
        point1.setBackgroundResource(R.drawable.guide_point);
        point2.setBackgroundResource(R.drawable.guide_point);
        editText.setText("");
        inputService.resetInput();
        step = 9;
        addAnimationView(100, menuXs, menuYs);
    }

    /**
     * At step 10 the right button closes the activity and the left button replays the menu
     * section.
     */
    private void finishGuide() {
        inputService.setInputEnabled(true);
        contentLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.guide_finish_button_text);
        editText.setText("");
        step = 10;
    }

    private void startHcrRecognition() {
        // StartHcrTask runs on a new thread, not on the UI thread.
        new Thread(new StartHcrTask(this)).start();
    }

    private void scaleArrays() {
        // At width 480 the static base arrays are used as they are and scale is 1. Otherwise each
        // coordinate is multiplied by ScaleHelper's scale and truncated toward zero; for example,
        // 169 at scale 1.5 gives 253.
        if (settingsManager.getDisplayMetricsWidth() == 480) {
            speechXs = speechXsBase;
            speechYs = speechYsBase;
            hcrXs = hcrXsBase;
            hcrYs = hcrYsBase;
            menuXs = menuXsBase;
            menuYs = menuYsBase;
            editXs = editXsBase;
            editYs = editYsBase;
            scale = 1.0f;
        } else {
            scale = ScaleHelper.getInstance().getScale();
            speechXs = new int[speechXsBase.length];
            for (int i = 0; i < speechXsBase.length; ++i) {
                speechXs[i] = (int) (speechXsBase[i] * scale);
            }
            speechYs = new int[speechYsBase.length];
            for (int i = 0; i < speechYsBase.length; ++i) {
                speechYs[i] = (int) (speechYsBase[i] * scale);
            }
            hcrXs = new int[hcrXsBase.length];
            for (int i = 0; i < hcrXsBase.length; ++i) {
                hcrXs[i] = (int) (hcrXsBase[i] * scale);
            }
            hcrYs = new int[hcrYsBase.length];
            for (int i = 0; i < hcrYsBase.length; ++i) {
                hcrYs[i] = (int) (hcrYsBase[i] * scale);
            }
            menuXs = new int[menuXsBase.length];
            for (int i = 0; i < menuXsBase.length; ++i) {
                menuXs[i] = (int) (menuXsBase[i] * scale);
            }
            menuYs = new int[menuYsBase.length];
            for (int i = 0; i < menuYsBase.length; ++i) {
                menuYs[i] = (int) (menuYsBase[i] * scale);
            }
            editXs = new int[editXsBase.length];
            for (int i = 0; i < editXsBase.length; ++i) {
                editXs[i] = (int) (editXsBase[i] * scale);
            }
            editYs = new int[editYsBase.length];
            for (int i = 0; i < editYsBase.length; ++i) {
                editYs[i] = (int) (editYsBase[i] * scale);
            }
        }
    }

    private ImageView point1;

    private ImageView point2;

    private ImageView point3;

    /**
     * When an animation finishes: at steps 2 and 9 it injects an ACTION_DOWN at the scaled offset
     * straight into inputService and posts message 1 or 8 after 500 ms. Step 5 only posts message
     * 4 after 500 ms, step 10 posts message 10 at once, and any other step does nothing. At scale
     * 1.5, step 2 taps (355.5, 34.5).
     */
    @Override
    public void onAnimationEnd() {
        Logger.d("GuideActivity", "onAnimationEnd");
        float x, y;
        MotionEvent event;
        switch (step) {
            case 2: {
                x = step2Offset[0] * scale;
                y = step2Offset[1] * scale;
                event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, x, y, 0);
                inputService.handleTouchEvent(event);
                handler.sendEmptyMessageDelayed(1, 500);
            }
                break;
            case 5:
                handler.sendEmptyMessageDelayed(4, 500);
                break;
            case 9: {
                x = step9Offset[0] * scale;
                y = step9Offset[1] * scale;
                event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_DOWN, x, y, 0);
                inputService.handleTouchEvent(event);
                handler.sendEmptyMessageDelayed(8, 500);
            }
                break;
            case 10:
                handler.sendEmptyMessage(10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.sendEmptyMessage(3);
        if (speechTimer != null) {
            speechTimer.cancel();
            speechTimer = null;
        }
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        handler.sendEmptyMessageDelayed(3, 2800);
        if (speechTimer != null) {
            speechTimer.cancel();
            speechTimer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    /**
     * The left button replays the current section and the right button advances. Step 2 or 5 leads
     * to speech or handwriting, 6 or 7 to handwriting or menu, and any other step to menu or
     * finish.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (step == 2 || step == 5) {
                    showSpeechGuide();
                } else if (step == 6 || step == 7) {
                    initHcrGuide();
                } else {
                    initMenuGuide();
                }
                break;
            case R.id.btn_right:
                if (step == 2 || step == 5) {
                    initHcrGuide();
                } else if (step == 6 || step == 7) {
                    initMenuGuide();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        settingsManager = AppConfig2.getInstance();
        settingsManager.enterGuideMode();
        savedImeMode = KeyboardSettings.getHandwriteMode();
        // Handwriting mode 1 is forced for the guide's duration.
        KeyboardSettings.setHandwriteMode(1);
        savedKeyboardHeight = String.valueOf(KeyboardSettings.getKeyboardHeightZoom());
        // At width 240 the zoom is set to the first value of
        // keyboard_height_zoom_ratio_entry_values unless it already equals it; every other width
        // uses zoom 0.
        if (settingsManager.getDisplayMetricsWidth() == 240) {
            String[] keyboardHeightValues = getResources().getStringArray(
                    R.array.keyboard_height_zoom_ratio_entry_values);
            if (Integer.parseInt(savedKeyboardHeight) != Integer.parseInt(keyboardHeightValues[0])) {
                KeyboardSettings.setKeyboardHeightZoom(Integer.parseInt(keyboardHeightValues[0]));
            }
        } else {
            KeyboardSettings.setKeyboardHeightZoom(0);
        }

        savedImeHeight = settingsManager.getImeHeight();
        savedImeWidth = settingsManager.getImeWidth();
        savedImeOffset = settingsManager.getImeOffset();
        inputService = new InputService();
        inputService.attach(this);
        speechController = inputService.getSpeechController();
        speechController.prepare();
        imeView = inputService.getInputView();
        inputService.startInput();
        // Measured before any animation is created, because animation views copy the IME view's
        // measured size.
        imeView.measure(settingsManager.getScreenWidth(), settingsManager.getScreenHeight());
        rootView = LayoutInflater.from(this).inflate(R.layout.guide, null);
        setContentView(rootView);
        animationLayout = (LinearLayout) findViewById(R.id.animation_layout);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ime_layout);
        layout.addView(imeView);
        point1 = (ImageView) findViewById(R.id.point1);
        point2 = (ImageView) findViewById(R.id.point2);
        point3 = (ImageView) findViewById(R.id.point3);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edittext);
        // The edit box accepts no clicks or long clicks; its touches go to TouchListener.
        editText.setClickable(false);
        editText.setSelected(false);
        editText.setLongClickable(false);
        editText.setOnTouchListener(new TouchListener(this));
        // Must run before showSpeechGuide, which passes speechXs and speechYs on to the animation.
        scaleArrays();
        showSpeechGuide();
    }

    /**
     * Leaving the screen ends the guide: settings are restored, audio and the timer stop, the
     * embedded service is released and cleared, and finish() is called, so this instance is never
     * resumed.
     */
    protected void onPause() {
        super.onPause();
        settingsManager.exitGuideMode();
        settingsManager.setImeHeight(savedImeHeight);
        settingsManager.setImeWidth(savedImeWidth);
        settingsManager.setImeOffset(savedImeOffset);
        paused = true;
        animationLayout.removeAllViews();
        SpeechEngine.getInstance().stop();
        if (speechTimer != null) {
            speechTimer.cancel();
            speechTimer = null;
        }
        inputService.release();
        // Restores the handwriting mode and zoom saved in onCreate.
        KeyboardSettings.setHandwriteMode(savedImeMode);
        KeyboardSettings.setKeyboardHeightZoom(Integer.parseInt(savedKeyboardHeight));
        inputService.setInputEnabled(false);
        inputService = null;
        finish();
        Logger.d("GuideActivity", "finish");
    }
}
