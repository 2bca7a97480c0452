package com.iflytek.inputmethod.expression;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.inputmethod.process.interfaces.ImeWindowHost;

import java.io.File;

/**
 * Shares an expression image file to QQ by naming QQ's package on the send intent (Android 1.6
 * and later); ShareToQqAction does the same on older systems by looking up QQ's activity.
 */
final class ModernPathSender extends ShareAction
{
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    ModernPathSender(ImeWindowHost host, Context context)
    {
        super(host, context);
    }

    @Override
    public final void share(String filePath)
    {
        // Nothing is sent when the file is gone.
        if (filePath == null || !new File(filePath).exists())
        {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        // Without QQ installed no activity takes the intent, and nothing is sent.
        if (context.getPackageManager().resolveActivity(intent, 0) != null)
        {
            host.startIntent(intent);
        }
    }
}
