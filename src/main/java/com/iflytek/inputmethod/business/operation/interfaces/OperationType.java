/*
 * Integer codes for each kind of operation request, from 0, UNDEFINE, up to 19. The values are
 * distinct and consecutive, and most line up by name with an OperationManager method.
 */
package com.iflytek.inputmethod.business.operation.interfaces;

public interface OperationType {
	public static final int UNDEFINE = 0;
	public static final int GET_CONFIG = 1;
	public static final int LOGIN = 2;
	public static final int REGISTER = 3;
	public static final int CHECK_VERSION = 4;
	public static final int FEED_BACK = 5;
	public static final int GET_FEE_INFO = 6;
	public static final int FORWARD_FRIENDS = 7;
	public static final int GET_USER_DICT = 8;
	public static final int UPLOAD_USER_DICT = 9;
	public static final int UPLOAD_USER_LOG = 10;
	public static final int UPLOAD_ERROR_LOG = 11;
	public static final int UPLOAD_STATISTICS_LOG = 12;
	public static final int GET_RECOMMEND_INFO = 13;
	public static final int GET_CUSTOMIZE_INFO = 14;
	public static final int GET_ABOUT_INFO = 15;
	public static final int GET_STROKE_URL = 16;
	public static final int SUGGESTION_FEEDBACK = 17;
	public static final int GET_MORE_SKIN = 18;
    /**
     * A new code should take 20, the next unused value, to keep codes distinct.
     */
    public static final int GET_HOT_WORD = 19;
}
