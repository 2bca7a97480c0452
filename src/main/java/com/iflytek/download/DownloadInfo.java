package com.iflytek.download;

/**
 * One download task as stored in the task table. getTotleBytes is spelt as the app calls it.
 */
public class DownloadInfo {
    long mId = -1;
    String mUrl;
    String mTitle;
    /** The file being written, then the finished file. */
    String mFilePath;
    /** The folder or file the caller asked to save to. */
    String mSpecifiedPath;
    boolean mKeepSpecifiedPath;
    String mMimeType;
    String mETag;
    long mTotalBytes = -1;
    long mCurrentBytes;
    int mStatus = DownloadStatus.WAITING;
    int mType;
    int mErrorCode;
    boolean mVisibility = true;
    boolean mRange;
    boolean mForeground;
    long mCreateTime;

    public DownloadInfo() {
    }

    public DownloadInfo(DownloadInfo other) {
        mId = other.mId;
        mUrl = other.mUrl;
        mTitle = other.mTitle;
        mFilePath = other.mFilePath;
        mSpecifiedPath = other.mSpecifiedPath;
        mKeepSpecifiedPath = other.mKeepSpecifiedPath;
        mMimeType = other.mMimeType;
        mETag = other.mETag;
        mTotalBytes = other.mTotalBytes;
        mCurrentBytes = other.mCurrentBytes;
        mStatus = other.mStatus;
        mType = other.mType;
        mErrorCode = other.mErrorCode;
        mVisibility = other.mVisibility;
        mRange = other.mRange;
        mForeground = other.mForeground;
        mCreateTime = other.mCreateTime;
    }

    public long getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getSpecifiedPath() {
        return mSpecifiedPath;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public long getTotleBytes() {
        return mTotalBytes;
    }

    public void setTotleBytes(long totalBytes) {
        mTotalBytes = totalBytes;
    }

    public long getCurrentBytes() {
        return mCurrentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        mCurrentBytes = currentBytes;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getType() {
        return mType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /** Whether the task shows in the notifications. */
    public boolean isVisibility() {
        return mVisibility;
    }

    /** Whether a stopped download can go on from where it stopped. */
    public boolean isRange() {
        return mRange;
    }

    /** Whether the caller handles the finished file itself (it is not installed for it). */
    public boolean isForeground() {
        return mForeground;
    }
}
