package com.iflytek.business.operation;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.util.system.BaseEnvironment;

/**
 * Entry to the business (operation) server client: holds the application context, the
 * environment and the app configuration (server addresses, terminal ids), and hands out
 * OperationManagers that send requests for one result listener.
 */
public final class BlcController {
	private final Context context;
	private final BaseEnvironment environment;
	private final AppConfig appConfig;

	private BlcController(Context context, BaseEnvironment environment, AppConfig appConfig) {
		this.context = context == null ? null : context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		this.environment = environment;
		this.appConfig = appConfig;
		BlcConfig.load(this.context);
	}

	public static BlcController newInstance(Context context, BaseEnvironment environment, AppConfig appConfig) {
		return new BlcController(context, environment, appConfig);
	}

	/**
	 * A manager whose results go to listener: on the main thread when callbackOnMainThread is
	 * true, otherwise on the request's worker thread.
	 */
	public OperationManager obtain(OnOperationResultListener listener, boolean callbackOnMainThread) {
		return new OperationManager(context, environment, appConfig, listener, callbackOnMainThread);
	}
}
