/*
 * Stand-in for the maker's probe interface com.welnomex.command.cai, the command agent of one live
 * probe process, which the lookup agent hands out under "PPEPROBE". Here a class that answers from
 * this machine: its JVM and operating system, the server's row in SERVERS (through the data source
 * that the system property ve.dsn names), and the files under the folder that the system property
 * ve.files.dir names (the application server's deployed binaries).
 */
package com.welnomex.command;

import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.JREInfo;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.command.runtime.SystemInfo;
import com.welnomex.command.runtime.Transport;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class cai {

	private String _probeID;

	/** The agent of the probe process "<generic probe id>.<pid>". */
	public cai(String componentID) {
		int pos = componentID.indexOf('.');
		_probeID = pos < 0 ? componentID : componentID.substring(0, pos);
	}

	/** The product and transport of the probe's server, as its SERVERS row gives them. */
	public AppServerInfo getAppServerInfo() throws Exception {
		String name = "";
		String version = "";
		Transport[] transports = new Transport[0];
		InitialContext context = new InitialContext();
		try {
			Connection conn = ((DataSource) context.lookup(
			    System.getProperty("ve.dsn", "jdbc/WelnomexDataSource"))).getConnection();
			try {
				PreparedStatement stmt = conn.prepareStatement(
				    "select APPS_PLATFORM, APPS_VERSION, IP_ADDRESS, PORT_NUMBER from SERVERS where PROBEID = ?");
				stmt.setString(1, _probeID);
				ResultSet rs = stmt.executeQuery();
				if (rs.next()) {
					name = rs.getString(1);
					version = rs.getString(2);
					transports = new Transport[] {new Transport(rs.getString(3), rs.getString(4), 2001)};
				}
				stmt.close();
			}
			finally {
				conn.close();
			}
		}
		finally {
			context.close();
		}
		return new AppServerInfo(name, version, "", System.getProperty("user.dir"), transports,
		    count(root(), ".ear"));
	}

	public JREInfo getJREInfo() {
		return new JREInfo();
	}

	public SystemInfo getSystemInfo() {
		return new SystemInfo();
	}

	/** The files in the binaries folder, each levels deep; null when no folder is set. */
	public ArrayList getRootBinaries(int levels) throws IOException {
		File root = root();
		File[] files = root == null ? null : root.listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files);
		ArrayList result = new ArrayList();
		for (int i = 0; i < files.length; i++) {
			result.add(new RemoteFile(files[i], root.getAbsolutePath(), levels, false));
		}
		return result;
	}

	/** A file by its path, absolute or within the binaries folder. */
	public RemoteFile getRemoteFile(String fileName, int levels) throws IOException {
		File root = root();
		File file = new File(fileName);
		if (!file.isAbsolute() && root != null) {
			file = new File(root, fileName);
		}
		return new RemoteFile(file, root == null ? null : root.getAbsolutePath(), levels, false);
	}

	/** The file read again, with the MD5 of its content and its children's when performMD5. */
	public RemoteFile getRemoteFile(RemoteFile file, int levels, boolean performMD5) throws IOException {
		if (!file.isArchiveEntry()) {
			return new RemoteFile(new File(file.getAbsolutePath()), file.getAppInstallRoot(), levels,
			    performMD5);
		}
		ZipFile zip = new ZipFile(file.getParent());
		try {
			ZipEntry entry = zip.getEntry(file.getFileName());
			if (entry == null) {
				throw new IOException(file.getFileName() + " not found in " + file.getParent());
			}
			return new RemoteFile(zip, entry, file.getParent(), file.getAppInstallRoot(), performMD5);
		}
		finally {
			zip.close();
		}
	}

	private static File root() {
		String dir = System.getProperty("ve.files.dir");
		return dir == null ? null : new File(dir);
	}

	/** The number of files under the folder whose names end in the suffix. */
	private static int count(File dir, String suffix) {
		File[] files = dir == null ? null : dir.listFiles();
		int n = 0;
		for (int i = 0; files != null && i < files.length; i++) {
			n += files[i].isDirectory() ? count(files[i], suffix)
			    : files[i].getName().toLowerCase().endsWith(suffix) ? 1 : 0;
		}
		return n;
	}
}
