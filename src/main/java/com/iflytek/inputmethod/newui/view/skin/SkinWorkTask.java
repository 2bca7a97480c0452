package com.iflytek.inputmethod.newui.view.skin;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Runs the skin job selected by the message's what code. obj, arg1 and arg2 carry that job's
 * arguments.
 */
final class SkinWorkTask extends WorkTask {

    /**
     * Held weakly so a queued task does not keep its SkinManager alive. Once the manager is
     * collected, execute does nothing.
     */
    private WeakReference ownerRef;

    /** The job: what is the task type, obj, arg1 and arg2 its arguments. */
    private int what;
    private Object obj;
    private int arg1;
    private int arg2;

    public SkinWorkTask(int taskId, final SkinManager owner) {
        super();
        what = taskId;
        ownerRef = new WeakReference(owner);
    }

    public final void setObj(Object obj) {
        this.obj = obj;
    }

    public final void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public final void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    /**
     * Makes a finished task ready to be posted again; its arguments are set anew by the caller.
     */
    public final void relive() {
        obj = null;
        arg1 = 0;
        arg2 = 0;
    }

    /** The job as a message (what, obj, arg1, arg2). */
    final Message getMessage() {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        return msg;
    }

    @Override
    public final void execute() {
        // Every job runs under SkinManager.lock, so jobs are serialized with each other and with
        // any other code holding that lock.
        synchronized (SkinManager.lock) {
            SkinManager owner = (SkinManager) ownerRef.get();
            if (owner != null) {
                final Message msg = getMessage();
                if (msg != null) {
                    switch (msg.what) {
                        case 1: // load a skin
                            SkinInstallRequest request = (SkinInstallRequest) msg.obj;
                            // A non-zero arg1 allows prompts to be shown.
                            boolean canShowPrompt = msg.arg1 != 0;
                            InstallResult result = new InstallResult();
                            result.resultCode = owner.loadSkin(request.path, canShowPrompt);
                            // The listener is optional, and the work is done whether or not one is
                            // set.
                            if (request.listener != null) {
                                request.listener.onResult(1, result);
                            }
                            break;
                        case 2: // load a single skin file
                            request = (SkinInstallRequest) msg.obj;
                            canShowPrompt = msg.arg1 != 0;
                            result = new InstallResult();
                            // arg2 is passed unchanged to loadSkinFile.
                            result.resultCode = owner.loadSkinFile(
                                    request.path, request.skinId, msg.arg2, canShowPrompt);
                            if (request.listener != null) {
                                request.listener.onResult(2, result);
                            }
                            break;
                        case 3: // clear skin cache
                            owner.clearSkinCache();
                            if (msg.obj instanceof SkinActionCallback) {
                                ((SkinActionCallback) msg.obj).onComplete();
                            }
                            break;
                        case 4: // install layout
                            request = (SkinInstallRequest) msg.obj;
                            canShowPrompt = msg.arg1 != 0;
                            result = InstallManager.getInstance().installLayout(
                                    request.path, canShowPrompt);
                            if (request.listener != null) {
                                request.listener.onResult(4, result);
                            }
                            break;
                        case 5: // delete file, 8 on failure
                            request = (SkinInstallRequest) msg.obj;
                            String path = request.path;
                            result = new InstallResult();
                            // An empty path or a failed delete gives result code 8, and success
                            // gives 0.
                            result.resultCode = (TextUtils.isEmpty(path) || !FileUtils.deleteFile(
                                    new File(path))) ? 8 : 0;
                            if (request.listener != null) {
                                request.listener.onResult(5, result);
                            }
                            break;
                        case 6: // install theme
                            request = (SkinInstallRequest) msg.obj;
                            path = request.path;
                            canShowPrompt = msg.arg1 != 0;
                            result = InstallManager.getInstance().installTheme(
                                    path, canShowPrompt);
                            if (request.listener != null) {
                                request.listener.onResult(6, result);
                            }
                            break;
                        // Does the same as case 5, except that the listener receives 7.
                        case 7: // delete file, 8 on failure
                            request = (SkinInstallRequest) msg.obj;
                            path = request.path;
                            result = new InstallResult();
                            result.resultCode = (TextUtils.isEmpty(path) || !FileUtils.deleteFile(
                                    new File(path))) ? 8 : 0;
                            if (request.listener != null) {
                                request.listener.onResult(7, result);
                            }
                            break;
                        case 8:
                            owner.reloadAll();
                            break;
                        case 9: // install skin
                            request = (SkinInstallRequest) msg.obj;
                            path = request.path;
                            canShowPrompt = msg.arg1 != 0;
                            result = InstallManager.getInstance().installSkin(
                                    path, canShowPrompt);
                            if (request.listener != null) {
                                request.listener.onResult(9, result);
                            }
                            break;
                        // Cases 10 to 17 expect a SkinTaskParam in obj.
                        case 10:
                            owner.applySkin(((SkinTaskParam) msg.obj).skinName,
                                ((SkinTaskParam)msg.obj).forceReload);
                            break;
                        case 11:
                            owner.refreshLayout(((SkinTaskParam)msg.obj).forceReload);
                            break;
                        case 12:
                            owner.refreshKeyboard(((SkinTaskParam)msg.obj).forceReload);
                            break;
                        case 13:
                            // An arg1 of 1 sets both flags, and any other value clears both.
                            owner.applySkinState(msg.arg1 == 1, msg.arg1 == 1);
                            // obj must be null or a SkinActionCallback, because it is cast without
                            // a type check.
                            if (null != msg.obj) {
                                ((SkinActionCallback) msg.obj).onComplete();
                            }
                            break;
                        case 14:
                            owner.refreshTheme(((SkinTaskParam)msg.obj).forceReload);
                            break;
                        case 16:
                            owner.refreshImage(((SkinTaskParam)msg.obj).forceReload);
                            break;
                        case 17:
                            owner.loadSkinSet(((SkinTaskParam)msg.obj).forceReload);
                            break;
                        // Unknown codes, 15 included, are ignored.
                        default:
                            break;
                    }
                }
            }
        }
    }
}
