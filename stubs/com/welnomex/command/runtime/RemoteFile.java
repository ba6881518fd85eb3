/*
 * Stand-in for the maker's probe class com.welnomex.command.runtime.RemoteFile (no registry serves
 * it): a file on the probe's machine as the probe's command agent reads it, with its children a
 * given number of levels deep (the entries of an .ear, .jar or .war count as its children), its
 * type bits and, when asked, the MD5 of its content.
 */
package com.welnomex.command.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RemoteFile implements Serializable {

	private String _fileName;
	private String _absolutePath;
	private String _path;
	private String _parent;
	private long _lastModified;
	private long _length;
	private boolean _directory;
	private boolean _archiveEntry;
	private boolean _exists;
	private int _fileType;
	private String _md5;
	private RemoteFile[] _files;
	private String _appInstallRoot;
	private char _separatorChar = File.separatorChar;

	/** The file, its children levels deep, and the MD5 of each file read when performMD5. */
	public RemoteFile(File file, String appInstallRoot, int levels, boolean performMD5) throws IOException {
		_fileName = file.getName();
		_absolutePath = file.getAbsolutePath();
		_path = file.getPath();
		_parent = file.getAbsoluteFile().getParent();
		_lastModified = file.lastModified();
		_length = file.length();
		_directory = file.isDirectory();
		_exists = file.exists();
		_fileType = _exists ? fileType(_fileName) : 0x20000000;
		_appInstallRoot = appInstallRoot;
		if (performMD5 && file.isFile()) {
			InputStream in = new FileInputStream(file);
			try {
				_md5 = md5(in);
			}
			finally {
				in.close();
			}
		}
		if (levels > 0 && _directory) {
			File[] children = file.listFiles();
			if (children != null) {
				Arrays.sort(children);
				_files = new RemoteFile[children.length];
				for (int i = 0; i < children.length; i++) {
					_files[i] = new RemoteFile(children[i], appInstallRoot, levels - 1, performMD5);
				}
			}
		}
		else if (levels > 0 && (_fileType & 0x7) != 0 && file.isFile()) {
			ZipFile zip = new ZipFile(file);
			try {
				ArrayList entries = new ArrayList();
				for (Enumeration e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					if (!entry.isDirectory()) {
						entries.add(new RemoteFile(zip, entry, _absolutePath, appInstallRoot, performMD5));
					}
				}
				_files = (RemoteFile[]) entries.toArray(new RemoteFile[entries.size()]);
			}
			finally {
				zip.close();
			}
		}
	}

	/** An entry of the archive at archivePath, named by its path in the archive. */
	public RemoteFile(ZipFile zip, ZipEntry entry, String archivePath, String appInstallRoot,
	    boolean performMD5) throws IOException {
		_fileName = entry.getName();
		_absolutePath = archivePath + File.separator + entry.getName();
		_path = _absolutePath;
		_parent = archivePath;
		_lastModified = entry.getTime();
		_length = entry.getSize();
		_archiveEntry = true;
		_exists = true;
		_fileType = fileType(_fileName);
		_appInstallRoot = appInstallRoot;
		if (performMD5) {
			InputStream in = zip.getInputStream(entry);
			try {
				_md5 = md5(in);
			}
			finally {
				in.close();
			}
		}
	}

	/** The type bits for a file name, as RemoteFileBean's FILE_ constants give them. */
	static int fileType(String name) {
		if (name.lastIndexOf('.') < 0) {
			return 0x10000000;
		}
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String[] exts = {"ear", "jar", "war", "class", "jpg", "jpeg", "gif", "png", "jsp", "html", "htm",
		    "properties"};
		int[] types = {0x1, 0x2, 0x4, 0x8, 0x30, 0x30, 0x50, 0x90, 0x300, 0x500, 0x500, 0x1000};
		for (int i = 0; i < exts.length; i++) {
			if (exts[i].equals(ext)) {
				return types[i];
			}
		}
		return 0x10000000;
	}

	private static String md5(InputStream in) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				digest.update(buffer, 0, n);
			}
			StringBuffer hex = new StringBuffer();
			byte[] hash = digest.digest();
			for (int i = 0; i < hash.length; i++) {
				hex.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		}
		catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e.toString());
		}
	}

	public String getFileName() {
		return _fileName;
	}

	public String getAbsolutePath() {
		return _absolutePath;
	}

	public String getPath() {
		return _path;
	}

	public String getParent() {
		return _parent;
	}

	public long getLastModified() {
		return _lastModified;
	}

	public long getLength() {
		return _length;
	}

	public boolean getDirectory() {
		return _directory;
	}

	public boolean getArchiveEntry() {
		return _archiveEntry;
	}

	public boolean isArchiveEntry() {
		return _archiveEntry;
	}

	public boolean getExists() {
		return _exists;
	}

	public int getFileType() {
		return _fileType;
	}

	public String getMD5String() {
		return _md5;
	}

	public void setMD5Hash(String md5) {
		_md5 = md5;
	}

	public RemoteFile[] getFiles() {
		return _files;
	}

	public char getSeparatorChar() {
		return _separatorChar;
	}

	public String getAppInstallRoot() {
		return _appInstallRoot;
	}
}
