package com.iflytek.inputmethod.business.operation.entity;

import com.iflytek.business.operation.entity.BasicInfo;

/**
 * Charging information of the older client: the answer type of BlcListener.onGetFeeInfoResult.
 */
public class FeeInfo extends BasicInfo {
}
