package com.iflytek.inputmethod.setting.apprecommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.iflytek.inputmethod.setting.SettingsCallback2;
import com.iflytek.inputmethod.setting.apprecommend.view.AppRecommendTabView;

/**
* 应用推荐 Activity
*/
public class NewAppRecommendActivity extends Activity implements AppRecommendCallback, SettingsCallback2
{
    private AppRecommendTabView tabView;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; it also has to
        // come before the tab view is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The activity is passed both as the context and as the callback.
        tabView = new  AppRecommendTabView(this, this);
        tabView.setSettingListener(this);
        setContentView(tabView);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        tabView.onDestroy();
    }

    /**
     * Implements AppRecommendCallback.close() by finishing this activity.
     */
    @Override
    public final void close()
    {
        finish();
    }

    /**
     * The tab view calls this when its list is shown; the activity has nothing else to update.
     */
    @Override
    public final void refresh()
    {
    }
}
