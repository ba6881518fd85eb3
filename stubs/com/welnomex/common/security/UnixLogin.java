/*
 * Plain stand-in for the maker's com.welnomex.common.security.UnixLogin, the operating system's
 * sign-in. It checks a user and password against the login file that the system property
 * ve.login.file names (lines user=password) and refuses when there is no such file or pair.
 */
package com.welnomex.common.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class UnixLogin {

	public static boolean validate(String user, String password) {
		String fileName = System.getProperty("ve.login.file");
		if (fileName == null || user == null || password == null) {
			return false;
		}
		Properties logins = new Properties();
		try {
			FileInputStream in = new FileInputStream(fileName);
			try {
				logins.load(in);
			}
			finally {
				in.close();
			}
		}
		catch (IOException e) {
			return false;
		}
		return password.equals(logins.getProperty(user));
	}
}
