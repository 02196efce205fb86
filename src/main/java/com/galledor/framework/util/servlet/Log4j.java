/*
 * Servlet whose only work is at startup: it configures log4j from the XML file named by the log4j
 * init parameter and logs the resolved path.
 */
package com.galledor.framework.util.servlet;

import com.galledor.framework.util.StringUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4j extends HttpServlet {
	
	private static final Logger __logger = Logger.getLogger(Log4j.class.getName());

	public void init() throws ServletException{
		// The init parameter is resolved against the web application's real root path through
		// StringUtil.applyRelativePath before DOMConfigurator reads it.
		String log4jPath =StringUtil.applyRelativePath(getServletContext().getRealPath("/"),getInitParameter("log4j"));
		DOMConfigurator.configure(log4jPath);
		
		// These messages come after configure, so they already follow the just-loaded settings.
		if(__logger.isDebugEnabled()) {
			__logger.debug("Log4j path : "+log4jPath);
		}
		
		__logger.info("Load log4j successful!");
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) 
	throws ServletException, IOException{
	}
	
	public void destroy(){
		
	}
}
