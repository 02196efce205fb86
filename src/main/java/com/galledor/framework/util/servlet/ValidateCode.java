/*
 * Servlet that makes a four-digit numeric verification code, stores it in the HTTP session under
 * vCode, and returns it drawn on an 80 by 20 JPEG image. POST requests are handled exactly like
 * GET. Each request replaces the session's previous code, so a later check has to compare against
 * the value from the most recent image.
 */
package com.galledor.framework.util.servlet;

import com.galledor.framework.util.HttpUtil;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * <p>
 * Description: 验证码
 * </p>
 */
public class ValidateCode extends HttpServlet {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private static final Logger __logger = 
		Logger.getLogger(ValidateCode.class);
	
	private static final String DEFAULT_FONT ="Verdana, Arial, Sans-Serif";
	private static final String CONTENT_TYPE ="image/jpeg";
	private static final String VALIDATE_CODE ="vCode";

	public void init() throws ServletException {

	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
        
		doGet(request, response);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		
		Font font = null;
		String paramFont = HttpUtil.getParameter(request, "font");
		
		// An empty font parameter selects the default family list; any other value is used as the
		// font name, always bold at size 20.
		if ("".equals(paramFont)){
			font = new Font(DEFAULT_FONT, Font.BOLD, 20); 
		} else {
			font = new Font(paramFont, Font.BOLD, 20);
		}
		
		response.setContentType(CONTENT_TYPE);
		
		if(__logger.isDebugEnabled()) {
			__logger.debug("start make validateCode");
		}
		
		// nextInt(9999) yields 0 to 9998; values below 1000 get 1000 added, so the code is always
		// 1000 to 9998 and has exactly four digits, e.g. 42 becomes 1042.
		int ranInt = new SecureRandom().nextInt(9999);

		if (ranInt < 1000) {
			ranInt = ranInt + 1000;
		}

		String strRandom = String.valueOf(ranInt);
		
		if(__logger.isDebugEnabled()) {
			__logger.debug("random Code is "+strRandom);
		}
		
		// Creates a session if none exists, so the code is stored even on a first visit.
		HttpSession session = request.getSession(true);
		session.setAttribute(VALIDATE_CODE, strRandom);
		ServletOutputStream out = response.getOutputStream();// 输出流
		BufferedImage image = new BufferedImage(80, 20,
				BufferedImage.TYPE_INT_BGR);// 创建图象
		Graphics gra = image.getGraphics();// 创建画笔
		gra.setColor(Color.white);// 背景色
		gra.fillRect(0, 0, 80, 20);// 填充背景色
		gra.setColor(Color.BLUE);// 文字颜色
		gra.setFont(font);// 设置输出的字体

		char c;

		// Draws each digit separately, 18 pixels apart from x = 6 (6, 24, 42, 60), with the
		// baseline at the bottom edge y = 20; this relies on strRandom having four characters.
		for (int i = 0; i < 4; i++) {
			c = strRandom.charAt(i);
			gra.drawString(String.valueOf(c), 6 + i * 18, 20);// 输出验证码
		}

		// 输出图片
		JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		// Encodes with the com.sun JPEG codec straight into the response stream, which is closed
		// afterwards.
		encoder.encode(image);
		out.close();
	}

	public void destroy() {

	}

}
