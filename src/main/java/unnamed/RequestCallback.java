package unnamed;

/**
 * Told the answer of a Request, or its error.
 */
public interface RequestCallback {
	void onResult(byte[] data, Request request);

	void onError(int errorCode, String errorDetail, Request request);
}
