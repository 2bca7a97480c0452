/*
 * A dialog button action that uninstalls a local dictionary. It unloads the dictionary, deletes
 * its file and drops its row and map entry. It then re-merges the cached network entries into the
 * list and refreshes the adapter.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.content.DialogInterface;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.install.InstallManager;

final class UninstallClickListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        KeystokeInput ki = owner.keystokeInput;
        // The list of loaded ids is saved only when the unload succeeded.
        if (ki != null && ki.unloadClassDict(info.getDictId())) {
            info.setState(0x02);
            ClassDictManager.saveLoadedDictIds(ki.getLoadedClassDictList());
        }
        InstallManager.getInstance().deleteInstallFile(info.getDictPath());

        final String dictId = info.getDictId();
        for (ClassDictInfo ci : owner.dictList) {
            if (dictId.equals(ci.getDictId())) {
                owner.dictList.remove(ci);
                owner.dictMap.remove(dictId);
                // Breaking right after the removal keeps the for-each from continuing over a list
                // that has just been modified.
                break;
            }
        }

        owner.refreshNetworkDicts();

        owner.adapter.setDictList(owner.dictList);
    }

    private final ClassDictView owner;
    private final ClassDictInfo info;

    UninstallClickListener(ClassDictView owner, ClassDictInfo info)
    {
        this.owner = owner;
        this.info = info;
    }
}
