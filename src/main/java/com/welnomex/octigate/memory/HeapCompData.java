/*
 * Holds one heap-comparison record as an immutable value. The constructor fills every field and
 * the class offers only getters, so a changed record means building a new one.
 */
package com.welnomex.octigate.memory;

import java.io.Serializable;
import java.util.Date;

/**
 * The comparison of a memory-leak report's two heap snapshots (a HEAP_COMP row): for each, its
 * time, size, object count and status, and the probe the report was taken on.
 */
public class HeapCompData
    implements Serializable {

  private String reportID_;
  private String probeID_;
  /**
   * The Date is stored as the reference passed in and returned as it is, so changing that Date
   * elsewhere changes this record too.
   */
  private Date heap1Time_;
  private long heap1Size_;
  private long heap1Objects_;
  private int heap1Status_;
  private Date heap2Time_;
  private long heap2Size_;
  private long heap2Objects_;
  private int heap2Status_;

  /**
   * All heap 1 values come before all heap 2 values, and both groups use the same types (Date,
   * long, long, int). Swapping the two groups therefore still compiles but silently mixes up the
   * snapshots.
   */
  public HeapCompData(String reportID, String probeID, Date heap1Time, long heap1Size,
                      long heap1Objects, int heap1Status, Date heap2Time, long heap2Size,
                      long heap2Objects, int heap2Status) {
    reportID_ = reportID;
    probeID_ = probeID;
    heap1Time_ = heap1Time;
    heap1Size_ = heap1Size;
    heap1Objects_ = heap1Objects;
    heap1Status_ = heap1Status;
    heap2Time_ = heap2Time;
    heap2Size_ = heap2Size;
    heap2Objects_ = heap2Objects;
    heap2Status_ = heap2Status;
  }

  public String getReportID() {
    return reportID_;
  }

  public String getProbeID() {
    return probeID_;
  }

  public Date getHeap1Time() {
    return heap1Time_;
  }

  public long getHeap1Size() {
    return heap1Size_;
  }

  public long getHeap1Objects() {
    return heap1Objects_;
  }

  public int getHeap1Status() {
    return heap1Status_;
  }

  public Date getHeap2Time() {
    return heap2Time_;
  }

  public long getHeap2Size() {
    return heap2Size_;
  }

  public long getHeap2Objects() {
    return heap2Objects_;
  }

  public int getHeap2Status() {
    return heap2Status_;
  }
}
