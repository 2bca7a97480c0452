/*
 * Turns an XML message into an encoded HTTP request, and turns the encoded reply back into an
 * XmlResult for a ResultListener. sendRequest wraps the caller's element with a command and a
 * device "base" node. startRequest2 then gzips the text and XORs its leading bytes with a key made
 * of a send timestamp plus the payload length. It sends the result through a Request that calls
 * back into this object. The timestamp is kept per request id in requestTimes so onResult can
 * rebuild the reply's key. onResult and onError drop the id from both maps and report to the
 * listener.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * request, response convert
 */
public class BusinessManager implements RequestCallback {

	/**
	 * Network settings handed to RequestFactory for each new Request.
	 */
	protected NetworkConfig context;
	private String baseUrl;
	private ResultListener listener;
	/**
	 * Holds only the most recently created Request; each request is also kept by id in
	 * pendingRequests.
	 */
	private Request request;
	/**
	 * Requests waiting for a callback, keyed by request id; an entry leaves in onResult or
	 * onError.
	 */
	private HashMap<Long, PendingRequest> pendingRequests = new HashMap<Long, PendingRequest>();
	/**
	 * Send timestamp per request id, the same string sent as the t URL parameter; it is the prefix
	 * of the reply's XOR key.
	 */
	private Map<Long, String> requestTimes;

	/**
	 * @param listener
	 *            ResultListener
	 * @param context
	 *            NetworkConfig
	 * @param baseUrl
	 *            String
	 */
	public BusinessManager(ResultListener listener, NetworkConfig context, String baseUrl) {
		this.listener = listener;
		this.context = context;
		this.baseUrl = baseUrl;
		requestTimes = new HashMap<Long, String>();
	}
	
	/**
	 * Returns the new request id, or -1 without sending when cmd or msgElement is null. The
	 * document is a request element holding cmd, then base, then msgElement, in that order.
	 */
	public long sendRequest(Context c, String cmd, int requestType, XmlElement msgElement) {
		long requestId = -1L;
		if (cmd != null && msgElement != null) {
			XmlDocument document = new XmlDocument();
			XmlElement root = document.createRoot("request");
			XmlElement cmdChild = root.addChild("cmd");
			cmdChild.setText(cmd.toString());
			root.appendChild(buildBaseNode(c));
			root.appendChild(msgElement);
			String sRequest = XmlSerializer.serialize(document);

			requestId = startRequest2(requestType, sRequest, null, null);
		} else {
			Logger.i("ViaFly_Test_BusinessManager", "request() | param is null");
		}
		return requestId;
	}


	/**
	 * Values come from the AppInfo that AppConfigManager holds for the given Context; ver is fixed
	 * at 2.0 and token is always empty.
	 */
	protected XmlElement buildBaseNode(Context c) {
		AppInfo mobileInfo = AppConfigManager.getInstance(c).getAppInfo();
		XmlElement baseNode = new XmlElement("base");
		XmlElement appidChild = baseNode.addChild("appid");
		appidChild.setText(mobileInfo.getAppId());

		XmlElement verChild = baseNode.addChild("ver");
		verChild.setText("2.0");

		XmlElement clientVerChild = baseNode.addChild("clientver");
		clientVerChild.setText(mobileInfo.getClientVer());

		XmlElement apnChild = baseNode.addChild("apn");
		apnChild.setText(mobileInfo.getApn().toString());

		XmlElement imeiChild = baseNode.addChild("imei");
		imeiChild.setText(mobileInfo.getImei());

		XmlElement imsiChild = baseNode.addChild("imsi");
		imsiChild.setText(mobileInfo.getImsi());

		XmlElement tokenChild = baseNode.addChild("token");
		tokenChild.setText("");

		XmlElement uidChild = baseNode.addChild("uid");
		uidChild.setText(mobileInfo.getUid());

		XmlElement osidChild = baseNode.addChild("osid");
		osidChild.setText(mobileInfo.getOsId());

		XmlElement uaChild = baseNode.addChild("ua");
		uaChild.setText(mobileInfo.getUa());

		XmlElement dfChild = baseNode.addChild("df");
		dfChild.setText(mobileInfo.getDf());

		return baseNode;
	}

	/**
	 * A failure reaches the listener as a non-zero code with a null result; with no listener the
	 * outcome is dropped.
	 */
	private void notifyError(int errorCode, long requestId, int requestType) {

		if (listener != null) {
			listener.onResult(errorCode, null, requestId, requestType);
		}

	}

	/**
	 * Success is signalled to the listener by error code 0 together with the result.
	 */
	private void notifyResult(BusinessResult result, long requestId, int requestType) {

		if (listener != null) {
			listener.onResult(0, result, requestId, requestType);
		}

	}

	@Override
	public void onResult(byte[] data, Request request) {
		pendingRequests.remove(request.getId());
		// The timestamp must be read before its entry is removed, since it is the start of the
		// decode key.
		String ver = requestTimes.get(request.getId());
		requestTimes.remove(request.getId());

		// An empty or null body and any decode exception both report code 801703.
		if (data == null || data.length == 0) {
			Logger.i("ViaFly_Test_BusinessManager", " onResult RESULT_IS_NULL ");

			notifyError(801703, request.getId(), request.getType());
		} else {
			Logger.i("ViaFly_Test_BusinessManager", "onResult, xor's time = " + ver);
			// The key is the stored timestamp followed by the reply's own byte count. A
			// 14-character stamp and a 350-byte reply give a 17-character key, so only the first
			// 17 bytes are XORed back before gunzip.
			ver = ver + data.length;
			byte[] unxor = null;
			try {
				unxor = DataUtil.gunzip(DataUtil.xor(data, ver.getBytes()));
			} catch (Exception ex) {
				Logger.e("ViaFly_Test_BusinessManager", "", ex);
				notifyError(801703, request.getId(), request.getType());
				return;
			}
			String str_res = null;
			// gunzip returns null when decompression hits an I/O error; the XmlResult then carries
			// a null string and is still reported with code 0.
			if (unxor != null) {
				str_res = new String(unxor);

			}

			Logger.i("ViaFly_Test_BusinessManager", " onResult : " + str_res);
			notifyResult(new XmlResult(str_res), request.getId(), request.getType());
		}
	}

	@Override
	public void onError(int errorCode, String errorDetail, Request request) {

		// Clears both maps so a failed id leaves no entry behind.
		pendingRequests.remove(request.getId());
		requestTimes.remove(request.getId());
		Logger.i("ViaFly_Test_BusinessManager", " onError " + errorCode + " onErrorDetail " + errorDetail);
		notifyError(errorCode, request.getId(), request.getType());
	}

	class PendingRequest {

		Request request;

		private PendingRequest() {
		}
	}

	/**
	 * Returns the id assigned by RequestFactory; the Request reports back through onResult or
	 * onError on this object.
	 */
	protected long startRequest2(int type, String mDataString, byte[] keyData, String reserved) {
		long id = 0;
		boolean cancellable = false;
		request = RequestFactory.create(System.currentTimeMillis(), type, cancellable, context);
		id = request.getId();
		request.setCallback(this);

		Logger.i("ViaFly_Test_BusinessManager", "startRequest:" + mDataString);
		byte[] mByteData = mDataString.getBytes();
		// The 14-digit yyyyMMddHHmmss stamp goes into the URL, so the receiver can rebuild the
		// same key prefix.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String ver = sdf.format(new Date());
		String url = baseUrl + "&v=2.0";
		url += ("&t=" + ver);

		try {
			mByteData = DataUtil.gzip(mByteData);
		} catch (Exception ex) {
			Logger.e("ViaFly_Test_BusinessManager", "startRequest() gZip error!", ex);
		}
		// The bare stamp is stored before the length is appended, because the reply side appends
		// the reply's length instead. A 200-byte gzip body gives the stamp plus "200", a 17-byte
		// key XORed over bytes 0 to 16.
		requestTimes.put(id, ver);
		ver = ver + mByteData.length;
		mByteData = DataUtil.xor(mByteData, ver.getBytes());
		Logger.i("ViaFly_Test_BusinessManager", "url = " + url);
		// Registering before send means a callback that fires during send removes this entry,
		// rather than arriving before the entry exists.
		PendingRequest pending = new PendingRequest();
		pending.request = request;
		pendingRequests.put(id, pending);
		request.send(url, mByteData);
		return id;
	}
}
