/*
 * Entry activity for the WeChat SDK. It registers the app, then hands the launching intent and any
 * later one to the SDK, which calls back onReq or onResp. A request of type 3 forwards the
 * intent's extras to WizardActivity and closes the activity. Any response shows a toast chosen by
 * its error code and closes the activity.
 */
package com.iflytek.inputmethod.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.pad.WizardActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // setIntent keeps getIntent current, so onReq copies extras from the newest intent rather
        // than the one that first created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
        case 3:
            //打开向导界面
            Intent intent = new Intent(this, WizardActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
            break;
        default:
            break;
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        int resId;
        
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            resId = R.string.stat_weixinauthorize_done;
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            resId = R.string.stat_weixinauthorize_denied;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            resId = R.string.stat_weixinauthorize_cancel;
            break;
        // Any other error code falls back to the unknown-result message.
        default:
            resId = R.string.stat_weixinauthorize_unknown;
            break;
        }
        
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
        
        finish();
    }

}
