package com.galledor.framework.mail;

import java.util.ArrayList;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import org.apache.log4j.Logger;

/**
 * HTML格式内容的邮件。
 */
public class HtmlMail extends MailCommon implements Mail {

    private static Logger __logger = Logger.getLogger(HtmlMail.class);
    //存放邮件中本地图片的路径，http://和https://开头的图片不收录
    private ArrayList imagePaths = new ArrayList();
    //存放邮件中图片ContentId用于和内容中的src=cid:xxx对应。
    private ArrayList contentIds = new ArrayList();

    public HtmlMail() {
        super();
    }

    public void send() throws MailException {

        _mimeMessage = super.saveBasicMimeMessage();   //解决邮箱基本的to，由于，标题等等的设置

        //构造一个存放邮件内容的MimeBodyPart对象
        BodyPart bodyPart = new MimeBodyPart();
        try {
            // The search is the exact text "<img src=", so a tag such as <img alt="x" src="a.png">
            // or one in capitals is not found and its image is not embedded.
            String htmlContent = getContent("<img src=", this.content);
            //获取邮件内容的对象为一个String字符串。
            bodyPart.setContent(htmlContent, "text/html;charset=utf-8"); //使用html格式发送内容

            //该对象用于存放具体的邮件信息，其中包括图片，邮件正文和其他
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(bodyPart);

            //设置图片以及其ContentId
            processHtmlImage(multipart);

            _mimeMessage.setContent(multipart);
            if (__logger.isInfoEnabled()) {
                __logger.info("设置Html格式的邮件内容");
            }
        } catch (MessagingException me) {
            __logger.error("设置HTML格式的邮件内容信息失败" + me.getMessage());
            throw new MailException("设置HTML格式的邮件内容信息失败");
        }
        super.sendMessage();   //调用父类方法继续处理相关信息
    }


    /**
     * 处理邮件的html中的图片,将每个图片作为带ContentId的部分加入multipart
     */
    private void processHtmlImage(Multipart multipart) throws MessagingException {
        for (int i = 0; i < imagePaths.size(); i++) {
            MimeBodyPart messageBodyPart = new MimeBodyPart();//复合模式
            //根据图片路径实例化相关的邮件数据源
            DataSource source = new FileDataSource((String) imagePaths.get(i));
            //添加到附件
            messageBodyPart.setDataHandler(new DataHandler(source));
            // The header value is wrapped in angle brackets, while the HTML refers to the same id
            // as cid:id without them.
            String contentId = "<" + contentIds.get(i) + ">";
            messageBodyPart.setHeader("Content-ID", contentId);
            //可以不用设置，也可以根据自己的情况设置
            messageBodyPart.setFileName((String) imagePaths.get(i));
            multipart.addBodyPart(messageBodyPart);
        }
    }

    /**
     * 该方法的主要功能是将含有img标签的邮件content中img中的src信息解析。
     * 并为每个src生成8位的随机字母，在程序中与之对应的是ContentId（cid:xxxxxxxx)
     *
     * @param searchString 查询的字符形式如<img src="
     * @param mailContent  含有img标签的邮件内容
     * @return 返回处理后的邮件内容
     */
    private String getContent(String searchString, String mailContent) {
        String remaining = mailContent;
        imagePaths.clear();
        contentIds.clear();

        //查找需要删除图片路径的content
        int headIndex = remaining.indexOf(searchString);
        while (headIndex != -1) {
            //截取searchString之后的字符
            String temp = remaining.substring(headIndex + searchString.length());

            // Each matched tag needs a '>' after src=; without one, the substring below throws
            // StringIndexOutOfBoundsException.
            int tailLength = temp.indexOf(">");

            //截取图片路径信息
            String text = temp.substring(0, temp.indexOf(">"));
            char quote = text.charAt(0);
            // A quoted value runs to the matching quote, and an unquoted one to the first
            // whitespace. Example: src="a b.png" gives "a b.png", and src=a.png width=1 gives
            // "a.png".
            text = (quote == '"' || quote == '\'') ? text.substring(1, text.indexOf(quote, 1)) : text.split("\\s")[0];

            //将图片路径添加到Arraylist中
            if (text.indexOf("http://") == -1 && text.indexOf("https://") == -1) {
                imagePaths.add(text);
            }
            // The next search resumes tailLength+1 characters past the match start, which is
            // beyond the matched '<', so the same tag is not found twice. Example: for "ab<img
            // src='p.png'>cd", headIndex is 2 and tailLength is 7, so remaining becomes
            // "='p.png'>cd".
            remaining = remaining.substring(headIndex + tailLength + 1);

            headIndex = remaining.indexOf(searchString);
        }

        //将content的src换为cid:8位随机字母
        for (int index = 0; index < imagePaths.size(); index++) {
            //生成随机ContentId字符串
            contentIds.add(createRandomStr());
            String addString = "cid:" + contentIds.get(index);
            // replace changes every occurrence of the path, including text outside img tags. If a
            // path appears in two tags, the first replace rewrites both, yet each entry still gets
            // its own id and body part.
            mailContent = mailContent.replace((String) imagePaths.get(index), addString);
        }
        return mailContent;
    }

    /**
     * 产生8位的随机字符
     */
    private String createRandomStr() {
        char[] randomChar = new char[8];
        for (int i = 0; i < 8; i++) {
            //字母组成的字符数组
            randomChar[i] = (char) (97 + Math.random() * 26);
        }
        return new String(randomChar);
    }

}
