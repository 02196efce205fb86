/*
 * Wraps the JDK URL calls that throw the checked IOException, so callers get an unchecked
 * NTRuntimeException that carries the cause.
 */
package com.galledor.framework.util;

import com.galledor.framework.exception.NTRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class URLUtil
{
	private URLUtil()
	{
		
	}
	
	public static InputStream openStream(URL url)
	{
		try
		{
			return url.openStream();
		}
		catch (IOException e)
		{
			throw new NTRuntimeException(e);
		}
	}
	
	public static URLConnection openConnection(URL url)
	{
		try
		{
			return url.openConnection();
		}
		catch (IOException e)
		{
			throw new NTRuntimeException(e);
		}
	}
	
	public static URL create(String spec)
	{		
		try
		{
			// MalformedURLException extends IOException, so a bad spec is wrapped the same way.
			return new URL(spec);
		}
		catch (IOException e)
		{
			throw new NTRuntimeException(e);
		}
	}
}
