/*
 * Wraps the Apache Commons Net FTP client so that failures surface as FTPException. connect must
 * come first: it checks its arguments, drops any open connection, builds a fresh inner client,
 * optionally installs an FTPSocketFactory with the timeout, connects, checks the reply and logs
 * in. Later calls delegate to that inner client, and a NullPointerException from a call is
 * rethrown as FTPException, with isLogin() choosing the message. The listing, existence and size
 * methods all go through the private listFiles, which turns an empty listing into null, so null
 * means nothing found throughout.
 */
package com.galledor.framework.util.net;

import com.galledor.framework.exception.FTPException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class FTPClient {

	private static final Logger __logger = Logger.getLogger(FTPClient.class);

	/**
	 * Replaced by init() on every connect, so a socket factory or file type from an earlier
	 * session does not carry over.
	 */
	private org.apache.commons.net.ftp.FTPClient ftp;
	/**
	 * Set true only after a successful login. disconnect leaves it unchanged; isLogin() clears it
	 * once the connection is gone.
	 */
	private boolean isLogin;

	/** 文本文件标识 */
	public static final int ASCII_FILE_TYPE = FTP.ASCII_FILE_TYPE;

	/** 二进制文件标识 */
	public static final int BINARY_FILE_TYPE = FTP.BINARY_FILE_TYPE;

	public FTPClient() {
		init();
	}

	private void init() {
		ftp = new org.apache.commons.net.ftp.FTPClient();
	}

	public void connect(String host, String user, String password) throws FTPException {
		connect(host, user, password, 0);
	}

	/**
	 * 连接FTP服务器
	 * 
	 * @param host
	 *            主机
	 * @param user
	 *            用户名
	 * @param password
	 *            密码
	 * @param timeout
	 *            超时时间。无参数时0
	 * @throws FTPException
	 */
	public void connect(String host, String user, String password, int timeout) throws FTPException {
		try {
			if (host == null || "".equals(host)) {
				throw new FTPException("主机信息为空!");
			}
			if (user == null || "".equals(user)) {
				throw new FTPException("FTP用户名为空！");
			}
			if (password == null || "".equals(password)) {
				throw new FTPException("FTP密码为空！");
			}
			// A timeout of 0 keeps the library's default socket. A negative timeout is rejected
			// before the existing connection is touched.
			if (timeout < 0) {
				throw new FTPException("连接不存在！");
			}

			int reply = 0;

			// Closing the old connection and creating a new client means a second connect replaces
			// the first session instead of reusing it.
			disconnect();
			init();

			if (timeout > 0) {
				ftp.setSocketFactory(new FTPSocketFactory(timeout));
			}

			ftp.connect(host);
			reply = ftp.getReplyCode();

			// A positive completion is any 2xx reply, such as the usual 220 greeting. Any other
			// reply closes the socket before the method fails.
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftp.disconnect();
				throw new FTPException("连接不上服务器!");
			}

			// A rejected login also disconnects, so this failure and a bad reply both leave
			// isConnected() false.
			if (!ftp.login(user, password)) {
				ftp.disconnect();
				throw new FTPException("登陆FTP服务器失败!");
			}

			isLogin = true;

			if (__logger.isDebugEnabled()) {
				__logger.debug("FTP 连接成功!");
			}
		} catch (SocketException se) {
			throw new FTPException("创建连接失败", se);
		} catch (IOException ioe) {
			throw new FTPException("创建连接失败", ioe);
		}
	}

	/**
	 * 断开FTP连接
	 * 
	 * @return
	 */
	public void disconnect() throws FTPException {
		// Does nothing when no connection is open, which lets connect call it unconditionally.
		if (isConnected()) {
			try {
				ftp.disconnect();
			} catch (IOException ioe) {
				throw new FTPException("断开FTP连接失败", ioe);
			}
		}
	}

	/**
	 * 判断是否已经连接
	 * 
	 * @return ture:已经连接 false:未连接
	 */
	public boolean isConnected() {
		return ftp.isConnected();
	}

	/**
	 * 用户是否已经登陆
	 * 
	 * @return
	 */
	public boolean isLogin() {
		// A dropped connection overrides the stored flag, so a true result also means the
		// connection is still open.
		if (!isConnected()) {
			isLogin = false;
		}
		return isLogin;
	}

	/**
	 * 获取当前目录下文件名列表
	 * 
	 * @return 下的文件
	 * @throws FTPException
	 */
	public String[] getNames() throws FTPException {
		return getNames(null);
	}

	/**
	 * Lists the path, or the working directory when the path is null, and keeps regular files
	 * only. Returns null instead of an empty array when no file is found.
	 */
	public String[] getNames(String path) throws FTPException {
		FTPFile[] ftpFiles = listFiles(path);
		if (ftpFiles == null) {
			return null;
		}

		List files = new ArrayList();
		for (int i = 0; i < ftpFiles.length; i++) {
			if (ftpFiles[i].isFile()) {
				files.add(ftpFiles[i].getName());
			}
		}
		if (files.size() == 0) {
			return null;
		}

		return (String[]) files.toArray(new String[files.size()]);
	}

	/**
	 * 获取当前目录下目录名列表
	 * 
	 * @return 下的内容
	 * @throws FTPException
	 */
	public String[] getDirectoryNames() throws FTPException {
		return getDirectoryNames(null);
	}

	/**
	 * existsDirectory uses this to look up a name in the directory that contains it.
	 */
	public String[] getDirectoryNames(String path) throws FTPException {
		FTPFile[] ftpFiles = listFiles(path);
		if (ftpFiles == null) {
			return null;
		}

		List files = new ArrayList();
		for (int i = 0; i < ftpFiles.length; i++) {
			if (ftpFiles[i].isDirectory()) {
				files.add(ftpFiles[i].getName());
			}
		}
		if (files.size() == 0) {
			return null;
		}
		return (String[]) files.toArray(new String[files.size()]);
	}

	/**
	 * 获取当前目录下所有文件名列表
	 * 
	 * @return 下的内容
	 * @throws FTPException
	 */
	public String[] getListFiles() throws FTPException {
		return getListFiles(null);
	}

	public String[] getListFiles(String path) throws FTPException {
		FTPFile[] ftpFiles = listFiles(path);
		if (ftpFiles == null) {
			return null;
		}

		String[] files = new String[ftpFiles.length];
		for (int i = 0; i < files.length; i++) {
			files[i] = ftpFiles[i].getName();
		}
		return files;
	}

	/**
	 * 获取当前目录下所有文件路径列表
	 * 
	 * @return 路径列表
	 * @throws FTPException
	 */
	public String[] getListPaths(String path) throws FTPException {
		String[] ret = null;
		try {
			ret = ftp.listNames(path);
		} catch (IOException ioe) {
			throw new FTPException(ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("", npe);
			}
			throw new FTPException(npe);
		}
		// Uses the server's plain name list rather than parsed entries. An empty result becomes
		// null, as in the other listings.
		if (ret == null || ret.length == 0) {
			return null;
		}

		return ret;
	}

	/**
	 * 获取工作目录
	 * 
	 * @return 当前工作目录
	 */
	public String getWorkingDirectory() throws FTPException {
		String workingDirectory = null;

		try {
			workingDirectory = ftp.printWorkingDirectory();
		} catch (IOException ioe) {
			throw new FTPException("获取FTP目录错误", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("登陆超时", npe);
			}
			throw new FTPException(npe);
		}

		return workingDirectory;
	}

	/**
	 * 改变FTP工作目录
	 * 
	 * @param pathname
	 *            目标目录
	 * @return
	 * @throws FTPException
	 */
	public boolean changeWorkingDirectory(String pathname) throws FTPException {
		// A null argument returns false without contacting the server. Otherwise the result is the
		// server's success flag, and an I/O failure throws.
		if (pathname == null) {
			return false;
		}

		boolean isChange = false;

		try {
			isChange = ftp.changeWorkingDirectory(pathname);
		} catch (IOException ioe) {
			throw new FTPException("", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("", npe);
			}
			throw new FTPException(npe);
		}

		return isChange;
	}

	/**
	 * 修改文件(文件夹)名称
	 * 
	 * @param beforename
	 *            原文件名
	 * @param aftername
	 *            修改后的文件名
	 * @throws FTPException
	 */
	public boolean renameFile(String beforename, String aftername) throws FTPException {
		if (beforename == null || aftername == null) {
			return false;
		}
		boolean isRename = false;
		try {
			isRename = ftp.rename(beforename, aftername);
		} catch (IOException ioe) {
			throw new FTPException("", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("", npe);
			}
			throw new FTPException(npe);
		}

		return isRename;
	}

	/**
	 * 下载文件
	 * 
	 * @param remote
	 *            远程文件名
	 * @param local
	 *            本地文件名
	 * @throws FTPException
	 */
	public boolean getFile(String remote, String local) throws FTPException {
		if (remote == null || local == null) {
			return false;
		}

		boolean isGet = false;
		OutputStream output = null;

		try {
			// Checking existence first lets a missing remote file return false before any local
			// file is created.
			if (!existsFile(remote)) {
				return false;
			}
			// FileOutputStream creates or truncates the local file before the transfer, so a
			// failed retrieve can leave it empty or partial.
			output = new FileOutputStream(local);
			__logger.debug("string:");
		} catch (IOException ioe) {
			throw new FTPException("远程文件不存在", ioe);
		}

		try {
			isGet = ftp.retrieveFile(remote, output);
		} catch (IOException ioe) {
			throw new FTPException("取文件失败", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("登陆超时", npe);
			}
			throw new FTPException(npe);
		} finally {
			// The local stream is closed whether or not the transfer succeeded. A failure to close
			// throws in place of the result.
			try {
				if (output != null) {
					output.close();
					output = null;
				}
			} catch (IOException ioe) {
				throw new FTPException("关闭输出流失败", ioe);
			}
		}

		return isGet;
	}

	/**
	 * 上传文件
	 * 
	 * @param local
	 *            本地文件名
	 * @param remote
	 *            远程文件名
	 * @throws FTPException
	 * @return
	 * @return boolean
	 */
	public boolean putFile(String local, String remote) throws FTPException {
		if (local == null || remote == null) {
			return false;
		}

		boolean isPut = false;
		InputStream input = null;

		try {
			// Opening the local file first makes a bad local path fail before any server command
			// is sent.
			input = new FileInputStream(local);
		} catch (FileNotFoundException fnfe) {
			throw new FTPException("本地文件路径错误", fnfe);
		}

		try {
			isPut = ftp.storeFile(remote, input);
		} catch (IOException ioe) {
			throw new FTPException("传输文件错误", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("登陆超时", npe);
			}
			throw new FTPException(npe);
		} finally {
			try {
				if (input != null) {
					input.close();
					input = null;
				}
			} catch (IOException ioe) {
				throw new FTPException("关闭输入流失败", ioe);
			}
		}

		return isPut;
	}

	/**
	 * 删除文件
	 * 
	 * @param filename
	 *            文件名
	 * @return
	 */
	public boolean deleteFile(String filename) throws FTPException {
		if (filename == null) {
			return false;
		}

		boolean isDelete = false;

		try {
			isDelete = ftp.deleteFile(filename);
		} catch (IOException ioe) {
			throw new FTPException("删除文件错误", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("登陆超时", npe);
			}
			throw new FTPException(npe);
		}

		return isDelete;
	}

	/**
	 * 删除路径
	 * 
	 * @param pathname
	 *            文件夹名称
	 * @return
	 * @throws FTPException
	 */
	public boolean removeDirectory(String pathname) throws FTPException {
		if (pathname == null) {
			return false;
		}

		boolean isRemove = false;

		try {
			isRemove = ftp.removeDirectory(pathname);
		} catch (IOException ioe) {
			throw new FTPException("删除目录失败", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("登陆超时", npe);
			}
			throw new FTPException(npe);
		}

		return isRemove;
	}

	/**
	 * 创建目录
	 * 
	 * @param pathname
	 *            目录名
	 * @return
	 * @throws FTPException
	 */
	public boolean makeDirectory(String pathname) throws FTPException {
		if (pathname == null) {
			return false;
		}

		boolean isMake = false;

		try {
			isMake = ftp.makeDirectory(pathname);
		} catch (IOException ioe) {
			throw new FTPException("新建目录失败", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("登陆超时", npe);
			}
			throw new FTPException(npe);
		}

		return isMake;
	}

	/**
	 * 判断是否存在同名的文件
	 * 
	 * @param path
	 *            路径名 必须已"/"开头
	 * @return 如果存在返回true否则返回false
	 * @throws FTPException
	 */
	public boolean existsFile(String path) throws FTPException {
		if (path == null || "".equals(path)) {
			return false;
		}

		FTPFile[] list = listFiles(path);
		// A non-empty listing alone does not tell a file from a directory that has contents, so a
		// path that existsDirectory accepts is rejected. A null listing also gives false.
		if (list == null || existsDirectory(path)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断是否存在同名的目录. 路径名 必须已"/"开头
	 * 
	 * @param path
	 *            路径名
	 * @return 如果存在返回true否则返回false
	 * @throws FTPException
	 */
	public boolean existsDirectory(String path) throws FTPException {
		if (path == null || path.equals("")) {
			return false;
		}

		if (path.equals("/")) {
			return true;
		}

		// A trailing slash is dropped, so "/a/b/" and "/a/b" are handled alike. A one-character
		// path cannot end in "/" here, because "/" has already returned.
		if (!(path.length() == 1)) {
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
		}

		// For "/a/b" the parent is "/a" and the name "b". For a bare "b" the parent is the working
		// directory. For "/a" the parent is "", which becomes null below and so lists the working
		// directory.
		int lastIdx = path.lastIndexOf("/");
		String dir = "";
		if (lastIdx == -1) {
			dir = getWorkingDirectory();
		} else {
			dir = path.substring(0, lastIdx);
		}
		String name = path.replace(dir + "/", "");
		if (dir.equals("")) {
			dir = null;
		}
		// The path counts as a directory only if its last segment appears among its parent's
		// directory names. A parent without subdirectories gives null and therefore false.
		String[] list = getDirectoryNames(dir);
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				if (name.equals(list[i])) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 获取文件大小
	 * 
	 * @param path
	 * @return
	 * @throws FTPException
	 */
	public long getSize(String path) throws FTPException {
		if (path == null || path.equals("")) {
			return 0;
		}

		// Entries are summed, recursing into each subdirectory by appending "/" and its name. A
		// directory holding a 10-byte file and a subdirectory with a 5-byte file gives 15; a path
		// with an empty listing gives 0.
		FTPFile[] list = listFiles(path);
		if (list != null) {
			long size = 0;
			for (int i = 0; i < list.length; i++) {
				if (list[i].isDirectory()) {
					size += getSize(path + "/" + list[i].getName());
				} else {
					size += list[i].getSize();
				}
			}
			return size;
		} else {
			return 0;
		}
	}

	/**
	 * 设置指定文件类型
	 * 
	 * @param type
	 *            ASCII_FILE_TYPE 文本 BINARY_FILE_TYPE 二进制
	 * @return
	 * @throws FTPException
	 */
	public boolean setFileType(int type) throws FTPException {
		boolean isSet = false;
		try {
			// Any code other than BINARY_FILE_TYPE selects ASCII, so an unknown value such as 7
			// still sets text mode.
			if (type != BINARY_FILE_TYPE) {
				isSet = ftp.setFileType(ASCII_FILE_TYPE);
			} else {
				isSet = ftp.setFileType(type);
			}
		} catch (IOException ioe) {
			throw new FTPException("文件读写失败", ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("用户已经断开连接", npe);
			} else {
				throw new FTPException(npe);
			}
		}
		return isSet;
	}

	/**
	 * 获取FTPFile[]的内容
	 * 
	 * @param path
	 *            文件路径
	 * @return 返回FTPFile列表
	 * @throws FTPException
	 */
	private FTPFile[] listFiles(String path) throws FTPException {
		FTPFile[] ftpFiles = null;

		try {
			ftpFiles = ftp.listFiles(path);

		} catch (IOException ioe) {
			throw new FTPException(ioe);
		} catch (NullPointerException npe) {
			if (!isLogin()) {
				throw new FTPException("登陆超时", npe);
			}
			throw new FTPException(npe);
		}
		__logger.debug("ftpFiles : " + ftpFiles.length);
		// An empty listing is reported as null, which the callers above treat as nothing found.
		if (ftpFiles == null || ftpFiles.length == 0) {
			return null;
		}

		return ftpFiles;

	}

}
