-- The console's tables, with the rows the code presumes. Run once on a new database.

-- Keys drawn by SequenceGen, one counter a name (USERS, ROLES, GROUPS, ...).
create table KEYGEN (KEYNAME varchar(64) not null primary key, NEXTKEY integer not null);
insert into KEYGEN (KEYNAME, NEXTKEY) values ('ROLES', 4), ('USERS', 1), ('GROUPS', 1), ('SERVERS', 1),
  ('TRAPDEFS', 1), ('HEAP_REPORT', 1);

-- Accounts, roles and the functions a role may use
create table USERS (USERID integer not null primary key, USERNAME varchar(64) not null, FIRSTNAME varchar(64),
  LASTNAME varchar(64), STATUS varchar(16), EXT_USER varchar(64), DATE_CREATED timestamp, DATE_UPDATED timestamp,
  EMAIL varchar(128), CUSTOM1 varchar(254), CUSTOM2 varchar(254), CUSTOM3 varchar(254), ROLEID integer,
  DEFAULTPAGE varchar(254), GROUPID varchar(32), SERVERID varchar(32), PORTALID varchar(32), CURRENTLOCALE varchar(16));
create table ROLES (ROLEID integer not null primary key, ROLE varchar(64) not null);
insert into ROLES (ROLEID, ROLE) values (1, 'administrator'), (2, 'operator'), (3, 'regular');
create table FUNCTIONS (FUNCTIONID integer not null primary key, FUNCTION varchar(64) not null,
  DESCRIPTION varchar(254), FGROUPID integer, SEQ integer);
create table FGROUPS (FGROUPID integer not null primary key, FGROUPNAME varchar(64), SEQ integer);
create table MAP_RO_FU (ROLEID integer not null, FUNCTIONID integer not null);

-- Server groups, their users and servers
create table GROUPS (GROUPID integer not null primary key, GROUPNAME varchar(128) not null, DESCRIPTION varchar(254),
  THRESHOLD1 integer, THRESHOLD2 integer, BASELINE integer, BASELINE_START bigint, BASELINE_END bigint,
  BASELINE_RT integer, BASELINE_TYPE integer, L1SAMPLINGRATE integer, L2SAMPLINGRATE integer,
  L3SAMPLINGRATE integer, SCHEDULEID varchar(64), PORTALPROPERTIES varchar(8000));
create table MAP_US_GR (USERID integer not null, GROUPID integer not null);
create table MAP_GR_SE (GROUPID integer not null, SERVERID integer not null, primary key (GROUPID, SERVERID));
create table SERVERS (SERVERID integer not null primary key, PROBEID varchar(64), CONTROLLERID varchar(64),
  ADMIN_SERVER varchar(64), APP_SERVER varchar(64), PORT_NUMBER varchar(16), PLATFORM varchar(16) default '' not null,
  IP_ADDRESS varchar(64), APPS_PLATFORM varchar(16), APPS_VERSION varchar(32), MAX_HEAP_SIZE integer default 0,
  MIN_HEAP_SIZE integer default 0, ISPORTAL integer default 0 not null, ISCONFIGURED integer default 0 not null,
  CONFIGID integer, CONFIGUSER varchar(64), COMPONENTID varchar(64));

-- Reports and the property store (long values are kept in fragments of 3000 characters)
create table REPORTDEF (REPORTID integer not null primary key, OWNERID integer);
create table PROPERTIES (KEYNAME varchar(64) not null, SEQ integer not null, PROPERTY varchar(3000),
  primary key (KEYNAME, SEQ));

-- Servers and server groups: the probes of the configured servers (PROBES.ID is the key the
-- monitoring data tables name a probe by)
create table PROBES (ID integer not null primary key, PROBEID varchar(64));

-- Method traces (written by the probes): request records, the methods inside them, the names they
-- point at, trap traces, and IMS message events with their threads
create table TEXTSTRING (ID integer not null primary key, TEXTSTRING varchar(4000));
create table REQUEST (REQUEST_ID integer not null, REQUEST_TYPE integer, DEPTH integer, ENTRY_SEQ integer,
  EXIT_SEQ integer, APPNAME_ID integer, REQUESTNAME_ID integer, URL_ID integer, RESPONSE_TIME bigint,
  CPU_TIME bigint, ENTRY_CLOCK bigint, EXIT_CLOCK bigint, ENTRY_CPU bigint, EXIT_CPU bigint, PROBEID integer);
create table METHOD (REQUEST_ID integer not null, DEPTH integer, ENTRY_SEQ integer, EXIT_SEQ integer,
  CLASSNAME_ID integer, METHODNAME_ID integer, RESPONSE_TIME bigint, CPU_TIME bigint, ENTRY_CLOCK bigint,
  EXIT_CLOCK bigint, ENTRY_CPU bigint, EXIT_CPU bigint);
create table TRAP_METHOD_DETAIL (TH_ID integer not null, TYPE integer, SUBTYPE integer, DEPTH integer,
  ENTRY_SEQ integer, EXIT_SEQ integer, DESC1 integer, DESC2 integer, DESC3 integer, ENTRY_CLOCK bigint,
  EXIT_CLOCK bigint, ENTRY_CPU bigint, EXIT_CPU bigint);
create table IMSEVENTS (REQUESTID integer not null, EVENTTYPE integer, STARTTIME timestamp not null,
  MAINFLAG integer, TRFLAG integer, DESTINATIONID integer, TERMINALID integer, NETWORKLUID integer,
  DESTMSNAMEID integer, DESTSID integer, SOURCEMSNAMEID integer, SOURCESID integer, ERRORKEYID integer,
  STATUSCODE varchar(16), TRANSACTIONCODEID integer, TPIPENAMEID integer, MEMBERNAMEID integer, USERID integer,
  MESSAGEID varbinary(32000), MESSAGECONTROLID varbinary(32000), USERDATAID varbinary(32000),
  STATEDATAID varbinary(32000), PROBEID integer);
create table IMSTHREADS (REQUESTID integer not null, THREADID varchar(64));

-- Availability, overview charts and portal pages: statistics the kernel and the probes write.
-- PROBEID of VOLUMESTAT, PORTALOVERVIEW and PORTALSTATS is PROBES.ID; that of MEMORY_DATA the
-- probe process's component id ("<generic id>.<pid>").
create table VOLUMESTAT (PROBEID integer not null, CURRENT_TIME timestamp not null, HOURVALUE integer,
  MINUTEVALUE integer, REQ_COUNT bigint, AVG_RES_TIME double);
create table MEMORY_DATA (PROBEID varchar(128) not null, CURRENT_TIME timestamp not null, DOYVALUE integer,
  HOURVALUE integer, MINUTEVALUE integer, AVG_RES_TIME double, REQ_COUNT bigint, JVM_CPU double,
  JVM_HEAP_SIZE bigint, SESSION_COUNT integer, SYS_PAGE_RATE double);
create table WEBSERVERCHARTDATA (SERVERID integer not null, CURRENTTIME timestamp not null, REQPERSEC integer,
  BYTESPERSEC integer, BYTESPERREQ integer, IP_HOST varchar(64), PORT integer);
create table PORTALOVERVIEW (PROBEID integer not null, NAMEID integer not null, TYPE integer not null,
  AVERAGETIME double, COUNT integer, CURRENTTIME timestamp not null);
create table PORTALSTATS (PROBEID integer not null, TYPE integer not null, AVERAGETIME double, COUNT integer,
  CURRENTTIME timestamp not null);

-- Monitoring configurations (config/): CONFIG takes a column-less INSERT, so it has exactly these
-- five columns in this order; ids 1-3 are the default configs. PROBE_CONFIG is kept by the kernel.
create table CONFIG (CONFIG_ID integer not null primary key, CONFIG_NAME varchar(254), EXCLUDE varchar(8000),
  EXCLUDE_OVERRIDE varchar(8000), MQENABLED integer not null);
insert into CONFIG values (1, 'default1', '', '', -1), (2, 'default2', '', '', -1), (3, 'default3', '', '', -1);
insert into KEYGEN (KEYNAME, NEXTKEY) values ('CONFIG', 4);
create table PROBE_CONFIG (USERID varchar(64) not null, CONTROLLER_ID varchar(64) not null, APP_ID varchar(64),
  IS_ENABLED integer);

-- Traps, trap history, memory-leak reports and recent activity
-- Trap definitions and their action chains (ACTIONID is the position in the chain)
create table TRAPDEFS (TRAPDEFID integer not null primary key, USERID integer, TRAPNAME varchar(128),
  TRAPDESCRIPTION varchar(254), TRAPTYPE integer, TARGETTYPE integer, OPERATOR integer, CONDITIONVALUE varchar(64),
  REQUESTFILTER varchar(254), METHODFILTER varchar(254), SQLFILTER varchar(254), EXCEPTIONFILTER varchar(254),
  SUPPRESSIONTIME integer);
create table TRAPACTIONS (ACTIONID integer not null, TRAPDEFID integer not null, ACTIONTYPE integer, SEVERITY integer,
  ALERTCOUNT integer, EMAILRECIPIENTS varchar(1000), primary key (TRAPDEFID, ACTIONID));
-- Trap firings, written by the kernel: response time in microseconds, CPU time in nanoseconds
create table TRAP_HISTORY (ID integer not null primary key, TRAPDEFS_ID integer, PROBE_ID varchar(64),
  FIRE_TIME timestamp, RES_TIME bigint, CPU_TIME bigint, SEVERITY integer, ACTION_TAKEN integer, SUPPRESSED varchar(1));
-- The stack trace and the thread dump (in pieces) of a firing
create table TRAP_STACK_TRACE (TH_ID integer not null, SEQ integer not null, CLASS_ID integer, METHOD_ID integer,
  primary key (TH_ID, SEQ));
create table TRAP_THREAD_DUMP (TH_ID integer not null, SEQ integer not null, TH_DUMP clob, primary key (TH_ID, SEQ));
-- Memory-leak reports (HEAP_REPORT's column order is fixed by a column-less insert), the comparison
-- of a report's two heap snapshots and their per-class rows (HEAP_TYPE 1 or 2), written by the probe
create table HEAP_REPORT (REPORTID varchar(32) not null primary key, PROBEID varchar(64), ENROLL_TIME timestamp,
  DURATION bigint);
create table HEAP_COMP (ID integer not null, PROBEID varchar(64), HEAP1_TIME timestamp, HEAP1_SIZE bigint,
  HEAP1_OBJ bigint, HEAPCOMP1STATUS integer, HEAP2_TIME timestamp, HEAP2_SIZE bigint, HEAP2_OBJ bigint,
  HEAPCOMP2STATUS integer);
create table HEAP_DATA (ID varchar(32) not null, HEAP_TYPE integer not null, CLASSNAME varchar(254), NUMBER_INST bigint,
  TOTAL_SIZE bigint);
-- Garbage collection samples, written by the kernel, one a minute
create table GC_DATA (PROBEID varchar(64) not null, CURRENT_TIME timestamp not null, DOYVALUE integer,
  HOURVALUE integer, MINUTEVALUE integer, GC_COUNT integer, TOTAL_GC_TIME bigint, AVG_HEAP_SIZE integer);
