/*
 * Checks strings against regular expressions and splits a semicolon-separated address list into
 * well-formed and malformed addresses. validateAddresses tokenizes the input, runs each token
 * through validate with MailSymbols.REGEX_EMAIL, and grows one of two arrays through
 * StringUtil.addStringToArray; both arrays go back in a raw Map under the MailSymbols map keys.
 */
package com.galledor.framework.mail;

import com.galledor.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * 邮件工具类
 */
public class MailUtil {
	private static Logger __logger = Logger.getLogger(MailUtil.class);

	/**
	 * 验证一个字符串的格式和正则表达式 是否一致
	 * 
	 * @param regex
	 *            正则表达式
	 * @param input
	 *            需要验证的字符串
	 */
	public static boolean validate(String regex, String input) {
		// 构造正则表达式
		Pattern pattern = Pattern.compile(regex);
		// The pattern is compiled anew on every call, and matches() needs the entire input to fit,
		// not just a substring.
		Matcher matcher = pattern.matcher(input);
		// 匹配字符串
		return matcher.matches();
	}

	/**
	 * 验证邮箱地址是否符合规范
	 * 
	 * @教程
	 *      <p>
	 *      -将有正确格式的邮箱保存到rightAddresses<br>
	 *      -将格式有误的邮箱保存到errorAddresses
	 *      </p>
	 *      <p>
	 *      <strong>使用方法:</strong><br>
	 *      Map <br>
	 *      addressMap = validateAddresses("user@mail.example;abc.abc@mail.example.g;19.d");<br>
	 *      </p>
	 *      <p>
	 *      <strong>在输出的时候</strong><br>
	 *      String [] rightAddresses = (String [])
	 *      addressMap.get(MailSymbols.ADDRESSES_RIGHT_MAP);<br>
	 *      String [] errorAddresses = (String [])
	 *      addressMap.get(MailSymbols.ADDRESSES_ERROR_MAP);
	 *      </p>
	 */
	public static Map validateAddresses(String addresses) {
		StringTokenizer stringTokenizer = new StringTokenizer(addresses,
				MailSymbols.ADDRESS_SEPARATOR);
		String address = null;
		boolean isEmailType = false;
		Map addressMap = new HashMap();
		// Starting from empty arrays keeps both keys present in the returned map even when no
		// token lands in one of them.
		String[] rightArr = new String[0];
		String[] errorArr = new String[0];
		while (stringTokenizer.hasMoreTokens()) {
			address = stringTokenizer.nextToken();
			isEmailType = validate(MailSymbols.REGEX_EMAIL, address);
			if (isEmailType) {
				rightArr = StringUtil.addStringToArray(rightArr, address);
			} else {
				errorArr = StringUtil.addStringToArray(errorArr, address);
			}
		}
		addressMap.put(MailSymbols.ADDRESSES_RIGHT_MAP, rightArr);
		addressMap.put(MailSymbols.ADDRESSES_ERROR_MAP, errorArr);
		return addressMap;
	}

	public static void main(String[] args) {
		// Prints true: "user" '@' "mail" ".example" ".cn", then ".c" satisfies the final
		// dot-and-letters part of REGEX_EMAIL.
		String abc = "user@mail.example.cn.c";
		// 构造正则表达式
		Pattern pattern = Pattern.compile(MailSymbols.REGEX_EMAIL);
		Matcher matcher = pattern.matcher(abc);
		boolean s = matcher.matches();
		System.out.println(s);
	}
}
