/*
 * Installs a dictionary file on a worker thread. While holding the activity's lock, it waits up to
 * one second for keystroke input, then posts the result, tagged with the install type, to the
 * activity's handler.
 */
package com.iflytek.inputmethod.install;

import com.iflytek.thread.WorkTask;

final class InstallTask extends WorkTask {

	final FlyDeliverActivity activity;

	/**
	 * 安装文件路径
	 */
	final String path;

	/**
	 * 构造函数
	 * 
	 * @param deliverActivity
	 *            Activity对象
	 * @param fileName
	 *            安装文件路径
	 */
	InstallTask(FlyDeliverActivity deliverActivity, String fileName) {
		this.activity = deliverActivity;
		this.path = fileName;
	}

	@Override
	public final void execute() {
		synchronized (activity.lock) {
			// The wait is bounded, so after 1000 ms installation goes ahead with whatever
			// keystokeInput holds, which may be null.
			if (activity.keystokeInput == null) {
				try {
					activity.lock.wait(1000);
				} catch (InterruptedException e) {
					// 不处理
				}
			}
			InstallResult result = new InstallResult();
			result.resultCode = InstallManager.getInstance().installClassDict(
					activity.keystokeInput, path, true);
			activity.handler.sendMessage(activity.handler.obtainMessage(
					activity.installType, result));
		}
	}
}
