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

		if (!options.enabled)
		{
			enabled = options.enabled;			
		}
	}

	public final boolean getEnabled()
	{
		return enabled;
	}
}
