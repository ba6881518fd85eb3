/*
 * Stand-in for the maker's platform class com.welnomex.publish.trap.AlertDescriptor: one action a
 * trap instance takes when it fires (action type, alert count, severity, e-mail recipients).
 */
package com.welnomex.publish.trap;

import java.io.Serializable;

public class AlertDescriptor implements Serializable {

	private char _actionType;
	private int _alertCount;
	private int _severity;
	private Recipient[] _emailRecipients;

	public void setActionType(char actionType) {
		_actionType = actionType;
	}

	public void setAlertCount(int alertCount) {
		_alertCount = alertCount;
	}

	public void setSeverity(int severity) {
		_severity = severity;
	}

	public void setEmailRecipients(Recipient[] emailRecipients) {
		_emailRecipients = emailRecipients;
	}
}
