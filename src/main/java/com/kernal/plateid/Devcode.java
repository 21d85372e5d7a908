package com.kernal.plateid;

public class Devcode
{
	/**
	 * The value is a compile-time constant that readers inline, so rebuild them after changing it.
	 */
	public static final String DEVCODE = "YOUR_DEVCODE"; // The developer need to set the developer number
}
