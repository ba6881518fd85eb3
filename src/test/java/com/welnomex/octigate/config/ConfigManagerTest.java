/*
 * Exercises the configuration bean: saving, reading, checking names, changing, duplicating,
 * deleting and sorting configurations. It also checks the nameless rows that hold MQ exclude
 * lists, and that a changed configuration is pushed to a probe bound to it. The static config()
 * and rows() helpers are shared with the other config tests.
 */
package com.welnomex.octigate.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.octigate.common.Container;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigManagerTest {

	private static ConfigManager manager;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((ConfigManagerHome) Container.lookup("ConfigManagerHome")).create();
	}

	/**
	 * Builds an unsaved config; with mq set, the MQ exclude list has stray blanks and an empty
	 * entry, so tests can see how it is stored and how it is pushed.
	 */
	static Config config(String name, String exclude, boolean mq) {
		Config config = new Config();
		config.setConfigName(name);
		config.setExclude(exclude);
		config.setExcludeOverride("com.foo.keep.*");
		config.setMQEnabled(mq);
		config.setMQExclude(mq ? "Q1, Q2 , ,Q3" : "");
		return config;
	}

	/**
	 * A linear search by name that returns null when nothing matches.
	 */
	private static Config find(ArrayList list, String name) {
		for (int i = 0; i < list.size(); i++) {
			if (name.equals(((Config) list.get(i)).getConfigName())) {
				return (Config) list.get(i);
			}
		}
		return null;
	}

	/**
	 * Counts CONFIG rows directly, without the bean, so the tests can see rows the bean does not
	 * list.
	 */
	static int rows(String where) throws Exception {
		Connection conn = DriverManager.getConnection(Container.URL, "sa", "");
		try {
			ResultSet rs = conn.createStatement().executeQuery("select count(*) from CONFIG where " + where);
			rs.next();
			return rs.getInt(1);
		}
		finally {
			conn.close();
		}
	}

	@Test
	public void manageConfigs() throws Exception {
		int plain = manager.saveConfig(config("cfg1001", "com.foo.*", false));
		int mq = manager.saveConfig(config("cfg1002", "org.bar.*", true));
		assertFalse(manager.getConfig(plain).isMQEnabled());
		Config saved = manager.getConfig(mq);
		assertEquals("org.bar.*", saved.getExclude());
		assertTrue(saved.isMQEnabled());
		assertEquals("Q1, Q2 , ,Q3", saved.getMQExclude());
		// An unknown id gives null rather than an exception.
		assertNull(manager.getConfig(999999));

		ArrayList list = manager.getConfigList();
		assertEquals(plain, find(list, "cfg1001").getId());
		// Nameless rows, such as the ones holding MQ lists, are not listed.
		assertNull(find(list, ""));
		assertTrue(find(list, "default1").isDefaultConfig());

		assertTrue(manager.exists("cfg1001"));
		// exists with an id ignores the config of that id: cfg1001 checked against its own id is
		// false, against another id true; default configs never count.
		assertFalse(manager.exists("cfg1001", plain));
		assertTrue(manager.exists("cfg1001", mq));
		assertFalse(manager.exists("default1"));
		assertFalse(manager.exists("nothing1001"));

		saved.setExclude("org.baz.*");
		saved.setMQEnabled(false);
		manager.modifyConfig(saved);
		assertEquals("org.baz.*", manager.getConfig(mq).getExclude());
		assertFalse(manager.getConfig(mq).isMQEnabled());
		// Turning MQ off removes the MQ row stored right after the config, at id mq + 1.
		assertEquals(0, rows("CONFIG_ID = " + (mq + 1)));

		manager.duplicateConfig(plain, "cfg1001copy");
		Config copy = find(manager.getConfigList(), "cfg1001copy");
		assertEquals("com.foo.*", copy.getExclude());
		assertTrue(copy.getId() != plain);

		manager.deleteConfig(plain);
		assertNull(manager.getConfig(plain));

		ArrayList defaults = new ArrayList();
		defaults.add(find(list, "default1"));
		defaults.add(find(list, "default2"));
		defaults.add(find(list, "default3"));
		// Ascending gives default2 then default3, so the order is not the plain order of the
		// names; descending puts default1 first.
		defaults = manager.sort(Config.ORDER_ASC, defaults, Locale.ENGLISH);
		assertEquals("default2", ((Config) defaults.get(0)).getConfigName());
		assertEquals("default3", ((Config) defaults.get(1)).getConfigName());
		defaults = manager.sort(Config.ORDER_DES, defaults, Locale.ENGLISH);
		assertEquals("default1", ((Config) defaults.get(0)).getConfigName());
	}

	@Test
	public void mqListsFollowTheConfig() throws Exception {
		Config config = manager.getConfig(manager.saveConfig(config("cfg1003", "com.a.*", false)));
		config.setMQEnabled(true);
		config.setMQExclude("Q7");
		manager.modifyConfig(config);
		assertEquals("Q7", manager.getConfig(config.getId()).getMQExclude());
		// Enabling MQ on an existing config adds exactly one nameless row after it.
		assertEquals(1, rows("CONFIG_NAME = '' and CONFIG_ID > " + config.getId()));

		config.setMQExclude("Q8");
		manager.modifyConfig(config);
		assertEquals("Q8", manager.getConfig(config.getId()).getMQExclude());

		manager.deleteConfig(config);
		// Deleting the config also removes its nameless rows.
		assertEquals(0, rows("CONFIG_ID >= " + config.getId() + " and CONFIG_NAME = ''"));
	}

	/** A changed configuration reaches the probes that use it. */
	@Test
	public void modifyPushesToProbes() throws Exception {
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER) "
		    + "values (1005, 'p1005', 'c1005', 'adm1005', 'app1005')");
		Config config = manager.getConfig(manager.saveConfig(config("cfg1005", "com.old.*", false)));
		ProbeConfigManager probes = ((ProbeConfigManagerHome) Container.lookup("ProbeConfigManagerHome")).create();
		ArrayList ids = new ArrayList();
		ids.add("c1005");
		// Binds the config to controller c1005 so that modifyConfig has a probe to push to.
		probes.configureProbe(String.valueOf(config.getId()), ids, true);

		config.setExclude("com.new.*");
		config.setMQEnabled(true);
		config.setMQExclude(" Q1,,Q2 ");
		manager.modifyConfig(config);
		// The agent shows what the probe received: package patterns in slash form (com.new.*
		// becomes com/new/), the MQ list trimmed with empty entries dropped, and the probe still
		// enabled.
		java.util.Properties detail = new ProbeConfigAgent().getProbeConfigByControllerID("c1005").getDetail();
		assertEquals("com/new/", detail.getProperty("EXCLUDED_LIST"));
		assertEquals("true", detail.getProperty("CONFIG_MQ_ENABLED"));
		assertEquals("Q1,Q2", detail.getProperty("CONFIG_MQ_EXCLUDE"));
		assertEquals("1", detail.getProperty("ENABLED"));
	}
}
