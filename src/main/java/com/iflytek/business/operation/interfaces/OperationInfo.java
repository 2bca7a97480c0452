package com.iflytek.business.operation.interfaces;

/**
 * A result entity of an operation (business server) request, handed to
 * {@link com.iflytek.business.operation.listener.OnOperationResultListener#onResult}.
 * The caller casts it to the entity class of the request type it sent.
 */
public interface OperationInfo {
}
