package com.iflytek.inputmethod.business.inputdecode.impl.asr.impl.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Ids of the user data uploaded for recognition (contact grammar, user words), kept for the
 * process until the engine is released.
 */
public final class ResourceHolder
{
	private static final Map<String, String> IDS = new HashMap<String, String>();

	public static synchronized void put(String name, String id)
	{
		IDS.put(name, id);
	}

	public static synchronized String get(String name)
	{
		return IDS.get(name);
	}

	public static synchronized void clear()
	{
		IDS.clear();
	}
}
