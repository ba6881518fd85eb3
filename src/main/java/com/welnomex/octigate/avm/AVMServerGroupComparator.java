package com.welnomex.octigate.avm;

import java.util.Comparator;

/**
 * Orders groups by handing a numeric sort field to AVMServerGroup.compare. The sort order only
 * decides which operand goes first.
 */
public class AVMServerGroupComparator implements Comparator {
	
	private static final String copyright =
		"(c) 2002-2004 Northwind Labs Ltd.\nAll Rights Reserved\n"; 
		
	public static final int SORT_DOWN = 0;
	public static final int SORT_UP = 1;
	
	private int _sortField = 2;
	private int _sortOrder = SORT_DOWN;
	
	public AVMServerGroupComparator() {
		super();
	}
	
	public AVMServerGroupComparator(int sortField, int sortOrder) {
		super();
		_sortField = sortField;
		_sortOrder = sortOrder;
	}
	
	public int getSortField() {
		return _sortField;
	}
	
	public int getSortOrder() {
		return _sortOrder;
	}
	
	public void setSortField(int sortField) {
		_sortField = sortField;
	}
	
	public void setSortOrder(int sortOrder) {
		_sortOrder = sortOrder;
	}
	
	/**
	 * Returns the opposite order without storing it. The comparator is unchanged until
	 * setSortOrder is called with the result.
	 */
	public int nextOrder() {
		if(_sortOrder == SORT_DOWN) return SORT_UP;
		return SORT_DOWN;
	}
	
	/**
	 * compare method with sort field support.  With SORT_DOWN the groups are
	 * compared as given; to use the reverse order, set the sort order to SORT_UP.
	 * 
	 * @param o1 First object to be compared
	 * @param o2 Second object to be compared
	 * @return the result of comparing the groups on the sort field
	 */
	public int compare(Object o1, Object o2) {
		
		// Any value other than SORT_DOWN swaps the operands and so reverses the order, not only
		// SORT_UP.
		if(_sortOrder == SORT_DOWN) {
			return ((AVMServerGroup)o1).compare((AVMServerGroup)o2, _sortField);
		} else {
			return ((AVMServerGroup)o2).compare((AVMServerGroup)o1, _sortField);
		}
	}
	
	/**
	 * Indicates whether some other object is "equal to" this comparator.
	 */
	public boolean equals(Object o) {
		return this.getSortField() == ((AVMServerGroupComparator)o).getSortField() &&
			this.getSortOrder() == ((AVMServerGroupComparator)o).getSortOrder();
	}

}
