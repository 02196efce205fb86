package com.galledor.framework.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public final class DateUtil
{
	private DateUtil()
	{
	}
	
	/**
	 * 按格式得到当前日期时间 如 "yyyyMMddHHmmss"
	 * 
	 * @param pattern SimpleDateFormat格式
	 * @return
	 */
	public static String getDate(String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
