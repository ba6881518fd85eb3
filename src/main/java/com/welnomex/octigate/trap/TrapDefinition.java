/*
 * Holds one trap definition for transport between tiers and can build itself from JDBC results.
 * The ResultSet constructor copies one TRAPDEFS row and all its TRAPACTIONS rows, sorts the
 * actions into chain order, derives the evaluation scope from the filters and adopts a ready-made
 * list of activation records. TrapManager returns these objects and takes them back in saveTrapDef
 * and activateTrap. Apart from that constructor, every member just reads or replaces a field.
 */
package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * A trap definition (a TRAPDEFS row) with its owner, its action chain of AlertDefinitions and the
 * ActivationRecords of its running instances. An ID of 0 marks a definition not yet stored.
 */
public class TrapDefinition implements Serializable {

    private int _trapDefID;

    private int _userID;

    private String _userName;

    private String _trapName;

    private String _trapDescription;

    private int _trapType;

    private int _targetType;

    private int _operator;

    private String _conditionValue;

    private String _requestFilter;

    private String _methodFilter;

    private String _SQLFilter;

    private String _exceptionFilter;

    private int _suppressionTime;

    private int _trapEvalScope;

    private ArrayList _actionChain = new ArrayList();

    private ArrayList _activationRecords = new ArrayList();

    /**
     * Leaves the ID at 0 (not yet stored), the scope at 0, both lists empty and every String null.
     */
    public TrapDefinition() {
    }

    /**
     * Copies the current row of defRow (read by column name, the cursor is not moved) and every
     * row of actionRows, in ACTIONID (chain) order. The evaluation scope, which is not stored,
     * follows from the stored filters: 2 with an SQL filter, 1 with a method filter, else 0.
     */
    public TrapDefinition(ResultSet defRow, ResultSet actionRows, ArrayList activationRecords)
            throws SQLException {
        // defRow must already sit on a row, since nothing here calls next on it; otherwise the
        // JDBC getters throw SQLException.
        _trapDefID = defRow.getInt("TRAPDEFID");
        _userID = defRow.getInt("USERID");
        _userName = defRow.getString("USERNAME");
        _trapName = defRow.getString("TRAPNAME");
        _trapDescription = defRow.getString("TRAPDESCRIPTION");
        _trapType = defRow.getInt("TRAPTYPE");
        _targetType = defRow.getInt("TARGETTYPE");
        _operator = defRow.getInt("OPERATOR");
        _conditionValue = defRow.getString("CONDITIONVALUE");
        _requestFilter = defRow.getString("REQUESTFILTER");
        _methodFilter = defRow.getString("METHODFILTER");
        _SQLFilter = defRow.getString("SQLFILTER");
        _exceptionFilter = defRow.getString("EXCEPTIONFILTER");
        // As with every getInt here, an SQL NULL reads as 0.
        _suppressionTime = defRow.getInt("SUPPRESSIONTIME");
        // The SQL filter is tested first, so it wins when both are set: SQL "x" with method "y"
        // gives 2, a null SQL filter with method "y" gives 1, and two nulls leave the field at its
        // default 0.
        if (_SQLFilter != null && _SQLFilter.length() > 0) {
            _trapEvalScope = 2;
        } else if (_methodFilter != null && _methodFilter.length() > 0) {
            _trapEvalScope = 1;
        }

        // Keyed by ACTIONID, so the chain comes out in ascending ID order whatever order the rows
        // arrive in: rows with IDs 3, 1, 2 yield actions 1, 2, 3. A repeated ACTIONID keeps only
        // the last row read.
        TreeMap chain = new TreeMap();
        // Reads actionRows to its end; with no rows the chain is empty, and a forward-only result
        // cannot be reread afterwards.
        while (actionRows.next()) {
            AlertDefinition ad = new AlertDefinition();
            ad.setActionType(actionRows.getInt("ACTIONTYPE"));
            ad.setSeverity(actionRows.getInt("SEVERITY"));
            ad.setAlertCount(actionRows.getInt("ALERTCOUNT"));
            ad.setEmailRecipients(actionRows.getString("EMAILRECIPIENTS"));
            chain.put(new Integer(actionRows.getInt("ACTIONID")), ad);
        }
        _actionChain = new ArrayList(chain.values());
        // Keeps the caller's list itself; a null argument leaves this field null, unlike the empty
        // list the no-argument constructor gives.
        _activationRecords = activationRecords;
    }

    public int getTrapDefID() {
        return _trapDefID;
    }

    public void setTrapDefID(int trapDefID) {
        _trapDefID = trapDefID;
    }

    public int getUserID() {
        return _userID;
    }

    public void setUserID(int userID) {
        _userID = userID;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    public String getTrapName() {
        return _trapName;
    }

    public void setTrapName(String trapName) {
        _trapName = trapName;
    }

    public String getTrapDescription() {
        return _trapDescription;
    }

    public void setTrapDescription(String trapDescription) {
        _trapDescription = trapDescription;
    }

    public int getTrapType() {
        return _trapType;
    }

    public void setTrapType(int trapType) {
        _trapType = trapType;
    }

    public int getTargetType() {
        return _targetType;
    }

    public void setTargetType(int targetType) {
        _targetType = targetType;
    }

    public int getOperator() {
        return _operator;
    }

    public void setOperator(int operator) {
        _operator = operator;
    }

    public String getConditionValue() {
        return _conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        _conditionValue = conditionValue;
    }

    public String getRequestFilter() {
        return _requestFilter;
    }

    public void setRequestFilter(String requestFilter) {
        _requestFilter = requestFilter;
    }

    public String getMethodFilter() {
        return _methodFilter;
    }

    public void setMethodFilter(String methodFilter) {
        _methodFilter = methodFilter;
    }

    public String getSQLFilter() {
        return _SQLFilter;
    }

    public void setSQLFilter(String SQLFilter) {
        _SQLFilter = SQLFilter;
    }

    public String getExceptionFilter() {
        return _exceptionFilter;
    }

    public void setExceptionFilter(String exceptionFilter) {
        _exceptionFilter = exceptionFilter;
    }

    public int getSuppressionTime() {
        return _suppressionTime;
    }

    public void setSuppressionTime(int suppressionTime) {
        _suppressionTime = suppressionTime;
    }

    public int getTrapEvalScope() {
        return _trapEvalScope;
    }

    /**
     * The scope is only derived in the ResultSet constructor; changing the filters through their
     * setters later does not update it.
     */
    public void setTrapEvalScope(int trapEvalScope) {
        _trapEvalScope = trapEvalScope;
    }

    /**
     * Both list getters return the live list, so edits through them change this definition.
     */
    public ArrayList getActionChain() {
        return _actionChain;
    }

    public void setActionChain(ArrayList actionChain) {
        _actionChain = actionChain;
    }

    public ArrayList getActivationRecords() {
        return _activationRecords;
    }

    public void setActivationRecords(ArrayList activationRecords) {
        _activationRecords = activationRecords;
    }
}
