package unnamed;

/**
 * Error log of the web portal's page components.
 */
public final class PadDismissListener {
	private PadDismissListener() {
	}

	public static void logError(String tag, String msg, Throwable tr) {
		Logger.error(tag, msg, tr);
	}
}
