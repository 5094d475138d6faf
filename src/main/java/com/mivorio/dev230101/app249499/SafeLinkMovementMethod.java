/*
 * Opens a tapped URLSpan's URL itself with an ACTION_VIEW intent, and when no activity can handle
 * it shows a toast built from a configurable message. One shared instance and one static message
 * are used. getInstance clears the message on every call after the first, so withErrorMessage must
 * be called after getInstance, as the chained call in LaunchNoticeHelper does.
 */
package com.mivorio.dev230101.app249499;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

final class SafeLinkMovementMethod extends LinkMovementMethod
{
	private static String errorMessage;
	private static SafeLinkMovementMethod instance;

	public static SafeLinkMovementMethod getInstance()
	{
		if (instance == null)
		{
			instance = new SafeLinkMovementMethod();
		}
		else
		{
			errorMessage = null;
		}
		return instance;
	}

	public static SafeLinkMovementMethod withErrorMessage(String message)
	{
		errorMessage = message;
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
	{
		try
		{
			// Only a finger lift opens a link; other actions get an empty array and fall through
			// to the default handling.
			URLSpan[] link = event.getAction() == MotionEvent.ACTION_UP ? getLinks(widget, buffer, event) : new URLSpan[0];
			if (link.length != 0)
			{
				// Since Android 7 URLSpan catches a failed start itself, so the link is opened here,
				// where a failure reaches the catch below.
				widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0].getURL())));
				return true;
			}
			return super.onTouchEvent(widget, buffer, event);
		}
		catch (ActivityNotFoundException exception)
		{
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// The failing tap is located again to get its URL; errorMessage is used as a
				// format string with that URL as its only argument.
				URLSpan[] link = getLinks(widget, buffer, event);
				if (link.length != 0)
				{
					String url = link[0].getURL();
					if (errorMessage != null && url != null)
					{
						// Notify user that the link failed
						String message = String.format(errorMessage, url);
						Toast.makeText(widget.getContext(), message, Toast.LENGTH_SHORT).show();
					}
				}
			}
			// The event counts as consumed even when no toast is shown.
			return true;
		}
	}

	private static URLSpan[] getLinks(TextView widget, Spannable buffer, MotionEvent event)
	{
		// Touch coordinates become text-layout coordinates by removing padding and adding scroll,
		// e.g. x=50 with 16 px left padding and no scroll gives 34, then map to a line and
		// character offset whose spans are returned.
		int x = (int)event.getX();
		int y = (int)event.getY();
		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();
		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);

		return buffer.getSpans(off, off, URLSpan.class);
	}
}
