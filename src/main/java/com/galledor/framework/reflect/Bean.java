/*
 * Holds one reflected bean property as four strings (name, type, getter name and value), set and
 * read through plain accessors. Nothing is validated, and unset fields stay null.
 */
package com.galledor.framework.reflect;

/**
 * 反射得到的bean属性:名称,类型,get方法名和值
 * 
 */
public class Bean {
	private String name;
	private String type;
	private String method;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
