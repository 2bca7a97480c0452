/*
 * Runs one HTTP GET with a new Apache HttpClient per call and shuts the client down afterwards.
 * getAsynchro stores the URL and listener and hands the task to WorkThreadManager, whose call to
 * execute runs performRequest(false); getSynchro runs performRequest(true) on the caller's thread
 * while holding the task's lock. performRequest builds the client with fixed timeouts, user agent
 * and optional proxy, sends the request and hands a 200 response body to the executor or the
 * listener. Every other outcome becomes an error code, reported after the client is shut down.
 */
package com.iflytek.http.transfer;

import com.iflytek.http.interfaces.SimpleGetObjectExecutor;
import com.iflytek.http.interfaces.SimpleHttpGet;
import com.iflytek.http.listener.OnpSimpleHttGetListener;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 简单的HTTP GET请求任务，每次请求结束后关闭客户端连接
 *
 */
public final class HttpGetTask extends WorkTask implements SimpleHttpGet
{
    /**
     * 请求的url
     */
    private String url = null;
    /**
     * 实际http客户端
     */
    private HttpClient client;
    /**
     * 发送http请求
     */
    private HttpRequestBase request;
    /**
     * 代理
     */
    private HttpHost proxyHost;
    /**
     * 认证信息
     */
    private Credentials credentials;
    /**
     * http数据结果监听器
     */
    private OnpSimpleHttGetListener listener; 
    // 同步执行的数据处理器
    private SimpleGetObjectExecutor executor;
    
    @Override
    public final void getAsynchro(String url, OnpSimpleHttGetListener listener)
    {
        this.url = url;
        this.listener = listener;
        // Unlike getSynchro, this call does not run performRequest itself; execute below runs it
        // with sync false.
        WorkThreadManager.executeTaskInPool(this);
    }

    @Override
    public final synchronized void getSynchro(String url, SimpleGetObjectExecutor executor)
    {
        this.url = url;
        this.executor = executor;
        
        // The synchronized method keeps two synchronous calls on one task from sharing url,
        // executor and client at the same time.
        performRequest(true);
    }

    @Override
    public final void shutdownClient()
    {
        if (client != null)
        {
            ClientConnectionManager conMgr = client.getConnectionManager();
            // Shutting down the manager closes its connections; client is cleared so a second call
            // does nothing.
            conMgr.shutdown();
            client = null;
        }
    }
    
    public final void setProxyHost(HttpHost proxyHost)
    {
        this.proxyHost = proxyHost;
    }

    public final void setCredentials(Credentials credentials)
    {
        this.credentials = credentials;
    }
    
    /**
     * 构造HttpGet发送http请求
     * @return
     */
    private int createRequest()
    {
        // HttpGet throws IllegalArgumentException for a URL it cannot parse, which leaves 801703
        // as the result and request unchanged.
        int errCode = 801703;
        try
        {
            request = new HttpGet(url);
            errCode = 0;
        }
        catch(IllegalArgumentException e)
        {
        }
        
        return errCode;
    }
    
    /**
     * get请求
     * 
     * @param sync
     */
    private void performRequest(boolean sync)
    {
        // 连接超时,读取超时
        BasicHttpParams httpParameters = new BasicHttpParams();
        
        // Stale-connection checks are off; each request builds its own client, so no pooled
        // connection is reused across calls.
        HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
        
        // 连接超时
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        
        // 读取超时
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        
        // Both timeouts are 20000 ms and the socket buffer is 8192 bytes.
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
        
        HttpClientParams.setRedirecting(httpParameters, true);
        
        HttpProtocolParams.setUserAgent(httpParameters, "Android/InputMethod");
        
        // 设置我们的HttpClient支持HTTP和HTTPS两种模式      
        SchemeRegistry schemeRegistry = new SchemeRegistry();             
        // Plain sockets on port 80 for http and the default SSLSocketFactory on port 443 for
        // https.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));     
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));    
     
        // 使用ThreadSafeClientConnManager管理请求的连接
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
        
        DefaultHttpClient httpClient = new DefaultHttpClient(cm, httpParameters);
        
        if (proxyHost != null)
        {
            httpClient.getParams().setParameter(ConnRouteParams.DEFAULT_PROXY, proxyHost);
        }
        
        if (credentials != null && proxyHost != null)
        {
            // The credentials are the proxy's, so only the proxy is offered them.
            httpClient.getCredentialsProvider().setCredentials(
                    new AuthScope(proxyHost.getHostName(), proxyHost.getPort()), credentials);
        }
        
        // Kept in the field so shutdownClient can close it in the finally block.
        client = httpClient;
        
        // 错误码
        int errCode = createRequest();
        
        if (errCode == 0)
        {
            // 错误信息
            String errorString = null;
            
            // 请求未正常结束时回调的错误码
            errCode = -1;
            // errCode is -1 until a branch finishes, so if an unexpected runtime exception escapes
            // the try, finally still reports -1 to the executor or listener before the exception
            // propagates.
            InputStream in = null;
            try
            {
                HttpResponse response = client.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                
                if (statusCode == HttpStatus.SC_OK)
                {
                    in = response.getEntity().getContent();
                    
                    // Sync mode hands the stream to the executor directly; the async path checks
                    // isCancelled first and aborts instead of calling the listener.
                    if (sync)
                    {
                        executor.execute(in);
                    }
                    else
                    {
                        if (isCancelled())
                        {
                            request.abort();
                        }
                        else
                        {
                            if (listener != null)
                            {
                                listener.onData(in);
                            }
                        }
                    }
                    // Set after the handler returns; a cancelled async request that was aborted
                    // also ends with 0, so no error is reported for it.
                    errCode = 0;
                }
                else
                {
                    // Any status other than 200 is passed on as the error code itself, for example
                    // 404.
                    errCode = statusCode;
                    errorString = "http status error, please look in relevent RFCs";
                    request.abort();
                }
            }
            catch(IllegalArgumentException e)
            {
                errCode = 801701;
                errorString = e.getMessage();
                // The request is aborted on each failure so its connection is released before the
                // client shuts down.
                request.abort();
            }
            catch (IOException e)
            {
                errCode = 801702;
                errorString = e.getMessage();
                request.abort();
            }
            finally
            {
                // The body stream is closed here after the handler has returned, so the executor
                // or listener must finish reading inside its call.
                if (in != null)
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
                shutdownClient();
                
                if (errCode != 0)
                {
                    if (sync)
                    {
                        executor.occurError(errCode, errorString);
                    }
                    else
                    {
                        // Async errors are dropped once the task is cancelled or has no listener;
                        // sync errors are always passed to the executor.
                        if (!isCancelled() && listener != null)
                        {
                            listener.onError(errCode, errorString);
                        }
                    }
                }
            }
        }
        else
        {
            // A URL that HttpGet rejects never opens a connection; the client built above is shut
            // down and 801703 is reported with no message.
            shutdownClient();
            if (sync)
            {
                executor.occurError(errCode, null);
            }
            else if (!isCancelled() && listener != null)
            {
                listener.onError(errCode, null);
            }
        }
    }

    @Override
    public final void execute() 
    {
        // Entry point when the task runs through WorkThreadManager: the async path, reporting
        // through the listener.
        performRequest(false);
    }
}
