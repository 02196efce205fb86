/*
 * IP range record with country and area; all fields start as empty strings.
 */
package com.galledor.framework.util.lumaqq;

public class IPEntry
{
	public String beginIp;
	public String endIp;
	public String country;
	public String area;
	
	public IPEntry()
	{
		area = "";
		country = "";
		endIp = "";
		beginIp = "";
	}
}
