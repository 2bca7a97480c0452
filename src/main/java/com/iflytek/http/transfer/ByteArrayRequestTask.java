/*
 * Collects an HTTP response body into one byte array sized from the announced content length and
 * hands it to an OnHttpRequestListener. post or get clears the cancelled flag and starts the
 * HttpConnector. The connector then calls back onStart, onData for each chunk, and onComplete or
 * onError on this task. onStart allocates the buffer, onData copies chunks in at writeOffset, and
 * onComplete passes the buffer on unless cancel was called; release drops the buffer.
 */
package com.iflytek.http.transfer;

import com.iflytek.http.interfaces.DataReader;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;

/**
 * 从服务端返回字节数据
 *
 */
public final class ByteArrayRequestTask implements HttpTask, HttpSimpleRequest
{
    /**
     * http连接器
     */
    private HttpConnector connector;
    /**
     * http数据结果监听器
     */
    private OnHttpRequestListener listener;
    
    /**
     * 任务id
     */
    private long id;
    /**
     * 任务类型
     */
    private int type;
    /**
     * 是否已取消
     */
    private boolean cancelled;
    
    /**
     * Allocated by onStart with exactly the content length; writeOffset is the next free index and
     * never passes content.length while onData accepts chunks.
     */
    private byte[] content;
    private int writeOffset;
    /**
     * Text of the last failure found by onStart or onData, read back through getErrorMessage.
     */
    private String errorMessage;
    
    /**
     * 是否分段写数据
     */
    private boolean subSection;
    
    /**
     * 构造方法
     */
    public ByteArrayRequestTask()
    {
        // Without an explicit id, the current time in milliseconds becomes the task id.
        this(System.currentTimeMillis(), 0, null);
    }
    
    /**
     * 构造方法
     * @param type 任务类型
     * @param config http上下文
     */
    public ByteArrayRequestTask(int type, HttpContext config)
    {
        this(System.currentTimeMillis(), type, config);
    }
    
    /**
     * 构造方法
     * @param id 任务id
     * @param type 任务类型
     * @param config Http应用上下文
     */
    public ByteArrayRequestTask(long id, int type, HttpContext config)
    {
        this.id = id;
        this.type = type;
        if (config != null)
        {
            // Proxy host and credentials come from the HttpContext; without one, the connector
            // gets a null context and no proxy settings.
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
    public final void setSubSection(boolean subSection)
    {
        this.subSection = subSection;
    }
    
    @Override
    public final void setOnHttpRequestListener(OnHttpRequestListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void post(String url, byte[] data)
    {
        // Each request clears cancelled, so a task cancelled earlier can be used for a new
        // request.
        cancelled = false;
        this.connector.post(url, data);
    }
    
    @Override
    public final void post(String url, DataReader reader)
    {
        cancelled = false;
        // subSection, set through setSubSection, is used only by this reader-based post.
        this.connector.post(url, reader, subSection);
    }

    @Override
    public final void get(String url)
    {
        cancelled = false;
        this.connector.get(url);
    }

    @Override
    public final synchronized void cancel()
    {
        // Setting the flag first makes onData return -2 and suppresses the listener callbacks even
        // if the connector still delivers data.
        cancelled = true;
        connector.cancel();
    }
    
    @Override
    public final long getId()
    {
        return id;
    }

    @Override
    public final int getType()
    {
        return type;
    }

    @Override
    public final int onStart(long length, String mimeType, String url, String etag,
            String contentDisposition, String contentLocation) 
    {
        int errCode = 0;
        // The buffer is indexed by int, so lengths above Integer.MAX_VALUE are refused; a length
        // of 0 or below is refused too, so no buffer is made and later onData calls fail.
        if (length > Integer.MAX_VALUE)
        {
            errorMessage = "http content length is too large";
            errCode = 801703;
        }
        else if (length > 0)
        {
            content = new byte[(int)length];
            writeOffset = 0;
        }
        else
        {
            errorMessage = "http content length is not positive";
            errCode = 801703;
        }
        return errCode;
    }

    @Override
    public final int onData(byte[] content, int length) 
    {
        int errCode = 0;
        if (cancelled)
        {
            errCode = -2;
        }
        else if (this.content != null)
        {
            // Rejects a negative chunk, one longer than the source array, or one larger than the
            // space left. Example: a 100-byte buffer with writeOffset 90 accepts a 10-byte chunk
            // but refuses 11 bytes.
            if (length < 0 || length > content.length || length > this.content.length - writeOffset)
            {
                errorMessage = "http content exceeds content length";
                return 801703;
            }
            System.arraycopy(content, 0, this.content, writeOffset, length);
            writeOffset += length;
        }
        else
        {
            // Reached when data arrives with no buffer, for example after release or after onStart
            // refused the length.
            errorMessage = "http content length is not positive";
            errCode = 801703;
        }
        return errCode;
    }

    @Override
    public final void onComplete() 
    {
        if (!cancelled)
        {
            // Delivered only when a buffer exists and the task is not cancelled; the listener gets
            // the whole array.
            if (listener != null && content != null)
            {
                listener.onResult(content, this);
            }
        }
    }

    @Override
    public final void onError(int errorCode, String errorString) 
    {
        if (!cancelled && listener != null)
        {
            listener.onError(errorCode, errorString, this);
        }
    }

    @Override
    public final String getErrorMessage()
    {
        return errorMessage;
    }

    @Override
    public final void release() 
    {
        // After this, onData fails with the not-positive message until onStart allocates a new
        // buffer.
        this.content = null;
    }
}
