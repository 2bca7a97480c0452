/*
 * Requests a URL and reports it to a UrlListener: requestUrl builds an XML parameter tree and
 * sends it through the inherited sendRequest, and the inner ResultListener parses the reply with
 * UrlResultParser and passes the URL on. Static helpers use a stored time and a cached home URL in
 * PreferenceStore to decide whether a request is needed.
 */
package unnamed;

import android.content.Context;

public class UrlRequester extends BaseRequest {
	private String url;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	private ResultListener resultListener = new ResultListener() {

		@Override
		public void onResult(int errorCode, BusinessResult result,
				long session, int seq) {
			// A null result reports null; otherwise the result is treated as an XmlResult, and the
			// parsed URL, which may itself be null, is kept and reported.
			if(result == null){
				listener.onUrlReady(null);
			} else {
				UrlResultParser filter = new UrlResultParser((XmlResult) result);
				url = filter.getUrl();
				listener.onUrlReady(url);
			}
		}

	};

	private UrlListener listener;

	public interface UrlListener {
		void onUrlReady(String url);
	}

	public UrlRequester(Context context, UrlListener listener) {
		super(context, AppConfig2.getAppPrefix() + "9999");
		setResultListener(resultListener);
		this.listener = listener;
	}

	public long requestUrl(String version) {
		XmlElement xmlCommand = new XmlElement("param");

		XmlElement xmlSource = new XmlElement("data_source");
		xmlCommand.addChild(xmlSource);

		XmlElement sourceId = new XmlElement("id");
		sourceId.setText("");
		xmlSource.addChild(sourceId);

		XmlElement sourceName = new XmlElement("name");
		sourceName.setText("");
		xmlSource.addChild(sourceName);

		XmlElement xmlUrl = new XmlElement("url_cmd");
		xmlUrl.setText("6001");
		xmlCommand.addChild(xmlUrl);

		XmlElement xmlVersion = new XmlElement("host_clientver");
		xmlVersion.setText(version);
		xmlCommand.addChild(xmlVersion);

		return sendRequest("get_url", 0, xmlCommand);
	}

	public static boolean needHomeRequest() {
		boolean isNeed = true;
		long currentTime = System.currentTimeMillis();
		long lastTime = PreferenceStore.getInstance().getLong("com.iflytek.cmcc.IFLY_HOME_URL_REQUEST_TIME");
		// request again when the last request is more than 24 hours old
		if (currentTime - lastTime > 24 * 3600 * 1000) {
			Logger.debug("ViaFly_UrlRequestHelper","needHomeRequest || time is up");
		} else if (getCachedHomeUrl() == null) {
			Logger.debug("ViaFly_UrlRequestHelper","needHomeRequest || cache is null");
		} else {
			Logger.debug("ViaFly_UrlRequestHelper","needHomeRequest || dont need request");
			isNeed = false;
		}
		return isNeed;
	}

	public static String getCachedHomeUrl() {
		String url = PreferenceStore.getInstance().getString("com.iflytek.cmcc.IFLY_HOME_URL");
		return url;
	}
}
