/*
 * Runs a demonstration pipeline: checks a semicolon-separated address string, builds User objects
 * from the accepted addresses, sorts them by name, adds one user element per User to an XML
 * document loaded from a temporary file, then writes, prints and deletes that file.
 */
import com.galledor.framework.mail.MailSymbols;
import com.galledor.framework.mail.MailUtil;
import com.galledor.framework.util.Sorter;
import com.galledor.framework.util.xml.DOMData;
import com.galledor.framework.util.xml.DOMHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * 示例: 用MailUtil检查邮箱地址, 用Sorter排序, 用DOMData和DOMHelper写入XML文件
 */
public class Example {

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

	public static void main(String[] args) throws Exception {
		Map addresses = MailUtil.validateAddresses("zoe@mail.example;Bob@mail.example;not-an-address;ann@mail.example");
		String[] right = (String[]) addresses.get(MailSymbols.ADDRESSES_RIGHT_MAP);
		System.out.println("valid: " + Arrays.asList(right));
		System.out.println("invalid: " + Arrays.asList((String[]) addresses.get(MailSymbols.ADDRESSES_ERROR_MAP)));

		List users = new ArrayList();
		for (int i = 0; i < right.length; i++) {
			users.add(new User(right[i].substring(0, right[i].indexOf('@')), right[i]));
		}
		// Sorts by the property named "name", which User exposes through getName.
		Sorter.sort(users, "name");

		File xml = File.createTempFile("users", ".xml");
		// The file gets a root element before DOMData loads it, so getRoot has a node to append
		// to.
		Files.write(xml.toPath(), "<users/>".getBytes("UTF-8"));
		DOMData domData = DOMData.getInstance(xml.getPath());
		for (int i = 0; i < users.size(); i++) {
			Element user = domData.createElement(domData.getRoot(), "user");
			// Each id is one above the value getMaxNodeId returns for user elements at that point.
			domData.setAttribute(user, "id", String.valueOf(domData.getMaxNodeId("user") + 1));
			// Adds child elements for the name and email properties, in that order.
			DOMHelper.addTextElement(users.get(i), new String[] { "name", "email" }, domData, user);
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// This processor-specific property sets the indent width that INDENT alone leaves
		// unspecified.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		transformer.transform(new DOMSource(domData.getDocument()), new StreamResult(xml));
		System.out.println(new String(Files.readAllBytes(xml.toPath()), "UTF-8"));
		xml.delete();
	}
}
