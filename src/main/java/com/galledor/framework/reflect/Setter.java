package com.galledor.framework.reflect;

import com.galledor.framework.exception.ReflectException;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * 对象属性值设置方法的抽象类
 * 
 */
public interface Setter extends Serializable {
	/**
	 * 反射一个对象的赋值方法
	 * 
	 * @param target
	 *            需要反射的类
	 * @throws ReflectException
	 */
	void set(Object target, Object value) throws ReflectException;

	/**
	 * 获取方法的名字
	 * 
	 * @return String 方法的名字
	 */
	String getMethodName();

	/**
	 * Setter is Serializable but Method is not, so an implementation holding this Method must keep
	 * it out of the serialized form.
	 */
	Method getMethod();
}
