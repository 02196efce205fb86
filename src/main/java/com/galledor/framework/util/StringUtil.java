package com.galledor.framework.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 字符串工具类
 */
public final class StringUtil
{
	private StringUtil()
	{
	}
	
	/**
	 * 字符串不为null且含有非空白字符
	 * 
	 * @param str 字符串
	 * @return
	 */
	public static boolean hasText(String str)
	{
		return str != null && str.trim().length() > 0;
	}
	
	/**
	 * 将null转换为""
	 * 
	 * @param str 字符串
	 * @return
	 */
	public static String transNullToString(String str)
	{
		return str == null ? "" : str;
	}
	
	/**
	 * 在数组末尾追加字符串,返回新的数组
	 * 
	 * @param array 原数组
	 * @param str 追加的字符串
	 * @return 新的数组
	 */
	public static String[] addStringToArray(String[] array, String str)
	{
		String[] newArray = new String[array.length + 1];
		System.arraycopy(array, 0, newArray, 0, array.length);
		newArray[array.length] = str;
		return newArray;
	}
	
	/**
	 * 按分隔符拆分字符串,去掉每项两端的空白 如 "txt, doc,xls"
	 * 
	 * @param str 字符串
	 * @param delimiter 分隔符
	 * @return 拆分后的数组
	 */
	public static String[] splitStringToArray(String str, String delimiter)
	{
		List tokens = new ArrayList();
		StringTokenizer tokenizer = new StringTokenizer(str, delimiter);
		while (tokenizer.hasMoreTokens())
		{
			tokens.add(tokenizer.nextToken().trim());
		}
		return (String[]) tokens.toArray(new String[tokens.size()]);
	}
	
	/**
	 * 数组中是否含有该字符串
	 * 
	 * @param array 数组
	 * @param str 字符串
	 * @return
	 */
	public static boolean isArrayContainString(String[] array, String str)
	{
		for (int i = 0; i < array.length; i++)
		{
			if (array[i].equals(str))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 将相对路径加到目录路径之后,两者之间只保留一个"/"
	 * 如 ("/web/", "WEB-INF/log4j.xml") 和 ("/web", "/WEB-INF/log4j.xml") 都得到 "/web/WEB-INF/log4j.xml"
	 * 
	 * @param path 目录路径
	 * @param relativePath 相对路径
	 * @return
	 */
	public static String applyRelativePath(String path, String relativePath)
	{
		if (path.endsWith("/") || path.endsWith("\\"))
		{
			path = path.substring(0, path.length() - 1);
		}
		if (relativePath.startsWith("/"))
		{
			relativePath = relativePath.substring(1);
		}
		return path + "/" + relativePath;
	}
	
	/**
	 * 将文件名加到目录之后,目录或文件名为空时略去该部分
	 * 如 ("/images/", "a_1.jpg") 得到 "/images/a_1.jpg", ("", "a_1.jpg") 得到 "a_1.jpg"
	 * 
	 * @param directory 目录
	 * @param name 文件名
	 * @return
	 */
	public static String applyRelativeDirectory(String directory, String name)
	{
		if (!hasText(directory))
		{
			return name;
		}
		if (!hasText(name))
		{
			return directory;
		}
		return applyRelativePath(directory, name);
	}
}
