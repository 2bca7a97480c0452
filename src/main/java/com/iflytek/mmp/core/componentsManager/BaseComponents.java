package com.iflytek.mmp.core.componentsManager;

import android.content.Context;

/**
 * Components that keep the context they are registered with.
 */
public abstract class BaseComponents implements Components {
    protected Context context;

    @Override
    public void init(Context context, Object customizedObj) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
    }
}
