/*
 * Sends a plain-text mail: asks MailCommon for a message with the basic fields filled, sets the
 * content as its body text, and wraps any MessagingException in MailException before sending.
 */
package com.galledor.framework.mail;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;

/**
 * 处理纯文本邮件
 */
public class TextMail extends MailCommon implements Mail {
	private static Logger __logger = Logger.getLogger(TextMail.class);

	/**
	 * 发送信息
	 * 
	 * @throws MailException
	 *             自定义的邮件异常信息
	 */
	public void send() throws MailException {
		// 获得填充了基本信息的MimeMessage
		_mimeMessage = super.saveBasicMimeMessage();
		try {
			_mimeMessage.setText(content);
		} catch (MessagingException e) {
			throw new MailException("设置邮件内容信息失败 : " + e.getMessage());
		}
		super.sendMessage();
	}
}
