/*
 * Downloads a URL into a file, resuming from a partial file when one is given. start checks the SD
 * card, derives the target directory and the bytes already on disk, and asks the HttpConnector to
 * fetch from that offset. The connector then calls onStart, onData for each chunk, and onComplete
 * or onError. onStart picks a file name from Content-Disposition, Content-Location or the URL,
 * checks free space and opens a .tmp file for appending; onData writes, flushes and reports
 * progress; onComplete renames the .tmp file to its final name. cancel sets a flag checked between
 * these steps.
 */
package com.iflytek.http.transfer;

import android.net.Uri;
import android.os.SystemClock;
import android.webkit.MimeTypeMap;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpDownload;
import com.iflytek.http.listener.OnHttpDownloadListener;
import com.iflytek.util.FileUtils;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件下载任务
 *
 */
public final class FileDownloadTask implements HttpTask, HttpDownload
{
    /**
     * 获取下载文件名称的正则表达式
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");
    
    /**
     * 下载监听器
     */
    private OnHttpDownloadListener listener;
    /**
     * http连接器
     */
    private HttpConnector connector;
    /**
     * 任务id
     */
    private long id;
    /**
     * 任务类型
     */
    private int type;
    
    /**
     * 是否已经取消
     */
    private boolean cancelled;
    
    /**
     * 内容总长度
     */
    private long totalBytes;
    /**
     * 已下载字节数
     */
    private long downloadedBytes;
    /**
     * 上次回调已下载字节数
     */
    private long lastReportedBytes;
    /**
     * 上次回调时间
     */
    private long lastProgressTime;
    /**
     * 多少字节回调一次
     */
    private long progressStep;

    /**
     * 下载文件的目录
     */
    private String directory;
    /**
     * 下载临时文件的路径
     */
    private String tempPath;
    /**
     * 下载文件的全路径
     */
    private String specifiedPath;
    /**
     * 文件的后缀名
     */
    private String extension;
    /**
     * 是否指定路径
     */
    private boolean specifiedPathOnly;
    
    /**
     * Opened in append mode by onStart and closed by onComplete, onError, release, or by start
     * when the SD card check fails.
     */
    private FileOutputStream outputStream;
    /**
     * Cleared at each start and set by onStart and onData failures.
     */
    private String errorMessage;
    
    /**
     * 构造方法
     */
    public FileDownloadTask()
    {
        this(System.currentTimeMillis(), 0, null);
    }
    
    /**
     * 构造方法
     * @param config http应用上下文
     */
    public FileDownloadTask(HttpContext config)
    {
        this(System.currentTimeMillis(), 0, config);
    }
    
    /**
     * 构造方法
     * @param taskId 任务id
     * @param type 任务类型
     * @param config http应用上下文
     */
    public FileDownloadTask(long taskId, int type, HttpContext config)
    {
        this.id = taskId;
        this.type = type;
        if (config != null)
        {
            this.connector = new HttpConnector(config.getContext(), this);
            this.connector.setProxyHost(config.getHttpHost());
            this.connector.setCredentials(config.getUserPasswordCred());
        }
        else
        {
            this.connector = new HttpConnector(null, this);
        }
    }
   
    @Override
    public final void setOnHttpDownloadListener(OnHttpDownloadListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void start(String url, String currentPath, String savePath, boolean keepSpecifiedPath, String params)
    {
        if (Logging.isDebugLogging())
        {
            Logging.d("HttpDownload", "currentPath : " +  currentPath + ", specifiedPath : " + savePath + ", url : " + url);
        }
        long bytesRead = 0;
        errorMessage = null; 
        
        // When the SD card check fails, the listener gets 801801 and no request is made; any
        // stream left from an earlier run is closed.
        if (!SDCardHelper.checkSDCardStatus())
        {
            if (!cancelled && listener != null)
            {
                listener.onError(801801, null, this);
            }
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException ioe)
                {
                }
                
                outputStream = null;
            }
            
            tempPath = null;
            return;
        }
        
        tempPath = null;
        String path;
        // A non-null currentPath is the partial file to resume; otherwise savePath is used and
        // also remembered as specifiedPath for onComplete.
        if (currentPath != null)
        {
            // 文件已存在，续点下载
            path = currentPath;
        }
        else
        {
            path = savePath;
            specifiedPath = savePath;
        }
        
        File file = new File(path);
        // An existing directory becomes the download directory. An existing file gives its parent,
        // and only when resuming does its length become the offset and the file itself the temp
        // path. Example: resuming /sd/a/x.tmp of 4096 bytes gives directory /sd/a, that tempPath
        // and bytesRead 4096.
        if (file.exists())
        {
            if (file.isDirectory())
            {
                directory = path;
            }
            else
            {
                directory = file.getParentFile().getAbsolutePath();
                if (currentPath != null)
                {
                    bytesRead = file.length();
                    tempPath = path;
                }
            }
        }
        else
        {
            // For a path that does not exist, a trailing separator marks a directory; otherwise
            // the directory is the text before the last separator, so the path must contain one.
            // Example: /sd/a/new.apk gives /sd/a.
            if (path.endsWith(File.separator))
            {
                directory = path;
            }
            else
            {
                directory = path.substring(0, path.lastIndexOf(File.separator));
            }
        }
        specifiedPathOnly = keepSpecifiedPath;
        downloadedBytes = bytesRead;
        
        // bytesRead tells the connector where to resume; it is 0 for a fresh download.
        this.connector.download(url, bytesRead, params);
    }
    
    @Override
    public final synchronized void cancel()
    {
        // The flag is checked between the open, write, flush and callback steps, so a cancel takes
        // effect at the next check and suppresses listener callbacks.
        cancelled = true;
        connector.cancel();
    }
    
    @Override
    public final long getId()
    {
        return id;
    }
    
    /**
     * 根据Content-Disposition头域，得到文件名称
     * @param contentDisposition 获取attachment;filename返回的内容
     * @return 从content-disposition中提取的filename部分
     */
    private static String extractFilename(String contentDisposition)
    {
        String returnValue = null;
        try
        {
            final Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            // find is used rather than matches, so the pattern may appear anywhere in the header;
            // no match leaves null.
            if (m.find())
            {
                returnValue = m.group(1);
            }
        }
        catch (IllegalStateException ex)
        { 
            //  This function is defined as returning null when it can't parse the header
        }
        return returnValue;
    }
    
    /**
     * 选择文件扩展名
     * @param mimeType 文件类型
     * @param useDefault 是否默认后缀为.bin
     * @return
     */
    private static String guessExtension(String mimeType, boolean useDefault)
    {
        String extension = null;
        
        // MimeTypeMap is tried first. For types it does not know, text/html gives .html, other
        // text types give .txt and all others give .bin, but the last two only when useDefault is
        // set. Example: text/x-foo gives .txt with useDefault and null without it.
        if (mimeType != null)
        {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null)
            {
                extension = "." + extension;
            }
        }
        if (extension == null)
        {
            if (mimeType != null && mimeType.toLowerCase().startsWith("text/"))
            {
                if (mimeType.equalsIgnoreCase("text/html"))
                {
                    extension = ".html";
                }
                else if (useDefault)
                {
                    extension = ".txt";
                }
            }
            else if (useDefault)
            {
                extension = ".bin";
            }
        }
        return extension;
    }

    @Override
    public final int onStart(long length, String mimeType, String url, String etag, String contentDisposition, String contentLocation) 
    {
        int errCode = 0;
        // -2 is what every cancelled step of this task returns.
        if (cancelled)
        {
            return -2;
        }
        
        String baseLocation = directory;
        
        String serverFilename = null;
        if (contentDisposition != null)
        {
            serverFilename = extractFilename(contentDisposition);
            if (serverFilename != null)
            {
                // Keeps only the part after the last slash, so a server name like dir/a.zip
                // becomes a.zip.
                int index = serverFilename.lastIndexOf('/') + 1;
                if (index > 0)
                {
                    serverFilename = serverFilename.substring(index);
                }
            }
        }
        
        if (serverFilename == null && contentLocation != null)
        {
            serverFilename = Uri.decode(contentLocation);
            // Content-Location is used only when it does not end with a slash and has no query
            // string; otherwise it is ignored and the URL is tried next.
            if (serverFilename != null && !(serverFilename.endsWith("/")) && serverFilename.indexOf('?') < 0)
            {
                int index = serverFilename.lastIndexOf('/') + 1;
                if (index > 0)
                {
                    serverFilename = serverFilename.substring(index);
                }
            }
            else
            {
                serverFilename = null;
            }
        }
        
        if (serverFilename == null)
        {
            final String decodedUrl = Uri.decode(url);
            if (decodedUrl != null && !(decodedUrl.endsWith("/")) && decodedUrl.indexOf('?') < 0)
            {
                int index = decodedUrl.lastIndexOf('/') + 1;
                if (index > 0)
                {
                    serverFilename = decodedUrl.substring(index);
                }
            }
        }
        
        if (serverFilename == null)
        {
            serverFilename = "downloadfile";
        }
        // Each run of characters other than letters, digits, dot, dash and underscore becomes one
        // underscore, so my file(1).zip becomes my_file_1_.zip.
        serverFilename = serverFilename.replaceAll("[^a-zA-Z0-9\\.\\-_]+", "_");
        
        int pos = serverFilename.lastIndexOf('.');
        String extension = null;
        
        // With no dot, the extension comes only from the MIME type and falls back to .bin or .txt.
        if (pos < 0)
        {
            extension = guessExtension(mimeType, true);
        }
        else
        {
            if (mimeType != null)
            {
                // Compare the last segment of the extension against the mime type.
                // If there's a mismatch, discard the entire extension.
                int lastDotPos = serverFilename.lastIndexOf('.');
                String typeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(serverFilename.substring(lastDotPos + 1));
                // If the MIME type of the name's last extension differs from the server's MIME
                // type, an extension known for the server's type replaces it; otherwise the name's
                // own extension is kept. Example: a.txt served as application/zip becomes a with
                // .zip.
                if (typeFromExt == null || !typeFromExt.equalsIgnoreCase(mimeType))
                {
                    extension = guessExtension(mimeType, false);
                }
            }
            if (extension == null)
            {
                extension = serverFilename.substring(pos);
            }
            // The extension is cut from the base name because chooseUniqueFilename takes them
            // separately.
            serverFilename = serverFilename.substring(0, pos);
        }
        
        //  单独处理路径
        if (!baseLocation.endsWith(File.separator))
        {
            baseLocation += File.separator;
        }
        // The result, with .tmp added below, becomes the temp path; a null result ends onStart
        // with 801816.
        String filename = FileUtils.chooseUniqueFilename(baseLocation + serverFilename, extension, ".tmp");
        
        String[] outputName = {filename, extension};
        
        // When resuming, start already set tempPath to the existing partial file, so only the
        // extension chosen here is used.
        if (tempPath == null)
        {
            tempPath = outputName[0];
            if (tempPath == null)
            {
                errorMessage = "file name is null";
                return 801816;
            }
            else
            {
                tempPath = tempPath.concat(".tmp");
            }
        }
        this.extension = outputName[1];
        
        if (Logging.isDebugLogging())
        {
            Logging.d("HttpDownload", "onStart, bytesRead : " + downloadedBytes + ", length : " + length); 
            Logging.d("HttpDownload", "onStart, filename : " + tempPath + ", extension : " + this.extension); 
        }
        
        // 空间不够
        long availableSpace = SDCardHelper.getAvailableSpace(SDCardHelper.getExternalStorageDirectory());
        // Only the bytes still to come must fit, because length is the full size. Example:
        // resuming 4096 of 10000 bytes needs 5904 bytes free on external storage.
        if (availableSpace < (length - downloadedBytes))
        {
            errorMessage = "availableSpace is " + availableSpace + ", while left size is " + (length - downloadedBytes);
            return 801802;
        }
        
        File file = new File(directory);
        if (!file.exists())
        {
            // If the directory cannot be made, opening the stream below fails and onStart returns
            // 801803.
            file.mkdirs();
        }
        
        if (cancelled)
        {
            return -2;
        }
        
        try
        {
            // 内容长度为总长，不是剩余长度
            totalBytes = length;
            
            // 每下载1%回调一次
            progressStep = totalBytes / 100;
            lastProgressTime = SystemClock.elapsedRealtime();
            // lastReportedBytes starts at 0 even when resuming, while downloadedBytes already
            // holds the resumed bytes, so the first chunk after a resume usually passes the step
            // check.
            lastReportedBytes = 0;
            
            // Append mode keeps the bytes of a resumed file and writes new data after them.
            outputStream = new FileOutputStream(tempPath, true);
            if (cancelled)
            {
                return -2;
            }
            if (listener != null)
            {
                // The listener receives the temp path, not the final name.
                listener.onStart(length, mimeType, tempPath, etag, this);
            }
            
            errCode = 0;
        }
        catch (FileNotFoundException e)
        {
            if (Logging.isDebugLogging())
            {
                Logging.e("HttpDownload", "onStart, create file error", e); 
            }
            errorMessage = e.getMessage();
            errCode = 801803;
        }
        return errCode;
    }

    @Override
    public final int onData(byte[] content, int length) 
    {
        int errCode = 0;
        if (cancelled)
        {
            return -2;
        }
        try
        {
            // onData relies on onStart having opened outputStream.
            outputStream.write(content, 0, length);
            if (cancelled)
            {
                return -2;
            }
            // 防止强制停止程序，文件长度为0
            outputStream.flush();
            if (cancelled)
            {
                return -2;
            }
            
            // 已下载长度
            downloadedBytes += length;
            
            if (listener != null)
            {
                // Progress is reported once at least progressStep bytes (1% of the total) have
                // arrived since the last report and at least 40 ms have passed. Example: a total
                // of 250000 gives a step of 2500; at 7500 bytes the percentage is 7500*100/250000
                // = 3.
                if (downloadedBytes - lastReportedBytes >= progressStep)
                {
                    final long now = SystemClock.elapsedRealtime();
                    if (now - lastProgressTime >= 40)
                    {
                        // 回调进度
                        final int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                        listener.onProgress(downloadedBytes, progress, this);
                        lastReportedBytes = downloadedBytes;
                        lastProgressTime = now;
                    }
                }
            }
        }
        catch (IOException ex)
        {
            // After a write failure, a card that still checks out gives 801802 and a card that
            // fails the check gives 801801.
            errCode = SDCardHelper.checkSDCardStatus() ? 801802 : 801801;
            errorMessage = ex.getMessage();
        }
        
        return errCode;
    }

    @Override
    public final void onComplete()
    {
        String fileNameTemp;
        
        // With keepSpecifiedPath and a savePath that is not a directory, the file lands exactly at
        // savePath. Otherwise the suffix after the last dot is cut from tempPath and the chosen
        // extension added, so /sd/a/x.tmp with .apk gives /sd/a/x.apk.
        if (specifiedPathOnly && specifiedPath != null && !new File(specifiedPath).isDirectory())
        {
            fileNameTemp = specifiedPath;
        }
        else
        {
            fileNameTemp = tempPath.substring(0, tempPath.lastIndexOf('.')).concat(extension);
        }
        File tempFile = new File(fileNameTemp);
        if (tempFile.exists())
        {
            // Any file already at the final name is deleted first so the rename can take its
            // place.
            tempFile.delete();
        }
        
        File file = new File(tempPath);
        file.renameTo(tempFile);
        
        if (!cancelled && listener != null)
        {
            listener.onFinish(fileNameTemp, this);
        }
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException ioe)
            {
            }
            
            outputStream = null;
        }
        
        // Cleared so that a later start without currentPath gets a new name from onStart.
        tempPath = null;
    }

    @Override
    public final void onError(int errorCode, String errorString) 
    {
        // The stream is closed and tempPath cleared, but the partial .tmp file stays on disk, so a
        // later start can pass it as currentPath to resume.
        if (!cancelled && listener != null)
        {
            listener.onError(errorCode, errorString, this);
        }
        
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException ioe)
            {
            }
            
            outputStream = null;
        }
        
        tempPath = null;
    }
    
    @Override
    public final int getType() 
    {
        return type;
    }
    
    @Override
    public final void release()
    {
        if (outputStream != null)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException ioe)
            {
            }
            
            outputStream = null;
        }
        
        tempPath = null;
    }

    @Override
    public final String getErrorMessage()
    {
        return errorMessage;
    }
}
