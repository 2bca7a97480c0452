package unnamed;

/**
 * Whether the portal's plugin entries answer clicks; the web activity turns them off while it
 * runs and drops the instance when it ends.
 */
public final class PadPluginClickListener {
	private static PadPluginClickListener instance;

	private boolean enabled = true;

	private PadPluginClickListener() {
	}

	public static synchronized PadPluginClickListener getInstance() {
		if (instance == null) {
			instance = new PadPluginClickListener();
		}
		return instance;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void release() {
		synchronized (PadPluginClickListener.class) {
			instance = null;
		}
	}
}
