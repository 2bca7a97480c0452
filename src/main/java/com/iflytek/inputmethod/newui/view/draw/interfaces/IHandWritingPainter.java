package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;

/**
 * Draws the handwriting trace on the handwriting pad. The app's own trace drawing is one; a
 * handwriting-effect plugin can supply another, so the painter is a plugin too.
 */
public interface IHandWritingPainter extends IPlugin {

    /** Adds the points of a touch event to the trace; true when the trace changed. */
    boolean addTracePoints(MotionEvent event);

    void initEffect();

    void setOnInvalidateListener(OnInvalidateListener listener);

    /** Size of the area drawn in. */
    void setBound(int width, int height);

    void setBrushParam(int brushWidth, int brushColor);

    /** How strokes are recognised (single, overlapped, ...) and whether English is written. */
    void setRecognizeManner(int manner, boolean isEn);

    void draw(Canvas canvas);

    void clearPoints();

    void recycle();

    void close();

    void destroy();

    /** The plugin's settings window, null when it has none. */
    PluginSetup getSetupWindow();
}
