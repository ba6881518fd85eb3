/*
 * Keeps AVMServerGroup objects in a list and walks them with an internal cursor. first() resets
 * the cursor, hasNext() and next() step through the entries, and setIndex() moves the cursor to a
 * chosen position. sort() reorders the list in place with an AVMServerGroupComparator and leaves
 * the cursor where it was. The two boolean flags are kept apart from the list and change only
 * through their setters.
 */
package com.welnomex.octigate.avm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class AVMServerGroupList
	implements Serializable
{
	public static final java.lang.String COPYRIGHT = "Licensed Materials - Property of Contoso\n\n\n(C) Copyright Contoso Ltd. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.\n\n@(#)85   1.2   octigate.ejb/src/java/com/welnomex/octigate/avm/AVMServerGroupList.java, am_octigate.ejb, claret, 20050427010014 3/21/05 19:42:09\n";	
	private static final String copyright = "(c) 2002 Northwind Labs Ltd.\nAll Rights Reserved\n"; 
	protected ArrayList avmServerGroupList;
	
	/**
	 * Both flags start true, and no method in this class recomputes them from the list contents.
	 */
	private boolean allAvail = true;
	private boolean allUnavail = true;
	public boolean getAllAvail(){
		return allAvail;
	}
	public void setAllAvail(boolean allAvail){
		this.allAvail = allAvail;
	}
	public boolean getAllUnavail(){
		return allUnavail;
	}
	public void setAllUnavail(boolean allUnavail){
		this.allUnavail = allUnavail;
	}
	
	/**
	 * Position of the entry the next call to next() returns.
	 */
	private int index=0;

    /**
     * constructor
     *
     */
	public AVMServerGroupList() {
		avmServerGroupList = new ArrayList();
		first();
	}

    /**
     * @return true if the next object is in the list
     *
     */
	public boolean hasNext() {
		return index < avmServerGroupList.size();
	}

    /**
     * go to the head of list
     *
     */
	public void first() {
		  index = 0;
	}
	
	public int size() {
		return avmServerGroupList.size();
	}

    /**
     * @return the next object in the list, or null at the end
     *
     */
	public AVMServerGroup next() {
		AVMServerGroup dataObject=null;
		// Past the end, next() returns null and leaves the cursor unchanged instead of throwing.
		if (index < avmServerGroupList.size()) {
			dataObject = (AVMServerGroup)avmServerGroupList.get(index);
			index++;
    	}

        return dataObject;
    }

	public void add(AVMServerGroup data) {
		avmServerGroupList.add(data);
	}

    /**
     * set index to a certain object in the list
     * @param idx
     *
     */
	public void setIndex(int idx) {
        // An idx at or beyond the list size is ignored, and the cursor stays where it was.
        if (idx < avmServerGroupList.size()) {
            this.index=idx;
        }
    }
	/**
	 * The cursor is not reset, so a walk continues from the same position in the newly ordered
	 * list.
	 */
	public void sort(AVMServerGroupComparator c){
		Collections.sort(avmServerGroupList, c);
	}
}
