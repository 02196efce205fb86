/*
 * Measures wall-clock milliseconds between start and stop. toString is only meaningful after both
 * calls; before stop, stopTime is 0 and the difference is negative.
 */
package com.galledor.framework.util;

/**
 * 计时器,toString()返回所用时间(毫秒)
 */
public class TimeWatcher
{
	private long startTime;
	
	private long stopTime;
	
	public void start()
	{
		startTime = System.currentTimeMillis();
	}
	
	public void stop()
	{
		stopTime = System.currentTimeMillis();
	}
	
	public String toString()
	{
		return "用时 : " + (stopTime - startTime) + " ms";
	}
}
