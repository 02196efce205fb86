/*
 * Abstract base for strategies that look up a Getter or Setter for a named property of a class;
 * ReflectUtil uses a MethodAccessor instance.
 */
package com.galledor.framework.reflect;

import com.galledor.framework.exception.ReflectException;

import org.apache.log4j.Logger;

public abstract class Accessor {
	protected static final Logger __logger = Logger
			.getLogger(Accessor.class);
	public abstract Getter getGetter(Class clazz, String propertyName)
	throws ReflectException ;
	public abstract Setter getSetter(Class clazz, String propertyName)
	throws ReflectException;
}
