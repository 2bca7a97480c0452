package com.iflytek.business.operation.entity.log;

/**
 * A notice event (shown, clicked, ...): its "OP_CODE", notice ids and positions, recorded like a
 * user operation.
 */
public class NoticeLog extends UserOperatorLog {
}
