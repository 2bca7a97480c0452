/*
 * Plugin listener tied to one DownloadInfo that routes plugin results into the service's finish
 * methods. Operation results go to finishPluginInstall along with the PluginInfo. Download results
 * go to finishPluginInstallWithId along with the URL.
 */
package com.iflytek.inputmethod.download;

import com.iflytek.download.DownloadInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.listener.PluginOperationListener;

/**
 * 插件下载回调
 */
final class PluginDownloadListener implements
        PluginOperationListener {
    
    final DownloadHandlerService service;
	
    final DownloadInfo info;
	 
    PluginDownloadListener(DownloadHandlerService service, DownloadInfo info) {
		this.service = service;
		this.info = info;
	}
    
    @Override
    public void onPluginOperationResult(int operation, PluginInfo info,
            int resultCode) {
        // Every operation result finishes the install with its code. The parameter info
        // shadows the field, so this.info is the download.
        DownloadHandlerService.finishPluginInstall(service, this.info, resultCode, info);
    }
    
    @Override
    public void onPluginDownloadResult(int index, String url, String fileName,
            int resultCode) {
        // Index 1 stores the downloaded file name on the download before finishing, so the finish
        // step sees the new path. Index 2 finishes without changing the path. Other indexes are
        // ignored.
        switch (index) {
            case 1: {
                info.setFilePath(fileName);
                DownloadHandlerService.finishPluginInstallWithId(service, this.info, resultCode, url);
                break;
            }
            case 2:
                DownloadHandlerService.finishPluginInstallWithId(service, this.info, resultCode, url);
                break;
            default:
                break;
        }
    }
}
