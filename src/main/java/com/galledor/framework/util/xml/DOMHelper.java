/*
 * Copies bean properties into a DOMData tree by reflection, using each property name as the
 * element name. The sequence array fixes which properties are written and in what order; each
 * value is read through the getter from ReflectUtil.getGetter and becomes an empty string when
 * null.
 */
package com.galledor.framework.util.xml;

import com.galledor.framework.exception.XMLException;
import com.galledor.framework.reflect.ReflectUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.w3c.dom.Node;

public final class DOMHelper {

	public static void addTextElement(Object object,String[] sequence,DOMData domData,Node parNode) throws XMLException {
		String elementName = null;
		for(int i=0;i<sequence.length;i++) {
			elementName = sequence[i];
			// Appends one text element per name under parNode, in sequence order.
			domData.createTextElement(parNode,elementName,Objects.toString(ReflectUtil.getGetter(object.getClass(),elementName).get(object),""));
		}
	}
	
	public static void updateNodeValue(Object object,String[] sequence,DOMData domData,Node parNode) throws XMLException {
		String elementName = null;
		for(int i=0;i<sequence.length;i++) {
			elementName = sequence[i];
			// Only existing direct children of parNode named after the property change; a name
			// with no such child is skipped.
			domData.updateNodeValue(parNode, elementName,Objects.toString(ReflectUtil.getGetter(object.getClass(),elementName).get(object),""));
		}
	}
	
	/**
	 * @param propertyMap	<节点名，值>
	 * @param domData
	 * @param parNode
	 * @throws XMLException
	 */
	public static void updateNodeValue(Map propertyMap,DOMData domData,Node parNode) throws XMLException {
		// Keys and values must be Strings; each key names a direct child of parNode to update.
		Set set = propertyMap.entrySet();
		Iterator iterator = set.iterator();
		Map.Entry entry = null;
		while(iterator.hasNext()) {
			entry = (Map.Entry)iterator.next();
			domData.updateNodeValue(parNode,(String)entry.getKey(),(String)entry.getValue());
		}
	}
}
