package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

/**
 * A class (category) dictionary as the engine reports it, or as a list row of the lexicon
 * settings. State: 1 loaded, 2 installed but not loaded, 0x20 on the network only, 0x21 on the
 * network in a newer version, 0xFE/0xFF list headers; any other local state is the engine's error
 * code for the file.
 */
public class ClassDictInfo
{
    private String dictId;
    private String dictName;
    private String dictPath;
    private String dictCategory;
    private String dictDescription;
    private String dictExamples;
    private int dictSize;
    private int dictVersion;
    private int state;
    private boolean inAssets;

    public ClassDictInfo()
    {
    }

    public ClassDictInfo(String dictId, String dictName, String dictPath, String dictCategory,
            String dictDescription, String dictExamples, int dictSize, int dictVersion, int state,
            boolean inAssets)
    {
        this.dictId = dictId;
        this.dictName = dictName;
        this.dictPath = dictPath;
        this.dictCategory = dictCategory;
        this.dictDescription = dictDescription;
        this.dictExamples = dictExamples;
        this.dictSize = dictSize;
        this.dictVersion = dictVersion;
        this.state = state;
        this.inAssets = inAssets;
    }

    public String getDictId() { return dictId; }
    public void setDictId(String dictId) { this.dictId = dictId; }
    public String getDictName() { return dictName; }
    public void setDictName(String dictName) { this.dictName = dictName; }
    public String getDictPath() { return dictPath; }
    public void setDictPath(String dictPath) { this.dictPath = dictPath; }
    public String getDictCategory() { return dictCategory; }
    public void setDictCategory(String dictCategory) { this.dictCategory = dictCategory; }
    public String getDictDescription() { return dictDescription; }
    public void setDictDescription(String dictDescription) { this.dictDescription = dictDescription; }
    public String getDictExamples() { return dictExamples; }
    public void setDictExamples(String dictExamples) { this.dictExamples = dictExamples; }
    public int getDictSize() { return dictSize; }
    public void setDictSize(int dictSize) { this.dictSize = dictSize; }
    public int getDictVersion() { return dictVersion; }
    public void setDictVersion(int dictVersion) { this.dictVersion = dictVersion; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isInAssets() { return inAssets; }
    public void setInAssets(boolean inAssets) { this.inAssets = inAssets; }

    public boolean isLoaded()
    {
        return state == 1;
    }

    public boolean isNetWorkDict()
    {
        return (state & 0xF0) == 0x20;
    }

    public boolean isLocalDict()
    {
        return (state & 0xF0) == 0;
    }

    /** No id, or a local file the engine refused (any local state but loaded/not loaded). */
    public boolean isInvalidDict()
    {
        return dictId == null || dictId.length() == 0 || (isLocalDict() && state != 1 && state != 2);
    }
}
