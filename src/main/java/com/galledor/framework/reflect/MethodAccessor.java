/*
 * Resolves property accessors by reflection, in the JavaBean style. getGetter looks for a public
 * no-argument "get" + capitalized name method and then an "is" + name one. getSetter looks for a
 * one-argument "set" + name method. Both search with findMethod over the class's public methods,
 * inherited ones included. The found Method is wrapped in a MethodGetter or MethodSetter, whose
 * calls go through MethodUtil.invoke. If no method is found, a ReflectException names the property
 * and the class. Nothing is cached, so each lookup scans the methods again.
 */
package com.galledor.framework.reflect;

import com.galledor.framework.exception.ReflectException;

import java.lang.reflect.Method;

/**
 * 通过public的get/is与set方法访问成员属性
 * 
 */
public class MethodAccessor extends Accessor {

	/**
	 * "get" is tried before "is", so a class with both getX and isX gets getX. For "active",
	 * getActive is missing, so isActive is used.
	 */
	public Getter getGetter(Class clazz, String propertyName)
			throws ReflectException {
		String name = capitalize(propertyName);
		// Only zero-parameter methods match, so an overload such as getX(int) is never picked as
		// the getter.
		Method method = findMethod(clazz, "get" + name, 0);
		if (method == null) {
			method = findMethod(clazz, "is" + name, 0);
		}
		if (method == null) {
			throw new ReflectException("Could not find a getter for " + propertyName + " in class " + clazz.getName());
		}
		return new MethodGetter(method, propertyName);
	}

	/**
	 * Matching is by name and parameter count only, not by type, so with several one-argument setX
	 * overloads the first one in getMethods order is taken.
	 */
	public Setter getSetter(Class clazz, String propertyName)
			throws ReflectException {
		Method method = findMethod(clazz, "set" + capitalize(propertyName), 1);
		if (method == null) {
			throw new ReflectException("Could not find a setter for " + propertyName + " in class " + clazz.getName());
		}
		return new MethodSetter(method);
	}

	private static String capitalize(String propertyName) {
		// Only the first character is upper-cased, so "name" becomes "Name". An empty name makes
		// substring(0, 1) throw StringIndexOutOfBoundsException.
		return propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
	}

	/**
	 * 在类及其父类的public方法中查找
	 */
	private static Method findMethod(Class clazz, String methodName, int paramCount) {
		// getMethods returns public methods including inherited ones, so a superclass accessor is
		// found for a subclass, and non-public methods never match.
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(methodName)
					&& methods[i].getParameterTypes().length == paramCount) {
				// The level check skips building the message string when debug logging is off.
				if (__logger.isDebugEnabled()) {
					__logger.debug("find method : " + methodName);
				}
				return methods[i];
			}
		}
		return null;
	}

	private static final class MethodGetter implements Getter {
		private static final long serialVersionUID = 1L;
		private final Method method;
		private final String propertyName;

		private MethodGetter(Method method, String propertyName) {
			this.method = method;
			this.propertyName = propertyName;
		}

		public Object get(Object owner) throws ReflectException {
			// A null argument array is passed because the getter takes no parameters.
			return MethodUtil.invoke(method, owner, null);
		}

		/**
		 * Returns the property name given at lookup, not the property's value.
		 */
		public Object getValue() throws ReflectException {
			return propertyName;
		}

		public Object getType() {
			// The declared return type, so a primitive boolean getter reports boolean.class, not
			// Boolean.
			return method.getReturnType();
		}

		public Method getMethod() {
			return method;
		}
	}

	private static final class MethodSetter implements Setter {
		private static final long serialVersionUID = 1L;
		private final Method method;

		private MethodSetter(Method method) {
			this.method = method;
		}

		public void set(Object target, Object value) throws ReflectException {
			// The value is wrapped in a one-element array; a primitive parameter must be given as
			// its wrapper object, which reflection unboxes.
			MethodUtil.invoke(method, target, new Object[] { value });
		}

		public String getMethodName() {
			return method.getName();
		}

		public Method getMethod() {
			return method;
		}
	}
}
