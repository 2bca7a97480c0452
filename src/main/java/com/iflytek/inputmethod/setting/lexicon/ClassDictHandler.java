/*
 * Runs the list-building steps of ClassDictView on the thread that owns this handler, working
 * directly on the view's package-private fields. Message 1 rebuilds dictList and dictMap from
 * scratch, and message 2 follows a successful background install. Message 1 reads files listed
 * under the dict folder, then installed .bin files under the dicts folder, then the cached network
 * entries, passing each through mergeDictInfo, and hands the result to the adapter. Message 2
 * reads the installed files again and swaps matching network rows for their installed versions.
 * Both need keystokeInput: without it message 1 does nothing and message 2 only shows the success
 * toast.
 */
package com.iflytek.inputmethod.setting.lexicon;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.ResourceIds;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.io.File;
import java.util.HashMap;

final class ClassDictHandler extends Handler
{
    ClassDictHandler(ClassDictView owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
        case 0x01: {//本地词库
            // Without the decoder no dictionary info can be read, so the current list is kept as
            // it is.
            if (owner.keystokeInput==null){
                DebugLog.d("ClassDictView", "mKeystokeInput == null"); //$NON-NLS-1$
                break;
            }

            owner.dictMap.clear();
            owner.dictList.clear();
            // Setting the low nibble to 1 marks the local header as handled, so
            // addPlaceholder(true) skips the 0xFE row during this load. The network nibble stays
            // 0, so the first network merge inserts the 0xFF row and the state becomes 0xF1.
            owner.localLoadState = 1;

            DebugLog.d("ClassDictView", "addLocalClassDict and addNetworkClassDict"); //$NON-NLS-1$ //$NON-NLS-2$

            String sdCardDictPathIndex = "dict" + File.separator; //$NON-NLS-1$
            String installedDictPathIndex = DictPaths.dictDir;

            // Entries from the dict folder are read with the flag true and a path relative to that
            // folder; like installed files, they are merged as local rows.
            String arr[] = SkinUtils.listFileNames(owner.context, "dict", null, 1);
            if (arr !=null ){
                int count = arr.length;
                for(int j=0;j<count;j++){
                    String localDictPath = sdCardDictPathIndex + arr[j];
                    ClassDictInfo info = owner.keystokeInput.getClassDictInfo(localDictPath,
                            true);
                    owner.mergeDictInfo(info, true);
                }
            }

            // When several installed files share an id, mergeDictInfo keeps the higher local
            // version.
            arr = SkinUtils.listFileNames(owner.context, "dicts", ".bin", 4); //$NON-NLS-1$ //$NON-NLS-2$
            if(arr !=null) {
                for(String str : arr){
                    String localDictPath = installedDictPathIndex + str;
                    ClassDictInfo info = owner.keystokeInput.getClassDictInfo(localDictPath, false);
                    owner.mergeDictInfo(info, true);
                }
            }
            // Network entries are merged after every local one so their versions are compared
            // against the local rows already in dictMap.
            owner.refreshNetworkDicts();

            // The more button stays disabled on phones until this first load has finished.
            owner.moreView.setClickable(true);
            owner.adapter.setDictList(owner.dictList);
        }
        break;
        case 0x02: { //本地已安装词库

                if (owner.keystokeInput!=null) {
                    // Keyed by dict id, keeping only the highest version when several files share
                    // an id.
                    final HashMap<String,ClassDictInfo> installedDicts = new HashMap<String,ClassDictInfo>();

                    String arr[] = SkinUtils.listFileNames(owner.context, "dicts", ".bin", 4);
                    if (arr !=null) {
                        for (String str : arr) {
                            final String localDictPath = DictPaths.dictDir + str;
                            ClassDictInfo installedDictInfo = owner.keystokeInput.getClassDictInfo(localDictPath, false);
                            if (installedDictInfo!=null && !installedDictInfo.isInvalidDict()) {
                                final String dictId = installedDictInfo.getDictId();
                                ClassDictInfo i1 = installedDicts.get(dictId);

                                if (i1==null || (installedDictInfo.getDictVersion() > i1.getDictVersion())) {
                                    installedDicts.put(dictId, installedDictInfo);
                                }
                            }
                        }
                    }

                    // Walks backwards from the end of the list, where network rows follow the 0xFF
                    // header, and stops at the first header row, whose state has the high nibble
                    // 0xF.
                    for (int i=owner.dictList.size()-1; i>=0; --i) {
                        final ClassDictInfo ci = owner.dictList.get(i);
                        final int state = ci.getState();
                        if ((state & 0xF0) == 0xF0) break;

                        final String dictId = ci.getDictId();
                        ClassDictInfo installedDictInfo = installedDicts.get(dictId);

                        if (installedDictInfo !=null) { //已安装词库
                            // State 0x21 is a network row that replaced an older local one. Once
                            // the installed version has caught up, mergeDictInfo swaps the row
                            // back, a loaded dictionary is reloaded, and the loop ends after this
                            // single row.
                            if (state == 0x21) {
                                if (ci.getDictVersion()<=installedDictInfo.getDictVersion()) { //已下载但未安装的词库
                                    owner.mergeDictInfo(installedDictInfo, true);

                                    if (ci.isLoaded()) {
                                        ClassDictManager.unloadDict(installedDictInfo, owner.keystokeInput);
                                        ClassDictManager.loadDict(installedDictInfo,owner.keystokeInput);
                                    }
                                    break;
                                }
                            }else if (state ==0x20){ //未下载词库
                                // A row that was never downloaded (0x20) is replaced at the same
                                // position in both list and map and loaded at once.
                                owner.dictList.set(i, installedDictInfo);
                                owner.dictMap.put(dictId, installedDictInfo);
                                ClassDictManager.loadDict(installedDictInfo, owner.keystokeInput);
                            }
                        }
                    }

                    owner.adapter.setDictList(owner.dictList);
                }
                // The success toast is shown even when keystokeInput is null.
                final String what = owner.context.getString(ResourceIds.classdict_desc);
                final String message = owner.context.getString(ResourceIds.message_install_succeed_format, what);
                owner.toast = DisplayUtils.showToastTip(owner.context,owner.toast, message);
        }
        break;
        default:
            return;
        }
    }

    private final ClassDictView owner;
}
