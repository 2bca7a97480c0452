/*
 * A background job that carries its request in an Android Message. When run, it dispatches on
 * msg.what to one SkinManager operation: loading a skin or a skin file, clearing the skin cache,
 * installing a layout, theme or skin through InstallManager, deleting a file, or refreshing and
 * applying parts of the current skin. setArg1 and setArg2 write into the same message that execute
 * reads, so they must be called before the task runs. Install, load and delete jobs report through
 * the request's SkinResultListener, and the cache and state jobs may notify a SkinActionCallback.
 */
package com.iflytek.inputmethod.newui.view.skin;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.inputmethod.install.InstallManager;
import com.iflytek.inputmethod.install.InstallResult;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

final class SkinWorkTask extends WorkTask {

    /**
     * The reference is weak so that a queued task does not keep its SkinManager alive. Once the
     * manager has been collected, execute does nothing.
     */
    private WeakReference ownerRef;

    public SkinWorkTask(int taskId, final SkinManager owner) {
        super(taskId);
        ownerRef = new WeakReference(owner);
    }

    /** First int argument of the job (the message's arg1). */
    public final void setArg1(int arg1) {
        getMessage().arg1 = arg1;
    }

    /** Second int argument of the job (the message's arg2). */
    public final void setArg2(int arg2) {
        getMessage().arg2 = arg2;
    }

    @Override
    public final void execute() {
        // Every job runs while holding SkinManager.lock, so jobs never overlap with each other or
        // with other code synchronized on that lock. Listeners and callbacks are also invoked with
        // the lock still held.
        synchronized (SkinManager.lock) {
            SkinManager owner = (SkinManager) ownerRef.get();
            if (owner != null) {
                final Message msg = getMessage();
                // A null message makes the task a no-op.
                if (msg != null) {
                    switch (msg.what) {
                        // For codes 1, 2, 4, 5, 6, 7 and 9, msg.obj must be a SkinInstallRequest.
                        // Where prompts apply, a non-zero arg1 allows them. A listener, if set,
                        // receives the case code as titleId.
                        case 1: // load a skin
                            SkinInstallRequest request = (SkinInstallRequest) msg.obj;
                            boolean canShowPrompt = msg.arg1 != 0;
                            InstallResult result = new InstallResult();
                            result.resultCode = owner.loadSkin(request.path, canShowPrompt);
                            if (request.listener != null) {
                                request.listener.onResult(1, result);
                            }
                            break;
                        case 2: // load a single skin file
                            request = (SkinInstallRequest) msg.obj;
                            canShowPrompt = msg.arg1 != 0;
                            result = new InstallResult();
                            // arg2 is passed to loadSkinFile along with the request's path and
                            // skin ID.
                            result.resultCode = owner.loadSkinFile(
                                    request.path, request.skinId, msg.arg2, canShowPrompt);
                            if (request.listener != null) {
                                request.listener.onResult(2, result);
                            }
                            break;
                        case 3: // clear skin cache
                            owner.clearSkinCache();
                            // Only a SkinActionCallback in msg.obj is notified; any other object,
                            // or null, is ignored.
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
                            // The result code is 8 for an empty or null path or a failed delete,
                            // and 0 on success; code 7 does the same.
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
                            // Code 8 reads nothing from the message.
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
                        // Codes 10, 11, 12, 14, 16 and 17 read a SkinTaskParam from msg.obj; only
                        // code 10 also uses its skinName.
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
                            // The value arg1 == 1 is passed for both arguments. A non-null msg.obj
                            // must be a SkinActionCallback here, because it is cast without a
                            // check.
                            owner.applySkinState(msg.arg1 == 1, msg.arg1 == 1);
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
                        // Codes not listed, 15 among them, do nothing.
                        default:
                            break;
                    }
                }
            }
        }
    }
}
