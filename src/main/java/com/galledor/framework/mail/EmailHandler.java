/*
 * SAX handler that collects the text of a fixed set of Email.xml elements into a map keyed by
 * element name. It also stores the isReName attribute of attach under the key isRename.
 * startDocument creates a fresh map, startElement records the current element and clears any
 * earlier value for it, characters appends text, and endElement clears the current element.
 * getPropertyMap returns the map after parsing; it is null before startDocument runs.
 */
package com.galledor.framework.mail;

import com.galledor.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 处理Email.xml文件
 */
public class EmailHandler extends DefaultHandler {
    private static final Logger __logger = Logger.getLogger(EmailHandler.class.getName());
    /*用来存放Email.xml全部属性的Map对象*/
    private Map propertyMap = null;
    //存放XML的节点
    private String tempQName = null;

    @Override
    public void startDocument() throws SAXException {
        if (__logger.isDebugEnabled()) {
            __logger.debug("******开始解析Email.xml文件*******");
        }
        propertyMap = new HashMap();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        /*存放节点名称,以后用来给相应的节点赋值*/
        tempQName = qName;
        // characters appends to the stored value, so clearing it here makes a repeated element
        // keep only the text of its last occurrence. The isRename key is separate and is not
        // removed by this.
        propertyMap.remove(qName);

        if ("attach".equals(qName)) {
            for (int att = 0; att < atts.getLength(); att++) {
                String attName = atts.getQName(att);
                // The attribute is matched as "isReName" but stored under "isRename".
                if ("isReName".equals(attName))
                    propertyMap.put("isRename", atts.getValue(attName));
            }
        }
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        //一个节点的文本可能分几次传入,接在已读的部分之后
        String nodeValue = StringUtil.transNullToString((String) propertyMap.get(tempQName)) + new String(chars, start, length);
        if ("smtp.host".equals(tempQName)) {
            propertyMap.put("smtp.host", nodeValue);
        }
        if ("smtp.auth".equals(tempQName)) {
            propertyMap.put("smtp.auth", nodeValue);
        }
        if ("smtp.port".equals(tempQName)) {
            propertyMap.put("smtp.port", nodeValue);
        }
        if ("pop3.host".equals(tempQName)) {
            propertyMap.put("pop3.host", nodeValue);
        }
        if ("address".equals(tempQName)) {
            propertyMap.put("address", nodeValue);
        }
        if ("password".equals(tempQName)) {
            propertyMap.put("password", nodeValue);
        }
        if ("description".equals(tempQName)) {
            propertyMap.put("description", nodeValue);
        }
        if ("attach".equals(tempQName)) {
            propertyMap.put("attach", nodeValue);
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        // With no current element, text between tags matches none of the names in characters and
        // is dropped.
        tempQName = null;
    }

    @Override
    public void endDocument() throws SAXException {
        if (__logger.isDebugEnabled()) {
            __logger.debug("******解析Email.xml文件结束*******");
        }
    }

    public Map getPropertyMap() {
        return propertyMap;
    }
}
