package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP POST of the business client, sent on its own thread; the answer body (or the error)
 * goes to the callback.
 */
public class Request {
	/** No connection or an I/O failure. */
	public static final int ERROR_NETWORK = 801701;
	/** The server answered with an HTTP error status. */
	public static final int ERROR_HTTP = 801702;

	private final long id;
	private final int type;
	private final boolean cancellable;
	private final NetworkConfig config;
	private RequestCallback callback;
	private volatile boolean cancelled;

	Request(long id, int type, boolean cancellable, NetworkConfig config) {
		this.id = id;
		this.type = type;
		this.cancellable = cancellable;
		this.config = config;
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public void cancel() {
		if (cancellable) {
			cancelled = true;
		}
	}

	public void send(final String url, final byte[] body) {
		new Thread("Request #" + id) {
			@Override
			public void run() {
				post(url, body);
			}
		}.start();
	}

	private void post(String url, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (config != null) {
				connection.setConnectTimeout(config.getConnectTimeout());
				connection.setReadTimeout(config.getReadTimeout());
			}
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				error(ERROR_HTTP, "HTTP " + status);
				return;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			in.close();
			if (!cancelled && callback != null) {
				callback.onResult(data.toByteArray(), this);
			}
		} catch (IOException e) {
			error(ERROR_NETWORK, e.toString());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void error(int code, String detail) {
		if (!cancelled && callback != null) {
			callback.onError(code, detail, this);
		}
	}
}
