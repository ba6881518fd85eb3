package com.welnomex.octigate.memory;

import java.io.Serializable;

/**
 * One class in one heap snapshot of a memory-leak report (a HEAP_DATA row): its instance count
 * and their total size.
 */
public class HeapData
    implements Serializable {

  private String reportID_;
  private int heapType_;
  private String className_;
  private long objectCount_;
  private long totalSize_;

  public HeapData(String reportID, int heapType, String className, long objectCount,
                  long totalSize) {
    reportID_ = reportID;
    heapType_ = heapType;
    className_ = className;
    objectCount_ = objectCount;
    totalSize_ = totalSize;
  }

  public String getReportID() {
    return reportID_;
  }

  public int getHeapType() {
    return heapType_;
  }

  public String getClassName() {
    return className_;
  }

  public long getObjectCount() {
    return objectCount_;
  }

  public long getTotalSize() {
    return totalSize_;
  }
}
