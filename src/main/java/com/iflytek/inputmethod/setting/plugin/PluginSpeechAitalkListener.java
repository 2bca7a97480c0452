/*
 * Connects the offline speech engine's callbacks to the speech settings screen by posting codes to
 * the activity's handler. Once bound, it loads the engine library from the app's files directory
 * and starts recognizer initialisation. An init result of 0 posts 1, which the handler treats as
 * ready. A failed load or init posts 2 and logs the error, and destruction posts 4. Lexicon and
 * recognition results are ignored here.
 */
package com.iflytek.inputmethod.setting.plugin;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.process.impl.AitalkResourceManager;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

final class PluginSpeechAitalkListener implements AitalkInputListener
{
    final PluginSpeechActivity activity;

    PluginSpeechAitalkListener(PluginSpeechActivity pluginSpeechActivity)
    {
        activity = pluginSpeechActivity;
    }

    @Override
    public final void onAitalkAddLexicon(int errorCode)
    {
    }

    @Override
    public final void onAitalkBind()
    {
        // The library path is the files directory with AitalkResourceManager's local suffix
        // appended directly, with no separator added here.
        String libPath = activity.getFilesDir() + AitalkResourceManager.getLocalLibSuffix();
        if (activity.asrInput.loadAitalkLibrary(libPath, AitalkResourceManager.getAitalkType()))
        {
            activity.asrInput.initAitalkRecognize(AitalkResourceManager.getCurrentResPath(), AitalkResourceManager
                    .getResourceCode(), AitalkResourceManager.getAitalkType(), activity.recognizeListener);
            return;
        }
        else
        {
            // -2 is the code logged when the library fails to load; the handler's case 2 turns
            // offline speech off and shows the install-error toast.
            activity.handler.sendEmptyMessage(2);
            AitalkResourceManager.logAitalkError(-2, "Aitalk Bind Err");
            return;
        }
    }

    @Override
    public final void onAitalkDestroy()
    {
        activity.handler.sendEmptyMessage(4);
    }

    @Override
    public final void onAitalkInit(int err)
    {
        DebugLog.d("PluginSpeech", (new StringBuilder()).append("onInitFinish err = ").append(err).toString());
        if (err == 0)
            activity.handler.sendEmptyMessage(1);
        else
        {
            activity.handler.sendEmptyMessage(2);
            AitalkResourceManager.logAitalkError(err, "Aitalk Init Err");
        }
    }

    @Override
    public final void onAitalkResult(ArrayList results, int errorCode)
    {
    }
}
