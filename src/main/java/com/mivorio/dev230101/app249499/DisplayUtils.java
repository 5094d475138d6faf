/*
 * Converts dp to whole pixels by scaling with display density; adding 0.5 before truncation rounds
 * to nearest, so 10 dp at density 1.5 gives 15.
 */
package com.mivorio.dev230101.app249499;

import android.content.Context;

public final class DisplayUtils
{
	public static int dpToPx(Context context, float dp)
	{
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}
}
