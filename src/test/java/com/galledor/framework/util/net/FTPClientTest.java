/*
 * Exercises the framework's FTPClient wrapper against a FakeFtpServer that is started before each
 * test and stopped after it. The server has one user whose home is the root of an in-memory Unix
 * file system. One test runs a whole session: connect, make a directory, upload, list, check
 * existence and size, download, rename, delete, remove the directory and disconnect. The other
 * tests check that a wrong password, an empty host, and a command sent after the server has
 * stopped each throw FTPException.
 */
package com.galledor.framework.util.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galledor.framework.exception.FTPException;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * 对进程内的FakeFtpServer(localhost:21, 内存中的Unix文件系统)操作
 */
public class FTPClientTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FakeFtpServer server;

	@Before
	public void startServer() {
		server = new FakeFtpServer();
		server.setServerControlPort(21);
		server.setSystemName("UNIX");
		server.addUserAccount(new UserAccount("ftpuser", "secret", "/"));
		UnixFakeFileSystem fileSystem = new UnixFakeFileSystem();
		// The root entry is added so that the account's home directory exists in the fake file
		// system.
		fileSystem.add(new DirectoryEntry("/"));
		server.setFileSystem(fileSystem);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void oneSessionThroughTheWrapper() throws Exception {
		byte[] content = "remote file content".getBytes("UTF-8");
		File local = folder.newFile("local.txt");
		Files.write(local.toPath(), content);
		FTPClient client = new FTPClient();
		client.connect("localhost", "ftpuser", "secret", 5000);
		assertTrue(client.isLogin());

		assertTrue(client.makeDirectory("docs"));
		assertTrue(client.putFile(local.getPath(), "/remote.txt"));
		// getNames lists files only and getDirectoryNames lists directories only, while
		// getListFiles holds both, hence 2.
		assertArrayEquals(new String[] { "remote.txt" }, client.getNames());
		assertArrayEquals(new String[] { "docs" }, client.getDirectoryNames());
		assertEquals(2, client.getListFiles().length);
		assertTrue(client.existsFile("/remote.txt"));
		// existsFile is false for a directory, and existsDirectory is false for a file.
		assertFalse(client.existsFile("/docs"));
		assertFalse(client.existsFile("/missing.txt"));
		assertTrue(client.existsDirectory("/docs"));
		assertFalse(client.existsDirectory("/remote.txt"));
		// The remote size equals the number of bytes uploaded.
		assertEquals(content.length, client.getSize("/remote.txt"));

		File copy = new File(folder.getRoot(), "copy.txt");
		assertTrue(client.getFile("/remote.txt", copy.getPath()));
		assertArrayEquals(content, Files.readAllBytes(copy.toPath()));

		// The rename moves the file into docs, leaving the root with only the directory.
		assertTrue(client.renameFile("/remote.txt", "/docs/renamed.txt"));
		assertTrue(client.changeWorkingDirectory("docs"));
		assertEquals("/docs", client.getWorkingDirectory());
		assertArrayEquals(new String[] { "renamed.txt" }, client.getNames());
		assertTrue(client.deleteFile("renamed.txt"));
		// Listing an empty directory gives null, not an empty array.
		assertNull(client.getNames());
		assertTrue(client.changeWorkingDirectory("/"));
		assertTrue(client.removeDirectory("docs"));
		assertFalse(client.existsDirectory("docs"));

		client.disconnect();
		assertFalse(client.isConnected());
	}

	@Test
	public void wrongPasswordOrEmptyHostThrowsFTPException() {
		FTPClient client = new FTPClient();
		try {
			client.connect("localhost", "ftpuser", "wrong");
			fail("expected FTPException");
		} catch (FTPException expected) {
			// A failed login leaves isLogin false.
			assertFalse(client.isLogin());
		}
		try {
			client.connect("", "ftpuser", "secret");
			fail("expected FTPException");
		} catch (FTPException expected) {
			// An empty host is rejected with this fixed message.
			assertEquals("主机信息为空!", expected.getMessage());
		}
	}

	@Test
	public void lostConnectionThrowsFTPException() {
		FTPClient client = new FTPClient();
		client.connect("localhost", "ftpuser", "secret");
		// The server stops while the client is still logged in, so the next command fails and must
		// surface as FTPException.
		server.stop();
		try {
			client.getWorkingDirectory();
			fail("expected FTPException");
		} catch (FTPException expected) {
		}
	}
}
