/*
 * Stores trap definitions and their ordered action chains in the TRAPDEFS and TRAPACTIONS tables,
 * and turns definitions into live trap instances through TrapApi. The three read methods join each
 * definition row with its action rows and with the live instances TrapApi reports for that
 * definition ID. They resolve each instance's probe to a server and its user to an account through
 * the ServerManager and AccountManager beans, and drop instances that have expired or have no
 * server. saveTrapDef inserts or updates a definition and rewrites its actions, deleteTrapDef
 * removes both, and activateTrap builds a TrapDescriptor with a condition and alert list for each
 * activation record. Every business method relies on ejbCreate having set up the shared database
 * access, and each logs a failure before rethrowing it as an EJBException.
 */
package com.welnomex.octigate.trap;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.pmi.PmiConstants;
import com.welnomex.publish.trap.AlertDescriptor;
import com.welnomex.publish.trap.ConditionDesc;
import com.welnomex.publish.trap.Recipient;
import com.welnomex.publish.trap.TrapApi;
import com.welnomex.publish.trap.TrapConstants;
import com.welnomex.publish.trap.TrapDescriptor;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Session Bean implementation class TrapManagerBean
 */

public class TrapManagerBean implements SessionBean, TrapConstants, TrapUiConstants, PmiConstants {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Works\n\n\n" +
    "(C) Copyright Acme Works 2005 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Acme Works.\n\n@(#)12   1.8   octigate.ejb/src/java/com/welnomex/octigate/trap/TrapManagerBean.java, am_octigate.ejb, claret, 20050427010014 3/25/05 16:35:57\n";

    private SessionContext _context;

    /**
     * Database access shared by every query and update in this bean; it stays null until ejbCreate
     * runs, so no business method can work before that call.
     */
    private DbAccess _dba;

    /**
     * One logger shared by all instances, used to record each failure with its stack trace before
     * the failure is rethrown.
     */
    private static Log _log = new Log(TrapManagerBean.class);

    public void ejbCreate() throws NamingException, EJBException {
        // Creates the container-backed database access that all business methods use; ejbActivate,
        // ejbPassivate and ejbRemove leave it as it is.
        _dba = new DbAccessContainer();
    }

    /**
     * @see SessionBean#ejbActivate()
     */
    public void ejbActivate() throws EJBException {
    }

    /**
     * @see SessionBean#ejbPassivate()
     */
    public void ejbPassivate() throws EJBException {
    }

    /**
     * @see SessionBean#ejbRemove()
     */
    public void ejbRemove() throws EJBException {
    }

    /**
     * @see SessionBean#setSessionContext(SessionContext)
     */
    public void setSessionContext(SessionContext ctx) throws EJBException {
       _context = ctx;
       
    }
    
    /**
     * Lists every trap definition that has an owning user row, each with its actions and its live,
     * unexpired instances. The outer query walks the definitions; for each row a second statement
     * fetches its actions, and TrapApi supplies its instances, which are filtered and turned into
     * ActivationRecords before the TrapDefinition is built. An empty table gives an empty list.
     */
    public ArrayList getAllTrapDefs() throws EJBException {
        DbPreparedStatement pstmt = null;
        DbPreparedStatement pstmt2 = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        
        try {
            ArrayList defList = new ArrayList();
            
            // Both manager beans are looked up and created once per call and then reused for every
            // instance in the loop, to map probe IDs to servers and user IDs to accounts.
            ServerManagerHome serverManagerHome =
                (ServerManagerHome)EJBFinder.getInstance().findEJBHome(
                        "ServerManagerHome", ServerManagerHome.class);

            ServerManager serverManager = serverManagerHome.create();
                    
            AccountManagerHome accountManagerHome =
                (AccountManagerHome)EJBFinder.getInstance().findEJBHome(
                        "AccountManagerHome", AccountManagerHome.class);
            
            AccountManager accountManager = accountManagerHome.create();
    
            // The inner join drops any definition whose USERID has no USERS row, and adds the
            // owner's user name to each returned row.
            String sql = "SELECT TRAPDEFS.*, USERS.USERNAME FROM TRAPDEFS, USERS WHERE TRAPDEFS.USERID = USERS.USERID";
            pstmt = _dba.prepareStatement(sql);
            rs = pstmt.executeQuery();
            
            sql = "SELECT * FROM TRAPACTIONS WHERE TRAPDEFID = ?";
            while (rs.next()) {
                // A fresh action statement is prepared for each definition and closed at the
                // bottom of the same pass, so on success only one action query is open at a time.
                pstmt2 = _dba.prepareStatement(sql);
                pstmt2.setInt(1, rs.getInt("TRAPDEFID"));
                rs2 = pstmt2.executeQuery();
                
                // Now retrieve the currently active traps for this definition
                ArrayList activeTraps = TrapApi.getTrapInstancesForTrapDefn(String.valueOf(
                        rs.getInt("TRAPDEFID")));
                
                // Holds only the records that pass the filters below; a definition with no live
                // instances gets an empty list, not null.
                ArrayList actList = new ArrayList();
                
                for (int i = 0; i < activeTraps.size(); i++) {
                    TrapDescriptor td = (TrapDescriptor)activeTraps.get(i);
                    
                    ActivationRecord ar = new ActivationRecord();
                    // Keeps the TrapApi trap ID so this record can later be matched back to its
                    // live instance.
                    ar.setActivationID(td.getTrapId());
                    
                    Server theServer = serverManager.findServerByProbeId(td.getProbeId());
                    
                    // Hide expired instances and those whose server is unknown
                    
                    boolean isExpired =
                        (td.getDuration() > 0) && 
                            ((td.getActivationDate().getTime() + 
                                    td.getDuration()) < System.currentTimeMillis());
                    
                    // An instance counts as expired only when its duration is positive and
                    // activation time plus duration lies before now; for example activation at
                    // 1,000,000 ms with a 60,000 ms duration expires after 1,060,000 ms, while a
                    // duration of 0 never expires.
                    if ((theServer != null) && !isExpired) {
                        
                        ar.setServerID(theServer.getServerId());
                        ar.setServerName(theServer.getName());
                        
                        // The account is looked up only for kept instances; if the lookup gives no
                        // account, getUsername fails and the whole listing ends in an
                        // EJBException.
                        Account theAccount = accountManager.findAccountByUserId(td.getUserId());
                        
                        ar.setUserID(td.getUserId());
                        ar.setUserName(theAccount.getUsername());
                        ar.setTimeSet(td.getActivationDate());
                        ar.setDuration(td.getDuration());
                        // The deactivate count from TrapApi is stored as the record's iteration
                        // count; activateTrap passes it back through setDeactivateCount.
                        ar.setIterations(td.getDeactivateCount());
                        ar.setSuppressionTime(td.getSuppressionTime());
                        
                        actList.add(ar);
                    }
                }
                
                // The constructor receives the outer cursor while it sits on this definition's
                // row, together with the action cursor and the kept records, so it runs before the
                // next rs.next() call.
                defList.add(new TrapDefinition(rs, rs2, actList));
                rs2.close();
                pstmt2.close();
            }
            // The finally block closes these again; each of its close calls sits in its own try,
            // so a second close, or a null reference when the failure came before a statement was
            // opened, throws nothing out of the method.
            rs.close();
            pstmt.close();
            
            return defList;
        } catch (Exception e) {
            // Only the text of the original exception travels in the EJBException; the full stack
            // trace is kept only in this log entry.
            _log.error("ERROR", e);
            throw new EJBException(e.toString());
        }
        
        finally {
            // As in getTrapDefByID, whatever is still open when the listing fails is closed.
            try { rs.close(); } catch (Exception ignore) {}
            try { pstmt.close(); } catch (Exception ignore) {}
            try { rs2.close(); } catch (Exception ignore) {}
            try { pstmt2.close(); } catch (Exception ignore) {}
        }
    }
    
    /**
     * Same steps as getAllTrapDefs, but limited to definitions whose TRAPDEFS.USERID equals
     * userID. Instances are still fetched by definition ID alone, so an instance started by
     * another user still appears under this owner's definition. No matching rows gives an empty
     * list.
     */
    public ArrayList getAllTrapDefsByUser(int userID) throws EJBException {
        DbPreparedStatement pstmt = null;
        DbPreparedStatement pstmt2 = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        
        try {
            ArrayList defList = new ArrayList();
            
            ServerManagerHome serverManagerHome =
                (ServerManagerHome)EJBFinder.getInstance().findEJBHome(
                        "ServerManagerHome", ServerManagerHome.class);

            ServerManager serverManager = serverManagerHome.create();
                    
            AccountManagerHome accountManagerHome =
                (AccountManagerHome)EJBFinder.getInstance().findEJBHome(
                        "AccountManagerHome", AccountManagerHome.class);
            
            AccountManager accountManager = accountManagerHome.create();

            // The user ID is bound as the only parameter, and the join also keeps only definitions
            // whose owner exists in USERS.
            String sql = "SELECT * FROM TRAPDEFS t, USERS u WHERE t.USERID = U.USERID AND t.USERID = ?";
            pstmt = _dba.prepareStatement(sql);
            pstmt.setInt(1, userID);
            rs = pstmt.executeQuery();
            
            sql = "SELECT * FROM TRAPACTIONS WHERE TRAPDEFID = ?";
            // Each pass handles one definition; the action statement and cursor opened here are
            // closed at the end of the pass.
            while (rs.next()) {
                pstmt2 = _dba.prepareStatement(sql);
                pstmt2.setInt(1, rs.getInt("TRAPDEFID"));
                rs2 = pstmt2.executeQuery();
                
                // Now retrieve the currently active traps for this definition
                ArrayList activeTraps = TrapApi.getTrapInstancesForTrapDefn(String.valueOf(
                        rs.getInt("TRAPDEFID")));
                
                ArrayList actList = new ArrayList();
                
                // Every live instance for the definition is examined; an empty TrapApi list leaves
                // actList empty.
                for (int i = 0; i < activeTraps.size(); i++) {
                    TrapDescriptor td = (TrapDescriptor)activeTraps.get(i);
                    
                    ActivationRecord ar = new ActivationRecord();
                    ar.setActivationID(td.getTrapId());
                    
                    Server theServer = serverManager.findServerByProbeId(td.getProbeId());
                    
                    // As in getAllTrapDefs, an instance whose probe ID finds no server is left out.
                    if (theServer == null) {
                        continue;
                    }
                    ar.setServerID(theServer.getServerId());
                    ar.setServerName(theServer.getName());
                    
                    // Unlike getAllTrapDefs, the account is looked up for every instance that has
                    // a server, expired or not, before the expiry test below decides whether the
                    // record is kept.
                    Account theAccount = accountManager.findAccountByUserId(td.getUserId());
                    
                    ar.setUserID(td.getUserId());
                    ar.setUserName(theAccount.getUsername());
                    ar.setTimeSet(td.getActivationDate());
                    ar.setDuration(td.getDuration());
                    ar.setIterations(td.getDeactivateCount());
                    ar.setSuppressionTime(td.getSuppressionTime());
                    
                    // Hide expired instances
                    
                    boolean isExpired =
                        (td.getDuration() > 0) && 
                            ((td.getActivationDate().getTime() + 
                                    td.getDuration()) < System.currentTimeMillis());
                    
                    // Same expiry rule as the other read methods: a positive duration that has
                    // fully elapsed since activation drops the record, while a zero or negative
                    // duration keeps it.
                    if (!isExpired) {
                        actList.add(ar);
                    }
                }
                
                // As in getAllTrapDefs, the definition is built while the outer cursor is still on
                // its row.
                defList.add(new TrapDefinition(rs, rs2, actList));
                rs2.close();
                pstmt2.close();
            }
            rs.close();
            pstmt.close();
            
            return defList;
        } catch (Exception e) {
            
            _log.error("ERROR", e);
            
            throw new EJBException(e.toString());
        }
        
        finally {
            // As in getTrapDefByID, whatever is still open when the listing fails is closed.
            try { rs.close(); } catch (Exception ignore) {}
            try { pstmt.close(); } catch (Exception ignore) {}
            try { rs2.close(); } catch (Exception ignore) {}
            try { pstmt2.close(); } catch (Exception ignore) {}
        }
    }
    
    /**
     * Loads a single definition with its actions and its live, unexpired instances. Unlike the
     * listing methods, it reads one definition row and returns from inside the try. The finally
     * block is therefore the only place its statements and cursors get closed.
     */
    public TrapDefinition getTrapDefByID(int trapDefID) throws EJBException {

        DbPreparedStatement pstmt = null;
        DbPreparedStatement pstmt2 = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        
        try {
            // The same two manager beans as in the listing methods, created once for this call.
            ServerManagerHome serverManagerHome =
                (ServerManagerHome)EJBFinder.getInstance().findEJBHome(
                        "ServerManagerHome", ServerManagerHome.class);

            ServerManager serverManager = serverManagerHome.create();
                    
            AccountManagerHome accountManagerHome =
                (AccountManagerHome)EJBFinder.getInstance().findEJBHome(
                        "AccountManagerHome", AccountManagerHome.class);
            
            AccountManager accountManager = accountManagerHome.create();

            // Because of the join, a definition whose owner is missing from USERS is reported as
            // not found, just like an unknown ID.
            String sql = "SELECT TRAPDEFS.*, USERS.USERNAME FROM TRAPDEFS, USERS WHERE TRAPDEFS.USERID = USERS.USERID AND TRAPDEFID = ?";
            pstmt = _dba.prepareStatement(sql);
            pstmt.setInt(1, trapDefID);
            rs = pstmt.executeQuery();
            // Moves onto the row matching the ID, which TrapDefinition reads from. An ID with no
            // row is reported as not found.
            if (!rs.next()) {
                throw new EJBException("Trap definition " + trapDefID + " not found");
            }
            
            sql = "SELECT * FROM TRAPACTIONS WHERE TRAPDEFID = ?";
            pstmt2 = _dba.prepareStatement(sql);
            pstmt2.setInt(1, trapDefID);
            // The action query binds the requested ID directly, which equals the matched row's
            // TRAPDEFID.
            rs2 = pstmt2.executeQuery();

            // Now retrieve the currently active traps for this definition
            ArrayList activeTraps = TrapApi.getTrapInstancesForTrapDefn(String.valueOf(trapDefID));
            
            ArrayList actList = new ArrayList();
            
            // Each live instance is checked against the same server and expiry rules as in
            // getAllTrapDefsByUser, including the account lookup before the expiry test.
            for (int i = 0; i < activeTraps.size(); i++) {
                TrapDescriptor td = (TrapDescriptor)activeTraps.get(i);
                
                ActivationRecord ar = new ActivationRecord();
                ar.setActivationID(td.getTrapId());
                
                Server theServer = serverManager.findServerByProbeId(td.getProbeId());
                
                // As in the listing methods, an instance whose probe ID finds no server is left out.
                if (theServer == null) {
                    continue;
                }
                ar.setServerID(theServer.getServerId());
                ar.setServerName(theServer.getName());
                
                Account theAccount = accountManager.findAccountByUserId(td.getUserId());
                
                ar.setUserID(td.getUserId());
                ar.setUserName(theAccount.getUsername());
                ar.setTimeSet(td.getActivationDate());
                ar.setDuration(td.getDuration());
                ar.setSuppressionTime(td.getSuppressionTime());
                ar.setIterations(td.getDeactivateCount());
                
                // Hide expired instances
                
                boolean isExpired =
                    (td.getDuration() > 0) && 
                        ((td.getActivationDate().getTime() + 
                                td.getDuration()) < System.currentTimeMillis());
                
                // An instance is dropped only when its positive duration has fully elapsed since
                // activation.
                if (!isExpired) {
                    actList.add(ar);
                }
            }
            
            // Both cursors are still open at this point; the finally block closes them after
            // TrapDefinition has been built from them.
            return new TrapDefinition(rs, rs2, actList);
        } catch (Exception e) {
            _log.error("ERROR", e);
            // The not-found EJBException thrown above is caught here too, so callers see a new
            // EJBException whose message holds that exception's text.
            throw new EJBException(e.toString());
        }
        
        finally {
            try { rs.close(); } catch (Exception ignore) {}
            try { pstmt.close(); } catch (Exception ignore) {}
            try { rs2.close(); } catch (Exception ignore) {}
            try { pstmt2.close(); } catch (Exception ignore) {}
        }
    }

    /**
     * Inserts or updates one definition, then replaces its whole action chain, and returns the
     * definition's ID. userId is stored as the owner in both the insert and the update, overriding
     * whatever owner the row had before.
     */
    public int saveTrapDef(TrapDefinition trapDef, int userId) throws EJBException {
        DbPreparedStatement pstmt = null;
        try {
            String sql;
            // An ID of 0 marks a new definition; any other value goes to UPDATE, and an ID with no
            // row changes nothing there while the actions below are still written for that ID.
            if (trapDef.getTrapDefID() == 0) {
                // The key is drawn from the TRAPDEFS sequence and written back into trapDef, so
                // after the call the caller's object carries the new ID that the INSERT supplies
                // as TRAPDEFID.
                SequenceGen gen = new SequenceGen(_dba, "TRAPDEFS");
                
                trapDef.setTrapDefID(gen.getNextKey());
            
                // Column order matches the UPDATE's SET list, with TRAPDEFID last in both, so the
                // single binding sequence below serves either statement.
                sql = "INSERT INTO TRAPDEFS (";
                sql += "USERID, ";
                sql += "TRAPNAME, ";
                sql += "TRAPDESCRIPTION, ";
                sql += "TRAPTYPE, ";
                sql += "TARGETTYPE, ";
                sql += "OPERATOR, ";
                sql += "CONDITIONVALUE, ";
                sql += "REQUESTFILTER, ";
                sql += "METHODFILTER, ";
                sql += "SQLFILTER, ";
                sql += "EXCEPTIONFILTER, ";
                sql += "SUPPRESSIONTIME, ";
                sql += "TRAPDEFID";
                sql += ") VALUES (";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?, ";
                sql += "?";
                sql += ")";
            } else {
                sql = "UPDATE TRAPDEFS SET ";
                sql += "USERID = ?, ";
                sql += "TRAPNAME = ?, ";
                sql += "TRAPDESCRIPTION = ?, ";
                sql += "TRAPTYPE = ?, ";
                sql += "TARGETTYPE = ?, ";
                sql += "OPERATOR = ?, ";
                sql += "CONDITIONVALUE = ?, ";
                sql += "REQUESTFILTER = ?, ";
                sql += "METHODFILTER = ?, ";
                sql += "SQLFILTER = ?, ";
                sql += "EXCEPTIONFILTER = ?,  ";
                sql += "SUPPRESSIONTIME = ? ";
                sql += "WHERE TRAPDEFID = ?";
            }

            pstmt = _dba.prepareStatement(sql);
            // Thirteen parameters are bound in column order; the thirteenth is the definition ID,
            // used as the inserted key by INSERT or as the WHERE value by UPDATE.
            int i = 1;
            pstmt.setInt(i++, userId);
            pstmt.setString(i++, trapDef.getTrapName());
            pstmt.setString(i++, trapDef.getTrapDescription());
            pstmt.setInt(i++, trapDef.getTrapType());
            pstmt.setInt(i++, trapDef.getTargetType());
            pstmt.setInt(i++, trapDef.getOperator());
            pstmt.setString(i++, trapDef.getConditionValue());
            pstmt.setString(i++, trapDef.getRequestFilter());
            pstmt.setString(i++, trapDef.getMethodFilter());
            pstmt.setString(i++, trapDef.getSQLFilter());
            pstmt.setString(i++, trapDef.getExceptionFilter());
            pstmt.setInt(i++, trapDef.getSuppressionTime());
            pstmt.setInt(i++, trapDef.getTrapDefID());
            pstmt.executeUpdate();
            pstmt.close();
            
            // Existing actions are deleted and re-inserted rather than matched, so the stored
            // chain mirrors trapDef's list after the call; for a new definition this delete finds
            // nothing.
            sql = "DELETE FROM TRAPACTIONS WHERE TRAPDEFID = ?";
            pstmt = _dba.prepareStatement(sql);
            pstmt.setInt(1, trapDef.getTrapDefID());
            pstmt.executeUpdate();
            pstmt.close();
            
            // An empty action chain leaves the definition with no action rows after the delete
            // above.
            ArrayList actions = trapDef.getActionChain();
            
            sql = "INSERT INTO TRAPACTIONS (";
            sql += "ACTIONID, ";
            sql += "TRAPDEFID, ";
            sql += "ACTIONTYPE, ";
            sql += "SEVERITY, ";
            sql += "ALERTCOUNT, ";
            sql += "EMAILRECIPIENTS";
            sql += ") VALUES (";
            sql += "?, ";
            sql += "?, ";
            sql += "?, ";
            sql += "?, ";
            sql += "?, ";
            sql += "?)";
            
            // One statement is prepared once and executed again for each action with fresh
            // parameters, then closed after the loop.
            pstmt = _dba.prepareStatement(sql);
            
            AlertDefinition ad;
            for (i = 0; i<actions.size(); i++) {
                ad = (AlertDefinition)actions.get(i);
                
                int j = 1;
                // The list index becomes ACTIONID, so a chain of three actions is stored with IDs
                // 0, 1 and 2 in list order.
                pstmt.setInt(j++, i);
                pstmt.setInt(j++, trapDef.getTrapDefID());
                pstmt.setInt(j++, ad.getActionType());
                pstmt.setInt(j++, ad.getSeverity());
                pstmt.setInt(j++, ad.getAlertCount());
                pstmt.setString(j++, ad.getEmailRecipients());
                
                pstmt.executeUpdate();
            }
            pstmt.close();
            
            return trapDef.getTrapDefID();
        } catch (Exception e) {
            
            _log.error("ERROR", e);
            
            throw new EJBException(e.toString());
        }
        
        finally {
            // The statement open when a write fails is closed.
            try { pstmt.close(); } catch (Exception ignore) {}
        }
    }

    /**
     * Deletes a definition's action rows first, then the definition row, by the same ID. Nothing
     * here checks how many rows were removed, so an unknown ID completes without error. Live
     * instances started from the definition are not touched; deactivateTrap removes those one at a
     * time.
     */
    public void deleteTrapDef(int trapDefID) throws EJBException {
        try {
            String sql = "DELETE FROM TRAPACTIONS WHERE TRAPDEFID = ?";
            DbPreparedStatement pstmt = _dba.prepareStatement(sql);
            pstmt.setInt(1, trapDefID);
            pstmt.executeUpdate();
            pstmt.close();

            sql = "DELETE FROM TRAPDEFS WHERE TRAPDEFID = ?";
            pstmt = _dba.prepareStatement(sql);
            pstmt.setInt(1, trapDefID);
            pstmt.executeUpdate();
            pstmt.close();
        } catch (Exception e) {
            
            _log.error("ERROR", e);
            
            throw new EJBException(e.toString());
        }
    }
    
    /**
     * Starts one TrapApi instance per activation record on trapDef, each on the record's server
     * with the definition's condition and full alert chain. The definition's fields drive the
     * condition and alerts, while server, group, user, duration, iteration count and suppression
     * time come from each record. Records are handled in order, and a failure ends the loop with
     * an EJBException, leaving the instances already started in place.
     */
    public void activateTrap(TrapDefinition trapDef) throws EJBException {
        try {
            ServerManagerHome serverManagerHome =
                (ServerManagerHome)EJBFinder.getInstance().findEJBHome(
                        "ServerManagerHome", ServerManagerHome.class);

            ServerManager serverManager = serverManagerHome.create();
                    
            ArrayList activeList = trapDef.getActivationRecords();
            
            // An empty list of activation records starts nothing and returns normally.
            for (int i = 0; i < activeList.size(); i++) {
                ActivationRecord ar = (ActivationRecord)activeList.get(i);
                
                TrapDescriptor target = new TrapDescriptor();
                
                Server theServer = serverManager.findServerByServerId(ar.getServerID());
                
                // The definition ID is passed as a string, the same key
                // getTrapInstancesForTrapDefn uses in the read methods to find these instances
                // again.
                target.setTrapDefnId(String.valueOf(trapDef.getTrapDefID()));

                target.setProbeId(theServer.getProbeId());
                target.setGroupId(String.valueOf(ar.getGroupID()));
                target.setUserId(ar.getUserID());
                target.setTrapName(trapDef.getTrapName());
                
                ConditionDesc cd = new ConditionDesc();
                
                // Trap type 1 marks an event trap ('T'); any other value is treated as a state
                // trap ('S') and takes the state branch below.
                if (trapDef.getTrapType() == 1) {
                    cd.setConditionType('T');
                } else {
                    cd.setConditionType('S');
                }

                // If event trap add event trap filter information
                if (trapDef.getTrapType() == 1) {
                    cd.setRequestName(trapDef.getRequestFilter());
                    // Evaluation scope 1 adds the method filter and scope 2 adds both the method
                    // and SQL filters; any other scope applies the request filter alone.
                    if (trapDef.getTrapEvalScope() == 1) {
                        cd.setFullMethodName(trapDef.getMethodFilter());            
                    }
                    if (trapDef.getTrapEvalScope() == 2) {
                        cd.setFullMethodName(trapDef.getMethodFilter());            
                        cd.setSqlMatch(trapDef.getSQLFilter());            
                    }
                    // Each event target type sets a metric type and threshold; operator 1 makes
                    // the bound upper ('U') and any other operator makes it lower ('L'). A target
                    // type with no case leaves only the condition type and filters set.
                    switch (trapDef.getTargetType()) {
                        case 0 :
                            {
                                cd.setMetricType((byte) 0);
                                cd.setThreshold(trapDef.getConditionValue());
                                cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                        ? 'U'
                                        : 'L');
                            }
                            break;
                        case 1 :
                            {
                                cd.setMetricType((byte) 1);
                                cd.setThreshold(trapDef.getConditionValue());
                                cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                        ? 'U'
                                        : 'L');
                            }
                            break;
                        case 2 :
                            {
                                cd.setMetricType((byte) 2);
                                // Target types 2 and 4 share metric type 2 and differ in schedule,
                                // 'C' here against 'I' in case 4, where the value is also scaled.
                                cd.setSchedule('C');
                                cd.setThreshold(trapDef.getConditionValue());
                                cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                        ? 'U'
                                        : 'L');
                            }
                            break;
                        case 3 :
                            {
                                cd.setMetricType((byte) 3);
                                cd.setThreshold(trapDef.getConditionValue());
                                cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                        ? 'U'
                                        : 'L');
                            }
                            break;
                        case 4 :
                            {
                                cd.setMetricType((byte) 2);
                                cd.setSchedule('I');
                                // The condition value is parsed as a whole number and multiplied
                                // by 1000, so "5" is sent as "5000"; a blank or non-numeric value
                                // throws and aborts the activation.
                                cd.setThreshold(String.valueOf(Integer
                                        .parseInt(trapDef.getConditionValue()) * 1000));
                                cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                        ? 'U'
                                        : 'L');
                            }
                            break;
                        case 21 :
                            {
                                // Only this case passes the exception filter, together with metric
                                // type 5.
                                cd.setExceptionClassName(trapDef.getExceptionFilter());
                                cd.setMetricType((byte) 5);
                                cd.setThreshold(trapDef.getConditionValue());
                                cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                        ? 'U'
                                        : 'L');
                            }
                            break;
                        case 22 :
                            {
                                // Same scaling as case 4, so "30" is sent as "30000", paired with
                                // schedule 'I' for metric type 6.
                                cd.setMetricType((byte) 6);
                                cd.setSchedule('I');
                                cd.setThreshold(String.valueOf(Integer
                                        .parseInt(trapDef.getConditionValue()) * 1000));
                                cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                        ? 'U'
                                        : 'L');
                            }
                            break;
                        case 23 :
                            {
                                cd.setMetricType((byte) 6);
                                cd.setSchedule('C');
                                cd.setThreshold(trapDef.getConditionValue());
                                cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                        ? 'U'
                                        : 'L');
                            }
                            break;
                    }
                } 
                else //state trap criteria 
                {
                    // State traps name a server resource instead of a metric type, and use the
                    // same operator rule to pick the bound; a target type with no case leaves only
                    // the condition type set.
                    switch (trapDef.getTargetType()) {
                        case 5 :
                        {
                            cd.setServerResource("cpu.usage.avgPlatform");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 6 :
                        {
                            cd.setServerResource("cpu.usage.avgJvm");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 7 :
                        {
                            cd.setServerResource("pmi.percentHeapUsed");
                            cd.setThreshold(trapDef.getConditionValue());                            
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 8 :
                        {
                            cd.setServerResource("garbage.gcRate");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 9 :
                        {
                            cd.setServerResource("garbage.collectionTime");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 10 :
                        {
                            cd.setServerResource("garbage.avgPercentHeapUsed");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 11 : 
                        {
                            cd.setServerResource("connectionPoolModule.percentUsed");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 12 : 
                        {
                            cd.setServerResource("threadPool.percentUsed");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 13 : 
                        {
                            cd.setServerResource("j2cModule.percentUsed");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 14 : 
                        {
                            cd.setServerResource("request.requestRate");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 15 : 
                        {
                            cd.setServerResource("capacity.userSessions");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 16 : 
                        {
                            // Target 16 carries the resource name alone, with no threshold or
                            // bound.
                            cd.setServerResource("UNAVAILABLE");
                        }
                        break;
                        case 17 : 
                        {
                            cd.setServerResource("request.avgResponseTime");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 18 : 
                        {
                            cd.setServerResource("request.errorRate");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                        case 20 : 
                        {
                            cd.setServerResource("connectionPoolModule.concurrentWaiters");
                            cd.setThreshold(trapDef.getConditionValue());
                            cd.setUpperLowerBound((trapDef.getOperator() == 1)
                                    ? 'U'
                                    : 'L');
                        }
                        break;
                    }
                }
                
                target.setCondition(cd);
                
                ArrayList actions = trapDef.getActionChain();
                
                // The alert list is rebuilt for every record, so each started instance gets its
                // own descriptor objects.
                ArrayList alertDescs = new ArrayList();
                
                for (int j = 0; j < actions.size(); j++) {
                    
                    AlertDefinition ad = (AlertDefinition)actions.get(j);
                    AlertDescriptor theAlert = new AlertDescriptor();
                    
                    // Action types 0 to 4 map to the letters E, S, M, T and D; any other value
                    // leaves the action type unset while count and severity are still copied.
                    if (ad.getActionType() == 0) {
                        theAlert.setActionType('E');
                    } else if (ad.getActionType() == 1) {
                        theAlert.setActionType('S');
                    } else if (ad.getActionType() == 2) {
                        theAlert.setActionType('M');
                    } else if (ad.getActionType() == 3) {
                        theAlert.setActionType('T');
                    } else if (ad.getActionType() == 4) {
                        theAlert.setActionType('D');
                    }
                    
                    theAlert.setAlertCount(ad.getAlertCount());
                    theAlert.setSeverity(ad.getSeverity());
                    
                    // For action type 0 the account of the record's user is looked up to obtain
                    // its email address.
                    if (ad.getActionType() == 0) {
                        AccountManagerHome accountManagerHome =
                            (AccountManagerHome)EJBFinder.getInstance().findEJBHome(
                                    "AccountManagerHome", AccountManagerHome.class);
                        
                        AccountManager accountManager = accountManagerHome.create();
                        
                        Account theAccount = accountManager.findAccountByUserId(ar.getUserID());
                        
                        theAlert.setEmailRecipients(
                                new Recipient[] {new Recipient(theAccount.getEmail())});
                    }

                    // The stored recipient text is split on commas and each entry trimmed, so "a,
                    // b" gives two recipients, and this array is what the alert keeps; an empty
                    // string gives none, and a null value throws and aborts the activation.
                    if (ad.getActionType() == 0) {
                        String emailStr = ad.getEmailRecipients();
                        
                        Vector recipVector = new Vector();
                        StringTokenizer toker = new StringTokenizer(emailStr, ",");
                        while (toker.hasMoreTokens()) {
                            String email = toker.nextToken().trim();
                            Recipient recip = new Recipient(email);
                            recipVector.add(recip);
                        }
                        Recipient[] recipArr = (Recipient[])recipVector.toArray(new Recipient[0]);

                        theAlert.setEmailRecipients(recipArr);
                    }

                    alertDescs.add(theAlert);
                }
                
                // The alert order follows the definition's action chain.
                target.setActionList(alertDescs);
                // Duration and iteration count are passed as the record holds them, while
                // suppression time is set only when it is positive, so 0 leaves it unset here.
                target.setDuration(ar.getDuration());
                target.setDeactivateCount(ar.getIterations());
                
                if (ar.getSuppressionTime() > 0) {
                    target.setSuppressionTime(ar.getSuppressionTime());
                }
                
                // The activation time is always the moment of this call, whatever time the record
                // holds; the read methods measure expiry from this date.
                target.setActivationDate(new Date(System.currentTimeMillis()));
                target.setEnabled(true);
                                
                // Each instance is started as soon as it is built, before the next record is
                // processed.
                TrapApi.activateTrapInstance(target);
            }
        } catch (Exception e) {
            
            _log.error("ERROR", e);
            
            throw new EJBException(e.toString());
        }
    }
    
    /**
     * activationID is the trap ID that the listing methods store as the activation ID of each
     * record.
     */
    public void deactivateTrap(String activationID) throws EJBException {
        // A failure from TrapApi is logged and rethrown with its text only.
        try {
            TrapApi.removeTrapInstance(activationID);
        } catch (Exception e) {
            
            _log.error("ERROR", e);
            
            throw new EJBException(e.toString());
        }
    }
}
