package com.mivorio.dev230101.app249499;

import java.net.URLConnection;

final class CharsetResolver
{
	static String getCharset(URLConnection connection, String defaultCharset)
	{
		// Check for charset in the URL connection, or its content type.
		String charset = null;
		if (connection != null)
		{
			// The charset comes from the Content-Type charset parameter. Content-Encoding names a
			// compression such as gzip, not a charset, so it is not read here.
			String contentType = connection.getContentType();
			if (contentType != null)
			{
				for (String param: contentType.split(";"))
				{
					param = param.trim();
					// The name is matched in any case and the value is kept as written, so
					// "text/html; Charset=UTF-8" yields "UTF-8".
					if (param.toLowerCase().startsWith("charset="))
					{
						charset = param.substring("charset=".length());
						break;
					}
				}
			}

			if (charset == null || "".equals(charset))
			{
				charset = defaultCharset;
			}
		}
		else
		{
			charset = defaultCharset;
		}
		return charset;
	}
}
