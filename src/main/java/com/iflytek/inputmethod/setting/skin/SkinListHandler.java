package com.iflytek.inputmethod.setting.skin;

import android.os.Handler;
import android.os.Message;

/**
 * <p>
 *         用于处理刷新主界面的Handler
 * </p>
 */
final class SkinListHandler extends Handler {
	/**
	 * 所在的主界面对象
	 */
	final SkinListView host;
	/**
	 * @param vHost 主界面对象
	 */
	SkinListHandler(SkinListView vHost) {
		host = vHost;
	}
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
	    // Every message goes to host.onMessage on the thread whose looper the handler was created
	    // on.
	    host.onMessage(msg);
	    
	}
}
