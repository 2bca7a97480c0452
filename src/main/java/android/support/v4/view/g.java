package android.support.v4.view;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * A velocity tracker under the short names the fling area uses: b() obtains one, a(event) adds a
 * touch event, e() computes the velocity in pixels per second, f() and g() read it.
 */
public final class g {

    private final VelocityTracker tracker;

    private g(VelocityTracker tracker) {
        this.tracker = tracker;
    }

    public static g b() {
        return new g(VelocityTracker.obtain());
    }

    public void a(MotionEvent event) {
        tracker.addMovement(event);
    }

    public void e() {
        tracker.computeCurrentVelocity(1000);
    }

    public float f() {
        return tracker.getXVelocity();
    }

    public float g() {
        return tracker.getYVelocity();
    }
}
