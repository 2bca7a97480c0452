package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.process.AddressConfig;

/**
 * A request of the web portal to the business server: the caller code names the client in the
 * URL (c=...), the answers go to the result listener.
 */
public class BaseRequest {
	private final Context context;
	private final BusinessManager manager;
	private ResultListener resultListener;

	public BaseRequest(Context context, String callerCode) {
		this.context = context;
		AddressConfig.loadAddressConfig(context);
		manager = new BusinessManager(new ResultListener() {
			@Override
			public void onResult(int errorCode, BusinessResult result, long requestId, int requestType) {
				if (resultListener != null) {
					resultListener.onResult(errorCode, result, requestId, requestType);
				}
			}
		}, new NetworkConfig(context), AddressConfig.baseUrl + "?c=" + callerCode);
	}

	public void setResultListener(ResultListener listener) {
		resultListener = listener;
	}

	/** Sends the command with its parameter element; returns the request id (-1 if not sent). */
	public long sendRequest(String cmd, int requestType, XmlElement param) {
		return manager.sendRequest(context, cmd, requestType, param);
	}
}
