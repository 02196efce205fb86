/*
 * Contract for a sendable mail. The session and message come in through init and the fields
 * through setters; send then builds and sends the mail. getErrorAddresses returns the recipients
 * that failed address validation during send.
 */
package com.galledor.framework.mail;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public interface Mail {
    /**
     * 设置邮件的session和Message对象
     */
    public void init(Session session, MimeMessage mimeMessage);

    public void setFrom(String from);

    public void setTitle(String title);

    public void setTo(String to);

    public void setCc(String cc);

    public void setBcc(String bcc);

    public void setAttach(String attach);

    public void setContent(String content);

    public void setRenameAttach(boolean renameAttach);

    public void send() throws MailException;

    /**
     * 获取不符合规范的邮件地址数组
     */
    public String[] getErrorAddresses();
}
