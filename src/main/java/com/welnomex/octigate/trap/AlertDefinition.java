package com.welnomex.octigate.trap;

import java.io.Serializable;

/**
 * One action in a trap definition's action chain (a TRAPACTIONS row). Action types 0 to 4 are
 * e-mail, 'S', 'M', 'T' and 'D'; e-mail recipients are a comma-separated list.
 */
public class AlertDefinition implements Serializable {

    private int _actionType;

    private int _severity;

    private int _alertCount;

    private String _emailRecipients;

    public int getActionType() {
        return _actionType;
    }

    public void setActionType(int actionType) {
        _actionType = actionType;
    }

    public int getSeverity() {
        return _severity;
    }

    public void setSeverity(int severity) {
        _severity = severity;
    }

    public int getAlertCount() {
        return _alertCount;
    }

    public void setAlertCount(int alertCount) {
        _alertCount = alertCount;
    }

    public String getEmailRecipients() {
        return _emailRecipients;
    }

    public void setEmailRecipients(String emailRecipients) {
        _emailRecipients = emailRecipients;
    }
}
