package com.welvitro.util;

import java.net.MalformedURLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Url 
{
	public static final int SMALLEST_URL_LENGTH = 5;
	
	private String originalUrl;
	private String protocol;
	private String host;
	private String windowsDrive;
	private String path;
	
	private int pathOffset = 0;
	
	private static final Pattern PROTOCOL_URL_PATTERN = Pattern.compile("([^:/]+://).*");
	private static final Pattern WINDOWS_DRIVE_PATTERN = Pattern.compile("/+([A-Za-z][|:]).*");
	private static final Pattern PATH_START_PATTERN = Pattern.compile("([\\/]+).*");
	
	public Url(String url) throws MalformedURLException
	{
		// The protocol must be text without ':' or '/' followed by "://"; otherwise construction
		// fails.
		Matcher m = PROTOCOL_URL_PATTERN.matcher(url);
		
		if (!m.matches())
		{
			throw new MalformedURLException("invalid URL - no protocol");
		}
		
		originalUrl = url;
		protocol = m.group(1);
		// pos is an index into url, while the matchers below run on the substring after the
		// protocol, so their offsets are added to pos.
		int pos = m.end(1);
		
		if ("file://".equals(protocol))
		{
			String protocolRest = url.substring(pos);
			
			if (protocolRest.startsWith("localhost"))
			{
				host = "localhost";
				// Skips the nine characters of "localhost"; windowsDrive is not assigned in this
				// branch and stays null.
				pos += 9;
			}
			else
			{
				host = "";
				m = WINDOWS_DRIVE_PATTERN.matcher(protocolRest);
				
				if (m.matches())
				{
					windowsDrive = m.group(1).charAt(0) + ":";
					pos += m.end(1);
				}
				else
				{
					windowsDrive = "";
					m = PATH_START_PATTERN.matcher(protocolRest);
					
					if (m.matches())
					{
						// track back the last slash as part of the URL
						pos += m.end(1) - 1;
					}
				}
			}
		}
		else
		{
			windowsDrive = "";
			
			int pathStartIndex = url.indexOf('/', pos);
			if (pathStartIndex < 0)
				pathStartIndex = url.length();
			
			if (pathStartIndex > pos)
			{
				host = url.substring(pos, pathStartIndex);
				pos = pathStartIndex;
			}
			else
			{
				host = "";
			}
		}
	
		path = url.substring(pos);
		pathOffset = pos;
	}
	
	public String getProtocol()
	{
		return protocol;
	}
	
	public String getPathPrefix()
	{
		return originalUrl.substring(0, pathOffset);
	}
	
	public String getPath()
	{
		return path;
	}
	
	public String getHost()
	{
		return host;
	}
	
	public String getWindowsDrive()
	{
		return windowsDrive;
	}
	
	public String toString()
	{
		return originalUrl;
	}
}
