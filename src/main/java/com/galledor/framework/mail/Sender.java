/*
 * Holds a JavaMail session and one MimeMessage created by login, then hands both to a Mail
 * implementation that fills and sends the message. login, or the three-argument constructor, must
 * run before send; the no-argument constructor leaves session and message null.
 */
package com.galledor.framework.mail;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * 邮件发送者
 */
public final class Sender {
	private static Logger __logger = Logger.getLogger(Sender.class);
	private Mail mail;
	// 与邮服务器建立连接的会话
	private Session session = null;
	// 要发送的邮件
	private MimeMessage mimeMessage = null;

	public Sender() {
	}

	public Sender(String smtpHost, String username, String password) {
		if (__logger.isDebugEnabled()) {
			__logger.debug("smtp host : " + smtpHost);
			__logger.debug("username : " + username);
			__logger.debug("password : ******");
		}
		login(smtpHost, username, password);
	}

	public void login(String smtpHost, String username, String password) {
		// 设置属性信息
		Properties props = new Properties();
		props.put(MailSymbols.SMTP_HOST, smtpHost);
		props.put(MailSymbols.SMTP_AUTH, MailSymbols.SMTP_AUTH_TRUE);
		// 与邮件服务器建立回话
		session = Session.getInstance(props, new MailAuthenticator(username,
				password));
		mimeMessage = new MimeMessage(session);
		if (__logger.isDebugEnabled()) {
			__logger.debug("连接EMAIL服务器......");
		}
	}

	/**
	 * Keeps the mail so getErrorAddresses can ask it later; calling getErrorAddresses before any
	 * send throws NullPointerException.
	 */
	public void send(Mail mail) throws MailException {
		this.mail = mail;
		mail.init(session, mimeMessage);
		mail.send();
	}

	public String[] getErrorAddresses() {
		return mail.getErrorAddresses();
	}

}
