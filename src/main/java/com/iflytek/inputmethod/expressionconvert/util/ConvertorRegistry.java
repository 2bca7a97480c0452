/*
 * Builds the fixed list of source-app expression directories to convert from, one ConvertorConfig
 * per source pairing a directory, a display name and a converter type. The Sogou entry's directory
 * depends on the installed Sogou app version and on whether a hidden directory is present.
 */
package com.iflytek.inputmethod.expressionconvert.util;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.inputmethod.R;
import com.iflytek.inputmethod.expressionconvert.constant.ExpressionConvertorType;
import com.iflytek.inputmethod.expressionconvert.constant.ExpressionPaths;
import com.iflytek.inputmethod.expressionconvert.model.ConvertorConfig;
import com.iflytek.util.AppInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册存在哪些相应数据包
 */
public final class ConvertorRegistry {

    /**
     * @param context 上下文
     * @return 相应的数据包转换配置列表
     */
    public static List buildConvertors(Context context) {
        // Always returns three entries in this order: WeChat, Baidu, Sogou.
        List list = new ArrayList();

        ConvertorConfig convertorConfig = null;
        convertorConfig = new ConvertorConfig(ExpressionPaths.WECHAT_DIR,
                "微信表情",
                ExpressionConvertorType.Wx2iFlyek_ExpressionConvertor);
        list.add(convertorConfig);

        convertorConfig = new ConvertorConfig(ExpressionPaths.BAIDU_DIR,
                "百度表情",
                ExpressionConvertorType.Bd2iFlyek_ExpressionConvertor);
        list.add(convertorConfig);

        boolean is55 = false;
        // Looks up the version of the app whose package name comes from a string resource; an
        // empty or null result leaves is55 false.
        String currVersion = AppInfoUtils.getAppVersion(context.getString(R.string.sogou_pack_name), context);
        if (!TextUtils.isEmpty(currVersion)) {
            currVersion = currVersion.toLowerCase();
            // Exact match after lowercasing, so for example "5.5.1" does not count as 5.5.
            is55 = currVersion.equals("5.5");
        }

        if (is55) {
            // Only for version 5.5: prefer the hidden directory when it exists, else fall back to
            // the regular Sogou directory.
            File file = new File(ExpressionPaths.SOGOU_HIDDEN_DIR);
            if (file.exists()) {
                convertorConfig = new ConvertorConfig(ExpressionPaths.SOGOU_HIDDEN_DIR,
                        "搜狗表情", ExpressionConvertorType.Sg2iFlyek_ExpressionConvertor);
            } else {
                convertorConfig = new ConvertorConfig(ExpressionPaths.SOGOU_DIR,
                        "搜狗表情", ExpressionConvertorType.Sg2iFlyek_ExpressionConvertor);
            }
        } else {
            convertorConfig = new ConvertorConfig(ExpressionPaths.SOGOU_DIR,
                    "搜狗表情", ExpressionConvertorType.Sg2iFlyek_ExpressionConvertor);
        }
        list.add(convertorConfig);

        return list;
    }

}
