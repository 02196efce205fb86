/*
 * Loads an XML file into a DOM Document and offers helpers to read, add, update and remove
 * elements and attributes in it. getInstance is the entry point: it keeps one instance per path in
 * a static table shared by all callers and re-parses the file on every call, so each call yields a
 * freshly read tree. Most other methods work on the instance's document field and assume a
 * successful load. Many lookups use getElementsByTagName over the whole document and act on the
 * first match, while the updateNodeValue forms and modifyElementValue search only the direct
 * children of a given parent. No method here writes the tree back to a file.
 */
package com.galledor.framework.util.xml;

import com.galledor.framework.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 *<p>Description: XML-DOM操作类</p>
 */
public final class DOMData {
	/**
	 * Shared by every instance; most calls are guarded by isDebugEnabled, getNodeValue logs at
	 * info unconditionally.
	 */
	private static Logger __logger = Logger.getLogger(DOMData.class.getName());
	/**
	 * Static cache shared by all callers, keyed by the exact path string, holding one DOMData per
	 * path that has been loaded at least once.
	 */
	private static Hashtable xmlFileTable =new Hashtable();/*存储xml文件*/
	/**
	 * Parsed tree for this instance; replaced by each readXML call and read by nearly every
	 * instance method.
	 */
	private Document document ;
	
	/**
	 * Returns null for a null or empty path or when parsing fails. A cached instance is re-parsed
	 * from the file before it is returned, so in-memory edits made through an earlier reference
	 * are dropped and every holder of that same object now sees the new tree; an unseen path gets
	 * a new instance that is cached only after a successful parse.
	 */
	public static DOMData getInstance(String xmlPath) {
		if(xmlPath==null || "".equals(xmlPath)) {
			return null;
		}
		DOMData domData = (DOMData)xmlFileTable.get(xmlPath);
		if(domData != null) {
			if(!domData.readXML(xmlPath)) {
				return null;
			}
			xmlFileTable.remove(xmlPath);
			xmlFileTable.put(xmlPath, domData);
			return domData;
		} 
		DOMData newDomData =new DOMData();
		if(!newDomData.readXML(xmlPath)) {
			return null;
		}
		xmlFileTable.put(xmlPath,newDomData); 
		return newDomData;
	}
	
	/**
	 * 读取XML文件
	 * 
	 * @param xmlPath
	 *            XML文件路径
	 * @return boolean 返回false表示失败
	 */
	private boolean readXML(String xmlPath) {
		// The old tree is dropped first, so after a failed parse document stays null.
		if (document != null) {
			document = null;
		}
		// A new factory per call, so the feature settings below apply only to this parse.
		DocumentBuilderFactory docbf = DocumentBuilderFactory.newInstance();
		try {
			if (__logger.isDebugEnabled()) {
				__logger.debug("读取得XML路径 : " + xmlPath);
			}
			
			// 禁止解析外部实体
			docbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 忽略元素内容中的空白
			docbf.setIgnoringElementContentWhitespace(true);
			DocumentBuilder documentBuilder = docbf.newDocumentBuilder();
			// DocumentBuilder.parse(String) takes its argument as a URI string.
			document = documentBuilder.parse(xmlPath);
			return true;
		} catch (ParserConfigurationException e) {
			__logger.error("格式化xml发生错误",e);
			return false;
		} catch (SAXException e) {
			__logger.error("SAX解析xml发生错误",e);
			return false;
		} catch (IOException e) {
			__logger.error("XML文件不存在",e);
			return false;
		}
	}

	/**
	 * 返回Documnet对象
	 * 
	 * @return Document
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * 获得根节点
	 * 
	 * @return Element
	 */
	public Element getRoot() {
		// 得到根元素
		Element root = document.getDocumentElement();

		if (__logger.isDebugEnabled()) {
			__logger.debug("xml根节点 : " + root.getNodeName());
		}
		return root;
	}

	/**
	 * 写入<element>userName</element>元素
	 * 
	 * @param parNode
	 *            parent Node
	 * @param elementName
	 * @param value
	 */
	public void createTextElement(Node parNode, String elementName, String value) {
		
		// The value passes through StringUtil.transNullToString before becoming a text node.
		value = StringUtil.transNullToString(value);
		Element element = document.createElement(elementName);
		// appendChild puts the new element after parNode's existing children, so repeated calls
		// keep call order.
		parNode.appendChild(element);
		Text text = document.createTextNode(value);
		element.appendChild(text);
	}

	/**
	 * 写入<element><![CDATA[userName]]></element>元素
	 * 
	 * @param parNode
	 *            parent Node
	 * @param elementName
	 * @param value
	 */
	public void createCDATAElement(Node parNode, String elementName,String value) {
		// A null value becomes an empty CDATA section instead of failing.
		value = value == null ? "" : value;
		Element element = document.createElement(elementName);
		parNode.appendChild(element);
		Text text = document.createCDATASection(value);
		element.appendChild(text);
	}
	
	/**
	 * 写入元素
	 * <element>userName</element>
	 * <element><![CDATA[userName]]></element>
	 * 
	 * @param parNode		parent Node
	 * @param elementName	elementName
	 * @param value			elementValue
	 * @param isCDATA		is true write <![CDATA[value]]> else write value
	 */
	public void createElement(Node parNode, String elementName,String value,boolean isCDATA) {
		value = value == null ? "" : value;
		Element element = document.createElement(elementName);
		parNode.appendChild(element);
		Text text=null;
		// isCDATA only picks the child node type; the stored text is the same either way, only its
		// serialized form differs (escaped text versus a CDATA block).
		if(isCDATA) {
			text = document.createCDATASection(value);
		} else {
			 text = document.createTextNode(value);
		}
		element.appendChild(text);
	}
	
	/**
	 * Adds one child element per map entry, named by the key with the value as text, in the map's
	 * iteration order; keys and values must be Strings or the casts throw ClassCastException.
	 */
	public void createElement(Node parNode,Map elementMap) {
		Set set = elementMap.entrySet();
		Iterator iterator = set.iterator();
		Map.Entry entry = null;
		Element element = null;
		Text text = null;
		while(iterator.hasNext()) {
			entry = (Map.Entry)iterator.next();
			element = document.createElement((String)entry.getKey());
			parNode.appendChild(element);
			text = document.createTextNode((String)entry.getValue());
			element.appendChild(text);
		}
	}
	
	/**
	 * Returns the new empty element so callers can nest further children or set attributes on it.
	 */
	public Element createElement(Node parNode,String elementName) {
		Element element = document.createElement(elementName);
		parNode.appendChild(element);
		return element;
	}
	
	/**
	 * Appends straight to the document; DOM allows a single document element, so this throws a
	 * DOMException if the loaded file already has a root.
	 */
	public Element newRoot(String rootElementName) {
		Element root = document.createElement(rootElementName);
		document.appendChild(root);
		return root;
	}

	/**
	 * Get element of list from XML file
	 * 
	 * @param elementName
	 * @return elements node list
	 */
	public NodeList getElements(String elementName) {
		if (__logger.isDebugEnabled()) {
			__logger.debug("需要获取Element的名称为 : " + elementName);
		}
		// The result is live and in document order, covering every descendant with that tag, not
		// only direct children of the root.
		NodeList nodeList = document.getElementsByTagName(elementName);
		return nodeList;
	}

	/**
	 * set attribute attName = attValue
	 * 
	 * @param node
	 * @param attName
	 * @param attValue
	 */
	public void setAttribute(Node node, String attName, String attValue) {
		// node must be an Element, or the cast below throws ClassCastException.
		attValue = StringUtil.transNullToString(attValue);
		((Element) node).setAttribute(attName, attValue);
	}

	/**
	 * set attributes
	 * 
	 * @param node
	 * @param attMap
	 */
	public void setAttributes(Node node, Map attMap) {
		// Each key is trimmed and each value goes through StringUtil.transNullToString and is then
		// trimmed, so a key " id " with value " 7 " sets id to "7"; node must be an Element.
		Set set = attMap.entrySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry keyEntry = (Map.Entry) iterator.next();
			((Element) node).setAttribute((((String) keyEntry.getKey()).trim()),
					(StringUtil.transNullToString((String) keyEntry.getValue()).trim()));
		}
	}

	/**
	 * Update attribute of node
	 * 
	 * @param node
	 * @param attName
	 * @param attValue
	 */
	public void updateAttribute(Node node, String attName,
			String attValue) {
		// Only changes an attribute that already exists: getNamedItem returns null for a missing
		// name and the next line then throws NullPointerException; getAttributes is null for
		// non-element nodes.
		NamedNodeMap namedNodeMap = node.getAttributes();
		Node tempNode = namedNodeMap.getNamedItem(attName);
		tempNode.setNodeValue(attValue);
	}

	/**
	 * setNodeValue
	 */
	public void setNodeValue(Node currentNode, String newValue) {
		// Decides by the first child only: none gets a new text node, a text or CDATA first child
		// is overwritten, and any other first child, such as an element, leaves the node
		// unchanged.
		if (currentNode.getFirstChild() == null) {
			// getOwnerDocument lets this work on nodes of any document, not only this instance's.
			currentNode.appendChild(currentNode.getOwnerDocument().createTextNode(newValue));
		} else if (currentNode.getFirstChild().getNodeType() == Node.TEXT_NODE) {
			currentNode.getFirstChild().setNodeValue(newValue);
		} else if (currentNode.getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE) {
			currentNode.getFirstChild().setNodeValue(newValue);
		}
	}

	/**
	 * remove a node value from the current parent node list of XML file.
	 * 
	 * @param nodeName
	 */
	public void removeNode(String nodeName) {
		// Removes only the first matching element in document order; the break also ends the loop
		// before the live NodeList shifts after the removal.
		NodeList nodeList = document.getElementsByTagName(nodeName);
		Node node = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if ((node.getNodeName()).equals(nodeName)) {
					node.getParentNode().removeChild(node);
					break;
				}
			}
		}
	}

	/**
	 * remove a node value of node from the current parent node list of XML
	 * file. they have the same type
	 * 
	 * @param nodeName
	 * @param attName
	 * @param currentAttValue
	 */
	public void removeNodeByAttribute(String nodeName, String attName,
			String currentAttValue) {
		// Removes the first element with that tag whose attName attribute equals currentAttValue;
		// elements lacking the attribute are skipped.
		NodeList nodeList = document.getElementsByTagName(nodeName);
		Node node = null;
		NamedNodeMap attrs = null;
		Node attNode = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if ((node.getNodeName()).equals(nodeName)) {
					attrs = node.getAttributes();
					attNode = attrs.getNamedItem(attName);
					if (attNode != null) {
						if ((attNode.getNodeValue()).equals(currentAttValue)) {
							node.getParentNode().removeChild(node);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 删除父节点
	 * 
	 * @param nodeName
	 * @param nodeValue
	 */
	public void removeParentNode(String nodeName, String nodeValue) {
		// Finds the first element named nodeName whose first child's value equals nodeValue and
		// removes that element's parent. For example, with <user><name>bob</name></user>,
		// removeParentNode("name", "bob") removes the whole user element.
		NodeList nodeList = document.getElementsByTagName(nodeName);
		Node node = null;
		List list = new ArrayList();
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if ((node.getNodeName()).equals(nodeName)) {
					// nodeValue must be non-null; only the first child is compared, so a value
					// split across several children or preceded by another child does not match.
					if (node.getFirstChild() != null && nodeValue.equals(node.getFirstChild().getNodeValue())) {
						list.add(node);
						break;
					}
				}
			}
		}
		// Removal happens after the scan, outside the live NodeList loop; with the break above the
		// list holds at most one node.
		Object[] object = list.toArray();
		Node tempNode = null;
		for (int i = 0; i < object.length; i++) {
			tempNode = (Node) object[i];
			tempNode.getParentNode().getParentNode().removeChild(
					tempNode.getParentNode());
		}
	}

	/**
	 * get max attribute key(like id)
	 * 
	 * @param elementName
	 * @param primaryKey
	 * @return
	 */
	public int getMaxAttributeKey(String elementName, String primaryKey) {
		// Scans every element with that tag and returns the largest integer value of primaryKey,
		// e.g. ids 3, 7 and 5 give 7. Starting from 0 means no matches, or only values at or below
		// 0, give 0; a non-numeric value throws NumberFormatException.
		NodeList nodeList = document.getElementsByTagName(elementName);
		Node node = null;
		NamedNodeMap attrs = null;
		Node attrId = null;
		int maxNum = 0;
		int tempMaxNum = 0;
		/*得到最大的数值*/
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals(elementName)) {
					attrs = node.getAttributes();
					attrId = attrs.getNamedItem(primaryKey);
					if (attrId != null) {
						tempMaxNum = Integer.parseInt(attrId.getNodeValue());
						if (tempMaxNum > maxNum) {
							maxNum =tempMaxNum;
						}
					}
				}
			}
		}
		return maxNum;
	}

	/**
	 * select a node by primary attribute value(like id)
	 * 
	 * @param elementName
	 * @param attName
	 * @param primaryKeyValue
	 * @return Node
	 */
	public Node selectNodeByAttribute(String elementName, String attName,
			String primaryKeyValue) {
		// Returns the first element whose attName attribute equals primaryKeyValue as a string, or
		// null when none does.
		NodeList nodeList = document.getElementsByTagName(elementName);
		Node node = null;
		NamedNodeMap attrs = null;
		Node attrNode = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if ((node.getNodeName()).equals(elementName)) {
					attrs = node.getAttributes();
					attrNode = attrs.getNamedItem(attName);
					if (attrNode != null) {
						if ((attrNode.getNodeValue()).equals(primaryKeyValue)) {
							if (__logger.isDebugEnabled()) {
								__logger.debug("选择的节点 : " + node.toString());
							}
							return node;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 更新一个节点的value(读取parNode的子节点)(layer=2的情况)
	 * 
	 * @param parNode
	 *            parent node
	 * @param elementName
	 * @param newValue
	 */
	public void updateNodeValue(Node parNode, String elementName,
			String newValue) {
		// Searches only the direct children of parNode and updates the first element named
		// elementName through setNodeValue; deeper descendants are not visited.
		NodeList nodeList = parNode.getChildNodes();
		Node node = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (elementName.equals(node.getNodeName())) {
					setNodeValue(node, newValue);
					if (__logger.isDebugEnabled()) {
						__logger.debug("更新节点 " + node.getNodeName()
								+ "value : " + newValue);
					}
					break;
				}
			}
		}
	}

	/**
	 * 更新一个节点的value(读取parNode的子节点)(layer=3的情况)
	 * 
	 * @param parNode
	 *            parent node
	 * @param elementName
	 * @param attName
	 * @param attValue
	 * @param newValue
	 */
	public void updateNodeValue(Node parNode, String elementName,
			String attName, String attValue, String newValue) {
		// Like the two-argument form, but the child must also carry attName equal to attValue;
		// only the first such child changes.
		NodeList nodeList = parNode.getChildNodes();
		Node node = null;
		NamedNodeMap attrs = null;
		Node attrNode = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (elementName.equals(node.getNodeName())) {
					attrs = node.getAttributes();
					attrNode = attrs.getNamedItem(attName);
					if (attrNode != null) {
						if ((attrNode.getNodeValue()).equals(attValue)) {
							if (__logger.isDebugEnabled()) {
								__logger.debug("选择的节点 : " + node.toString());
							}
							setNodeValue(node, newValue);
							if (__logger.isDebugEnabled()) {
								__logger.debug("更新节点 " + node.getNodeName() + "的值为 : "
										+ newValue);
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Updates the first element with that tag anywhere in the document, through setElementValue
	 * rather than setNodeValue, so an element without a text or non-blank CDATA child stays
	 * unchanged.
	 */
	public void upNodeValue(String strElementName, String strValue) {

		// item(0) is null when nothing matches, and the next line then throws
		// NullPointerException.
		Node node = document.getElementsByTagName(strElementName).item(0);
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			if (strElementName.equals(node.getNodeName())) {
				setElementValue(node, strValue);
				if (__logger.isDebugEnabled()) {
					__logger.debug("更新节点 " + node.getNodeName() + "value : "
							+ strValue);
				}
			}
		}
	}

	/**
	 * Direct-children counterpart of the public upNodeValue, reached through modifyElementValue.
	 */
	private void upNodeValue(Node nodeElement, String strElementName,
			String strValue) {
		NodeList nodeList = nodeElement.getChildNodes();
		Node node = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (strElementName.equals(node.getNodeName())) {
					setElementValue(node, strValue);
					if (__logger.isDebugEnabled()) {
						__logger.debug("更新节点 " + node.getNodeName()
								+ "value : " + strValue);
					}
					break;
				}
			}
		}
	}

	/**
	 * Every match is read but each overwrites strValue, so the last element in document order
	 * wins: two title elements holding A then B give B. Returns an empty string when nothing
	 * matches.
	 */
	public String getNodeValue(String strElementName) {

		NodeList nodeList = document.getElementsByTagName(strElementName);

		String strValue = "";

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if ((node.getNodeName()).equals(strElementName)) {
					strValue = getElementValue(node);
					__logger.info("getNodeValue : " + node.getNodeName()
							+ "-->" + strValue);
				}
			}
		}

		return strValue;
	}

	/**
	 * Writes into the first child that is a text node or a non-blank CDATA section, whichever
	 * comes first, and never creates a child. The argument is returned whether or not anything was
	 * written.
	 */
	private String setElementValue(Node eleNode, String value) {

		NodeList children = eleNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			int nodeType = node.getNodeType();

			if (nodeType == Node.TEXT_NODE) {
				node.setNodeValue(value);
				break;
			} else if (nodeType == Node.CDATA_SECTION_NODE) {
				// Blank CDATA sections are passed over, letting a later child take the value.
				if (node.getNodeValue().trim().length() > 0) {
					node.setNodeValue(value);
					break;
				}
			}
		}

		return value;

	}

	/**
	 * Uses the same child choice as setElementValue: a text node is taken as is, even if blank,
	 * while a blank CDATA section is skipped; returns an empty string if neither is found.
	 */
	private String getElementValue(Node eleNode) {
		String value = "";

		NodeList children = eleNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			int nodeType = node.getNodeType();

			if (nodeType == Node.TEXT_NODE) {
				value = node.getNodeValue();
				break;
			} else if (nodeType == Node.CDATA_SECTION_NODE) {
				if (node.getNodeValue().trim().length() > 0) {
					value = node.getNodeValue();
					break;
				}
			}
		}

		return value;

	}

	/**
	 * 得到当前元素的id最大值
	 * 
	 * @param elementName
	 *            Node Name
	 * @return int maxNum : Max Id
	 */
	public int getMaxNodeId(String elementName) {

		// Same scan as getMaxAttributeKey with the attribute fixed to id, so the same 0 floor and
		// NumberFormatException apply.
		NodeList nodeList = document.getElementsByTagName(elementName);
		Node node = null;
		NamedNodeMap attrs = null;
		Node attrId = null;
		int maxNum = 0;
		int tempMaxNum = 0;
		/*得到最大的数值*/
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (node.getNodeName().equals(elementName)) {
					attrs = node.getAttributes();
					attrId = attrs.getNamedItem("id");
					if (attrId != null) {
						tempMaxNum = Integer.parseInt(attrId.getNodeValue());
						if (tempMaxNum > maxNum) {
							maxNum = tempMaxNum;
						}
					}

				}
			}
		}

		return maxNum;
	}

	/**
	 * 自增加1/减少1
	 * @param parNode 
	 * @param elementName
	 * @param mode equals increase or decrease
	 */
	public void idElementValue(Node parNode, String elementName, String mode) {
		// Only the first direct child named elementName is touched; its first text child is parsed
		// as an int and stepped by one, so 41 becomes 42 with increase. Any other mode leaves the
		// value as is, and non-numeric text throws NumberFormatException.
		NodeList nodeList = parNode.getChildNodes();
		Node node = null;
		Node childNode = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (elementName.equals(node.getNodeName())) {
					NodeList children = node.getChildNodes();
					for (int j = 0; j < children.getLength(); j++) {
						childNode = children.item(j);
						int nodeType = childNode.getNodeType();

						// 只处理第一个文本子节点
						if (nodeType == Node.TEXT_NODE) {
							if ("increase".equals(mode)) {
								childNode.setNodeValue(String.valueOf(Integer
										.parseInt(childNode.getNodeValue()) + 1));

							} else if ("decrease".equals(mode)) {
								childNode.setNodeValue(String.valueOf(Integer
										.parseInt(childNode.getNodeValue()) - 1));
							}
							break;
						}
					}
					// Stops after the first matching element even when it has no text child.
					break;
				}
			}
		}

	}

	/**
	 * 得到选择的元素的Node
	 * 
	 * @param elementName
	 * @param primaryId
	 *            primary id
	 * @return Node
	 */
	public Node getSelElement(String elementName, int primaryId) {

		// Compares ids as integers, so an id of 007 matches primaryId 7; an id that is not an
		// integer throws NumberFormatException before later elements are checked.
		NodeList nodeList = document.getElementsByTagName(elementName);
		Node node = null;
		NamedNodeMap attrs = null;
		Node attrId = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if ((node.getNodeName()).equals(elementName)) {
					attrs = node.getAttributes();
					attrId = attrs.getNamedItem("id");
					if (attrId != null) {
						if (Integer.parseInt(attrId.getNodeValue()) == primaryId) {
							if (__logger.isDebugEnabled()) {
								__logger.debug("选择的节点 : " + node.toString());
							}
							return node;
						}
					}
				}
			}
		}
		return null;
	}

	public void modifyElementValue(Node node, String elementName,
			String strValue) {
		// Only direct children of node are searched, through the private upNodeValue.
		upNodeValue(node, elementName, strValue);
	}
}
