/*
 * Keeps a list of AdhocServer entries and walks them with a cursor. add() skips any server whose
 * group ID and probe component ID are already listed. remove() either drops one exact match or,
 * for ZOS and OS390 platforms, every server in the same group whose component ID starts with the
 * given server's generic ID. sort() builds an AdhocServerComparator from an order key, a direction
 * and a locale, sorts the list in place and resets the cursor. The comparator reads names and
 * status from each AdhocServer and most metrics from its AVMData.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.ServiceAttribute;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class AdhocServerGroup
	implements Serializable {
	
	public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of Contoso\n\n\n(C) Copyright Contoso Ltd. 2004 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n@(#)87   1.4   octigate.ejb/src/java/com/welnomex/octigate/avm/AdhocServerGroup.java, am_octigate.ejb, claret, 20050427010014 1/5/05 20:54:45\n";	

	/**
	 * Each ORDER_BY value is a key the comparator matches case-insensitively against its orderBy
	 * string. A key that matches none of them leaves every comparison at 0, and Collections.sort,
	 * being stable, then keeps the current order.
	 */
	public static final String ORDER_BY_SERVER_NAME = "SERVER_NAME";
	
	public static final String ORDER_BY_STATUS = "STATUS";

	public static final String ORDER_BY_INC_VOLUME = "INC_VOLUME";

	public static final String ORDER_BY_INC_JVM_CPU_TIME = "INC_JVM_CPU_TIME";
	
	public static final String ORDER_BY_TTL_VOLUME = "TTL_VOLUME";

	public static final String ORDER_BY_JVM_CPU_UTIL = "JVM_CPU_UTIL";
	
	public static final String ORDER_BY_TOTAL_CPU_UTIL = "TTL_CPU_UTIL";

	public static final String ORDER_BY_MEM_USAGE = "MEM_USAGE";

	public static final String ORDER_BY_GROUP_NAME = "GROUP_NAME";

	public static final String ORDER_BY_IP = "IP";

	public static final String ORDER_BY_UP_TIME = "UP_TIME";

	public static final String ORDER_BY_INC_PLATFORM_CPU_TIME = "INC_PLATFORM_CPU_TIME";

	public static final String ORDER_BY_START_TIME = "START_TIME";

	public static final String ORDER_BY_PROBE_UP_TIME = "PROBE_UP_TIME";

	public static final String ORDER_BY_PLATFORM = "PLATFORM";

	public static final String ORDER_BY_PAGING_RATE = "PAGING_RATE";

	public static final String ORDER_BY_ACTIVE_SESSIONS = "ACTIVE_SESSIONS";

	public static final String ORDER_BY_AVG_RESPONSE_TIME = "AVG_RESPONSE_TIME";
	public static final String ORDER_BY_APP_SERVER_PLATFORM = "APP_SERVER_PLATFORM";
	public static final String ORDER_BY_INC_ZAAP_TIME = "INC_ZAAP_TIME";
	public static final String ORDER_BY_INC_NORMAL_CP_TIME = "INC_NORMAL_CP_TIME";
	public static final String ORDER_BY_INC_ZAAP_ELIGABLE_TIME_ON_CP = "INC_ZAAP_ELIGABLE_TIME_ON_CP";
	public static final String ORDER_BY_INC_ZAAP_ELIGABLE_TIME = "INC_ZAAP_ELIGABLE_TIME";
	
	/**
	 * Only a value equal to ORDER_ASC (ignoring case) keeps the ascending result; ORDER_DES and
	 * any other string reverse it.
	 */
	public static final String ORDER_ASC = "ASC";
	public static final String ORDER_DES = "DES";
	
	/**
	 * Compares two AdhocServer objects on the single metric named by orderBy. The key constants
	 * are all distinct even ignoring case, so at most one block below sets result.
	 */
	class AdhocServerComparator implements Comparator {
		
		String orderBy;
		String order;
		Collator collator;
		
		public AdhocServerComparator(String orderBy, String order, Locale locale) {
			this.orderBy = orderBy;
			this.order = order;
			// The Collator makes the name, group, IP, platform and app server platform comparisons
			// follow the locale's string ordering rules.
			this.collator = Collator.getInstance(locale);
		}
		
		public int compare(Object obj1, Object obj2) {
			
			AdhocServer probe1 = (AdhocServer)obj1;
			AVMData data1 = probe1.getAVMData();
			String appServerPlatform1 = probe1.getAppServerPlatform();
			AdhocServer probe2 = (AdhocServer)obj2;
			AVMData data2 = probe2.getAVMData();
			String appServerPlatform2 = probe2.getAppServerPlatform();
			
			// Stays 0 when no key block matches, or when the compared values are equal.
			int result = 0;
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_SERVER_NAME)) {
				String serverName1 = probe1.getServerName();
				String serverName2 = probe2.getServerName();
				result = collator.compare(serverName1, serverName2);
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_STATUS)) {
				int status1 = probe1.getStatus();
				int status2 = probe2.getStatus();
				// Three-way comparison rather than subtraction, so large long values in the
				// numeric blocks cannot overflow into a wrong sign.
				if(status1 > status2) result = 1;
				else if(status1 < status2) result = -1;	
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_INC_VOLUME)) {
				// A server without AVMData counts as 0 here, so it sorts together with servers
				// whose metric is 0.
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getServerIncCompletedReq();
				if(data2 != null) long2 = data2.getServerIncCompletedReq();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_INC_JVM_CPU_TIME)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getServerIncCPUTime();
				if(data2 != null) long2 = data2.getServerIncCPUTime();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_TTL_VOLUME)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getServerTTLCompletedReq();
				if(data2 != null) long2 = data2.getServerTTLCompletedReq();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_JVM_CPU_UTIL)) {
				double double1 = 0.0;
				double double2 = 0.0;
				if(data1 != null) double1 = data1.getServerCPUUtil();
				if(data2 != null) double2 = data2.getServerCPUUtil();
				if(double1 > double2) result = 1;
				else if(double1 < double2) result = -1;	
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_TOTAL_CPU_UTIL)) {
				double double1 = 0.0;
				double double2 = 0.0;
				if(data1 != null) double1 = data1.getPlatformTTLCPUUtil();
				if(data2 != null) double2 = data2.getPlatformTTLCPUUtil();
				if(double1 > double2) result = 1;
				else if(double1 < double2) result = -1;	
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_MEM_USAGE)) {
				long long1 = 0;
				long long2 = 0;

				// CICS servers are ranked by DSA memory usage and all others by server memory
				// usage. The app server platform must be non-null whenever AVMData is present,
				// because equals is called on it.
				if(data1 != null) 
					long1 = appServerPlatform1.equals("CICS") ? data1.getCicsDsaMemoryUsage() : data1.getServerMemoryUsage();
				if(data2 != null) 
					long2 = appServerPlatform2.equals("CICS") ? data2.getCicsDsaMemoryUsage() : data2.getServerMemoryUsage();

				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_GROUP_NAME)) {
				String str1 = probe1.getGroupName();
				String str2 = probe2.getGroupName();
				result = collator.compare(str1, str2);
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_IP)) {
				String str1 = probe1.getIPAddr();
				String str2 = probe2.getIPAddr();
				result = collator.compare(str1, str2);
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_UP_TIME)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getServerUpTime();
				if(data2 != null) long2 = data2.getServerUpTime();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_INC_PLATFORM_CPU_TIME)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getPlatformIncCPUTime();
				if(data2 != null) long2 = data2.getPlatformIncCPUTime();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_START_TIME)) {
				// A server without AVMData sorts before one with data when ascending, and two without
				// it compare equal. Both start times must be non-null, because compareTo is called on
				// them.
				if(data1 == null) result = (data2 == null) ? 0 : -1;
				else if(data2 == null) result = 1;
				else { 
					Date date1 = data1.getServerStartTime();
					Date date2 = data2.getServerStartTime();
					result = date1.compareTo(date2);
				}	
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_PROBE_UP_TIME)) {
				// Same rule as the start time block: a server without AVMData sorts first when
				// ascending, and two without it compare equal.
				if(data1 == null) result = (data2 == null) ? 0 : -1;
				else if(data2 == null) result = 1;
				else {
					long long1 = data1.getProbeUpTime();
					long long2 = data2.getProbeUpTime();
					if(long1 > long2) result = 1;
					else if(long1 < long2) result = -1;	
				}
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_PLATFORM)) {
				String str1 = probe1.getPlatform();
				String str2 = probe2.getPlatform();
				result = collator.compare(str1, str2);
			}
			
	
			if(orderBy.equalsIgnoreCase(ORDER_BY_PAGING_RATE)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getPagingRate();
				if(data2 != null) long2 = data2.getPagingRate();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}
			
			if(orderBy.equalsIgnoreCase(ORDER_BY_ACTIVE_SESSIONS)) {
				int int1 = 0;
				int int2 = 0;
				if(data1 != null) int1 = data1.getActiveSessions();
				if(data2 != null) int2 = data2.getActiveSessions();
				if(int1 > int2) result = 1;
				else if(int1 < int2) result = -1;	
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_AVG_RESPONSE_TIME)) {
				double double1 = 0;
				double double2 = 0;
				if(data1 != null) double1 = data1.getAverageResponseTime();
				if(data2 != null) double2 = data2.getAverageResponseTime();
				if(double1 > double2) result = 1;
				else if(double1 < double2) result = -1;	
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_APP_SERVER_PLATFORM)) {
				String str1 = probe1.getAppServerPlatform();
				String str2 = probe2.getAppServerPlatform();
				// If either app server platform is null, result stays 0 and the two servers count
				// as equal.
				if(str1 != null && str2 != null)
					result = collator.compare(str1, str2);
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_INC_ZAAP_TIME)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getIncrementalTimeOnIFA();
				if(data2 != null) long2 = data2.getIncrementalTimeOnIFA();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_INC_NORMAL_CP_TIME)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getIncrementalTimeOnCP();
				if(data2 != null) long2 = data2.getIncrementalTimeOnCP();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}

			if(orderBy.equalsIgnoreCase(ORDER_BY_INC_ZAAP_ELIGABLE_TIME_ON_CP)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getIncrementalTimeIFAOnCP();
				if(data2 != null) long2 = data2.getIncrementalTimeIFAOnCP();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}

			// Ranks by the sum of the two incremental times. For example, 30 + 20 = 50 against 10
			// + 30 = 40 gives result 1.
			if(orderBy.equalsIgnoreCase(ORDER_BY_INC_ZAAP_ELIGABLE_TIME)) {
				long long1 = 0;
				long long2 = 0;
				if(data1 != null) long1 = data1.getIncrementalTimeIFAOnCP() +
										  data1.getIncrementalTimeOnIFA();
				if(data2 != null) long2 = data2.getIncrementalTimeIFAOnCP() +
										  data2.getIncrementalTimeOnIFA();
				if(long1 > long2) result = 1;
				else if(long1 < long2) result = -1;	
			}
			
			// With ORDER_ASC a result of 1 is returned as is. With any other order it becomes -1,
			// so the larger value sorts first.
			if(order.equalsIgnoreCase(ORDER_ASC))
				return result;
			else 
				return 0 - result;
		}
	
		/**
		 * Indicates whether some other object is "equal to" this comparator.
		 */
		public boolean equals(Object obj) {
			// Two comparators are equal when their key and direction match ignoring case; the
			// locale is not compared.
			AdhocServerComparator comp = (AdhocServerComparator)obj;
			return (comp.getOrderBy().equalsIgnoreCase(orderBy) &&
					comp.getOrder().equalsIgnoreCase(order)     );
		}
		
		public String getOrderBy() {
			return orderBy;
		}
		
		public String getOrder() {
			return order;
		}
	}
	
	/**
	 * remove(AdhocServer) replaces this list with a new one for ZOS and OS390 platforms. A list
	 * obtained earlier through getAdhocServerGroup then no longer reflects the group.
	 */
	protected ArrayList adhocServerGroup;
	/**
	 * Position of the entry the next call to next() returns.
	 */
	private int index;

    /**
     * constructor
     *
     */
	public AdhocServerGroup() {
		adhocServerGroup = new ArrayList();
		first();
	}

    /**
     * @return true if the next object is in the list
     *
     */
	public boolean hasNext() {
		return (index < adhocServerGroup.size());
	}

    /**
     * go to the head of list
     *
     */
	public void first() {
		index = 0;
	}
	
	public int size() {
		return adhocServerGroup.size();
	}

    /**
     * @return the next object in the list
     *
     */
	public AdhocServer next() {
		// No bounds check is made. Past the end, ArrayList.get throws IndexOutOfBoundsException,
		// so callers test hasNext() first.
		AdhocServer dataObject = (AdhocServer)adhocServerGroup.get(index);
		index++;
		return dataObject;    
	}

	public void remove(AdhocServer data) {
		String platform = data.getPlatform();

		// The platform must be non-null, because equalsIgnoreCase is called on it.
		if (platform.equalsIgnoreCase("ZOS") || platform.equalsIgnoreCase("OS390")) {
			/* Removes every server of the same group whose componentID
			 * starts with the generic ID of the given one.
			 */
			String genericID = ServiceAttribute.getGenericID(data.getProbeComponentID());
			AdhocServer server = null;
			ArrayList result = new ArrayList();
			for (int i = 0; i < adhocServerGroup.size(); i++) {
				server = (AdhocServer) adhocServerGroup.get(i);
				
				// Keeps a server if its ID does not start with the prefix or it is in another
				// group. With prefix P, a same-group server whose ID begins with P is dropped,
				// while a server in another group with the same ID is kept.
				if (!server.getProbeComponentID().startsWith(genericID) ||
					server.getGroupID() != data.getGroupID())
					result.add(server);
			}
			// The cursor is not adjusted, so after removals it may sit at or beyond the new size,
			// and hasNext() then returns false.
			adhocServerGroup = result;
		} else {
			// Removes only the first server with an equal component ID in the same group. The loop
			// stops there, so shifting indexes after the removal cannot cause an element to be
			// skipped.
			for (int i = 0; i < adhocServerGroup.size(); i++) {
				AdhocServer server = (AdhocServer) adhocServerGroup.get(i);
				if (data.getProbeComponentID().equals(server.getProbeComponentID()) &&
					server.getGroupID() == data.getGroupID()) {
					adhocServerGroup.remove(i);
					break;
				}
			}
		}
	}	
	/**
	 * Removes the entry most recently returned by next(), so next() must have been called first;
	 * with index 0 the call to remove(-1) throws. Decrementing the cursor makes the following
	 * next() return the element that shifted into the freed slot.
	 */
	public void remove() {
		adhocServerGroup.remove(index-1);
		index--;
	}
		

    /**
     * Adds the server unless one with the same group and componentID is already listed.
     * @param data
     *
     */
	public void add(AdhocServer data) {
		// A duplicate is silently ignored, so the list holds at most one server per group ID and
		// component ID pair, except for servers whose component ID is null.
		if(findIdenticalAdhocServer(data.getGroupID(),
									data.getProbeComponentID()) == null) {
		
			adhocServerGroup.add(data);
		}
	}

	private AdhocServer findIdenticalAdhocServer(int groupID, String componentID) {
		AdhocServer result = null;
		AdhocServer current;
		String probeid;
		for(int i=0; i < adhocServerGroup.size(); i++) {
			current = (AdhocServer)adhocServerGroup.get(i);
			probeid = current.getProbeComponentID();
			// Entries with a null probe component ID never match, so any number of them can be
			// added.
			if(probeid != null &&
			   probeid.equals(componentID) &&
			   current.getGroupID() == groupID) {
				result = current;
				break;
			}
		}
		return result;
	}

	public void sort(String orderBy, String order, Locale locale) {
		AdhocServerComparator comp = new AdhocServerComparator(orderBy, order, locale);
		Collections.sort(adhocServerGroup, comp);
		// Sorting moves entries to new positions, so the cursor goes back to the head of the list.
		first();
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * Returns the backing list itself, so any changes made through it alter this group directly.
	 */
	public ArrayList getAdhocServerGroup() {
		return adhocServerGroup;
	}
}
