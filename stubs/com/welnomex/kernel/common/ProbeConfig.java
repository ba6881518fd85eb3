/*
 * Stand-in for the maker's kernel class com.welnomex.kernel.common.ProbeConfig (no registry serves
 * it): the configuration of one probe, by its generic controller and probe ids, with its detail
 * properties.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

public class ProbeConfig implements Serializable {

	private String _controllerComponentID;
	private String _probeComponentID;
	private String _appID;
	private String _configID;
	private String _scheduleID;
	private Properties _detail;

	public ProbeConfig() {
		this(null, null, null, null, new Properties());
	}

	public ProbeConfig(String controllerComponentID, String probeComponentID, String configID,
	    String scheduleID, Properties detail) {
		_controllerComponentID = controllerComponentID;
		_probeComponentID = probeComponentID;
		_configID = configID;
		_scheduleID = scheduleID;
		_detail = detail;
	}

	/** A copy whose detail is a properties object of its own. */
	ProbeConfig copy() {
		Properties detail = new Properties();
		if (_detail != null) {
			detail.putAll(_detail);
		}
		ProbeConfig pc = new ProbeConfig(_controllerComponentID, _probeComponentID, _configID,
		    _scheduleID, detail);
		pc._appID = _appID;
		return pc;
	}

	public String getControllerComponentID() {
		return _controllerComponentID;
	}

	public void setControllerComponentID(String id) {
		_controllerComponentID = id;
	}

	public String getProbeComponentID() {
		return _probeComponentID;
	}

	public void setProbeComponentID(String id) {
		_probeComponentID = id;
	}

	public String getAppID() {
		return _appID;
	}

	public void setAppID(String id) {
		_appID = id;
	}

	public String getConfigID() {
		return _configID;
	}

	public void setConfigID(String id) {
		_configID = id;
	}

	public String getScheduleID() {
		return _scheduleID;
	}

	public void setScheduleID(String id) {
		_scheduleID = id;
	}

	public Properties getDetail() {
		return _detail;
	}
}
