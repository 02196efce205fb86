/*
 * Sends a mail with an HTML body and one file attachment. send has MailCommon fill the basic
 * headers, puts the content and the file named by attach into a two-part multipart message, and
 * hands it to MailCommon's sendMessage. The attachment name is either a timestamp or the last path
 * segment of attach, encoded as a UTF-8 MIME word.
 */
package com.galledor.framework.mail;

import com.galledor.framework.util.DateUtil;

import java.io.UnsupportedEncodingException;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.log4j.Logger;

/**
 * 该类的主要功能是实现带有附件的邮件,并可以将附件文件名修改为以日期时间命名的数字文件名。
 */

public class AttachMail extends MailCommon implements Mail {

    private static String mode = "simple";

    public AttachMail() {
        super();
    }

    public AttachMail(String mode) {
        AttachMail.mode = mode;
    }

    private static Logger __logger = Logger.getLogger(AttachMail.class);


    /**
     * 发送Attach邮件的具体方法
     */
    public void send() throws MailException {
        // init or prepare must have stored a MimeMessage first. The same object comes back with
        // sender, recipients, subject and date filled in.
        _mimeMessage = super.saveBasicMimeMessage(); //解决邮箱基本的to，由于，标题等等的设置
        try {
            Multipart multipart = new MimeMultipart(); //构造多部分消息类型
            BodyPart bodyPart = new MimeBodyPart(); //第一步，保存邮件内容
            bodyPart.setContent(this.content, "text/html;charset=UTF-8");
            multipart.addBodyPart(bodyPart);

            bodyPart = new MimeBodyPart(); //第二步，添加邮件的附件
            FileDataSource fileDataSource = new FileDataSource(this.attach);
            DataHandler dataHandler = new DataHandler(fileDataSource);
            //对于附件中含有中文的文件名统一处理
            if (this.isRenameAttach) {
                // The name comes from DateUtil.getDate with the pattern yyyyMMddHHmmss, so the
                // attachment carries no extension.
                bodyPart.setFileName(DateUtil.getDate("yyyyMMddHHmmss"));
            } else {
                try {
                    // Only text after the last '/' is kept, so "/tmp/报表.xls" becomes "报表.xls",
                    // while a path using '\' keeps its whole string. encodeWord leaves a pure
                    // ASCII name unchanged.
                    bodyPart.setFileName(MimeUtility.
                            encodeWord(this.attach.substring(this.attach.lastIndexOf("/") + 1), "utf-8", null));

                } catch (UnsupportedEncodingException e) {
                    // If this fails, the part has no file name and sending still goes on.
                    e.printStackTrace();
                }
            }
            bodyPart.setDataHandler(dataHandler);

            multipart.addBodyPart(bodyPart);  //将两部分添加到multipart对象中
            _mimeMessage.setContent(multipart); //将multipart对象作为邮件的内容与该Message
        } catch (MessagingException messagingException) {
            __logger.error("设置附件信息出错 : " + messagingException.getMessage());
            // Any MessagingException raised while building the parts stops the send before
            // sendMessage runs, and the text is carried into the MailException.
            throw new MailException("设置附件信息出错 : " + messagingException.getMessage());
        }

        super.sendMessage(); //调用父类方法发送邮件
    }
}
