package unnamed;

import android.content.Context;

/**
 * Hands out the one Agent of the process.
 */
public final class AgentManager {
	private static Agent agent;

	private AgentManager() {
	}

	public static void setDebug(boolean debug) {
		Logger.setEnabled(debug);
	}

	public static synchronized Agent getAgent(Context context) {
		if (agent == null) {
			agent = new Agent(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return agent;
	}
}
