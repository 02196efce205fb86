/*
 * Static helpers over the servlet API. They read request parameters with fallback values and
 * integer parsing, fill a JavaBean from request parameters by reflection, set and read cookies,
 * and get or set request and session attributes. Most methods pass straight through to the servlet
 * call. copyProperties relies on the private setBeanProperty, which converts each string through
 * the property type's String constructor. No state is kept apart from the shared logger.
 */
package com.galledor.framework.util;

import com.galledor.framework.exception.NTRuntimeException;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public final class HttpUtil
{
	
	private final static Logger __logger = Logger.getLogger(HttpUtil.class);
	
	/**
	 * 获取http请求参数 (无参数则返回"")
	 * 
	 * @param request 请求
	 * @param parameter 请求参数
	 * @return
	 */
	public static String getParameter(HttpServletRequest request, String parameter)
	{
		String param = request.getParameter(parameter);
		if (__logger.isDebugEnabled())
		{
			__logger.debug("request.parameter(\"" + parameter + "\") = " + param);
		}
		// Any value that StringUtil.hasText rejects becomes an empty string, so a missing
		// parameter reaches the caller as "" rather than null.
		if (!StringUtil.hasText(param))
		{
			param = "";
		}
		return param;
	}
	
	/**
	 * 获取http请求的整数类型的参数值
	 * 
	 * @param request
	 * @param parameter
	 * @return
	 */
	public static int getIntParameter(HttpServletRequest request, String parameter, int defaultNum)
	{
		String temp = request.getParameter(parameter);
		
		if (__logger.isDebugEnabled())
		{
			__logger.debug("request.getInitParameter(\"" + parameter + "\") : " + temp);
		}
		
		// Missing or empty text gives defaultNum, and so does anything Integer.parseInt rejects:
		// "12" gives 12, while "abc" or " 12" gives defaultNum.
		if (temp == null || "".equals(temp))
		{
			return defaultNum;
		}
		else
		{
			try
			{
				return Integer.parseInt(temp);
			}
			catch (NumberFormatException numberFormatException)
			{
				return defaultNum; //如果无法转换为int 返回默认值
			}
		}
	}
	
	/**
	 * 获取http请求的整数类型的参数值,转换失败返回0
	 * 
	 * @param request
	 * @param parameter
	 * @return
	 */
	public static int getIntParameter(HttpServletRequest request, String parameter)
	{
		// A missing or unparsable value returns 0 here, the same as a literal "0".
		return getIntParameter(request, parameter, 0);
	}
	
	/**
	 * 获取http请求的整数类型的参数值
	 * 
	 * @param request
	 * @param parameter
	 * @return
	 */
	public static int[] getIntParameters(HttpServletRequest request, String parameter, int defaultNum)
	{
		String[] paramValues = request.getParameterValues(parameter);
		
		// An absent parameter yields null rather than an empty array. Each element that fails to
		// parse falls back to defaultNum on its own, so "3","x" with default -1 gives [3, -1].
		if (paramValues == null)
		{
			return null;
		}
		if (paramValues.length == 0)
		{
			return new int[0];
		}
		int[] values = new int[paramValues.length];
		for (int i = 0; i < paramValues.length; i++)
		{
			try
			{
				values[i] = Integer.parseInt(paramValues[i]);
			}
			catch (NumberFormatException numberFormatException)
			{
				values[i] = defaultNum; //如果无法转换为int 返回默认值
			}
		}
		return values;
	}
	
	/**
	 * Copies each request parameter onto the bean property of the same name, using only the first
	 * value of a repeated parameter. setBeanProperty reports an unknown property, a failed
	 * conversion or a failed setter as NTRuntimeException, and catching it here skips that
	 * parameter and moves on to the next.
	 */
	public static void copyProperties(HttpServletRequest request, Object bean)
	{
		Map paramMap = request.getParameterMap();
		Set params = paramMap.entrySet();
		Map.Entry param = null;
		String name = null;
		String value = null;
		Iterator it = params.iterator();
		while (it.hasNext())
		{
			param = (Map.Entry) it.next();
			name = (String) param.getKey();
			value = ((String[]) param.getValue())[0];
			try
			{
				setBeanProperty(bean, name, value);
			}
			catch (NTRuntimeException ignore)
			{
			}
		}
	}
	
	/**
	 * 设置Bean属性
	 * 
	 * @param bean Bean
	 * @param propertyName 属性名
	 * @param propertyValue 属性值
	 * @throws NTRuntimeException
	 */
	private static void setBeanProperty(Object bean, String propertyName, String propertyValue)
	{
		String errorInfo = "class=" + bean.getClass().getName() + "，name=" + propertyName;
		
		PropertyDescriptor descriptor;
		try
		{
			// The JavaBeans PropertyDescriptor constructor requires a readable and a writable
			// property of that name; otherwise its IntrospectionException is rethrown as
			// NTRuntimeException.
			descriptor = new PropertyDescriptor(propertyName, bean.getClass());
		}
		catch (IntrospectionException e)
		{
			throw new NTRuntimeException("没有此Bean属性：" + errorInfo, e);
		}
		
		Method setter = descriptor.getWriteMethod();
		Class paramClazz = setter.getParameterTypes()[0];
		// For an int property, Array.newInstance gives an int[1], and reading its element boxes it
		// to an Integer, so getClass yields the wrapper type.
		if (paramClazz.isPrimitive())
		{
			//基本类型用其包装类(如int用Integer)的String构造方法转换
			paramClazz = Array.get(Array.newInstance(paramClazz, 1), 0).getClass();
		}
		Object paramValue;
		try
		{
			// The value is built as new Type(String), so "42" becomes Integer 42. A type without a
			// public String constructor, or text that constructor rejects, ends as
			// NTRuntimeException.
			Constructor paramCtor = paramClazz.getConstructor(new Class[] { String.class });
			paramValue = paramCtor.newInstance(new Object[] { propertyValue });
		}
		catch (Exception e)
		{
			throw new NTRuntimeException("无法将String转换成Bean属性类型：" + errorInfo, e);
		}
		
		try
		{
			setter.invoke(bean, new Object[] { paramValue });
		}
		catch (Exception e)
		{
			throw new NTRuntimeException("无法将属性值赋入Bean：" + errorInfo, e);
		}
	}
	
	/**
	 * 获取http请求参数值列表 (无参数则返回null)
	 * 
	 * @param request 请求
	 * @param parameter 请求参数
	 * @return
	 */
	public static String[] getParameterValues(HttpServletRequest request, String parameter)
	{
		String[] param = request.getParameterValues(parameter);
		if (__logger.isDebugEnabled())
		{
			__logger.debug("request.parameterValues[\"" + parameter + "\"]=" + param);
		}
		return param;
	}
	
	public static String getRemoteAddr(HttpServletRequest request) { return request.getRemoteAddr(); }
	
	/**
	 * 获取http请求的头部信息
	 * 
	 * @param request
	 * @param headFlag
	 * @return
	 */
	public static String getHeader(HttpServletRequest request, String headFlag) { return request.getHeader(headFlag); }
	
	/**
	 * 设置cookie
	 * 
	 * @param response reponse
	 * @param cookieName cookie名称
	 * @param cookieValue cookie值
	 * @param time 保存天数
	 */
	public static void addCookie(HttpServletResponse response, String cookieName, String cookieValue, int time)
	{
		Cookie cookie = new Cookie(cookieName, cookieValue);
		// time counts days and setMaxAge takes seconds, so 1 gives 86400 and 7 gives 604800.
		cookie.setMaxAge(time * 24 * 60 * 60);
		cookie.setPath("/"); //设置cookie的作用域，作用域就为你设置的路径和这个路径的下一级目录；如果没有设置这个参数的话，作用域是为声称cookie时所在的目录和这个目录下的下一级目录
		if (__logger.isDebugEnabled())
		{
			__logger.info("设置cookie : " + cookieName);
		}		
		response.addCookie(cookie);
	}
	
	/**
	 * 获取coolie值
	 * 
	 * @param request
	 * @param cookieName
	 * @return
	 */
	public static String getCookieValue(HttpServletRequest request, String cookieName)
	{
		Cookie[] cookies = request.getCookies();
		if (cookies != null)
		{
			for (int i = 0; i < cookies.length; i++)
			{
				// The first cookie with a matching name wins. The method returns null both when
				// the request has no cookies and when none matches.
				if (cookieName.equals(cookies[i].getName()))
				{
					return cookies[i].getValue();
				}
			}
		}
		else
		{
			return null;
		}
		return null;
	}
	
	/**
	 * 获取http请求的url
	 * 
	 * @param request
	 * @return
	 */
	public static String getURI(HttpServletRequest request) { return request.getRequestURI(); }
	
	public static void setAttribute(HttpSession session, String attrName, Object attrObject)
	{
		session.setAttribute(attrName, attrObject);
	}
	
	public static Object getAttribute(HttpSession session, String attrName)
	{
		// A null session yields an empty string instead of null. Otherwise the session's value is
		// returned, which is null if the attribute is unset.
		if (session == null)
			return "";
		return session.getAttribute(attrName);
	}
	
	public static void removeAttribute(HttpSession session, String attrName)
	{
		session.removeAttribute(attrName);
	}
	
	public static void setAttribute(HttpServletRequest request, String attrName, Object attrObject)
	{
		request.setAttribute(attrName, attrObject);
	}
	
	public static Object getAttribute(HttpServletRequest request, String attrName)
	{
		return request.getAttribute(attrName);
	}
}
