/*
 * Stand-in for the maker's platform class com.welnomex.common.util.FileUtil: reads the product's
 * settings (ve.properties) from the class path.
 */
package com.welnomex.common.util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FileUtil {

	public static Properties getProperties() throws IOException {
		return getProperties("ve.properties");
	}

	public static Properties getProperties(String fileName) throws IOException {
		InputStream in = FileUtil.class.getClassLoader().getResourceAsStream(fileName);
		if (in == null) {
			throw new FileNotFoundException(fileName);
		}
		try {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		}
		finally {
			in.close();
		}
	}
}
