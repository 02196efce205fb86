/*
 * Formats messages for the exception classes. getResourceMessage looks a key up in the
 * GalleDorMessages resource bundle and applies MessageFormat to the arguments. When the lookup or
 * the formatting throws, or no pattern comes back, it falls back to joining the arguments with ",
 * ". getMessage always takes that joined form. The bundle is fetched again on every lookup, and no
 * state is kept besides the logger.
 */
package com.galledor.framework;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 消息格式化
 * 先根据情况从Resource中查询消息模板，并根据参数作格式化动作
 */
public final class MessageFormatter {

    private static final Logger __logger = Logger.getLogger(MessageFormatter.class.getName());
    //资源文件名称
    private final static String MESSAGES = "GalleDorMessages";

    //  Suppress default constructor for noninstantiability
    private MessageFormatter() {
    }

    /**
     * 默认格式化消息。
     * <p/>
     * 将参数列表以字符串方式加以输出。
     */
    public static String getMessage(Object[] arguments) {
        return getNoPatternMessage(arguments);
    }

    /**
     * 格式化消息。
     * <p/>
     * <p/>
     * 将消息key和参数传递给MessageFormat，并将格式化结果字符串返回。
     * 如果消息key不存在于GalleDorMessages资源中，则将参数列表进行字符串输出。
     */
    public static String getResourceMessage(String key, Object[] arguments) {

        try {
            String pattern = getPattern(key);
            if (pattern != null) {
                return MessageFormat.format(pattern, arguments);
            }
        }
        catch (Throwable ignore) {
            // A missing bundle or key (ResourceBundle reports either as MissingResourceException)
            // or an IllegalArgumentException from a malformed pattern lands here. It is logged
            // only at debug level and then falls through to the plain join below.
            __logger.debug("根据" + key + "从GalleDorMessages资源文件中查找pattern错误 : " + ignore.getMessage());
        }
        return getNoPatternMessage(arguments);
    }

    /**
     * 加载资源信息文件，并根据消息key从文件中取得消息模板
     */
    private static String getPattern(String key) {
        ResourceBundle messages = getMessages();
        if (messages != null) {
            if (__logger.isDebugEnabled()) {
                __logger.debug("find resource pattern :" + messages.getString(key));
            }
            return messages.getString(key);
        } else {
            return null;
        }
    }

    /**
     * 取得message信息
     */
    private static ResourceBundle getMessages() {
        return ResourceBundle.getBundle(MESSAGES);
    }

    /**
     * 将arguments作字符串格式化后按格式返回
     */
    private static String getNoPatternMessage(Object[] arguments) {

        // A null or empty array gives "" rather than an error.
        if (arguments == null || arguments.length == 0) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < arguments.length; i++) {
            // A null element prints as "null" through string concatenation.
            result.append(arguments[i] + ", ");
        }
        // This trims the trailing ", " left by the loop. The array is non-empty here, so there are
        // at least two characters to cut. Example: {"a", 3} builds "a, 3, " and becomes "a, 3".
        result.setLength(result.length() - 2);
        return result.toString();
    }
}
