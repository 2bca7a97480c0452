/*
 * Callbacks for operation results: an available version of an update type, a system message,
 * hot-word update details and fee info.
 */
package com.iflytek.inputmethod.business.operation.interfaces;

import com.iflytek.inputmethod.business.operation.entity.FeeInfo;
import com.iflytek.business.operation.entity.UpdateType;

public interface BlcListener {
	public void onNewVersionValid(UpdateType type, String message,
			String linkUrl, String size);

	public void onSystemMessage(String message);

	public void onGetHotWordInfo(boolean isUpdate, String message,
			String linkUrl, String size);

	public void onGetFeeInfoResult(FeeInfo feeinfo);
}
