/*
 * Wraps a single RemoteFile so a client can hold and pass it as a Serializable bean, and forwards
 * most accessors straight to it. On top of that delegation it builds a lookup key relative to the
 * application install root, a list of child beans made from the wrapped file's children, and bit
 * flags for file types. RemoteFileSystemBean stores these beans in a map under getKey, so two
 * files with the same key replace each other there.
 */
package com.welnomex.octigate.runtime;

import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable wrapper around a RemoteFile, used by the client to browse the file system of a server.
 *
 */

public class RemoteFileBean
    implements Serializable {


    /**
     * The wrapped file is null only after the no-argument constructor. In that state each
     * delegating getter below throws NullPointerException, while toString still answers.
     */
    protected RemoteFile remoteFile;


    // different file types
    public static final int FILE_EAR        = 0x00000001;
    /**
     * Each type is a single bit, so several can be ORed into one mask and tested with AND; for
     * example FILE_JAR | FILE_WAR is 0x6, and a file typed 0x4 matches it.
     */
    public static final int FILE_JAR        = 0x00000002;
    public static final int FILE_WAR        = 0x00000004;
    public static final int FILE_CLASS      = 0x00000008;
    public static final int FILE_IMAGE      = 0x00000010;
    public static final int FILE_JPG        = 0x00000020;
    public static final int FILE_GIF        = 0x00000040;
    public static final int FILE_PNG        = 0x00000080;
    public static final int FILE_WEB        = 0x00000100;
    public static final int FILE_JSP        = 0x00000200;
    public static final int FILE_HTML       = 0x00000400;
    public static final int FILE_PROPERTIES = 0x00001000;
    public static final int FILE_OTHER      = 0x10000000;
    public static final int FILE_UNKNOWN    = 0x20000000;


    public RemoteFileBean() {
        this.remoteFile = null;
    }


    public RemoteFileBean(RemoteFile file) {
        this.remoteFile = file;
    }


    public String getFileName() {
        return remoteFile.getFileName();
    }


    public String getAbsolutePath() {
        return remoteFile.getAbsolutePath();
    }


    public String getPath() {
        return remoteFile.getPath();
    }


    public long getLastModified() {
        return remoteFile.getLastModified();
    }


    public String getParent() {
        return remoteFile.getParent();
    }


    public boolean getDirectory() {
        return remoteFile.getDirectory();
    }


    public boolean getArchiveEntry() {
        return remoteFile.getArchiveEntry();
    }


    public RemoteFile[] getFiles() {
        return remoteFile.getFiles();
    }


    public boolean getExists() {
        return remoteFile.getExists();
    }


    public String getMD5String() {
        return remoteFile.getMD5String();
    }


    /**
     * Writes through to setMD5Hash on the wrapped file; this bean keeps no copy of its own.
     */
    public void setMD5String(String value) {
        remoteFile.setMD5Hash(value);
    }


    public int getFileType() {
        return remoteFile.getFileType();
    }


    public long getLength() {
        return remoteFile.getLength();
    }


    public char getSeparatorChar() {
        return remoteFile.getSeparatorChar();
    }


    public boolean isArchiveEntry() {
        return remoteFile.isArchiveEntry();
    }


    public String getAppInstallRoot() {
        return remoteFile.getAppInstallRoot();
    }


    public String toString() {

        if (remoteFile != null) {
            return remoteFile.getAbsolutePath();
        }

        return "Uninitialized";
    }


    /**
     * Builds a key for this file, relative to the application install root.
     *
     * @return the key
     *
     */
    public String getKey() {

        String    key = "";

        // Archive entries are keyed as the relative archive path, a colon, then the entry name.
        // With install root /opt/app, parent /opt/app/lib/a.jar and name X.class the key is
        // /lib/a.jar:X.class; the leading slash stays because only the root's characters are cut.
        if (isArchiveEntry()) {

            // build a key between the archive path and the underlying
            // element
            key = new StringBuffer().append(
                convertToRelativePath(getParent())).append(":").append(
                getFileName()).toString();
        }
        else {

            // use the path relative to the application install root
            key =
                convertToRelativePath(getAbsolutePath());
        }

        return key;
    }


    public ArrayList listFiles() {

        // Returns an empty list, never null, when the wrapped file reports no children; each child
        // gets a fresh bean.
        ArrayList        result = new ArrayList();
        RemoteFile[]    files = remoteFile.getFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                result.add(new RemoteFileBean(files[i]));
            }

            return result;
        }
        else {
            return result;
        }
    }


    /**
     * Strips the application install root from the start of the path, if present.
     *
     */
    private String convertToRelativePath(String absolutePath) {

        // A null root leaves the path as it is; otherwise the root is removed only as a leading
        // text match, so /opt/app/x.war becomes /x.war.
        String    appInstallRoot = getAppInstallRoot();

        if (appInstallRoot == null) {
            return absolutePath;
        }

        if (absolutePath.startsWith(appInstallRoot)) {
            return absolutePath.substring(appInstallRoot.length());
        }
        else {
            return absolutePath;
        }
    }


    /**
     * Drops the drive prefix and turns backslashes into slashes.
     *
     */
    private String winToUnix(String winString) {

        int    index = winString.indexOf(":");

        // With no colon, indexOf gives -1 and the increment makes 0, so the substring below keeps
        // the whole string. C:\apps\x.jar has its colon at 1, so cutting at 2 leaves \apps\x.jar
        // before the slashes are swapped.
        index++;

        int    backslashIndex = winString.indexOf("\\");

        // Nothing changes when the string holds no backslash, even if it has a drive colon, so
        // C:/x stays as given.
        if (backslashIndex != -1) {
            winString = winString.substring(index);
            winString = StringUtil.replace(winString, "\\", "/");
        }

        return winString;
    }
}
