/*
 * Binder whose getService returns the SettingSkinDataService it was built with, so bound clients
 * can reach that service.
 */
package com.iflytek.inputmethod.setting.skin.manager.impl;

import android.os.Binder;

public final class SkinServiceBinder extends Binder{
    final SettingSkinDataService service;

    public SkinServiceBinder(SettingSkinDataService settingskindataservice){
        super();
        service = settingskindataservice;
    }

    public final SettingSkinDataService getService(){
        return service;
    }
}
