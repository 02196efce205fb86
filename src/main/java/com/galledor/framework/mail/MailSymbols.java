/*
 * Collects the string constants the mail package shares: JavaMail session property keys and
 * values, content-type and mode tags, address separators, the map keys returned by
 * MailUtil.validateAddresses, user-facing error messages, and element names for an XML mail
 * configuration at a web-app relative path.
 */
package com.galledor.framework.mail;

/**
 * 为需要的邮件提供常量
 */
public final class MailSymbols {
	public static final String PROTOCOL_SMTP = "smtp";
	public static final String SMTP_HOST = "mail.smtp.host";
	public static final String SMTP_AUTH = "mail.smtp.auth";
	public static final String SMTP_AUTH_TRUE = "true";
	public static final String SMTP_PORT = "";
	public static final String POP3_HOST = "";
	public static final String MAIL_TEXT = "text";
	public static final String MAIL_HTML = "html";
	public static final String MAIL_ATTACH = "attach";
	public static final String MAIL_MESSAGE_TYPE = "text/html;charset=UTF-8";
	public static final String ADDRESS_AT = "@";
	public static final String ADDRESS_DOT = ".";
	public static final String ADDRESS_SEPARATOR = ";";
	/**
	 * Keys under which MailUtil.validateAddresses stores the String[] of well-formed and of
	 * malformed addresses.
	 */
	public static final String ADDRESSES_RIGHT_MAP = "rightAddresses";
	public static final String ADDRESSES_ERROR_MAP = "errorAddresses";
	public static final String EX_NAME_ERROR = "您的邮箱用户名不符合规范";
	public static final String EX_EMAIL_FORMAT_ERROR = "您的邮箱地址不符合规范";
	public static final String EX_EMAIL_HTML_ERROR = "设置HTML格式的邮件内容信息失败";
	public static final String XML_MAIL_PROPERTIES = "WEB-INF/xml/Email.xml";
	public static final String XML_MAIL_SMTP_HOST = "smtp.host";
	public static final String XML_MAIL_SMTP_AUTH = "smtp.auth";
	public static final String XML_MAIL_POP3_HOST = "pop3.host";
	public static final String XML_MAIL_SMTP_PORT = "smtp.port";
	public static final String XML_MAIL = "mail";
	public static final String XML_MAIL_SERVER_ADDRESS = "address";
	public static final String XML_MAIL_SERVER_NAME = "name";
	public static final String XML_MAIL_SERVER_PASSWORD = "password";
	public static final String XML_MAIL_SERVER_DESC = "description";
	public static final String XML_MAIL_ATTACH_MODE = "attach";
	public static final String REGEX_EMAIL = "[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)*\\.[a-zA-Z]+";
	public static final String REGEX_NAME = "[a-zA-Z0-9_-]+";

}
