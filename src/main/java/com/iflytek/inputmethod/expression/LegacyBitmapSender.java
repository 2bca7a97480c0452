package com.iflytek.inputmethod.expression;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

import java.io.File;

/**
 * Shares an expression image to WeChat on systems older than Android 2.2, where the WeChat SDK
 * that ShareOtherAction uses does not run: the image file goes to WeChat's send screen.
 */
final class LegacyBitmapSender extends ShareAction
{
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    LegacyBitmapSender(ImeWindowHost host, Context context)
    {
        super(host, context);
    }

    @Override
    public final void share(String filePath)
    {
        if (filePath == null || !new File(filePath).exists())
        {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        if (context.getPackageManager().resolveActivity(intent, 0) != null)
        {
            host.startIntent(intent);
        }
    }
}
