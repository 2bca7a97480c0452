/*
 * Supplies the HTTP getter built in ShareHelper.prepareShareImage with the helper's context, and
 * with the proxy host and credentials held by the ImeEnvironment singleton.
 */
package com.iflytek.inputmethod.setting;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.inputmethod.process.ImeEnvironment;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * A context class implements HttpContext for download share images
 */
final class ShareHttpContext implements HttpContext {
    final ShareHelper owner;
    
    ShareHttpContext(ShareHelper helper) {
        this.owner = helper;
    }
    
    @Override
    public Context getContext() {
        // The context is read through the owner at each call, so it reflects the helper's context
        // field at that time.
        return owner.context;
    }
    
    @Override
    public HttpHost getHttpHost() {
        return ImeEnvironment.getInstance().getHttpHost();
    }
    
    @Override
    public UsernamePasswordCredentials getUserPasswordCred() {
        return ImeEnvironment.getInstance().getUserPasswordCred();
    }
}
