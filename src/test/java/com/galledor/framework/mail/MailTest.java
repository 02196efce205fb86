/*
 * Sends mail through Sender to an in-process GreenMail SMTP server, started fresh before each test
 * and stopped after it, then inspects what the server received. The send helper fills in sender,
 * recipients and subject, so each test sets only the content; it returns the addresses Sender
 * reported as failed. The tests cover plain text with valid and invalid recipients, HTML whose
 * local image is embedded by Content-ID, an attachment kept or renamed, a send with no valid
 * recipient, and parsing of an Email.xml file with EmailHandler.
 */
package com.galledor.framework.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 通过Sender向进程内的GreenMail SMTP服务器(127.0.0.1:25, SMTP AUTH)发送邮件
 */
public class MailTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GreenMail greenMail;

	@Before
	public void startServer() {
		// A new server per test means getReceivedMessages holds only that test's mail.
		greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// This account is the one Sender logs in as in send(), since the server expects SMTP AUTH.
		greenMail.setUser("sender@localhost", "sender", "secret");
		greenMail.start();
	}

	@After
	public void stopServer() {
		greenMail.stop();
	}

	/**
	 * to is a semicolon-separated list of recipients, passed to setTo as one string.
	 */
	private String[] send(Mail mail, String to) {
		mail.setFrom("sender@localhost");
		mail.setTo(to);
		mail.setTitle("测试邮件");
		Sender sender = new Sender("localhost", "sender", "secret");
		sender.send(mail);
		return sender.getErrorAddresses();
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// read returns -1 at end of stream; only the n bytes read each pass are written, because
		// the last read may fill the buffer only in part.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void textMailReachesValidRecipientAndReportsInvalidOne() throws Exception {
		TextMail mail = new TextMail();
		mail.setContent("hello from the framework");
		// The second and third entries are expected back as errors, in that order, while only the
		// first is delivered.
		assertArrayEquals(new String[] { "not-an-address", "to@localhost" },
				send(mail, "first.last@mail.example;not-an-address;to@localhost"));

		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		// The single received message is addressed to the first recipient only.
		assertEquals("first.last@mail.example", received[0].getAllRecipients()[0].toString());
		assertEquals("测试邮件", received[0].getSubject());
		// trim ignores any whitespace around the body as received.
		assertEquals("hello from the framework", ((String) received[0].getContent()).trim());
	}

	@Test
	public void htmlMailEmbedsLocalImagesByContentId() throws Exception {
		File image = folder.newFile("dot.png");
		byte[] imageBytes = new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		Files.write(image.toPath(), imageBytes);
		HtmlMail mail = new HtmlMail();
		// The local image uses a single-quoted src and the remote one a double-quoted src; only
		// the local path is expected to be replaced with a cid reference.
		mail.setContent("<p>hi</p><img src='" + image.getPath() + "' alt=\"dot\"><img src=\"https://img.example/logo.png\">");
		send(mail, "to@mail.example");

		MimeMultipart multipart = (MimeMultipart) greenMail.getReceivedMessages()[0].getContent();
		// There are two parts, HTML first and the embedded image second; the remote image adds no
		// part.
		assertEquals(2, multipart.getCount());
		String html = (String) multipart.getBodyPart(0).getContent();
		assertTrue(html, html.indexOf("<img src=\"https://img.example/logo.png\">") > 0);
		int cid = html.indexOf("cid:");
		assertTrue(html, cid > 0 && html.indexOf(image.getPath()) < 0);
		// The Content-ID is read as the eight characters after "cid:", so the test relies on ids
		// of that length; the image part must carry the same id in angle brackets.
		String contentId = html.substring(cid + 4, cid + 12);
		BodyPart imagePart = multipart.getBodyPart(1);
		assertEquals("<" + contentId + ">", imagePart.getHeader("Content-ID")[0]);
		assertArrayEquals(imageBytes, read(imagePart.getInputStream()));
	}

	@Test
	public void attachMailKeepsOrRenamesTheFileName() throws Exception {
		File attach = folder.newFile("report.txt");
		Files.write(attach.toPath(), "attached text".getBytes("UTF-8"));
		// The same file is sent twice: the first pass keeps the name, the second sets renaming on.
		for (int i = 0; i < 2; i++) {
			AttachMail mail = new AttachMail();
			mail.setContent("<p>see attachment</p>");
			mail.setAttach(attach.getPath());
			mail.setRenameAttach(i == 1);
			send(mail, "to@mail.example");
		}

		MimeMessage[] received = greenMail.getReceivedMessages();
		BodyPart kept = ((MimeMultipart) received[0].getContent()).getBodyPart(1);
		assertEquals("report.txt", kept.getFileName());
		assertEquals("attached text", new String(read(kept.getInputStream()), "UTF-8"));
		BodyPart renamed = ((MimeMultipart) received[1].getContent()).getBodyPart(1);
		// The renamed attachment is fourteen digits with no extension, the length of a
		// yyyyMMddHHmmss timestamp.
		assertTrue(renamed.getFileName(), renamed.getFileName().matches("\\d{14}"));
	}

	@Test
	public void onlyInvalidRecipientsSendNothing() {
		TextMail mail = new TextMail();
		mail.setContent("never sent");
		try {
			// Both entries are invalid, so Sender throws MailException and the server receives
			// nothing.
			send(mail, "nobody;@nowhere");
			fail("expected MailException");
		} catch (MailException expected) {
			assertEquals(0, greenMail.getReceivedMessages().length);
		}
	}

	@Test
	public void emailHandlerReadsEmailXml() throws Exception {
		File xml = folder.newFile("Email.xml");
		Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><mail>"
				+ "<smtp.host>localhost</smtp.host><smtp.auth>true</smtp.auth><smtp.port>25</smtp.port>"
				+ "<address>sender@localhost</address><password>secret</password>"
				+ "<description>系统邮箱</description><attach isReName=\"true\">simple</attach></mail>").getBytes("UTF-8"));
		EmailHandler handler = new EmailHandler();
		// The SAX parse drives the handler's callbacks; getPropertyMap is read only after parsing
		// ends.
		SAXParserFactory.newInstance().newSAXParser().parse(xml, handler);

		Map map = handler.getPropertyMap();
		assertEquals("localhost", map.get(MailSymbols.XML_MAIL_SMTP_HOST));
		assertEquals("true", map.get(MailSymbols.XML_MAIL_SMTP_AUTH));
		assertEquals("25", map.get(MailSymbols.XML_MAIL_SMTP_PORT));
		assertEquals("sender@localhost", map.get(MailSymbols.XML_MAIL_SERVER_ADDRESS));
		assertEquals("secret", map.get(MailSymbols.XML_MAIL_SERVER_PASSWORD));
		assertEquals("系统邮箱", map.get(MailSymbols.XML_MAIL_SERVER_DESC));
		assertEquals("simple", map.get(MailSymbols.XML_MAIL_ATTACH_MODE));
		// The isReName attribute on attach is stored under the differently cased key "isRename".
		assertEquals("true", map.get("isRename"));
	}
}
