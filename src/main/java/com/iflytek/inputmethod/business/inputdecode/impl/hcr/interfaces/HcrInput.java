package com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces;

import android.view.MotionEvent;

/**
 * Handwriting input: takes the touch events of the writing area and reports candidates to its
 * listener.
 */
public interface HcrInput
{
    void addHcrMotionEvent(MotionEvent motionEvent);

    void setHcrTimeout();

    void setHcrWorkListener(HcrInputListener listener);

    void startHcrWork();

    void stopHcrWork();

    void setHcrRecogManner(int recogManner);

    void releaseHcrEngine();

    void setGestureEnable(boolean enable);

    void setWritingArea(int left, int top, int right, int bottom);

    void cancelCurrentRecog();

    void hcrStmUpdate(boolean learnedDict);

    void hcrStmLearnChar(String learnChar);

    void hcrStmSaveDict();

    void clearHcrLearnPoints();
}
