package com.iflytek.http.interfaces;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * What an HTTP request needs from its owner: a context, and the proxy with its credentials when
 * the connection goes through one (null for a direct connection).
 */
public interface HttpContext {
    Context getContext();

    HttpHost getHttpHost();

    UsernamePasswordCredentials getUserPasswordCred();
}
