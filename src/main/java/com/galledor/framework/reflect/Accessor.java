package com.galledor.framework.reflect;

import com.galledor.framework.exception.ReflectException;

import org.apache.log4j.Logger;

import sun.reflect.Reflection;

public abstract class Accessor {
	protected static final Logger __logger = Logger
			.getLogger(Reflection.getCallerClass(1));
	public abstract Getter getGetter(Class clazz, String propertyName)
	throws ReflectException ;
	public abstract Setter getSetter(Class clazz, String propertyName)
	throws ReflectException;
}
