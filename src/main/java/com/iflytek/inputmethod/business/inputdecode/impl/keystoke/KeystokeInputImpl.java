package com.iflytek.inputmethod.business.inputdecode.impl.keystoke;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.cloud.PinyinCloudRequester;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.KeySequence;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;
import com.iflytek.util.FileUtils;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keystroke input over the smart natives of LocalEngine. Input modes (setInputMode, as
 * InputMethodController sets them): 0x01 Chinese, 0x04 English or Chinese with suggestions (4 alone
 * English); bits 0x30 the layout: 0x00 26-key, 0x10 9-key, 0x20 layout 4, 0x30 26-key fuzzy keys.
 */
public final class KeystokeInputImpl implements KeystokeInput
{
    private static final String TAG = "KeystokeInput";

    private final Context context;
    private final KeystokeCallback callback;
    private final PinyinCloudRequester pinyinCloud = new PinyinCloudRequester();
    /** Loaded class dictionaries by id. */
    private final LinkedHashMap<String, ClassDictInfo> classDicts = new LinkedHashMap<String, ClassDictInfo>();
    private HashMap fuzzyKeyMap;
    private int inputMode;
    private int choosePosition = -1;
    private boolean initialized;

    public KeystokeInputImpl(Context context, KeystokeCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /** Starts the engine and loads the maps and dictionaries the callback names. */
    public void initialize()
    {
        initialized = LocalEngine.nativeSmartInitEngine();
        if (!initialized)
        {
            Logging.e(TAG, "engine init failed");
            return;
        }
        LocalEngine.nativeSmartSetLogFile(callback.getLogFileName());
        AssetFileDescriptor fd = callback.getPinyinMapFd();
        if (fd != null)
        {
            LocalEngine.nativeSmartLoadMainDict(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            close(fd);
        }
        fd = callback.getEnglishMapFd();
        if (fd != null)
        {
            LocalEngine.nativeSmartLoadAuxiDict(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            close(fd);
        }
        fd = callback.getStrokeMapFd();
        if (fd != null)
        {
            LocalEngine.nativeSmartLoadMapping(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            close(fd);
        }
        fd = callback.getSymbolsFd();
        if (fd != null)
        {
            LocalEngine.nativeSmartLoadSymbols(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            close(fd);
        }
        fd = callback.getInternalCustomPhraseFd();
        if (fd != null)
        {
            LocalEngine.nativeSmartLoadInternalCustomDict(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 0, true);
            close(fd);
        }
        String custom = callback.getCustomPhraseFullName();
        if (custom != null && new File(custom).exists())
        {
            LocalEngine.nativeSmartLoadCustomDict(custom, 1, true);
        }
        loadUserDictionary();
        loadHotDictionary();
        LocalEngine.nativeSmartSetFuzzyPinyinRules(callback.getFuzzyRules());
        fuzzyKeyMap = callback.get26KeyFuzzyKeyMap();
        List paths = callback.getClassDictPathList();
        if (paths != null)
        {
            for (Object path : paths)
            {
                loadClassDict((String) path, false);
            }
        }
    }

    /** Saves the user words and frees the engine. */
    public void release()
    {
        if (initialized)
        {
            saveUserWordsToDictionary();
            pinyinCloud.release();
            LocalEngine.nativeSmartReleaseEngine();
            initialized = false;
        }
    }

    private static void close(AssetFileDescriptor fd)
    {
        try
        {
            fd.close();
        }
        catch (IOException e)
        {
            // nothing to do
        }
    }

    @Override
    public void resetKeyProcessing(int flag)
    {
        LocalEngine.nativeSmartBeginKeyProcessingSession(flag);
    }

    @Override
    public int processInputKey(char key, String info)
    {
        String stroke;
        if (info != null && info.length() > 0 && key != '\b')
        {
            stroke = info;
        }
        else
        {
            stroke = String.valueOf(key);
            if ((inputMode & 0x30) == 0x30 && fuzzyKeyMap != null)
            {
                KeySequence sequence = (KeySequence) fuzzyKeyMap.get(Short.valueOf((short) key));
                if (sequence != null && sequence.getKeyValue() != null)
                {
                    stroke = sequence.getKeyValue();
                }
            }
        }
        return LocalEngine.nativeSmartProcessInputKeys(stroke, new int[64], (char) 0);
    }

    @Override
    public int processInputSingleKey(char key)
    {
        return LocalEngine.nativeSmartProcessInputKeys(String.valueOf(key), new int[64], key);
    }

    @Override
    public char[] getDecodedKeys()
    {
        return LocalEngine.nativeSmartGetParsedKeys();
    }

    @Override
    public int getCandidateWordsCount(boolean continued)
    {
        return LocalEngine.nativeSmartGetOutputStringCount(!continued);
    }

    @Override
    public int getMoreCandidateWords()
    {
        return LocalEngine.nativeSmartGetMoreOutputStringCount();
    }

    @Override
    public SmartResult getCandidateWordByIndex(int index)
    {
        return index < 0 ? null : LocalEngine.nativeSmartGetEmitStrings(index);
    }

    @Override
    public String getCombinationString(int index)
    {
        char[] keys = LocalEngine.nativeSmartGetEmitKeys(index);
        return keys == null ? null : String.valueOf(keys);
    }

    @Override
    public int getCombinationKeysCount()
    {
        return LocalEngine.nativeSmartGetCombinationKeysCount();
    }

    @Override
    public String getCombinationKeys(int index)
    {
        char[] keys = LocalEngine.nativeSmartGetCombinationKeys(index);
        return keys == null ? null : String.valueOf(keys);
    }

    @Override
    public void setChoosePostion(int index)
    {
        choosePosition = index;
    }

    @Override
    public int getPredictWordsCount(char[] context, boolean isCode)
    {
        return LocalEngine.nativeSmartGetWordAssociation(context, isCode);
    }

    @Override
    public int setSmartStrokeFilter(int stroke)
    {
        return LocalEngine.nativeSmartStrokeFilter(stroke);
    }

    @Override
    public int queryWordInfo(char[] code, boolean full, boolean selected)
    {
        return LocalEngine.nativeSmartQueryWordInfo(code, full, selected);
    }

    @Override
    public boolean setInputMode(int mode)
    {
        if (!initialized)
        {
            return false;
        }
        inputMode = mode;
        LocalEngine.nativeSmartSetInputMethod(mode, 1);
        return true;
    }

    @Override
    public void setFuzzyRules(int rules)
    {
        LocalEngine.nativeSmartSetFuzzyPinyinRules(rules);
    }

    @Override
    public void setCodeConvertType(int type)
    {
        LocalEngine.nativeSmartSetCodeConvertType(type);
    }

    @Override
    public String convertChinese(char[] text, int type)
    {
        return LocalEngine.nativeSmartUtilChineseConvert(text, type);
    }

    @Override
    public String convertPinyin(char[] word)
    {
        return LocalEngine.nativeSmartUnicodeToPinyin(word);
    }

    @Override
    public boolean addUserCodeToEngine(char[] code, int type)
    {
        return LocalEngine.nativeSmartAddUserCode(code, type);
    }

    @Override
    public boolean addUserWordToEngine(char[] word, int type)
    {
        return LocalEngine.nativeSmartAddUserWord(word, type);
    }

    @Override
    public boolean deleteUserWord(char[] word, boolean isCode)
    {
        return LocalEngine.nativeSmartDeleteUserWord(word, isCode);
    }

    @Override
    public boolean deleteUserWords(int type)
    {
        return LocalEngine.nativeSmartDeleteUserWords(type);
    }

    @Override
    public int getUserWordsCount(int type)
    {
        return LocalEngine.nativeSmartGetUserWordsCount(type);
    }

    @Override
    public EngineWord getUserWord(int pos)
    {
        return LocalEngine.nativeSmartGetUserWord(pos);
    }

    @Override
    public int importUserWords(String path, int type)
    {
        return LocalEngine.nativeSmartImportUserDirs(path, type);
    }

    @Override
    public boolean saveUserWordsToDictionary()
    {
        String path = callback.getUserDictFullName();
        if (path == null)
        {
            return false;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }
        return LocalEngine.nativeSmartSaveUserWords(path, 0);
    }

    @Override
    public boolean loadUserDictionary()
    {
        String path = callback.getUserDictFullName();
        return path != null && new File(path).exists() && LocalEngine.nativeSmartLoadUserDict(path);
    }

    @Override
    public boolean loadHotDictionary()
    {
        String path = callback.getHotWordFullName();
        return path != null && new File(path).exists() && LocalEngine.nativeSmartLoadHotDict(path);
    }

    /**
     * Loads a class dictionary from a file, or from the assets (copied to the cache first, the
     * engine reading files only). The returned info carries the engine's state.
     */
    @Override
    public synchronized ClassDictInfo loadClassDict(String path, boolean inAssets)
    {
        String file = inAssets ? copyAsset(path) : path;
        if (file == null)
        {
            return null;
        }
        ClassDictInfo info = LocalEngine.nativeSmartLoadClassDict(file, false);
        if (info != null)
        {
            info.setDictPath(path);
            info.setInAssets(inAssets);
            if (info.isLoaded())
            {
                classDicts.put(info.getDictId(), info);
            }
        }
        return info;
    }

    @Override
    public synchronized boolean unloadClassDict(String dictId)
    {
        if (dictId != null && LocalEngine.nativeSmartDetachClassDict(dictId))
        {
            classDicts.remove(dictId);
            return true;
        }
        return false;
    }

    /** The dictionary's description; state 1 when loaded, else 2 (or the engine's error). */
    @Override
    public synchronized ClassDictInfo getClassDictInfo(String path, boolean inAssets)
    {
        String file = inAssets ? copyAsset(path) : path;
        if (file == null)
        {
            return null;
        }
        boolean loaded = false;
        for (ClassDictInfo loadedInfo : classDicts.values())
        {
            if (path.equals(loadedInfo.getDictPath()))
            {
                loaded = true;
            }
        }
        ClassDictInfo info = LocalEngine.nativeSmartLoadClassDict(file, false);
        if (info != null)
        {
            info.setDictPath(path);
            info.setInAssets(inAssets);
            if (info.isLoaded())
            {
                if (!loaded && !classDicts.containsKey(info.getDictId()))
                {
                    LocalEngine.nativeSmartDetachClassDict(info.getDictId());
                    info.setState(2);
                }
            }
        }
        return info;
    }

    @Override
    public synchronized Collection<ClassDictInfo> getLoadedClassDictList()
    {
        return classDicts.values();
    }

    private String copyAsset(String assetPath)
    {
        File out = new File(context.getCacheDir(), "classdict" + File.separator + assetPath.replace(File.separatorChar, '_'));
        InputStream in = null;
        FileOutputStream os = null;
        try
        {
            out.getParentFile().mkdirs();
            in = context.getAssets().open(assetPath);
            os = new FileOutputStream(out);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
            {
                os.write(buffer, 0, n);
            }
            os.close();
            in.close();
            return out.getAbsolutePath();
        }
        catch (IOException e)
        {
            Logging.e(TAG, "class dict " + assetPath + ": " + e);
            return null;
        }
        finally
        {
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(in);
        }
    }

    @Override
    public void sendPinyinCloudKeys(String keys)
    {
        // stroke input (0x40, mode 66) is no pinyin; nine-key pinyin (0x10) is sent, as the decode
        // helper sends its chosen combination keys with the rest of the digits
        if ((inputMode & 0x40) != 0 || keys == null || keys.length() == 0)
        {
            pinyinCloud.cancel();
            return;
        }
        pinyinCloud.send(keys.charAt(keys.length() - 1), null, keys);
    }

    @Override
    public void cancelPinyinCloudRequest()
    {
        pinyinCloud.cancel();
    }

    @Override
    public void setOnPinyinCloudResultListener(OnPinyinCloudResultListener listener)
    {
        pinyinCloud.setOnPinyinCloudResultListener(listener);
    }

    @Override
    public void setPinyinCloudConfig(String url, AppConfig config, PinyinCloudCallback callback)
    {
        pinyinCloud.setConfig(url, config, callback);
    }
}
