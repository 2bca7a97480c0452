package com.iflytek.business.operation.listener;

import com.iflytek.business.operation.interfaces.OperationInfo;

/**
 * Receives the result of an operation request: errorCode 0 with the parsed entity on success,
 * otherwise an error code and a null entity; requestId is the id the request method returned and
 * operationType the request type.
 */
public interface OnOperationResultListener {
	void onResult(int errorCode, OperationInfo info, long requestId, int operationType);
}
