/*
 * Supplies one fixed username and password to JavaMail: the session calls
 * getPasswordAuthentication when a server asks for credentials, and each call returns a new
 * PasswordAuthentication.
 */
package com.galledor.framework.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 邮件服务器的身份验证,提供用户名和密码
 */
public class MailAuthenticator extends Authenticator {
	private String username;
	private String password;

	public MailAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}
}
