/*
 * Tests HttpUtil against Spring mock requests and responses. It covers reading string, int and
 * int-array parameters with defaults, copying request parameters into a bean by property name with
 * type conversion, and adding and reading a cookie. It also checks that URLUtil creates and opens
 * URLs, and that a bad scheme or a missing file raises NTRuntimeException.
 */
package com.galledor.framework.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.galledor.framework.exception.NTRuntimeException;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpUtilTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Form has String, Integer and int properties, so copyProperties is checked converting into a
	 * wrapper type and a primitive type.
	 */
	public static class Form
	{
		private String name;
		
		private Integer age;
		
		private int count;
		
		public int getCount()
		{
			return count;
		}
		
		public void setCount(int count)
		{
			this.count = count;
		}
		
		public String getName()
		{
			return name;
		}
		
		public void setName(String name)
		{
			this.name = name;
		}
		
		public Integer getAge()
		{
			return age;
		}
		
		public void setAge(Integer age)
		{
			this.age = age;
		}
	}
	
	@Test
	public void readsParameters()
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("name", "Ann");
		request.addParameter("blank", "  ");
		request.addParameter("page", "3");
		request.addParameter("word", "three");
		request.addParameter("ids", new String[] { "1", "x", "7" });
		
		assertEquals("Ann", HttpUtil.getParameter(request, "name"));
		// A value of only whitespace comes back empty, the same as a missing parameter.
		assertEquals("", HttpUtil.getParameter(request, "blank"));
		assertEquals("", HttpUtil.getParameter(request, "missing"));
		assertEquals(3, HttpUtil.getIntParameter(request, "page", 1));
		assertEquals(1, HttpUtil.getIntParameter(request, "missing", 1));
		// Without an explicit default, a value that is not a number gives 0.
		assertEquals(0, HttpUtil.getIntParameter(request, "word"));
		// Each element is parsed on its own: "x" fails and takes the default -1, and the array
		// keeps all three positions.
		assertArrayEquals(new int[] { 1, -1, 7 }, HttpUtil.getIntParameters(request, "ids", -1));
		// A missing array parameter gives null, not an empty array.
		assertNull(HttpUtil.getIntParameters(request, "missing", -1));
	}
	
	@Test
	public void copiesParametersIntoBean()
	{
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("name", "Ann");
		request.addParameter("age", "42");
		request.addParameter("count", "5");
		// A parameter with no matching bean property is skipped without error.
		request.addParameter("unknown", "skipped");
		Form form = new Form();
		HttpUtil.copyProperties(request, form);
		
		assertEquals("Ann", form.getName());
		assertEquals(Integer.valueOf(42), form.getAge());
		assertEquals(5, form.getCount());
	}
	
	@Test
	public void addsAndReadsCookie()
	{
		MockHttpServletResponse response = new MockHttpServletResponse();
		HttpUtil.addCookie(response, "user", "ann", 7);
		// The age is given in days and stored in seconds: 7 * 86400 = 604800.
		assertEquals(7 * 24 * 60 * 60, response.getCookie("user").getMaxAge());
		
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The response's cookies are copied into a request so getCookieValue can read them back.
		request.setCookies(response.getCookies());
		assertEquals("ann", HttpUtil.getCookieValue(request, "user"));
		// A missing cookie gives null, unlike getParameter, which gives "".
		assertNull(HttpUtil.getCookieValue(request, "other"));
	}
	
	@Test
	public void opensUrlStreams() throws Exception
	{
		File file = folder.newFile("page.txt");
		Files.write(file.toPath(), "content".getBytes("UTF-8"));
		InputStream in = URLUtil.openStream(URLUtil.create(file.toURI().toString()));
		byte[] bytes = new byte[7];
		assertEquals(7, in.read(bytes));
		in.close();
		assertEquals("content", new String(bytes, "UTF-8"));
		try
		{
			// The scheme is not one Java knows, so create fails and wraps the error in
			// NTRuntimeException.
			URLUtil.create("no-scheme:/x");
			fail("expected NTRuntimeException");
		}
		catch (NTRuntimeException expected)
		{
		}
		try
		{
			// The URL is well formed but the file does not exist, so opening it fails.
			URLUtil.openStream(new File(folder.getRoot(), "missing.txt").toURI().toURL());
			fail("expected NTRuntimeException");
		}
		catch (NTRuntimeException expected)
		{
		}
	}
}
