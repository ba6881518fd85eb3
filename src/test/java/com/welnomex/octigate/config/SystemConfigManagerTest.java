package com.welnomex.octigate.config;

import static org.junit.Assert.assertEquals;

import com.welnomex.octigate.common.Container;

import org.junit.Test;

/**
 * Checks that the default MOD level and the polling frequency are saved and read back, and that
 * updateSystemConfig returns 0.
 */
public class SystemConfigManagerTest {

	@Test
	public void systemSettings() throws Exception {
		SystemConfigManager manager =
		    ((SystemConfigManagerHome) Container.lookup("SystemConfigManagerHome")).create();
		SystemConfigurationBean config = manager.getSystemConfig();
		config.setDefaultMODLevel(1002);
		config.setPMIPollingFrequency(60);
		assertEquals(0, manager.updateSystemConfig(config));
		config = manager.getSystemConfig();
		assertEquals(1002, config.getDefaultMODLevel());
		assertEquals(60, config.getPMIPollingFrequency());
	}
}
