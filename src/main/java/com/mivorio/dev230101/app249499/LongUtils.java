/*
 * Compares two long values for equality with the primitive == operator.
 */
package com.mivorio.dev230101.app249499;

public final class LongUtils
{
	public static boolean areEqual(long x, long y)
	{
		return (x == y);
	}
}
