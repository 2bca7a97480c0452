package com.iflytek.business.operation.factory;

import android.content.Context;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.util.system.BaseEnvironment;

/**
 * Short way to an OperationManager without keeping the BlcController.
 */
public final class OperationManagerFactory {
	private OperationManagerFactory() {
	}

	public static OperationManager obtain(Context context, BaseEnvironment environment, AppConfig appConfig,
			OnOperationResultListener listener, boolean callbackOnMainThread) {
		return BlcController.newInstance(context, environment, appConfig).obtain(listener, callbackOnMainThread);
	}
}
