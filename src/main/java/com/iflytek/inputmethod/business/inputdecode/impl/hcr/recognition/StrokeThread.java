/*
 * Runs in the background, draining the controller's cloud stroke queue and driving the cloud
 * engine according to the controller's cloud state. Each pass may first block while cancelled,
 * then merges every queued coordinate into one batch. A non-empty batch is written to the engine,
 * and a new session is opened first when the state is 1. With an empty batch, state 256 fetches
 * and delivers results, and states 256 and 1 end the session and block until the next coordinate
 * arrives; any other state sleeps 200 ms. startStroke, stopStroke, cancelStroke and restartStroke
 * control the loop from other threads, and on exit the thread unregisters itself from the
 * controller.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.Coordinate;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.util.log.Logging;

import java.util.ArrayList;

/**
 * Desc:笔画线程
 */
class StrokeThread extends Thread {

    /**
     * A coordinate taken from the queue but not yet sent. It carries over between passes, for
     * example one obtained by take() while idle.
     */
    private Coordinate point;
    final HcrInputController controller;
    /**
     * Both flags are written by other threads and read in run, hence volatile.
     */
    private volatile boolean isRunning;
    private volatile boolean isCancel;
    /**
     * Used only as the monitor for the cancel wait and notify.
     */
    private byte[] lock = new byte[0];

    StrokeThread(HcrInputController hcrInputController) {
        controller = hcrInputController;
    }

    /**
     * 开始
     */
    public final void startStroke() {
        // Registration happens before start(). Thread.start may run only once per object, so a
        // second startStroke on this instance throws IllegalThreadStateException.
        controller.registerStrokeThread(this);

        isRunning = true;
        isCancel = false;
        start();
    }

    /**
     * 停止
     */
    public final void stopStroke() {
        isRunning = false;
        // The interrupt wakes the thread from lock.wait, take or sleep so it can see isRunning is
        // false.
        interrupt();
        if (Logging.isDebugLogging()) {
            Logging.d(HcrInputController.TAG, "MspHandlerStrokeThread| stopHandlerStroke and interrupt");
        }
    }

    /**
     * 取消
     */
    public final void cancelStroke() {
        // Does not take the lock; run sees the flag at the top of its next pass.
        isCancel = true;
        if (Logging.isDebugLogging()) {
            Logging.d(HcrInputController.TAG, "MspHandlerStrokeThread| cancelHandlerStroke");
        }
    }

    /**
     * 恢复
     */
    public final void restartStroke() {
        synchronized (lock) {
            // Notifies only when cancelled, so a restart without a prior cancel does nothing.
            if (isCancel) {
                if (Logging.isDebugLogging()) {
                    Logging.d(HcrInputController.TAG, "MspHandlerStrokeThread| restartHandlerStroke");
                }
                isCancel = false;
                lock.notifyAll(); //唤醒等待中的线程
            }
        }
    }

    @Override
    public void run() {
        while (isRunning) {
            synchronized (lock) {
                // While cancelled, the thread parks here until restartStroke or an interrupt.
                // After restartStroke the pass continues; after an interrupt the loop re-checks
                // the flags at once.
                if (isCancel) {
                    try {
                        if (Logging.isDebugLogging()) {
                            Logging.d(HcrInputController.TAG, "MspHandlerStrokeThread| cancel and wait");
                        }
                        lock.wait();
                    } catch (InterruptedException e) {
                        if (Logging.isDebugLogging()) {
                            Logging.d(HcrInputController.TAG, "MspHandlerStrokeThread| wait interrupted");
                        }
                        continue;
                    }
                }
            }

            if (point == null) {
                point = controller.cloudStrokeQueue.poll();
            }

            Coordinate coordinate = new Coordinate();
            // All queued coordinates are merged, so several queued strokes go out in one addPoints
            // call.
            while (point != null) {
                coordinate.addPoint(point.getXList(), point.getYList());
                point = controller.cloudStrokeQueue.poll();
            }

            if (!coordinate.isEmpty()) {
                // State 1 moves to 16, then the previous session is ended and a new one begun
                // before writing.
                if (controller.getCloudState() == 1) {
                    HcrInputController.setCloudState(controller, 16);
                    controller.cloudEngine.endRecognize();
                    boolean ok = controller.cloudEngine.beginRecognize();
                    // On failure the state becomes 4096, the controller gets null results, and the
                    // merged points are dropped. The thread then cancels itself and parks in wait
                    // until restartStroke or an interrupt.
                    if (!ok) {
                        HcrInputController.setCloudState(controller, 4096);
                        HcrInputController.handleResult(controller, null, false);
                        isCancel = true;
                        if (Logging.isDebugLogging()) {
                            Logging.d(HcrInputController.TAG, "MspHandlerStrokeThread| cancelHandlerStroke");
                        }
                        continue;
                    }
                }
                controller.cloudEngine.addPoints(coordinate.getXArray(), coordinate.getYArray());
            } else {
                // Results may take up to about 5 s. They are delivered only if the thread is still
                // running, then the session ends and the thread blocks until the next coordinate.
                // An interrupt leaves point null and the loop rechecks isRunning.
                if (controller.getCloudState() == 256) {
                    //结束
                    Logging.d(HcrInputController.TAG, "MspHandlerStrokeThread __3 Timeout...");
                    HcrInputController.setCloudState(controller, 4096);
                    ArrayList<HcrResult> results = controller.cloudEngine
                            .getResults();
                    if (isRunning) {
                        HcrInputController.handleResult(controller, results, false);
                    }

                    controller.cloudEngine.endRecognize();
                    try {
                        point = controller.cloudStrokeQueue.take();
                    } catch (InterruptedException e) {
                    }
                } else if (controller.getCloudState() == 1) {
                    // State 1 with nothing queued: any open session is ended and the thread blocks
                    // for the next coordinate.
                    controller.cloudEngine.endRecognize();
                    try {
                        point = controller.cloudStrokeQueue.take();
                    } catch (InterruptedException e) {
                    }
                } else {
                    try {
                        // Any other state is rechecked every 200 ms.
                        sleep(200L);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // Reached only after isRunning turns false.
        HcrInputController.removeDeadStrokeThread(controller);
        Logging.d(HcrInputController.TAG, "MspHandlerStrokeThread 7 removeDeadMspHcrThread");
    }
}
