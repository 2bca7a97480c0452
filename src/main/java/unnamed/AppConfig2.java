package unnamed;

/**
 * The web portal's application facts.
 */
public final class AppConfig2 {
	/** The portal's application number (its log aid is "108ViaFlyWeb", set by WebActivity). */
	private static final String APP_PREFIX = "108";

	private AppConfig2() {
	}

	public static String getAppPrefix() {
		return APP_PREFIX;
	}
}
