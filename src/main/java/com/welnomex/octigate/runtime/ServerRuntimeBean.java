/*
 * Bundles one server clone with the application server, JRE and system snapshots that a probe
 * reports, so they can be marshalled to a client as one Serializable object. RuntimeManagerBean
 * fills it through the four-argument constructor from its command agent's results, and the getters
 * then read through to whichever snapshot holds each value. Only getDisplayName and getProbeId
 * check for null, so every other derived getter needs its snapshot set, by that constructor or by
 * the setters, before it is called.
 */
package com.welnomex.octigate.runtime;

import com.welnomex.command.runtime.AppServerInfo;
import com.welnomex.command.runtime.JREInfo;
import com.welnomex.command.runtime.SystemInfo;
import com.welnomex.command.runtime.Transport;
import com.welnomex.octigate.server.ServerClone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Provides information about a specific server
 *
 */

public class ServerRuntimeBean
    implements Serializable {

    /**
     * Source of the display name and full probe id; the other three fields are the snapshots that
     * every remaining getter reads from.
     */
    private ServerClone     probe;
    private AppServerInfo   appInfo;
    private JREInfo         jreInfo;
    private SystemInfo      sysInfo;


    /**
     * Leaves all four fields null; until the setters fill them, each getter that reads a snapshot
     * throws NullPointerException.
     */
    public ServerRuntimeBean() {

        this.probe   = null;
        this.appInfo = null;
        this.jreInfo = null;
        this.sysInfo = null;

    }


    public ServerRuntimeBean(ServerClone       probe,
                             AppServerInfo   appInfo,
                             JREInfo         jreInfo,
                             SystemInfo      sysInfo) {

        this.probe   = probe;
        this.appInfo = appInfo;
        this.jreInfo = jreInfo;
        this.sysInfo = sysInfo;

    }


    public AppServerInfo getAppServerInfo() {
        return this.appInfo;
    }


    public JREInfo getJREInfo() {
        return this.jreInfo;
    }


    public SystemInfo getSystemInfo() {
        return this.sysInfo;
    }


    public void setAppServerInfo(AppServerInfo appInfo) {
        this.appInfo = appInfo;
    }


    public void setJREInfo(JREInfo jreInfo) {
        this.jreInfo = jreInfo;
    }


    public void setSystemInfo(SystemInfo sysInfo) {
        this.sysInfo = sysInfo;
    }


    public ServerClone getServerClone() {
        return this.probe;
    }


    public String getDisplayName() {
        return (probe == null ? null : probe.getDisplayName());
    }


    public String getProbeId() {
        return (probe == null ? null : probe.getFullProbeId());
    }


    /**
     * System figures come from sysInfo as reported, with no conversion except in
     * getTotalMegsOfMemory.
     */
    public int getNumberOfCPUs() {
        return this.sysInfo.getNumberOfCPUs();
    }


    public int getNumberOfCPUsOnline() {
        return this.sysInfo.getNumberOfCPUsOnline();
    }


    public int getCPUSpeed() {
        return this.sysInfo.getCPUSpeed();
    }


    public String getCPUType() {
        return this.sysInfo.getCPUType();
    }


    public String getOSName() {
        return this.sysInfo.getOSName();
    }


    public String getOSRelease() {
        return this.sysInfo.getOSRelease();
    }


    public String getOSVersion() {
        return this.sysInfo.getOSVersion();
    }


    public long getTotalBytesOfMemory() {
        return this.sysInfo.getTotalBytesOfMemory();
    }


    /**
     * Divides by 1048576, which is 1024 times 1024, in long arithmetic that truncates: 3221225472
     * bytes gives 3072, and 1500000 bytes gives 1.
     */
    public long getTotalMegsOfMemory() {
        return this.sysInfo.getTotalBytesOfMemory() / 1048576;
    }


    // begin JREInfo
    public String    getJavaVersion  ()                { return this.jreInfo.getJavaVersion(); }
    public String    getJavaVendor   ()                { return this.jreInfo.getJavaVendor(); }
    public String    getJavaHome     ()                { return this.jreInfo.getJavaHome(); }
    public String    getJavaSecurity ()                { return this.jreInfo.getJavaSecurity(); }
    public String    getClassPath    ()                { return this.jreInfo.getClassPath(); }
    public String    getLibraryPath  ()                { return this.jreInfo.getLibraryPath(); }
    public long      getMinimumHeapSize()                { return this.jreInfo.getMinimumHeapSize(); }
    public long      getMaximumHeapSize()                { return this.jreInfo.getMaximumHeapSize(); }


    public ArrayList getClassPathComponents ()
    {
        ArrayList result = new ArrayList ();

        // Every character of the system's path separator string acts as a delimiter and empty
        // pieces are skipped, so a.jar::b.jar with separator : yields [a.jar, b.jar]. A null class
        // path makes the StringTokenizer constructor throw NullPointerException.
        StringTokenizer st = new StringTokenizer(jreInfo.getClassPath(),this.sysInfo.getPathSeparator(),false);

        while (st.hasMoreTokens() )
        {
            result.add(st.nextToken());
        }

        return result;
    }


    public ArrayList getLibraryPathComponents ()
    {
        ArrayList result = new ArrayList ();

        // Splits the library path the same way as the class path, using the same separator from
        // sysInfo, so an empty library path gives an empty list.
        StringTokenizer st = new StringTokenizer(jreInfo.getLibraryPath(),this.sysInfo.getPathSeparator(),false);

        while (st.hasMoreTokens() )
        {
            result.add(st.nextToken());
        }

        return result;
    }
    // end JREInfo

    // begin ProductInfo
    public String    getProductName     (){ return this.appInfo.getProductName   (); }
    public String    getProductVersion  (){ return this.appInfo.getProductVersion(); }
    public String    getProductEdition  (){ return this.appInfo.getProductEdition(); }
    public String    getStartupDirectory(){ return this.appInfo.getStartupDirectory(); }


    /**
     * Builds a "host:port:protocol" label for each transport.
     *
     * @return the labels, or null if there are no transports
     *
     */
    public String[] getTransportLabels(){

        Transport[] transports = this.appInfo.getTransports();

        // A null transport array is passed on as null rather than turned into an empty array,
        // while an empty array gives an empty result.
        if (transports == null)
            return null;

        String[] results = new String[transports.length];

        for (int i=0; i<transports.length; i++)
        {
            // 128 is only the starting capacity; the buffer grows for longer host names.
            StringBuffer sb = new StringBuffer(128);
            sb.append(transports[i].getHostname());
            sb.append(':');
            sb.append(transports[i].getPort());
            sb.append(':');

            // Only the two protocol codes handled here get a name. For example, host web1, port
            // 8080 and code 2001 give web1:8080:HTTP, while any other code ends in UNKNOWN.
            switch (transports[i].getProtocol())
            {
                case 2001:
                    sb.append ("HTTP");
                    break;

                case 2002:
                    sb.append ("HTTPS");
                    break;

                default:
                    sb.append ("UNKNOWN");
                    break;
            }

            results[i] = sb.toString();
        }

        return results;
    }
    // end ProductInfo

    // begin ProductAdminInfo
    public int getNumberOfEARs       (){ return this.appInfo.getNumberOfEARs(); }


    /**
     * These counts are read straight from appInfo and, like the other product getters, fail when
     * appInfo is null.
     */
    public int getNumberOfServlets   (){ return this.appInfo.getNumberOfServlets(); }


    public int getNumberOfEJBs       (){ return this.appInfo.getNumberOfEJBs(); }


    public int getNumberOfConnectionPools(){ return this.appInfo.getNumberOfConnectionPools(); }
    // end ProductAdminInfo

}
