package com.iflytek.inputmethod.expression;

/**
 * Base class for options holding an enabled flag and a text encoding.
 */
public abstract class BaseOptions
{
	protected boolean enabled = false;
	protected String encoding = "utf-8";

	public BaseOptions()
	{

	}

	public BaseOptions(BaseOptions options)
	{
		if (options == null)
			return;

		enabled = options.enabled;
		encoding = options.encoding;
	}

	public final boolean getEnabled()
	{
		return enabled;
	}
}
