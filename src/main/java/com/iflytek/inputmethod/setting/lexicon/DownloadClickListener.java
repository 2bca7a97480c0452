/*
 * A dialog button action that starts downloading a network dictionary through ClassDictView, using
 * the dictionary's name as the local file name.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.NetworkClassDictInfoItem;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;

final class DownloadClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast holds because onItemClick attaches this listener only to network entries.
        final String url = ((NetworkClassDictInfoItem) info).getDownloadUrl();
        final String downloadFileName = info.getDictName();
        owner.startDownload(url, downloadFileName);
    }

    private final ClassDictView owner;
    private final ClassDictInfo info;

    DownloadClickListener(ClassDictView owner, ClassDictInfo info)
    {
        this.owner = owner;
        this.info = info;
    }
}
