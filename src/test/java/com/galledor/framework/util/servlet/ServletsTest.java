/*
 * Drives two servlets directly in plain JUnit tests, with Spring's mock config, request and
 * response standing in for a container. One test checks that ValidateCode writes an 80 by 20 image
 * into the response body and stores a four-digit code in the session under "vCode". The other
 * checks that Log4j, given an XML file through its "log4j" init parameter, sets up logging.
 */
package com.galledor.framework.util.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * 像容器一样调用servlet: init(config) 然后 service(request, response)
 */
public class ServletsTest {

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards, so the log file and
	 * config never leak between runs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void validateCodeDrawsFourDigitCodeKeptInSession() throws Exception {
		ValidateCode servlet = new ValidateCode();
		servlet.init(new MockServletConfig());
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/validateCode");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);

		// The response bytes are decoded as an image, so this fails if the servlet wrote nothing
		// readable by ImageIO.
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals(80, image.getWidth());
		assertEquals(20, image.getHeight());
		// The code is read from the same request's session, so the servlet must have stored it
		// there during service; a missing attribute makes the next line throw.
		String code = (String) request.getSession().getAttribute("vCode");
		// The code doubles as the failure message, e.g. "0427" passes while "427" would fail and
		// be shown.
		assertTrue(code, code.matches("\\d{4}"));
	}

	@Test
	public void log4jServletConfiguresFromInitParam() throws Exception {
		File logFile = new File(folder.getRoot(), "app.log");
		// The file sits under WEB-INF so the init parameter "/WEB-INF/log4j.xml" resolves against
		// the context root below.
		File config = new File(folder.newFolder("WEB-INF"), "log4j.xml");
		Files.write(config.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"file\" class=\"org.apache.log4j.FileAppender\">"
				+ "<param name=\"File\" value=\"" + logFile.getPath() + "\"/>"
				+ "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%m%n\"/></layout>"
				+ "</appender><logger name=\"servlet.test\"><level value=\"info\"/><appender-ref ref=\"file\"/></logger>"
				+ "</log4j:configuration>").getBytes("UTF-8"));
		// The "file:" base path makes the mock context map resource paths onto the temporary
		// folder.
		MockServletConfig servletConfig = new MockServletConfig(new MockServletContext("file:" + folder.getRoot().getPath()));
		servletConfig.addInitParameter("log4j", "/WEB-INF/log4j.xml");

		new Log4j().init(servletConfig);
		// This line reaches the file only if the servlet loaded the config, since only that config
		// ties "servlet.test" to the file appender.
		Logger.getLogger("servlet.test").info("configured by the servlet");

		// The pattern "%m%n" writes the bare message plus a line end, which trim removes before
		// comparing.
		assertEquals("configured by the servlet", new String(Files.readAllBytes(logFile.toPath()), "UTF-8").trim());
	}
}
