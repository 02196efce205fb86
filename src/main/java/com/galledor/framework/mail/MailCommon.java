/*
 * Shared state and steps for the mail classes. Setters store the sender, subject, recipients,
 * attachment path, content and rename flag, and init or prepare stores the Session and
 * MimeMessage. saveBasicMimeMessage fills that message's sender, To recipients, subject and sent
 * date, and sendMessage saves and sends it. Subclasses call saveBasicMimeMessage, add their own
 * content, then call sendMessage, so init or prepare must come first.
 */
package com.galledor.framework.mail;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import org.apache.log4j.Logger;

public class MailCommon {


    private static Logger __logger = Logger.getLogger(MailCommon.class);

    protected String from;          //邮件发送者
    protected String title;             //邮件标题
    protected String to;           //邮件接收者
    protected String cc;                    //邮件抄送
    protected String bcc;          //邮件密送
    protected String attach;       //邮件附件
    protected String content;            //邮件内容
    protected boolean isRenameAttach;    //附件是否需要修改名称
    private Session _session = null;     //邮件邮箱的session
    protected MimeMessage _mimeMessage = null;  //邮件的Message对象，邮件的具体信息
    /**
     * Each saveBasicMimeMessage call replaces this array; it is null until the first send.
     */
    private String[] _errorAddresses = null;//错误的邮箱地址

    /**
     * 设置发送者地址
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 设置邮件标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置邮件收件人
     */
    public void setTo(String to) {
        this.to = to;
    }

    /**
     * 设置邮件抄送
     */
    public void setCc(String cc) {
        this.cc = cc;
    }

    /**
     * 设置邮件密送
     */
    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    /**
     * 设置邮件附件
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * 设置邮件内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置附件是否需要修改名称
     */
    public void setRenameAttach(boolean isRenameAttach) {
        this.isRenameAttach = isRenameAttach;
    }

    /**
     * This makes the same assignments as init.
     */
    public void prepare(Session session, MimeMessage mimeMessage) {
        _session = session;
        _mimeMessage = mimeMessage;
    }

    /**
     * 设置邮件的session和Message对象
     */
    public void init(Session session, MimeMessage mimeMessage) {
        this._session = session;
        this._mimeMessage = mimeMessage;
    }

    /**
     * 发送邮件，将Bean的信息转换为邮件格式进行发送
     */
    protected void sendMessage() throws MailException {
        try {
            // saveChanges updates the headers derived from the current content, such as
            // Content-Type, before the message goes out.
            _mimeMessage.saveChanges();
            Transport.send(_mimeMessage);
            if (__logger.isDebugEnabled()) {
                __logger.debug("成功发送邮件");
            }
        } catch (NoSuchProviderException noSuchProviderException) {
            // NoSuchProviderException is a subclass of MessagingException, so it must be caught
            // first to get its own log line. Both keep the original text, while any other
            // exception is reduced to a generic message and only the log keeps its details.
            __logger.error("发送邮件产生异常 ", noSuchProviderException);
            throw new MailException(noSuchProviderException.getMessage());
        } catch (MessagingException messagingException) {
            __logger.error("发送邮件产生异常", messagingException);
            throw new MailException(messagingException.getMessage());
        } catch (Exception ex) {
            __logger.error("发送邮件发生错误", ex);
            throw new MailException("发送邮件发生错误");
        }
    }

    /**
     * 设置邮件的基本信息，主要包括发件人，主题，发送日期和收件人等
     */
    protected MimeMessage saveBasicMimeMessage() {
        Map map = null;
        String[] rightArr = null;

        try {
            InternetAddress fromAddress = new InternetAddress(from);
            _mimeMessage.setFrom(fromAddress);

            //去除不符合规范的邮箱地址
            map = MailUtil.validateAddresses(to);
            rightArr = (String[]) map.get(MailSymbols.ADDRESSES_RIGHT_MAP);
            _errorAddresses = (String[]) map.get(MailSymbols.ADDRESSES_ERROR_MAP);
            // The invalid addresses are already stored above, so a caller can still read them
            // after this exception.
            if (rightArr.length == 0) {
                __logger.warn("邮箱地址不规范......");
                throw new MailException("您的邮箱地址不符合规范");
            }

            //输入的发送邮件邮箱数组
            InternetAddress[] toAddress = new InternetAddress[rightArr.length];
            for (int i = 0; i < rightArr.length; i++) {
                __logger.info("mail address : " + rightArr[i]);
                toAddress[i] = new InternetAddress(rightArr[i]);
            }
            _mimeMessage.setRecipients(Message.RecipientType.TO, toAddress);

            //邮件标题
            if (__logger.isDebugEnabled()) {
                __logger.debug("Mail title is " + this.title);
            }
            // encodeWord leaves an ASCII title unchanged and turns any other title into a UTF-8
            // encoded word.
            _mimeMessage.setSubject(MimeUtility.encodeWord(this.title, "utf-8", null));

            //邮件的发送日期
            _mimeMessage.setSentDate(new Date());
        } catch (AddressException addressException) {
            // Address, messaging and encoding errors all become the same generic message and are
            // not logged.
            throw new MailException("邮箱信息设置错误");
        } catch (MessagingException messagingException) {
            throw new MailException("邮箱信息设置错误");
        } catch (UnsupportedEncodingException e) {
            throw new MailException("邮箱信息设置错误");
        } catch (MailException mailException) {
            // This rethrows unchanged; without it, the catch of Exception below would swallow the
            // specific message, because MailException is a RuntimeException.
            throw mailException;
        }catch (Exception ex) {
           __logger.error("邮箱信息设置错误",ex);
           throw new MailException("邮箱信息设置错误");
       }
        return _mimeMessage;
    }

    /**
     * 获取不符合规范的邮箱地址
     */
    public String[] getErrorAddresses() {
        return _errorAddresses;
    }
}
