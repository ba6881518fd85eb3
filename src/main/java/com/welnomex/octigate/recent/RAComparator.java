package com.welnomex.octigate.recent;

import java.util.Comparator;

/**
 * Compares data objects
 */
public class RAComparator implements Comparator, RAConstants {

    /**
     * Class copyright information
     */
    private static final String copyright = "(c) 2002 Example Software Ltd.\n"
            + "All Rights Reserved\n";

    /**
     * Sort state: ascending or descending
     */
    private int sortOrder = SORT_ASCENDING;

    /**
     * Field to sort on
     */
    private int sortField = COMPARE_DATE;
    
    /**
     * Constructor that sorts ascending on date
     */
    public RAComparator() {
    
    }

    /**
     * Constructor that sorts ascending on the given field
     * @param field The field to sort on
     */
    public RAComparator(int field) {
        sortField = field;
    }

    /**
     * Constructor that sorts on the given field in the given order
     * @param field The field to sort on
     * @param order The order in which to sort it, SORT_ASCENDING or 
     * SORT_DESCENDING
     */
    public RAComparator(int field, int order) {
        sortField = field;
        sortOrder = order;
    }

    /**
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(Object o1, Object o2) {
        // Both arguments must be RAData. Anything else throws ClassCastException here, because
        // this raw Comparator does no type check of its own.
        RAData r1 = (RAData)o1;
        RAData r2 = (RAData)o2;
        
        if (sortField == COMPARE_PRIMARY) {
            if (r1.getPrimaryValue() == r2.getPrimaryValue()) {
                return 0;
            } else {
                // Any sortOrder other than SORT_ASCENDING sorts descending. Flipping the sign is
                // safe because the base result here is only ever -1 or 1.
                return (r1.getPrimaryValue() < r2.getPrimaryValue() ? -1 : 1) 
                        * (sortOrder == SORT_ASCENDING ? 1 : -1);
            }
        } else if (sortField == COMPARE_SECONDARY) {
            if (r1.getComparisonValue() == r2.getComparisonValue()) {
                return 0;
            } else {
                return (r1.getComparisonValue() < r2.getComparisonValue() ? -1 : 1) 
                        * (sortOrder == SORT_ASCENDING ? 1 : -1);
            }
        } else {    
            // Any sortField other than COMPARE_PRIMARY or COMPARE_SECONDARY falls through to this
            // date ordering. A null period start on either record throws NullPointerException.
            return (r1.getPeriodStart().compareTo(r2.getPeriodStart())
                    * (sortOrder == SORT_ASCENDING ? 1 : -1));
        }
    }

}
