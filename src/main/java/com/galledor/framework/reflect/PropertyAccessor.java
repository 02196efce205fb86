package com.galledor.framework.reflect;

import com.galledor.framework.exception.ReflectException;

/**
 * 提供获取成员属性访问器的基本接口
 * 
 */
public interface PropertyAccessor {
	/**
	 * 获取属性值方法
	 * 
	 * @param clazz
	 *            成员属性所属的类型
	 * @param propertyName
	 *            成员属性的名字
	 * @return 属性的get方法
	 * @throws ReflectException
	 */
	Getter getGetter(Class clazz, String propertyName) throws ReflectException;
	/**
	 * 设置属性值方法
	 * 
	 * @param clazz
	 *            成员属性所属的类型
	 * @param propertyName
	 *            成员属性的名字
	 * @return 属性的set方法
	 * @throws ReflectException
	 */
	Setter getSetter(Class clazz, String propertyName)throws ReflectException;
}
