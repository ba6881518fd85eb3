/*
 * Tests RuntimeManager against servers registered through Container: runtime information, browsing
 * the binaries under the directory named by the ve.files.dir property, MD5 sums, and the
 * monitoring level. create() builds that directory once, with app.ear holding web.war and
 * META-INF/application.xml and with lib holding x.properties. Every test reads it through a probe
 * id of the form p<id>.21. Each test uses its own server id, and a server is live only after clone
 * registers its probe and controller.
 */
package com.welnomex.octigate.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.common.Container;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class RuntimeManagerTest {

	/**
	 * Shared by all tests; dir is the binaries directory, and ve.files.dir must point back to it
	 * after any test changes the property.
	 */
	private static RuntimeManager manager;
	private static ServerManager servers;
	private static File dir;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((RuntimeManagerHome) Container.lookup("RuntimeManagerHome")).create();
		servers = ((ServerManagerHome) Container.lookup("ServerManagerHome")).create();
		dir = Files.createTempDirectory("binaries").toFile();
		// The runtime manager finds binaries under ve.files.dir, as browseWithoutFiles shows by
		// pointing it elsewhere.
		System.setProperty("ve.files.dir", dir.getPath());
		// The entry bodies are fixed so browseFiles can compare MD5 sums, e.g. of the bytes of war
		// for web.war.
		ZipOutputStream ear = new ZipOutputStream(new FileOutputStream(new File(dir, "app.ear")));
		ear.putNextEntry(new ZipEntry("web.war"));
		ear.write("war".getBytes());
		ear.putNextEntry(new ZipEntry("META-INF/application.xml"));
		ear.write("<application/>".getBytes());
		ear.close();
		new File(dir, "lib").mkdir();
		Files.write(new File(dir, "lib/x.properties").toPath(), "a=1".getBytes());
	}

	/** A server with probe p<id> and controller c<id>, with one live process 21 when live. */
	private static ServerClone clone(int id, boolean live) throws Exception {
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER, "
		    + "PORT_NUMBER, IP_ADDRESS, APPS_PLATFORM, APPS_VERSION) values (" + id + ", 'p" + id + "', 'c" + id
		    + "', 'adm" + id + "', 'app" + id + "', '9080', '10.0.0.1', 'WAS', '6.0')");
		if (live) {
			// Registration makes process 21 live; the 1001 on the controller line is the
			// monitoring level the clone then reports.
			Container.register("PPEPROBE p" + id + ".21");
			Container.register("PPECONTROLLER c" + id + ".21 1001");
		}
		// The clone is looked up even when nothing is registered, so a dead server still yields a
		// clone to pass to the manager.
		return servers.findServerCloneByFullProbeId("p" + id + ".21");
	}

	@Test
	public void serverRuntimeInfo() throws Exception {
		ServerClone live = clone(1301, true);
		ServerRuntimeBean info = (ServerRuntimeBean) manager.getServerRuntimeInfo(live).get();
		// The expected values are this test JVM's own properties and processor count.
		assertEquals(System.getProperty("java.version"), info.getJavaVersion());
		assertEquals(System.getProperty("os.name"), info.getOSName());
		assertEquals(Runtime.getRuntime().availableProcessors(), info.getNumberOfCPUs());
		assertEquals("WAS", info.getProductName());
		assertEquals("10.0.0.1:9080:HTTP", info.getTransportLabels()[0]);
		assertEquals(1, info.getNumberOfEARs());
		assertFalse(info.getClassPathComponents().isEmpty());

		ArrayList list = new ArrayList();
		list.add(live);
		list.add(clone(1302, false));
		// The list form leaves out server 1302, which has no live process, instead of failing, and
		// keys each result by full probe id.
		Hashtable infos = manager.getServerRuntimeInfo(list);
		assertEquals(1, infos.size());
		assertTrue(infos.containsKey("p1301.21"));
	}

	@Test
	public void browseFiles() throws Exception {
		clone(1311, true);
		// With 1 as the last argument, the EAR's entries come listed too; an entry's key joins the
		// archive key and the entry name with a colon.
		RemoteFileBean[] roots = (RemoteFileBean[]) manager.getRootBinaries("p1311.21", 1).get();
		assertEquals("app.ear", roots[0].getFileName());
		assertEquals(RemoteFileBean.FILE_EAR, roots[0].getFileType());
		assertEquals("/app.ear", roots[0].getKey());
		RemoteFileBean war = new RemoteFileBean(roots[0].getFiles()[0]);
		assertTrue(war.isArchiveEntry());
		assertEquals("/app.ear:web.war", war.getKey());
		assertEquals(RemoteFileBean.FILE_WAR, war.getFileType());
		assertEquals("lib", roots[1].getFileName());
		assertTrue(roots[1].getDirectory());

		RemoteFileBean lib = (RemoteFileBean) manager.getRemoteFile("p1311.21", "lib", 1).get();
		RemoteFileBean props = (RemoteFileBean) lib.listFiles().get(0);
		assertEquals(RemoteFileBean.FILE_PROPERTIES, props.getFileType());
		// A plain listing leaves MD5 unset; passing true as the last argument computes it, for a
		// file on disk and for an entry inside the EAR alike, and false leaves it null.
		assertNull(props.getMD5String());
		RemoteFileBean hashed = (RemoteFileBean) manager.getRemoteFile("p1311.21", props, 0, true).get();
		assertEquals(md5("a=1".getBytes()), hashed.getMD5String());
		hashed = (RemoteFileBean) manager.getRemoteFile("p1311.21", war, 0, true).get();
		assertEquals(md5("war".getBytes()), hashed.getMD5String());
		assertNull(((RemoteFileBean) manager.getRemoteFile("p1311.21", war, 0, false).get()).getMD5String());
	}

	/** A probe with no binaries, and comparison files read without their children. */
	@Test
	public void browseWithoutFiles() throws Exception {
		clone(1341, true);
		RemoteFileBean[] none;
		// Points the property at an empty directory for this one call and restores it in finally,
		// so the other tests still see the binaries.
		System.setProperty("ve.files.dir", Files.createTempDirectory("none").toString());
		try {
			none = (RemoteFileBean[]) manager.getRootBinaries("p1341.21", 1).get();
		}
		finally {
			System.setProperty("ve.files.dir", dir.getPath());
		}
		RemoteFileSystemBean files = new RemoteFileSystemBean();
		files.setRootBinaries(none);
		// lib read at depth 0 gives a comparison file without children; with no roots, neither
		// lookup finds the EAR's war.
		files.setCompFiles((RemoteFileBean) manager.getRemoteFile("p1341.21", "lib", 0).get());
		assertNull(files.findFile("app.ear/web.war"));
		HashMap found = new HashMap();
		files.findFiles("app.ear", found, RemoteFileBean.FILE_WAR);
		assertTrue(found.isEmpty());
	}

	private static String md5(byte[] data) throws Exception {
		// MD5 as 32 lowercase hex digits; BigInteger(1, ...) keeps the digest positive, and %032x
		// keeps leading zeros.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	@Test
	public void setMonitoringLevel() throws Exception {
		ServerClone clone = clone(1321, true);
		// 1001 comes from the controller registration in clone.
		assertEquals(1001, clone.getMonitorLevel());
		manager.setMonitoringLevel(clone.getFullControllerId(), 1003);
		// A fresh clone is read back through the controller's server, so the check does not rely
		// on the clone object passed to the call.
		ServerClone again = (ServerClone) servers.findServerCloneListByServer(
		    servers.findServerByControllerId("c1321")).get(0);
		assertEquals(1003, again.getMonitorLevel());
		assertTrue(again.getDisplayName().endsWith("(L3)"));
	}

	/** A probe or controller that does not run is reported, not skipped. */
	@Test
	public void deadProbes() throws Exception {
		// Unlike the list form of getServerRuntimeInfo, the single form and setMonitoringLevel
		// throw ProbeException for a server with no registered process.
		ServerClone dead = clone(1331, false);
		try {
			manager.getServerRuntimeInfo(dead);
			fail();
		}
		catch (ProbeException expected) {
		}
		try {
			manager.setMonitoringLevel(dead.getFullControllerId(), 1002);
			fail();
		}
		catch (ProbeException expected) {
		}
	}
}
