/*
 * Reads a property: get takes the owner, getValue takes none; getMethod exposes the reflective
 * Method behind it.
 */
package com.galledor.framework.reflect;

import com.galledor.framework.exception.ReflectException;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * 对象属性值获取方法的抽象类
 * 
 */
public interface Getter extends Serializable {
	Object get(Object owner) throws ReflectException;

	Object getValue() throws ReflectException;
	
	Object getType();

	Method getMethod();
}
