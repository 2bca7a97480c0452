package com.iflytek.inputmethod.process;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.inputmethod.business.inputdecode.factory.InputDecodeFactory;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.Settings2;
import com.iflytek.inputmethod.setting.lexicon.ClassDictManager;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Service hosting the input decoder.
 * 
 */
public class ImeDecoderService extends Service 
{   
    InputDecode inputDecode = null;
    ImeDecoderService service = null;
    WorkTask loadTask;
    WorkTask initTask;
    ContactsImportTask asyncTask;
    List pendingCallbacks;
    private InputCallback inputCallback;
    private DecoderBinder binder;
    ImeDecoderHandler storageMonitor;

    public static final String smartDir = ImeEnvironment.IME_DIR + "smart" + File.separator;
    static final String smartCrashLogPath = smartDir + "smart_crash.log";

    static int cpuSpeedLevel;
    static int cpuWorkParam;
    static boolean loaded;

    private BroadcastReceiver mediaMountedReceiver = new MediaMountedReceiver(this);

    // Hands the decoder to every waiting callback, then forgets them.
    static void notifyPendingCallbacks(ImeDecoderService service)
    {
        if (service.pendingCallbacks != null && !service.pendingCallbacks.isEmpty())
        {
            for (DecodeListener callback : (List<DecodeListener>) service.pendingCallbacks)
            {
                callback.onDecode(service.inputDecode);
            }
            service.pendingCallbacks.clear();
        }
    }

    // Loads the selected class dictionaries, or all bundled ones when none is selected.
    static void reloadSdClassDicts(ImeDecoderService service)
    {
        DebugLog.d("ImDecoderService", "reloadSdClassDicts");
        KeystokeInput keystokeInput = service.inputDecode.getKeystokeInput();
        if (keystokeInput != null)
        {
            String dictNames = Settings2.getClassdictIds();
            List dictList;
            if (TextUtils.isEmpty(dictNames))
            {
                dictList = null;
            }
            else
            {
                dictList = Arrays.asList(SkinUtils.splitString(dictNames, '|'));
            }
            if (dictList == null)
            {
                String[] assetDicts = SkinUtils.listAssetFiles(service.service, "dict", null, 1);
                if (assetDicts != null)
                {
                    String dictDir = "dict" + File.separator;
                    int length = assetDicts.length;
                    for (int i = 0; i < length; i++)
                    {
                        keystokeInput.loadClassDict(dictDir + assetDicts[i], true);
                    }
                }
            }
            else
            {
                TreeMap dictMap = ClassDictManager.scanDictionaries(service.service, keystokeInput);
                for (String dictName : (List<String>) dictList)
                {
                    ClassDictInfo info = (ClassDictInfo) dictMap.get(dictName);
                    if (info != null)
                    {
                        keystokeInput.loadClassDict(info.getDictPath(), info.isInAssets());
                    }
                }
            }
        }
    }

    // Runs once the decoder is initialised: loads the class dictionaries on a worker thread.
    static void startLoad(ImeDecoderService service)
    {
        startLoadTask(service);
    }

    // The SD card became readable after the decoder started: its class dictionaries load now.
    static void onSdCardReady(ImeDecoderService service)
    {
        service.loadTask = null;
        startLoadTask(service);
    }

    // Hands the decoder to the callbacks that registered before initialisation finished.
    final void notifyPendingReady()
    {
        notifyPendingCallbacks(this);
    }

    // Initialises the decoder on a worker thread, once; InitTask wakes the waiting binders.
    final synchronized void startDecoderInit()
    {
        if (initTask == null && !inputDecode.isInitialized())
        {
            initTask = new InitTask(this);
            WorkThreadManager.executeTaskInPool(initTask);
        }
    }

    static void startLoadTask(ImeDecoderService service)
    {
        if (service.loadTask == null)
        {
            service.loadTask = new DecoderLoadTask(service);
            WorkThreadManager.executeTaskInPool(service.loadTask);
        }
    }
    
    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        service = this;

        storageMonitor = new ImeDecoderHandler(this);
        pendingCallbacks = new ArrayList();
        binder = new DecoderBinder(this);
        inputCallback = new DecoderCallbacks(this);

        inputDecode = InputDecodeFactory.getInputDecodeInstance(getApplicationContext(),
                inputCallback);
        AsrInput asr = inputDecode.getAsrInput();
        if (asr != null) {
            asr.setAsrCallBack(inputCallback.getAsrCallback());
        }

        int maxCpuFreq = CPUUtils.getCurCpuFreq();
        int cpuNum = CPUUtils.getCoresNum();
        if ((maxCpuFreq <= 1000000) 
                && (cpuNum <= 1)) 
        {
            if(maxCpuFreq <= 680000) 
            {
                cpuSpeedLevel = 5;
                cpuWorkParam = 200;
            } 
            else
            {
                cpuSpeedLevel = 3;
                cpuWorkParam = 150;
            }
        }
        else
        {
            cpuSpeedLevel = 1;
            cpuWorkParam = 100;
        }

        IntentFilter commandFilter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
        commandFilter.addDataScheme("file");
        registerReceiver(mediaMountedReceiver, commandFilter);
    }

    @Override
    public void onDestroy()
    {
        DebugLog.d("ImDecoderService", "onDestroy, inputDecode = " + inputDecode);

        storageMonitor.removeCallbacksAndMessages(null);

        if(asyncTask != null)
        {
            asyncTask.cancelImport();
            asyncTask = null;
        }
        if(loadTask != null)
        {
            loadTask.cancel();
            loadTask = null;
        }

        pendingCallbacks.clear();
        pendingCallbacks = null;

        unregisterReceiver(mediaMountedReceiver);

        super.onDestroy();
    }
}
