// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which is not served here: the members the app calls.
// The API records the app ids it registers and the requests it is given; it finds WeChat installed only when the
// package com.tencent.mm is, and hands a launch intent's request (extra "_wxapi_command_type") or response
// (extra "_wxapi_baseresp_errcode") to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** WeChat API level the stand-in reports when WeChat is installed: time-line sharing is supported. */
    public static final int SUPPORTED_API = 0x21020001;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new RecordingApi(context);
    }

    public static final class RecordingApi implements IWXAPI {
        private final Context context;
        public final List<String> registeredAppIds = new ArrayList<String>();
        public final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

        RecordingApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppIds.add(appId);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sentRequests.add(req);
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public int getWXAppSupportAPI() {
            return isWXAppInstalled() ? SUPPORTED_API : 0;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null) {
                return false;
            }
            if (intent.hasExtra("_wxapi_command_type")) {
                final int type = intent.getIntExtra("_wxapi_command_type", 0);
                BaseReq req = new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                req.transaction = intent.getStringExtra("_wxapi_basereq_transaction");
                handler.onReq(req);
                return true;
            }
            if (intent.hasExtra("_wxapi_baseresp_errcode")) {
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                handler.onResp(resp);
                return true;
            }
            return false;
        }
    }
}
