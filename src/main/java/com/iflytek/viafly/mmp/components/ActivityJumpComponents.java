/*
 * Lets page script close the hosting activity through "startActivity", first broadcasting any
 * values collected in MmpExternalStorage. The map goes as a serializable "extra_mmp" extra on an
 * "action_mmp" broadcast and is then cleared, so it is sent at most once. When no values are
 * stored, only the finish runs.
 */
package com.iflytek.viafly.mmp.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.mmp.MmpExternalStorage;

import java.util.HashMap;

public class ActivityJumpComponents extends BaseComponents {

    @Override
    public ComponentsResult exec(String action, String args) {
        if ("startActivity".equals(action)) {
            HashMap result = MmpExternalStorage.getResult();
            if (result != null) {
                Intent intent = new Intent("action_mmp");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_mmp", result);
                intent.putExtras(bundle);
                ((Activity) context).sendBroadcast(intent);

                MmpExternalStorage.clearResult();
            }

            ActivityComponentsHandlerFactory.createHandler().finish((Activity) context);
        }
        return new ComponentsResult();
    }
}
