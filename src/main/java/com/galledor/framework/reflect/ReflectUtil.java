/*
 * Reads bean properties by reflection. getGetter and getSetter delegate to a shared
 * MethodAccessor. getValue builds a map from each non-static, non-synthetic declared field name to
 * a Bean holding its name, type, getter name and stringified value, then returns the stored value
 * for the requested name. The getter name comes from the accessor; the method is then resolved
 * again through Class.getMethod and invoked.
 */
package com.galledor.framework.reflect;

import com.galledor.framework.exception.ReflectException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *处理所 以反射的工具类
 * 
 * 
 * 
 */
public class ReflectUtil {
	private static final Logger __logger = Logger.getLogger(ReflectUtil.class);
	/**
	 * Single accessor instance behind getGetter, getSetter and getGetterValue, and so behind
	 * getBeanMap's getter lookup.
	 */
	private static final Accessor accessor = new MethodAccessor();
	private static final PropertyAccessor BASIC_PROPERTY_ACCESSOR = new MethodPropertyAccessor();
	/**
	 * 根据参数,得到该属性得get方法
	 * 
	 * @param theClass
	 *            类
	 * @param propertyName
	 *            属性名
	 * @return 该属性得get方法
	 */
	public static Getter getGetter(Class theClass,
			String propertyName) {
		return accessor.getGetter(theClass, propertyName);
	}

	/**
	 * 根据参数,得到该属性得get方法,就是得到该字段名
	 * 
	 * @param clazz
	 *            类
	 * @param propertyName
	 *            字段名
	 * @return 该属性得get方法
	 */
	public static String getGetterValue(Class clazz, String propertyName) {
		// The cast needs getValue to yield a String or null; any other type throws
		// ClassCastException.
		return (String) 
		accessor.getGetter(clazz, propertyName).getValue();
	}

	/**
	 * 根据参数,得到该属性得set方法
	 * 
	 * @param theClass
	 *            类
	 * @param propertyName
	 *            属性名
	 * @return 该属性得set方法
	 */
	public static Setter getSetter(Class theClass,
			String propertyName) {
		return accessor.getSetter(theClass, propertyName);
	}

	/**
	 * 根据属性得名称和属性对应得对象,也是得到属性对应的属性值
	 * 
	 * @param object
	 *            属性所在Object
	 * @param name
	 *            属性名
	 * @return 该属性对应的属性值
	 */
	public static Object getValue(Object object, String name) {
		// The whole map is rebuilt on each call, invoking every field's getter even though only
		// one value is returned.
		Map map = getBeanMap(object);
		Bean bean = (Bean) map.get(name);
		// A missing entry covers static fields, superclass fields, and fields skipped because a
		// reflection failure cut the map short.
		if (bean == null) {
			throw new ReflectException("Could not find a getter for " + name + " in class " + object.getClass().getName());
		}
		return bean.getValue();
	}

	/**
	 * 得到Bean的map (注意本方法目前要求bean中的属性必须有public的get方法)
	 * 
	 * @param object
	 *            反射的bean
	 * @return bean的map形式
	 */
	private static Map getBeanMap(Object object) {
		Class cla = object.getClass();
		if (__logger.isDebugEnabled()) {
			__logger.debug("反射的bean为 : " + cla.getName());
		}
		// getDeclaredFields covers only this class, so inherited fields never appear in the map.
		Field[] fields = cla.getDeclaredFields();
		Bean bean = null;
		// 定义获得方法名称
		String fieldMethod = "";
		// 获得方法
		Method method;
		// 得到bean属性方法的map
		Map clazzMap = new HashMap();
		try {
			// 遍历属性,得到该属性
			for (int i = 0; i < fields.length; i++) {
				// 静态常量和编译器生成的字段不是bean的属性
				if (Modifier.isStatic(fields[i].getModifiers()) || fields[i].isSynthetic()) {
					continue;
				}
				bean = new Bean();
				bean.setName(fields[i].getName());
				bean.setType(fields[i].getType().toString());
				// get或is方法,都没有时抛出ReflectException
				fieldMethod = getGetter(cla, fields[i].getName()).getMethod().getName();
				bean.setMethod(fieldMethod);
				method = cla.getMethod(fieldMethod, null);
				// String.valueOf turns a null result into the text "null".
				bean.setValue(String.valueOf(method.invoke(object, null)));
				if (__logger.isDebugEnabled()) {
					__logger.debug("field's name : " + bean.getName());
					__logger.debug("field's type : " + bean.getType());
					__logger.debug("field's method : " + bean.getMethod());
					__logger.debug("field's value : " + bean.getValue());
				}
				clazzMap.put(fields[i].getName(), bean);
			}
			return clazzMap;
		} catch (NoSuchMethodException noSuchMethodException) {
			__logger.error("getMethod发生错误 :" + noSuchMethodException.getMessage());
		} catch (IllegalAccessException illegalAccessException) {
			__logger.error("method.invoke 发生错误 :" + illegalAccessException.getMessage());
		} catch (InvocationTargetException invocationTargetException) {
			__logger.error("method.invoke 发生错误 :" + invocationTargetException.getMessage());
		}
		return clazzMap;
	}

	/**
	 * 得到Bean的map (注意本方法目前要求bean中的属性必须有public的get方法) 测试中,不完善
	 * 
	 * @param object
	 *            反射的bean
	 * @return bean的map形式
	 */
	public static Map getBeanMap1(Object object) {
		Class cla = object.getClass();
		if (__logger.isDebugEnabled()) {
			__logger.debug("反射的bean为 : " + cla.getName());
		}
		// 如果想要的到其中的内容,就需要使用这样的方法直接读取属性
		Field[] fields = cla.getDeclaredFields();
		if (__logger.isDebugEnabled()) {
			__logger.debug("反射的bean为 : " + cla.getCanonicalName());
		}
		// Constructors, package and simple name are read only for debug output.
		Constructor[] cc = cla.getConstructors();
		__logger.debug("length = " + cc.length);
		__logger.debug("cc[0].getName() = " + (cc.length > 0 ? cc[0].getName() : ""));
		__logger.debug("cc[0].getName() = " + cla.getPackage());
		__logger.debug(" getSimpleName() = " + cla.getSimpleName());
		Bean bean = null;
		// 定义获得方法名称
		String fieldMethod = "";
		// 获得方法
		Method method;
		// 得到bean属性方法的map
		Map clazzMap = new HashMap();
		try {
			// 遍历属性,得到该属性
			for (int i = 0; i < fields.length; i++) {
				__logger.debug("name = " + fields[i].getName());
				__logger.debug("type = " + fields[i].getType().toString());
				// Capitalises the first letter, so field "name" gives "getName"; no "is" form is
				// tried, so a field without such a public getter ends the loop.
				fieldMethod = "get" + fields[i].getName().substring(0, 1).toUpperCase() + fields[i].getName().substring(1);
				__logger.debug("method = " + fieldMethod);
				method = cla.getMethod(fieldMethod, null);
				method.invoke(object, null);
				clazzMap.put(fields[i].getName(), bean);
			}
			return clazzMap;
		} catch (NoSuchMethodException noSuchMethodException) {
			__logger.error("getMethod发生错误 :" + noSuchMethodException.getMessage());
		} catch (IllegalAccessException illegalAccessException) {
			__logger.error("method.invoke 发生错误 :" + illegalAccessException.getMessage());
		} catch (InvocationTargetException invocationTargetException) {
			__logger.error("method.invoke 发生错误 :" + invocationTargetException.getMessage());
		}
		return clazzMap;
	}
}
