/*
 * Stand-in for the maker's platform class com.welnomex.common.util.StringUtil.
 */
package com.welnomex.common.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Properties;

public class StringUtil {

	/** Replaces every occurrence of from in s by to. */
	public static String replace(String s, String from, String to) {
		return s == null ? null : s.replace(from, to);
	}

	/** Reads properties from text written by convertPropertiesToString; "" gives none. */
	public static Properties convertStringToProperties(String text) {
		Properties properties = new Properties();
		if (text != null) {
			try {
				properties.load(new StringReader(text));
			}
			catch (IOException e) {
				throw new IllegalArgumentException(e.toString());
			}
		}
		return properties;
	}

	/** Writes properties as key=value lines, with no comment or date line. */
	public static String convertPropertiesToString(Properties properties) {
		StringWriter out = new StringWriter();
		try {
			properties.store(out, null);
		}
		catch (IOException e) {
			throw new IllegalArgumentException(e.toString());
		}
		String text = out.toString();
		// store() always starts with a date comment line
		return text.substring(text.indexOf('\n') + 1);
	}

	/** Splits text into consecutive pieces of at most size characters. */
	public static ArrayList createFragments(String text, int size) {
		ArrayList fragments = new ArrayList();
		for (int i = 0; i < text.length(); i += size) {
			fragments.add(text.substring(i, Math.min(text.length(), i + size)));
		}
		return fragments;
	}
}
