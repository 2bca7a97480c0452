/*
 * Draws a keyboard model and turns touch events into key actions sent to an InputController.
 * handleMotionEvent sends DOWN, MOVE, UP and CANCEL to trackTouch, moveTouch, endTouch and
 * abortTouch, but a GestureDetector gets the first chance below the top of the last key and can
 * take over the rest of the stream. Timed messages on handler drive key repeat (what 1, 400 ms),
 * long-press (what 4, 800 ms, carrying the key) and a follow-up after a special key is released
 * (what 5, 700 ms). currentKey, longPressKey, touchedKey and dirtyRect carry state from one touch
 * step to the next. setup must run before touches, measuring or drawing, because it creates the
 * model reference, paint, dirtyRect and detector.
 */
package com.iflytek.inputmethod.ui.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AreaBinder;
import unnamed.AreaHandler;
import unnamed.AreaItem;
import unnamed.GestureListener;
import unnamed.InputController;
import unnamed.KeyArea;

public class AreaView extends View {
    /** Position on window. */
    protected int location[];
    /** Current focused key. */
    protected KeyArea currentKey;
    /** Pending key. */
    protected KeyArea longPressKey;
    /** Key last touched while moving. */
    protected KeyArea touchedKey;
    /** Gesture.  */
    protected GestureDetector gestureDetector;
    /** Dirty area. */
    protected Rect dirtyRect;
    /** Current keyboard model. */
    protected AreaItem model;
    /**  Popup window for key hint. */
    protected AreaBinder popup;
    /** Listener for key events. */
    protected InputController listener;
    /** Default paint. */
    protected Paint paint;
    /**
     * Each step that ends or redirects a touch removes messages 1 and 4 so a timer queued for an
     * old key cannot fire later.
     */
    protected Handler handler = new AreaHandler(this);
    /**
     * Added to y only when the model is not the main layout; setup resets it to 0.
     */
    protected int scrollOffset;
    /**
     * Set once the gesture detector consumes an event and cleared only on the next ACTION_DOWN, so
     * every later event of that stream is swallowed.
     */
    protected boolean touchHandled;
    /** Top of the last key. */
    protected float maxY;
    protected boolean pending;

    /**
     * Picks a direction from the slide vector by its slope r = dy/dx: for -1 < r <= 1 the slide
     * counts as horizontal, otherwise vertical. For example dx=10, dy=5 gives r=0.5 and RIGHT,
     * while dx=3, dy=9 gives r=3 and BOTTOM.
     */
    private boolean dispatchSlide(int dx, int dy, KeyArea key) {
        // The ternary has type float, so the division is float, and a zero dx is replaced so there
        // is no division by zero; with dx=0 and dy=0, r is 0 and LEFT is chosen.
        float r = dy / (0 == dx ? Float.MIN_VALUE : dx);
        if (r > -1f && r <= 1f) {
            return dx > 0 ? key.dispatch(Gravity.RIGHT) : key.dispatch(Gravity.LEFT);
        } else {
            return dy > 0 ? key.dispatch(Gravity.BOTTOM) : key.dispatch(Gravity.TOP);
        }
    }

    /**
     * Send the current key again if it repeats.
     * @param v AreaView
     */
    public static boolean commitPendingKey(AreaView v) {
        return v.repeatActiveKey();
    }

    /**
     * Run the long-press action of the given key.
     */
    public static boolean commitKeyOf(AreaView v, KeyArea key) {
        return v.commitKey(key);
    }

    /**
     * Execute the pending action of a pressing key.
     */
    private boolean commitKey(KeyArea key) {
        boolean processed = false;
        // Only long-pressable keys act: the key's press is cancelled and its popup is shown in
        // place of the normal hint.
        if (key.isLongPressable()) {
            key.cancel();
            showKeyPopup(key, false);
            processed = true;
        }
        return processed;
    }

    // handle cancel.
    private void abortTouch() {
        handler.removeMessages(1);
        handler.removeMessages(4);
        if (null != currentKey) {
            currentKey.clearState();
            // dirtyRect is emptied by every onDraw, so after a draw it falls back to the key's own
            // rect to make sure the cleared highlight is repainted.
            if (dirtyRect.isEmpty()) {
                dirtyRect.set(keyRect(currentKey));
            }
            invalidate(dirtyRect);
        } else {
            invalidate();
        }
        dismissPopup(0);
    }

    // handle move.
    private void moveTouch(int x, int y) {
        // A MOVE with no current key is ignored.
        if (null != currentKey) {
            trackTouch(x, y, true);
        }
    }

    /** Clear long-press state. */
    public static void clearLongPressOf(AreaView v) {
        v.clearLongPressKey();
    }

    private void updateLongPress(KeyArea key) {
        // A special key left pending by endTouch is finished when a different key goes down: its
        // key-up is sent and the key is released. Pressing the same key again calls moveCursor(-1)
        // on it instead.
        if (currentKey != longPressKey) {
            // clear pending key.
            clearLongPressKey();
        } else if (null != longPressKey) {
            longPressKey.moveCursor(-1);
        }
    }

    private Rect keyRect(KeyArea key) {
        int x = (int)key.x;
        int y = (int)key.y;
        // The +1 before truncation widens the rect to cover fractional edges: x=10.5 and
        // width=20.2 give left 10 and right (int)31.7 = 31.
        int right = (int)(key.x + key.width + 1f);
        int bottom = (int)(key.y + key.height + 1f);
        Rect rect = new Rect();
        rect.left = x;
        rect.top = y;
        rect.right = right;
        rect.bottom = bottom;
        return rect;
    }

    // handle up.
    private void endTouch(int x, int y) {
        handler.removeMessages(1);
        handler.removeMessages(4);
        touchedKey = null;
        if (null == currentKey) {
            return;
        }
        final KeyArea key = currentKey;
        // The key under the lift point may differ from the pressed key.
        KeyArea focusKey = keyAt(x, y);
        dismissPopup(200);
        // The output always belongs to the key that was pressed, not the one the finger ended on.
        sendKeyAction(key, false);
        // change focus.
        if (null != focusKey && focusKey != key) {
            // Both keys are added to the dirty region so each loses its highlight on the next
            // draw.
            dirtyRect.union(keyRect(key));
            key.clearState();
        } else {
            focusKey = key;
        }
        focusKey.clearState();
        dirtyRect.union(keyRect(focusKey));
        invalidate(dirtyRect);
        // A released special key becomes longPressKey and a follow-up message is queued. The next
        // DOWN on a different key ends it through updateLongPress, and any trackTouch that gets as
        // far as highlighting removes message 5.
        if (key.isSpecial()) {
            longPressKey = key;
            handler.sendMessageDelayed(handler.obtainMessage(5), 700);
        }
    }

    private boolean repeatActiveKey() {
        if (null != currentKey && currentKey.isRepeatable()) {
            // The repeat flag is true, so the listener can tell a repeated send from the first
            // one.
            return sendKeyAction(currentKey, true);
        }
        return false;
    }

    private KeyArea keyAt(int x, int y) {
        // Returns null where no key covers the point; callers check for it.
        return model.findKey(x, y);
    }

    private void clearLongPressKey() {
        if (null != longPressKey) {
            if (null != listener) {
                // The true flag marks a key-up for the pending special key; sendKeyAction passes
                // false for the normal release.
                listener.sendKeyUp(longPressKey.getCode(), true, model.mainLayout);
            }
            longPressKey.release();
            longPressKey = null;
        }
    }

    // reset the touch state.
    public void reset() {
        // Drops all touch state and timers and hides the popup at once; the model is cleared and
        // redrawn only when one is set.
        handler.removeMessages(1);
        handler.removeMessages(4);
        if (model != null) {
            model.clear();
            invalidate();
        }
        currentKey = null;
        longPressKey = null;
        touchedKey = null;
        dismissPopup(0);
    }

    protected void dismissPopup(long delay) {
        if (null != popup) {
            popup.dismiss(delay);
        }
    }

    protected void showPopup(Drawable drawable, String txt, int w, int h, int[] location, long delay) {
        if (null == popup) {
            return;
        }
        // A drawable wins over text; with neither, the popup is left as it is.
        if (null != drawable || null != txt) {
            if (null != drawable) {
                popup.setDrawable(drawable, w, h);
            } else if (null != txt) {
                popup.setText(txt, w, h);
            }
            // A popup still animating is dismissed first so the new content shows without waiting.
            if (popup.isAnimating()) {
                popup.dismiss(0);
            }
            // A hidden popup is shown at the location; a visible one is moved and resized in
            // place.
            if (!popup.isShowing()) {
                popup.show(delay, location);
            } else {
                popup.showAt(delay, location, w, h);
            }
        }
    }

    public AreaView(Context context) {
        super(context);
    }

    public void setup(AreaItem model, AreaBinder popup, InputController listener) {
        this.popup = popup;
        this.listener = listener;
        this.model = model;
        location = new int[2];
        paint = new Paint();
        paint.setAntiAlias(true);
        dirtyRect = new Rect();
        GestureListener gl = new GestureListener(this, true);
        gestureDetector = new GestureDetector(getContext(), gl);
        scrollOffset = 0;
        // maxY is the top of the last key in the list; with a null or empty list it keeps its old
        // value, which is 0 on a fresh view, so any y > 0 counts as beyond the limit.
        if (null != this.model && null != this.model.keys && !this.model.keys.isEmpty()) {
            int last = this.model.keys.size() - 1;
            KeyArea k = (KeyArea) this.model.keys.get(last);
            maxY = k.y;
        }
    }

    protected void showKeyPopup(KeyArea key, boolean repeat) {
        // canShowPopup receives the opposite of the model's wide mode.
        if (null != key && key.canShowPopup(!model.wideMode)) {
            Drawable drawable = key.getPopupDrawable();
            String txt = key.getPopupText();
            int w = (int)key.width;
            int h = (int)key.height;
            getLocationInWindow(location);
            // Converts key coordinates to window coordinates: view origin 100 in the window,
            // padding 4 and key.x 30 give location[0] = 134.
            location[0] += (int) (getPaddingLeft() + key.x);
            location[1] += (int) (getPaddingTop() + key.y);
            showPopup(drawable, txt, w, h, location, 0);
        } else {
            dismissPopup(0);
        }
    }

    /**
     * Check if able to scroll soft keyboard.
     */
    public boolean canScroll(int dir) {
        // Always false here; subclasses may override.
        return false;
    }

    /**
     * Whether y lies below the top of the last key.
     */
    public boolean isBeyondLimit(int x, int y) {
        return (y > maxY);
    }

    // start touch.
    private void trackTouch(int x, int y, boolean move) {
        KeyArea focusKey = null;
        // show keyboard hint when a new key is selected.
        boolean showHint = false;
        if (move) {
            if (currentKey != null && currentKey.isActive()) {
                // While the key is active, the finger staying on it dispatches CENTER once per
                // entry (touchedKey guards repeats), and leaving it turns into a slide.
                if (currentKey.getBounds().contains(x, y)) {
                    if (touchedKey != currentKey) {
                        // touch on current key.
                        currentKey.dispatch(Gravity.CENTER);
                        touchedKey = currentKey;
                        showHint = true;
                    }
                } else {
                    // slide function.
                    handler.removeMessages(4);
                    handler.removeMessages(1);
                    int[] off = currentKey.getOffset();
                    showHint = dispatchSlide(x - off[0], y - off[1], currentKey);
                    // clear touched key.
                    touchedKey = null;
                }
            } else {
                // On an inactive key, focus follows the finger to whatever key is now underneath.
                focusKey = keyAt(x, y);
                // disabled key.
                if (null == focusKey || focusKey.isDisabled()) {
                    // Over no key or a disabled key the current key stays focused and nothing is
                    // repainted.
                    return;
                }
                if (focusKey != currentKey) {
                    // clear current key.
                    dirtyRect.union(keyRect(currentKey));
                    dirtyRect.union(keyRect(focusKey));
                    currentKey.clearState();
                    handler.removeMessages(4);
                    currentKey = focusKey;
                    // Only the long-press timer restarts on a focus change; the repeat timer is
                    // not queued again.
                    if (currentKey.isLongPressable()) {
                        // start long-press message.
                        handler.sendMessageDelayed(handler.obtainMessage(4, currentKey), 800);
                    }
                    showHint = true;
                }
                touchedKey = focusKey;
            }
        } else {
            // pointer down on a new key.
            currentKey = keyAt(x, y);
            // disabled key.
            if (null == currentKey || currentKey.isDisabled() || currentKey.isHidden()) {
                // currentKey stays assigned to the disabled or hidden key, or stays null, and no
                // key-down is sent.
                return;
            }
            // clear pending key.
            updateLongPress(currentKey);
            if (null != listener) {
                listener.onKeyDown(currentKey.getCode(), model.mainLayout);
            }
            dirtyRect.union(keyRect(currentKey));
            // A repeatable key gets the repeat timer instead of a long-press timer, never both.
            if (currentKey.isRepeatable()) {
                // start repeat timer.
                handler.sendMessageDelayed(handler.obtainMessage(1), 400);
            } else if (currentKey.isLongPressable()) {
                // start long-press message.
                handler.sendMessageDelayed(handler.obtainMessage(4, currentKey), 800);
            }
            showHint = true;
        }
        currentKey.setHighlight(true);
        // Any touch that gets this far cancels the follow-up queued by endTouch for a special key.
        handler.removeMessages(5);
        if (!dirtyRect.isEmpty()) {
            invalidate(dirtyRect);
        }
        if (showHint) {
            showKeyPopup(currentKey, move);
        }
    }

    public boolean handleMotionEvent(MotionEvent me) {
        int x = (int)me.getX();
        int y = (int)me.getY();
        int action = me.getAction();
        // Outside the main layout, y is shifted into model coordinates by the scroll offset.
        if (null != model && !model.mainLayout) {
            y += scrollOffset;
        }

        if (MotionEvent.ACTION_DOWN == action) {
            touchHandled = false;
        }
        // below the last key row the gesture detector goes first.
        if (isBeyondLimit(x, y)) {
            // dispatch gesture
            if (null != gestureDetector && gestureDetector.onTouchEvent(me)) {
                // A gesture the detector consumes cancels any key press already in progress.
                abortTouch();
                touchHandled = true;
                return true;
            }
        }
        if (touchHandled) {
            return true;
        }
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            trackTouch(x, y, false);
            break;
        case MotionEvent.ACTION_MOVE:
            moveTouch(x, y);
            break;
        case MotionEvent.ACTION_UP:
            endTouch(x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            abortTouch();
            break;
        default:
            break;
        }
        // Always reports the event as handled, even when no key was hit.
        return true;
    }

    public void dispatchGravity(int gravity) {
        // NO_GRAVITY is ignored, and any value other than the four directions, such as CENTER,
        // does nothing.
        if (Gravity.NO_GRAVITY != gravity && isShown() && null != listener && null != model) {
            if (Gravity.LEFT == gravity) {
                listener.moveLeft(model.mainLayout);
            } else if (Gravity.RIGHT == gravity) {
                listener.moveRight(model.mainLayout);
            } else if (Gravity.TOP == gravity) {
                listener.moveUp(model.mainLayout);
            } else if (Gravity.BOTTOM == gravity) {
                listener.moveDown(model.mainLayout);
            }
        }
    }

    // send the key's output to the listener.
    protected boolean sendKeyAction(KeyArea key, boolean repeat) {
        boolean canSend = false;
        if (null != key && null != listener) {
            // Disabled or hidden keys send nothing, but onKeyRelease below is still called for
            // them.
            if (key.isDisabled() || key.isHidden()) {
                canSend = false;
            } else {
                int code = key.getCode();
                String[] codes = key.getCodes();
                String label = key.getLabel();
                if (0 != code) {
                    // A nonzero code is sent as a key-up for special keys, as a code for symbol
                    // keys, and as text otherwise.
                    if (key.isSpecial()) {
                        canSend = listener.sendKeyUp(key.getCode(), false, model.mainLayout);
                    } else if (key.isSymbol()) {
                        canSend = listener.sendCode(code, repeat, model.mainLayout);
                    } else {
                        // Text is chosen in the order outputText, then label, then the code read
                        // as a char, so a key with neither string sends String.valueOf((char)
                        // code).
                        if (null != key.outputText) {
                            label = key.outputText;
                        } else if (null != label) {
                        } else {
                            label = String.valueOf((char) code);
                        }
                        canSend = listener.sendText(code, label, repeat, model.mainLayout);
                    }
                } else {
                    // With a zero code, the codes array is sent as words, else the label as a
                    // single word, else nothing.
                    if (null != codes) {
                        canSend = listener.sendWords(codes, model.mainLayout);
                    } else if (null != label) {
                        canSend = listener.sendWords(new String[] { label }, model.mainLayout);
                    } else {
                        canSend = false;
                    }
                }
            }
            // Runs whenever key and listener are non-null, whether or not anything was sent.
            listener.onKeyRelease(key.getCode(), model.mainLayout);
        }
        return canSend;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (model != null) {
            model.draw(canvas, paint);
        }
        // Emptying the region after every draw lets the next touch gather a fresh dirty area.
        dirtyRect.setEmpty();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size comes from the model alone, so model must be set
        // first.
        setMeasuredDimension((int)model.width, (int)model.height);
    }
}
