/*
 * Decides at startup whether to show a one-time launch notice or to go straight to loading ads. It
 * uses two boolean preferences: "eu_country", written elsewhere, and "launch_notice_shown", set
 * only when the notice's OK button is pressed. Until that button is pressed, each call for a
 * flagged country shows the notice again and defers ad loading.
 */
package com.mivorio.dev230101.app249499;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.TextView;

public final class LaunchNoticeHelper
{
	public static boolean isLaunchNoticeShown(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("launch_notice_shown", false);
	}

	public static void showStartupDialogs(final MivorioActivity activity)
	{
		boolean euCountry = isEuCountry(activity);

		// Load ads unless the launch notice still has to be shown
		if (isLaunchNoticeShown(activity))
		{
			// Both paths that skip the notice load ads only if AdManager reports ready.
			if (AdManager.isReady()) activity.onDelayedAdLoad();
		}
	    else if (euCountry)
		{
            showLaunchNoticeDialog(activity);
		}
	    else
		{
			if (AdManager.isReady()) activity.onDelayedAdLoad();
		}
	}

	private static void showLaunchNoticeDialog(final MivorioActivity activity)
	{
		// Create the dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.launch_notice_title)
	            .setMessage(Html.fromHtml(activity.getString(R.string.launch_notice_text)))
				.setCancelable(false);
		// The dialog cannot be cancelled, so OK is the only way out; it records the notice as
		// shown and then loads ads without checking AdManager.isReady.
		builder.setPositiveButton(android.R.string.ok,
			new DialogInterface.OnClickListener()
            {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
		            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("launch_notice_shown", true).apply();
		            activity.onDelayedAdLoad();
		            dialog.dismiss();
	            }
            }
		);
		AlertDialog noticeDialog = builder.show();

		// Hook up the URL span text view to the clickable link wrapper
		if (noticeDialog != null)
		{
			// The message view exists only after show(); giving it the link movement method makes
			// the HTML links tappable and reports a failed open with a toast.
			TextView msgTextView = (TextView)noticeDialog.findViewById(android.R.id.message);
			if (msgTextView != null)
			{
				msgTextView.setMovementMethod(
						SafeLinkMovementMethod.getInstance()
								.withErrorMessage(activity.getString(R.string.failed_to_open_url))
				);
			}
		}
	}

	/**
	 * Defaults to false when the preference has never been written.
	 */
	private static boolean isEuCountry(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eu_country", false);
	}
}
