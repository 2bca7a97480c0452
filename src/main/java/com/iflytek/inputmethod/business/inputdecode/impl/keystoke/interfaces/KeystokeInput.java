package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;

import java.util.Collection;

/**
 * Keystroke decoding (pinyin, English, stroke): keys in, candidates out; user words, class
 * dictionaries and the pinyin cloud.
 */
public interface KeystokeInput
{
    /** Starts a new key sequence; keepKeys keys of the previous one are kept. */
    void resetKeyProcessing(int keepKeys);

    /** Feeds a key (info: the letters of a multi-letter key, or null). Returns the caret. */
    int processInputKey(char key, String info);

    /** Feeds exactly this letter. Returns the caret. */
    int processInputSingleKey(char key);

    char[] getDecodedKeys();

    int getCandidateWordsCount(boolean continued);

    int getMoreCandidateWords();

    SmartResult getCandidateWordByIndex(int index);

    /** The keys (syllables separated by ') the candidate at index covers. */
    String getCombinationString(int index);

    int getCombinationKeysCount();

    String getCombinationKeys(int index);

    void setChoosePostion(int index);

    int getPredictWordsCount(char[] context, boolean isCode);

    int setSmartStrokeFilter(int stroke);

    int queryWordInfo(char[] code, boolean full, boolean selected);

    boolean setInputMode(int mode);

    void setFuzzyRules(int rules);

    void setCodeConvertType(int type);

    String convertChinese(char[] text, int type);

    String convertPinyin(char[] word);

    boolean addUserCodeToEngine(char[] code, int type);

    boolean addUserWordToEngine(char[] word, int type);

    boolean deleteUserWord(char[] word, boolean isCode);

    boolean deleteUserWords(int type);

    int getUserWordsCount(int type);

    EngineWord getUserWord(int pos);

    int importUserWords(String path, int type);

    boolean saveUserWordsToDictionary();

    boolean loadUserDictionary();

    boolean loadHotDictionary();

    ClassDictInfo loadClassDict(String path, boolean inAssets);

    boolean unloadClassDict(String dictId);

    ClassDictInfo getClassDictInfo(String path, boolean inAssets);

    Collection<ClassDictInfo> getLoadedClassDictList();

    void sendPinyinCloudKeys(String keys);

    void cancelPinyinCloudRequest();

    void setOnPinyinCloudResultListener(OnPinyinCloudResultListener listener);

    void setPinyinCloudConfig(String url, AppConfig config, PinyinCloudCallback callback);
}
