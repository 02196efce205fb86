/*
 * Exercises DOMData and DOMHelper against small users XML files written to a temporary folder and
 * loaded with DOMData.getInstance. The tests query by tag and attribute, add, update and remove
 * user elements, and copy User field values into child elements named by a sequence array.
 * Assertions read values through getFirstChild and getLastChild, so they depend on each user
 * having exactly a name child followed by an email child.
 */
package com.galledor.framework.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Bean handed to DOMHelper; its two values line up with the "name" and "email" entries of the
	 * sequence arrays below.
	 */
	public static class User {
		private String name;
		private String email;

		public User(String name, String email) {
			this.name = name;
			this.email = email;
		}

		public String getName() {
			return name;
		}

		public String getEmail() {
			return email;
		}
	}

	@Test
	public void readsMissingFileAsNull() {
		// A path that does not exist yields null rather than an exception.
		assertNull(DOMData.getInstance(new File(folder.getRoot(), "missing.xml").getPath()));
	}

	@Test
	public void editsUsersThroughDomHelper() throws Exception {
		File xml = folder.newFile("users.xml");
		// The XML has no whitespace between tags, so first and last children are the name and
		// email elements rather than text nodes.
		Files.write(xml.toPath(), ("<users><title>Users</title>"
				+ "<user id=\"1\"><name>ann</name><email>ann@localhost</email></user>"
				+ "<user id=\"3\"><name>bob</name><email>bob@localhost</email></user></users>").getBytes("UTF-8"));
		DOMData domData = DOMData.getInstance(xml.getPath());

		assertEquals("Users", domData.getNodeValue("title"));
		// Two users exist but the result is 3, so this is the largest id attribute, not a count.
		assertEquals(3, domData.getMaxNodeId("user"));
		Node bob = domData.selectNodeByAttribute("user", "id", "3");
		assertEquals("bob", bob.getFirstChild().getTextContent());

		Element carl = domData.createElement(domData.getRoot(), "user");
		// The new id is 3 + 1 = 4, which the lookup further down relies on.
		domData.setAttribute(carl, "id", String.valueOf(domData.getMaxNodeId("user") + 1));
		String[] sequence = new String[] { "name", "email" };
		DOMHelper.addTextElement(new User("carl", "carl@localhost"), sequence, domData, carl);
		// Bob's existing children are rewritten in place, so the same Node reference later reads
		// "robert".
		DOMHelper.updateNodeValue(new User("robert", "robert@localhost"), sequence, domData, bob);
		// Dropping ann (id 1) leaves bob and carl, hence the count of 2.
		domData.removeNodeByAttribute("user", "id", "1");

		assertEquals(2, domData.getElements("user").getLength());
		assertEquals("robert", bob.getFirstChild().getTextContent());
		assertEquals("robert@localhost", bob.getLastChild().getTextContent());
		Node added = domData.selectNodeByAttribute("user", "id", "4");
		assertEquals("carl", added.getFirstChild().getTextContent());
		assertEquals("carl@localhost", added.getLastChild().getTextContent());
	}

	@Test
	public void emptyElementsAndNullValues() throws Exception {
		File xml = folder.newFile("users.xml");
		Files.write(xml.toPath(), ("<users><user id=\"1\"><name/><email>x@localhost</email></user>"
				+ "<user id=\"2\"><name>bob</name><email>bob@localhost</email></user></users>").getBytes("UTF-8"));
		DOMData domData = DOMData.getInstance(xml.getPath());
		// Removes the user whose name text is "bob"; user 1 with an empty name element stays,
		// leaving one user.
		domData.removeParentNode("name", "bob");
		assertEquals(1, domData.getElements("user").getLength());

		Node first = domData.selectNodeByAttribute("user", "id", "1");
		String[] sequence = new String[] { "name", "email" };
		// A null email is written as empty text, while "ann" fills the previously empty name
		// element.
		DOMHelper.updateNodeValue(new User("ann", null), sequence, domData, first);
		assertEquals("ann", first.getFirstChild().getTextContent());
		assertEquals("", first.getLastChild().getTextContent());

		Element dan = domData.createElement(domData.getRoot(), "user");
		// The new element has no id attribute; the null email still yields an empty last child.
		DOMHelper.addTextElement(new User("dan", null), sequence, domData, dan);
		assertEquals("", dan.getLastChild().getTextContent());
	}
}
