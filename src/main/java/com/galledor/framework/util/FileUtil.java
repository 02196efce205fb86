/*
 * Wraps directory and file creation so that failures surface as FileException rather than a false
 * result or an IOException. makeDirectory first joins its two path parts with
 * StringUtil.applyRelativePath.
 */
package com.galledor.framework.util;

import com.galledor.framework.exception.FileException;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 文件工具类
 */
public final class FileUtil
{
	private final static Logger __logger = Logger.getLogger(FileUtil.class);
	
	private FileUtil()
	{
	}
	
	/**
	 * 创建目录(含上级目录)
	 * 
	 * @param basePath 基本路径
	 * @param relativePath 相对路径
	 */
	public static void makeDirectory(String basePath, String relativePath)
	{
		File directory = new File(StringUtil.applyRelativePath(basePath, relativePath));
		// An existing directory short-circuits the check. mkdirs also creates missing parents, and
		// a false result from it throws.
		if (!directory.isDirectory() && !directory.mkdirs())
		{
			throw new FileException("创建目录失败 : " + directory.getPath());
		}
	}
	
	/**
	 * 创建文件
	 * 
	 * @param path 文件路径
	 * @return 文件
	 */
	public static File createNewFile(String path)
	{
		File file = new File(path);
		try
		{
			// The boolean result is ignored, so an already existing file is returned without
			// error.
			file.createNewFile();
		}
		catch (IOException ioException)
		{
			__logger.error("创建文件失败 : " + path, ioException);
			throw new FileException("创建文件失败 : " + path);
		}
		return file;
	}
}
