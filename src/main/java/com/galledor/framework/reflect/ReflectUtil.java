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
		Map map = getBeanMap(object);
		Bean bean = (Bean) map.get(name);
		if (bean == null) {
			throw new ReflectException(new StringBuilder("Could not find a getter for ")
					.append(name).append(" in class ").append(object.getClass().getName()).toString());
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
			__logger.debug(new StringBuilder("反射的bean为 : ").
					append(cla.getName()).toString());
		}
		Field[] fileds = cla.getDeclaredFields();
		Bean bean = null;
		// 定义获得方法名称
		String fieldMethod = "";
		// 获得方法
		Method method;
		// 得到bean属性方法的map
		Map clazzMap = new HashMap();
		try {
			// 遍历属性,得到该属性
			for (int i = 0; i < fileds.length; i++) {
				// 静态常量和编译器生成的字段不是bean的属性
				if (Modifier.isStatic(fileds[i].getModifiers()) || fileds[i].isSynthetic()) {
					continue;
				}
				bean = new Bean();
				bean.setName(fileds[i].getName());
				bean.setType(fileds[i].getType().toString());
				// get或is方法,都没有时抛出ReflectException
				fieldMethod = getGetter(cla, fileds[i].getName()).getMethod().getName();
				bean.setMethod(fieldMethod);
				method = cla.getMethod(fieldMethod, null);
				bean.setValue(String.valueOf(method.invoke(object, null)));
				if (__logger.isDebugEnabled()) {
					__logger.debug(new StringBuilder("filed's name : ")
							.append(bean.getName()).toString());
					__logger.debug(new StringBuilder("filed's type : ")
							.append(bean.getType()).toString());
					__logger.debug(new StringBuilder("filed's method : ")
							.append(bean.getMethod()).toString());
					__logger.debug(new StringBuilder("filed's value : ")
							.append(bean.getValue()).toString());
				}
				clazzMap.put(fileds[i].getName(), bean);
			}
			return clazzMap;
		} catch (NoSuchMethodException noSuchMethodException) {
			__logger.error(new StringBuilder("getMethod发生错误 :")
					.append(noSuchMethodException.getMessage()).toString());
		} catch (IllegalAccessException illegalAccessException) {
			__logger.error(new StringBuilder("method.invoke 发生错误 :")
					.append(illegalAccessException.getMessage()).toString());
		} catch (InvocationTargetException invocationTargetException) {
			__logger.error(new StringBuilder("method.invoke 发生错误 :")
					.append(invocationTargetException.getMessage()).toString());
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
			__logger.debug(new StringBuilder("反射的bean为 : ").append(cla.getName())
					.toString());
		}
		// 如果想要的到其中的内容,就需要使用这样的方法直接读取属性
		Field[] fileds = cla.getDeclaredFields();
		if (__logger.isDebugEnabled()) {
			__logger.debug(new StringBuilder("反射的bean为 : ").append(
					cla.getCanonicalName()).toString());
		}
		Constructor[] cc = cla.getConstructors();
		__logger.debug(new StringBuilder("length = ").append(cc.length)
				.toString());
		__logger.debug(new StringBuilder("cc[0].getName() = ").append(
				cc.length > 0 ? cc[0].getName() : "").toString());
		__logger.debug(new StringBuilder("cc[0].getName() = ").append(
				cla.getPackage()).toString());
		__logger.debug(new StringBuilder(" getSimpleName() = ").append(
				cla.getSimpleName()).toString());
		Bean bean = null;
		// 定义获得方法名称
		String fieldMethod = "";
		// 获得方法
		Method method;
		// 得到bean属性方法的map
		Map clazzMap = new HashMap();
		try {
			// 遍历属性,得到该属性
			for (int i = 0; i < fileds.length; i++) {
				__logger.debug(new StringBuilder("name = ").append(
						fileds[i].getName()).toString());
				__logger.debug(new StringBuilder("type = ").append(
						fileds[i].getType().toString()).toString());
				fieldMethod = new StringBuilder("get").append(
						fileds[i].getName().substring(0, 1).toUpperCase())
						.append(fileds[i].getName().substring(1)).toString();
				__logger.debug(new StringBuilder("method = ").append(
						fieldMethod).toString());
				method = cla.getMethod(fieldMethod, null);
				method.invoke(object, null);
				clazzMap.put(fileds[i].getName(), bean);
			}
			return clazzMap;
		} catch (NoSuchMethodException noSuchMethodException) {
			__logger.error(new StringBuilder("getMethod发生错误 :")
					.append(noSuchMethodException.getMessage()).toString());
		} catch (IllegalAccessException illegalAccessException) {
			__logger.error(new StringBuilder("method.invoke 发生错误 :")
					.append(illegalAccessException.getMessage()).toString());
		} catch (InvocationTargetException invocationTargetException) {
			__logger.error(new StringBuilder("method.invoke 发生错误 :")
					.append(invocationTargetException.getMessage()).toString());
		}
		return clazzMap;
	}
}
