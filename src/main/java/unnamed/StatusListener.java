package unnamed;

/**
 * Receives download progress, then a completion notice with a status text.
 */
public interface StatusListener {
    
    /**
     * 通知进度
     * @param percent 百分比
     * @param bytes_per_second 每秒下载率
     * @param time_left 剩余时间
     */
    public void onProgress(int percent,int bytes_per_second,int time_left);
    /**
     * 通知完成
     */
    public void onComplete(String status_text);
}
