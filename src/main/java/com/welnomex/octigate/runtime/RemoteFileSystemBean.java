package com.welnomex.octigate.runtime;

import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.log.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is to be used by a client to browse files on the probe. The implementing or using class
 * needs to set up the roots and comparison files.
 *
 */

public class RemoteFileSystemBean
    implements Serializable {

    private static Log _log = new Log(RemoteFileSystemBean.class);

    private String             serverId = null;
    // default separator until the roots provide one
    private char                separator = '/';
    /**
     * Roots and comparison files must be set by the caller. Searches return null or add nothing
     * while roots is null.
     */
    private RemoteFileBean[]    roots = null;
    /**
     * Set true by any call to setRootBinaries, even one passing null.
     */
    private boolean                initialized = false;
    private RemoteFileBean    currentFile = null;
    private RemoteFileBean    comparisonFiles = null;

    public RemoteFileSystemBean() {

        super();
    }

    public boolean isInitialized() {
        return initialized;
    }


    public char getSeparator() {
        return separator;
    }


    public void setSeparator(char value) {
        this.separator = value;
    }


    public String getServerId() {
        return serverId;
    }


    public void setServerId(String value) {
        serverId = value;
    }


    public ArrayList getRootBinaries() {

        // A fresh list each call, and empty when roots were never set.
        ArrayList result = new ArrayList();

        if (roots == null) {
            return result;
        }

        for (int i = 0; i < roots.length; i++) {
            result.add(roots[i]);
        }

        return result;
    }


    public void setRootBinaries(RemoteFileBean[] value) {
        roots = value;
        initialized = true;

        if (roots == null) {
            return;
        }

        // The separator comes from the first root only. No roots or a null first entry keeps the
        // current separator.
        if ((roots.length > 0) && (roots[0] != null)) {
            separator = roots[0].getSeparatorChar();
        }
    }


    public void setCompFiles(RemoteFileBean value) {
        comparisonFiles = value;
    }


    public void setCurrentFile(RemoteFileBean value) {
        currentFile = value;
    }



    public RemoteFileBean getCurrentFile() {
        return currentFile;
    }


    /**
     * Locates a file by name or full path among the roots and the comparison files.
     *
     * @param filename
     *
     * @return the deepest matching file, or null if no root matches
     *
     */
    public RemoteFileBean findFile(String filename) {

        if (_log.isDebugEnabled())
            _log.debugMessage("Starting search for : '"+filename+"'");

        if (filename == null) {
            return null;
        }

        if (roots == null) {
            return null;
        }

        if ((roots.length > 0) && (roots[0] != null)) {
            separator = roots[0].getSeparatorChar();
        }

        // Search order is a root named like the first segment, then a root whose path prefixes
        // filename, then a comparison child by name, then by path prefix. The first hit wins. For
        // app.ear/lib/x.jar with '/', the token is app.ear and index is 7.
        int index = filename.indexOf(separator);
        String filenameTok = (index != -1 ? filename.substring(0, index) : filename);

        RemoteFileBean file = null;

        for (int i = 0; i < roots.length; i++)
        {
            if ((roots[i] != null)
            && (filenameTok.equals(roots[i].getFileName())))
            {
                file = roots[i];
                break;
            }
        }

        if (file == null)
        {
            // Nope, check to see if we're a full path
            for (int i = 0; i < roots.length; i++)
            {
                // A root's path matches whole segments only; one that ends in the separator (a
                // filesystem root) matches without it.
                String rootPath = (roots[i] != null) ? roots[i].getAbsolutePath() : null;
                if ((rootPath != null) && rootPath.endsWith(String.valueOf(separator)))
                    rootPath = rootPath.substring(0, rootPath.length() - 1);
                if ((rootPath != null) && (filename + separator).startsWith(rootPath + separator))
                {
                    // For a path match, index becomes the prefix length. With /opt/a/app.ear/x
                    // under root /opt/a, index is 6 and app.ear/x is searched below that root.
                    index = rootPath.length();
                    file = roots[i];
                    break;
                }
            }
            
            if ((file == null) && (comparisonFiles != null)) {

                RemoteFile[] rf = comparisonFiles.getFiles();

                for (int i = 0; (rf != null) && (i < rf.length); i++)
                {
                    if ((rf[i] != null)
                    && (filenameTok.equals(rf[i].getFileName())))
                    {
                        file = new RemoteFileBean(rf[i]);
                        break;
                    }
                }
            }
            
            if ((file == null) && (comparisonFiles != null)) {
                RemoteFile[] rf = comparisonFiles.getFiles();

                // Nope, check to see if we're a full path
                for (int i = 0; (rf != null) && (i < rf.length); i++)
                {
                    if (filename.startsWith(rf[i].getAbsolutePath()))
                    {
                        index = rf[i].getAbsolutePath().length();
                        file = new RemoteFileBean(rf[i]);
                        break;
                    }
                }
            }
            
            if (file == null) {
                return null;
            }
            
        }

        // Index equals the length only when filename is exactly a root's path, leaving nothing to
        // descend into.
        if ((index != -1) && (index != filename.length()))
        {
            // the top-level entry was found, search the rest of the path beneath it
            RemoteFileBean found = findFile(file.remoteFile, filename.substring(index + 1));

            // If any lower segment is missing, the top-level match is returned, not the deepest
            // directory reached.
            if (found == null)
            {
                return file;
            }
            else
            {
                return found;
            }
        }
        else
        {
            return file;
        }
    }


    /**
     * Recursively searches the children of <code>parent</code> for the given relative path.
     *
     * @param parent
     * @param filename
     *
     * @return the matching file, or null
     *
     */
    protected RemoteFileBean findFile(RemoteFile parent, String filename) {

        // Each call consumes one segment. lib/x.jar matches lib among the children, then searches
        // x.jar below it. A null child list or no match gives null.
        if (_log.isDebugEnabled())
            _log.debugMessage("Searching " + parent.getFileName() + " for " + filename);

        int index = filename.indexOf(separator);

        String filenameTok = (index != -1 ? filename.substring(0, index) : filename);
        RemoteFile[] files = parent.getFiles();

        if (files == null) {
            return null;
        }

        for (int i = 0; i < files.length; i++)
        {
            if (filenameTok.equals(files[i].getFileName()))
            {
                if ((index != -1) && (index != filename.length()))
                {
                    return findFile(files[i], filename.substring(index + 1));
                }
                else
                {
                    return new RemoteFileBean(files[i]);
                }
            }
        }

        return null;
    }


    /**
     * Collects all files under the named root whose type matches <code>types</code>.
     *
     * @param rootFile
     * @param results
     * @param types
     *
     */
    public void findFiles(String rootFile, Map results, int types) {

        // Roots are tried before comparison files, and only the first entry with that name is
        // searched.
        if ((rootFile == null) || (results == null) || (roots == null)) {
            return;
        }

        for (int i = 0; i < roots.length; i++) {
            if ((roots[i] != null) && rootFile.equals(roots[i].getFileName())) {
                findFiles(roots[i].remoteFile, results, types);
                return;
            }
        }

        if (comparisonFiles == null) {
            return;
        }

        // otherwise look in the comparison files
        RemoteFile[] rf = comparisonFiles.getFiles();

        for (int i = 0; (rf != null) && (i < rf.length); i++) {
            if (rootFile.equals(rf[i].getFileName())) {
                findFiles(rf[i], results, types);
                return;
            }
        }

    }


    private void findFiles(RemoteFile file, Map results, int types) {

        if (file == null) {
            return;
        }

        // Types is a bit mask, so several FILE_ constants may be OR'ed together.
        if ((file.getFileType() & types) != 0) {
            RemoteFileBean    bean = new RemoteFileBean(file);

            // Entries are keyed by getKey, so of two files with the same key only the last one
            // visited is kept.
            results.put(bean.getKey(), bean);
        }

        // Children are visited whether or not the parent matched, so matches inside non-matching
        // directories are still collected.
        RemoteFile[]    children = file.getFiles();

        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                findFiles(children[i], results, types);
            }
        }

    }


    /**
     * Copies the MD5 hash from source to target and, for archives, to the matching direct children.
     *
     * @param source
     * @param target
     *
     */
    public void copyMD5Values(RemoteFileBean source, RemoteFileBean target)
    {
        if ((source == null) || (target == null)) {
            return;
        }

        // The target's own hash is overwritten unconditionally, even with a null source hash.
        target.setMD5String(source.getMD5String());

        if ((target.getFileType() & (RemoteFileBean.FILE_EAR | RemoteFileBean.FILE_JAR | RemoteFileBean.FILE_WAR)) == 0)
        {
            // only archives have children to copy
            return;
        }

        RemoteFile[] children = source.getFiles();
        RemoteFile[] targetChildren = target.getFiles();

        if ((children == null) || (targetChildren == null))
        {
            return;
        }

        // Children are paired by file name only and only one level deep. Source children without a
        // same-named target child are skipped, and among duplicate target names the last one wins.
        HashMap targetMap = new HashMap();

        for (int j = 0; j < targetChildren.length; j++)
        {
            targetMap.put(targetChildren[j].getFileName(), targetChildren[j]);
        }

        for (int i = 0; i < children.length; i++)
        {
            String childName = children[i].getFileName();
            RemoteFile targetChild = (RemoteFile) targetMap.get(childName);

            if (targetChild != null)
            {
                targetChild.setMD5Hash(children[i].getMD5String());
            }
        }

    }
}
