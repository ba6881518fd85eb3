/*
 * Plain stand-in for the monitoring kernel's lookup service, which in production knows the live
 * probe and controller processes on other machines. Here it is one in-memory registry in the
 * server's JVM, read from the file that the system property ve.registry.file names, one line a
 * live component:
 *
 *     <service name> <component id> [<MOD level>] [disabled]
 *
 * e.g. "PPEPROBE probe1.4711" or "PPECONTROLLER ctrl1.4711 1002". Component ids are
 * "<generic id>.<pid>"; levels 1000-1003 are L0-L3; "disabled" marks a probe that the kernel has
 * disabled; lines starting with '#' are comments. A missing file means no live components. The
 * file is read again whenever it changes; levels set through setLevel stay on top of the file's.
 */
package com.welnomex.kernel.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class KernelRegistry {

	static final String PROBE = "PPEPROBE";
	static final String CONTROLLER = "PPECONTROLLER";

	/** One line of the registry file. */
	static class Component {
		String service;
		String id;
		int level = -1;
		boolean disabled = false;
	}

	private static ArrayList _components = new ArrayList();
	private static Hashtable _levels = new Hashtable();
	private static String _path;
	private static long _modified;
	private static long _length;

	private KernelRegistry() {
	}

	/**
	 * The live components of a service, in file order, with the levels set in memory applied.
	 */
	static synchronized ArrayList components(String service) throws KernelException {
		refresh();
		ArrayList result = new ArrayList();
		for (int i = 0; i < _components.size(); i++) {
			Component c = (Component) _components.get(i);
			if (c.service.equals(service)) {
				Integer level = (Integer) _levels.get(c.id);
				if (level != null) {
					c.level = level.intValue();
				}
				result.add(c);
			}
		}
		return result;
	}

	/**
	 * The one place where the proxy of a live component is built.
	 */
	static ServiceProxy proxy(Component c) {
		return new ServiceProxy(new ServiceAttribute(c.service, c.id));
	}

	/**
	 * Sets the level of a component ("<generic id>.<pid>") as the kernel would when told so.
	 */
	public static synchronized void setLevel(String componentID, int level) {
		_levels.put(componentID, Integer.valueOf(level));
	}

	private static void refresh() throws KernelException {
		String path = System.getProperty("ve.registry.file");
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile()) {
			_components = new ArrayList();
			_path = null;
			return;
		}
		if (path.equals(_path) && file.lastModified() == _modified && file.length() == _length) {
			return;
		}
		ArrayList components = new ArrayList();
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					StringTokenizer tokens = new StringTokenizer(line);
					if (line.trim().startsWith("#") || tokens.countTokens() < 2) {
						continue;
					}
					Component c = new Component();
					c.service = tokens.nextToken();
					c.id = tokens.nextToken();
					while (tokens.hasMoreTokens()) {
						String token = tokens.nextToken();
						if (token.equals("disabled")) {
							c.disabled = true;
						}
						else {
							c.level = Integer.parseInt(token);
						}
					}
					components.add(c);
				}
			}
			finally {
				in.close();
			}
		}
		catch (IOException e) {
			throw new KernelException("cannot read " + path + ": " + e);
		}
		catch (NumberFormatException e) {
			throw new KernelException("bad level in " + path + ": " + e.getMessage());
		}
		_components = components;
		_path = path;
		_modified = file.lastModified();
		_length = file.length();
	}
}
