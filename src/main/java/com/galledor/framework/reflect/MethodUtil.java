/*
 * Wraps reflective method calls so checked reflection exceptions become the unchecked
 * ReflectException, and reports whether a method is abstract.
 */
package com.galledor.framework.reflect;

import com.galledor.framework.exception.ReflectException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.log4j.Logger;

/**
 * 方法的反射工具类
 * 
 */
public final class MethodUtil {
	private static final Logger __logger = Logger.getLogger(MethodUtil.class);
	public static Object invoke(Method method, Object target, Object[] value) {
		try {
			return method.invoke(target, value);
		} catch (NullPointerException npe) {
			// A null target on an instance method makes Method.invoke throw NullPointerException;
			// that case becomes ReflectException, any other cause returns an empty string.
			if (target==null) {
				__logger.error("target is null ,Exception occurred : " + npe.getMessage());
				throw new ReflectException("invoke 's object is not null");
			}
			return "";
		} catch (InvocationTargetException ite) {
			__logger.error("invoke 's object exception : " + ite.getMessage());
			throw new ReflectException("invoke 's object is not null");
		} catch (IllegalAccessException iae) {
			__logger.error("invoke 's object exception : " + iae.getMessage());
			throw new ReflectException("invoke 's object is not null");
		}
	}

	/**
	 * 方法是否摘要性的
	 * 
	 * @param method
	 *            方法
	 * @return 是否摘要性的
	 */
	public static boolean isAbstract(Method method) {
		int mod = method.getModifiers();
		if (__logger.isDebugEnabled()) {
			__logger.debug("Is abstract method : " + mod);
		}
		return Modifier.isAbstract(mod);
	}

}
