package com.welnomex.octigate.config;

import com.welnomex.kernel.common.ServiceAttribute;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Container class for unconfigured probe to contain multiple of <code>UnconfiguredProbe</code> objects
 */
public class UnconfiguredProbeList implements Serializable {
  private static final String copyright =
  "(c) 2002-2004 Acme Widgets Inc.\n" +
  "All Rights Reserved\n";

  /**
   * Inner class UnconfiguredProbeComparator is to compare 2 unconfigured probes objects
   */
  class UnconfiguredProbeComparator  implements Comparator {

    /**
     * Both keys are matched case-insensitively against the ORDER_ constants of the enclosing list.
     */
    String orderBy;
    String order;
    Collator collator;

    public UnconfiguredProbeComparator (String orderBy, String order, Locale locale){
      this.orderBy = orderBy;
      this.order = order;
      collator = Collator.getInstance(locale);
    }

    /**
     * The compare method which compares 2 objects
     * @param obj1 the first UnconfiguredProbe object for compare
     * @param obj2 the second UnconfiguredProbe object for compare
     * @return negative, positive or zero if equal
     */
    public int compare(Object obj1, Object obj2) {
      UnconfiguredProbe probe1 = (UnconfiguredProbe)obj1;
      UnconfiguredProbe probe2 = (UnconfiguredProbe)obj2;

      if (orderBy.equalsIgnoreCase(UnconfiguredProbeList.ORDER_BY_ADMIN_SERVER_NAME)) {
        String adminServerName1 = probe1.getAdminServerName();
        String adminServerName2 = probe2.getAdminServerName();
        // Any order other than ASC, including DES or an unrecognised value, sorts descending.
        if (order.equalsIgnoreCase(UnconfiguredProbeList.ORDER_ASC))
          return collator.compare(adminServerName1, adminServerName2);
        else
          return collator.compare(adminServerName2, adminServerName1);
      }

      if (orderBy.equalsIgnoreCase(UnconfiguredProbeList.ORDER_BY_APP_SERVER_NAME)) {
        String appServerName1 = probe1.getAppServerName();
        String appServerName2 = probe2.getAppServerName();
        if (order.equalsIgnoreCase(UnconfiguredProbeList.ORDER_ASC))
          return collator.compare(appServerName1, appServerName2);
        else
          return collator.compare(appServerName2, appServerName1);
      }

      if (orderBy.equalsIgnoreCase(UnconfiguredProbeList.ORDER_BY_MOD)) {
        // MOD levels are compared numerically, not through the collator.
        int mod1 = probe1.getMODLevel();
        int mod2 = probe2.getMODLevel();
        if (order.equalsIgnoreCase(UnconfiguredProbeList.ORDER_ASC)) {
          if (mod1 > mod2)
            return 1;
          else {
            if (mod1 < mod2)
              return -1;
            else
              return 0;
          }
        }
        else
          return mod2 > mod1 ? 1 : (mod2 < mod1 ? -1 : 0);
      }

      if (orderBy.equalsIgnoreCase(UnconfiguredProbeList.ORDER_BY_ASP)) {
        String data1 = probe1.getAppServerPlatform();
        String data2 = probe2.getAppServerPlatform();
        if (order.equalsIgnoreCase(UnconfiguredProbeList.ORDER_ASC))
          return collator.compare(data1, data2);
        else
          return collator.compare(data2, data1);
      }

      // An unrecognised orderBy makes every pair equal. Collections.sort is stable, so the list
      // keeps its current order.
      return 0;
    }

    /**
     * Returns true if the object is an UnconfiguredProbeComparator with the same order
     * @param obj the comparing UnconfiguredProbeCompartor to compare with
     * @return true/false
     */
    public boolean equals(Object obj){
      UnconfiguredProbeComparator comp = (UnconfiguredProbeComparator)obj;
      return ( comp.getOrderBy().equalsIgnoreCase(orderBy) &&
               comp.getOrder().equalsIgnoreCase(order)) ;
    }

    public String getOrderBy() {
      return orderBy;
    }

    public String getOrder() {
      return order;
    }
  }

  public static final String ORDER_BY_ADMIN_SERVER_NAME = "ORDER_BY_ADMIN";
  public static final String ORDER_BY_APP_SERVER_NAME = "ORDER_BY_APP";
  public static final String ORDER_BY_MOD = "ORDER_BY_MOD";
  public static final String ORDER_BY_ASP = "ORDER_BY_ASP";
  public static final String ORDER_ASC = "ASC";
  public static final String ORDER_DES = "DES";

  /* The list to contain unconfigured probes */
  protected ArrayList unconfiguredProbeList;

  /* The list index to sequentially get each probe */
  private int index = 0;

  /**
   * Constructor
   */
  public UnconfiguredProbeList() {
    unconfiguredProbeList = new ArrayList();
    first();
  }

  /**
   * Check if there's more element in the list
   */
  public boolean hasNext() {
    // index is a cursor shared by hasNext, next and remove, and stays within 0..size().
    return index < unconfiguredProbeList.size();
  }

  /**
   * Move the index to the first position of the list
   */
  public void first () {
    index = 0;
  }

  /**
   *  Returns the size(number of elements) of the list
   */
  public int size() {
    return unconfiguredProbeList.size();
  }
  /**
   * Get the next element in the list
   * @return The next UnconfigureProbe
   */
  public UnconfiguredProbe next() {
    // Throws IndexOutOfBoundsException past the end, so check hasNext first.
    UnconfiguredProbe dataObject = (UnconfiguredProbe)unconfiguredProbeList.get(index);
    index++;
    return dataObject;
  }

  /**
   * Keys are the generic IDs of each probe's controller component ID. Because add rejects
   * duplicate IDs, no entry is overwritten unless the list was changed through
   * getUnconfiguredProbeList.
   */
  public Hashtable toHashtable() {
    Hashtable result = new Hashtable();
    for (int i=0; i<unconfiguredProbeList.size();i++) {
      //get the next probe from the list
      UnconfiguredProbe probe = (UnconfiguredProbe)unconfiguredProbeList.get(i);

      //generate the ID
      String genericID  = ServiceAttribute.getGenericID(probe.getControllerComponentID());

      //add it to the hashtable
      result.put(genericID,probe);
    }
    return result;
  }

  /*
   * Returns true if the given probe is already in the list
   */
  public boolean containsProbe (UnconfiguredProbe probe) {
    // This is a linear scan, so building a list of n probes through add computes O(n²) IDs.
    for (int i=0; i<unconfiguredProbeList.size();i++) {
      //get the next probe from the list
      UnconfiguredProbe listedProbe = (UnconfiguredProbe)unconfiguredProbeList.get(i);

      //generate the ID for the current probe
      String listedGenericID  = ServiceAttribute.getGenericID(listedProbe.getControllerComponentID());

      //generate the ID for the given probe
      String probeGenericID  = ServiceAttribute.getGenericID(probe.getControllerComponentID());

      //compare the 2
      if (listedGenericID.equals(probeGenericID))
        return true;
    }
    return false;
  }

  /** Add an UnconfiguredProbe to the list if it doesn't exist
   * @param data The Unconfigured Probe to be added
   */
  public void add (UnconfiguredProbe data) {
    // Duplicates are judged by generic ID, not by equals. A second probe with the same ID is
    // dropped without notice.
    if (!containsProbe(data))
      unconfiguredProbeList.add(data);
  }

  /** Remove the UnconfiguredProbe last returned by next()
   */
  public void remove () {
    // Valid only right after next(). Stepping index back makes the following next() return the
    // element that moved into the removed slot.
    unconfiguredProbeList.remove(index-1);
    index--;
  }

  public void sort (String orderBy, String order, Locale locale) {
    UnconfiguredProbeComparator comp = new UnconfiguredProbeComparator(orderBy,order, locale);
    Collections.sort(unconfiguredProbeList, comp);
    // Sorting resets the cursor to the start.
    this.first();
  }

  public ArrayList getUnconfiguredProbeList() {
    // Returns the live list, so changes made through it bypass the duplicate check in add.
    return unconfiguredProbeList;
  }
}
