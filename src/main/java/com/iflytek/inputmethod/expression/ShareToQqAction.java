package com.iflytek.inputmethod.expression;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 描述: 表情分享到QQ的处理类
 */
public final class ShareToQqAction extends ShareAction
{

    /**
     * 构造函数
     * 
     * @param host
     *            主窗口
     * @param context
     *            主窗口上下文
     */
    public ShareToQqAction(ImeWindowHost host, Context context)
    {
        super(host, context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ShareAction#share(java.lang.String)
     */
    @Override
    public final void share(String filePath)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String className = null;
        // mIntent serves only the activity query, and CATEGORY_DEFAULT is added because activities
        // reached through startActivity must declare it. intent is the one actually sent.
        Intent mIntent = new Intent(Intent.ACTION_SEND, null);
        mIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mIntent.setType("image/*");
        PackageManager mPm = context.getPackageManager();
        List infoList = mPm.queryIntentActivities(mIntent, 0);
        if (infoList == null || infoList.isEmpty())
        {
            return;
        }
        Iterator iterator = infoList.iterator();
        while (iterator.hasNext())
        {
            ResolveInfo info = (ResolveInfo) iterator.next();
            if (info != null && info.activityInfo != null
                    && info.activityInfo.packageName.equals("com.tencent.mobileqq"))
            {
                className = info.activityInfo.name;
                break;
            }
        }
        if (className != null)
        {
            intent.setClassName("com.tencent.mobileqq", className);
            File file = new File(filePath);
            if (file.exists())
            {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                host.startIntent(intent);
            }
        }
    }

}
