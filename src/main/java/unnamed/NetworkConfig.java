package unnamed;

import android.content.Context;

/**
 * What a request needs to reach the network: the context and the timeouts.
 */
public class NetworkConfig {
	private final Context context;
	private int connectTimeout = 20000;
	private int readTimeout = 30000;

	public NetworkConfig(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}
}
