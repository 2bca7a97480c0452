/*
 * Adds close() to TabHost; NewAppRecommendActivity implements it by finishing itself.
 */
package com.iflytek.inputmethod.setting.apprecommend;

import com.iflytek.inputmethod.setting.view.TabHost;

/**
* 应用推荐接口
*/
public interface AppRecommendCallback extends TabHost
{
    public void close();
}
