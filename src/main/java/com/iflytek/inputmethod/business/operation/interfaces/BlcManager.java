/*
 * Operations of the log and update manager: loading and saving logs, uploading statistics,
 * recording voice errors and uses, version and hot-word checks, and run configuration with a
 * BlcListener.
 */
package com.iflytek.inputmethod.business.operation.interfaces;

import com.iflytek.business.operation.entity.CallLog;
import com.iflytek.inputmethod.business.operation.entity.StatisticsLog;

public interface BlcManager {
	public void loadLog();
	public void saveLog();
	public boolean uploadStatisticsLog();
	public void addVoiceErrorLog(int err_no,String err_info);
	public void addVoiceUseLog(CallLog cl);
	public String getSid();
	public void networkConnectionChanged();
	public void checkVersion();
	public void checkHotWord(boolean isForce);
	/**
	 * 获取运行配置
	 */
	public void getRunConfig(BlcListener listener);
	public StatisticsLog getIMEStatistics();

}
