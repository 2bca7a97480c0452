package com.iflytek.mmp.core.componentsManager;

import android.content.Context;

/**
 * A native component that the pages of the browser call by name: the page asks for an action with its
 * arguments (a JSON array) and gets a ComponentsResult back.
 */
public interface Components {
    void init(Context context, Object customizedObj);

    void onDestroy();

    ComponentsResult exec(String action, String args);
}
