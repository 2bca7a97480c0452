package unnamed;

/**
 * Makes the requests of the business client.
 */
public final class RequestFactory {
	private RequestFactory() {
	}

	public static Request create(long id, int type, boolean cancellable, NetworkConfig config) {
		return new Request(id, type, cancellable, config);
	}
}
