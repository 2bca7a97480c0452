package com.iflytek.inputmethod.setting.dslv;

import android.os.SystemClock;

/**
 * Convenience class to support polynomial time interpolation. Start
 * the animator by calling {@link #start()}. Stop the animator by
 * calling {@link #stop()}. Callback methods
 * ({@link #onStart()}, {@link #onUpdate(float)}, {@link #onStop()})
 * do nothing, so subclasses can override only the ones they are
 * interested in.
 *
 * <p>This class provides a built-in Runnable that does the smooth
 * interpolation by posting itself as a message to the UI
 * thread. {@link #onUpdate(float)} runs on UI thread.
 */
class TimedAnimator implements Runnable {

    final DragSortListView listView;

    protected long startTime;

    /**
     * If {@link #stop()} has been called, this will be true.
     */
    private boolean stopped;

    /**
     * Fraction of the time spent accelerating at the start and
     * decelerating at the end.
     */
    private float accelerationFraction;

    /**
     * Animation time span in milliseconds.
     */
    private float duration;

    /**
     * Computed scaling for the last decelerating portion of animation.
     */
    private float decelerateScale;

    /**
     * Computed scaling for the first accelerating portion of animation.
     */
    private float accelerateScale;

    /**
     * Computed offset for middle linear portion of animation.
     */
    private float linearOffset;

    /**
     * Computed scaling for the middle linear portion of animation.
     */
    private float linearScale;

    public TimedAnimator(DragSortListView listView, int dur) {
        this.listView = listView;

        // At 0.5 the linear middle band is empty. The curve is a quadratic ease-in up to 0.5, then
        // an ease-out.
        accelerationFraction = (float) 0.5;

        duration = (float) dur;

        // With fraction 0.5, decelerateScale = accelerateScale = 2, linearOffset = -0.5 and
        // linearScale = 2.
        decelerateScale = 1.0f / (accelerationFraction * 2.0f * (1.0f - accelerationFraction));
        accelerateScale = decelerateScale;
        linearOffset = accelerationFraction / ((accelerationFraction - 1.0f) * 2.0f);
        linearScale = 1.0f / (1.0f - accelerationFraction);
    }

    public void onStart() {
    }

    public void onUpdate(float frac) {
    }

    public void onStop() {
    }

    /**
     * Starts the animation and posts it to the list view.
     */
    public final void start() {
        // Set before onStart so subclasses can read or overwrite it.
        startTime = SystemClock.uptimeMillis();
        stopped = false;
        onStart();
        listView.post(this);
    }

    /**
     * Stops the animation; the next scheduled run does nothing.
     */
    public final void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        // A stopped run does not repost itself and never calls onStop.
        if (stopped) {
            return;
        }

        float percentTime = (SystemClock.uptimeMillis() - startTime) / duration;

        // Past the duration, delivers exactly 1.0, calls onStop and does not repost.
        if (percentTime >= 1.0f) {
            onUpdate(1.0f);
            onStop();
        } else {
            float percentDistance;

            if (percentTime < accelerationFraction) {
                // For example, t = 0.25 gives 0.125, and t = 0.5 gives 0.5.
                percentDistance = percentTime * (accelerateScale * percentTime);
            } else if (percentTime < 1.0f - accelerationFraction) {
                percentDistance = percentTime * linearScale + linearOffset;
            } else {
                percentTime -= 1.0f;
                // For example, t = 0.75 becomes -0.25, giving 1 - 2 * 0.0625 = 0.875.
                percentDistance = 1.0f - decelerateScale * percentTime * percentTime;
            }

            onUpdate(percentDistance);

            listView.post(this);
        }
    }

}
