/*
 * Exercises the memory leak bean: report ids from a counter, enrolling a report for a probe,
 * reading the two heap snapshots and their comparison, and deleting a report. The test writes the
 * HEAP_COMP and HEAP_DATA rows itself, as a probe would, and then reads them through the bean.
 */
package com.welnomex.octigate.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.common.Container;

import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

public class MemoryLeakManagerTest {

	private static MemoryLeakManager manager;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((MemoryLeakManagerHome) Container.lookup("MemoryLeakManagerHome")).create();
	}

	@Test
	public void leakReport() throws Exception {
		String reportId = manager.getReportID();
		// Each call gives the next id, one higher; the keyed form counts the same way under its
		// key.
		assertEquals(Integer.parseInt(reportId) + 1, Integer.parseInt(manager.getReportID()));
		String keyed = manager.getReportID("HEAP_REPORT_6201");
		assertEquals(Integer.parseInt(keyed) + 1, Integer.parseInt(manager.getReportID("HEAP_REPORT_6201")));

		// Enrolling puts the id in the report list and ties it to the probe.
		manager.enrollReportID(reportId, "probe6201", 600000);
		assertTrue(manager.getAllReports().contains(reportId));
		assertEquals("probe6201", manager.getProbeID(reportId));

		// The probe writes the two heap snapshots and their comparison
		Container.execute("insert into HEAP_COMP values (" + reportId + ", 'probe6201', '2024-01-01 10:00:00', "
		    + "1000000, 5000, 1, '2024-01-01 10:10:00', 3000000, 9000, 2)");
		// The columns are report id, heap type (1 or 2), class name, object count and total size;
		// heap 1 gets two classes and heap 2 gets one.
		Container.execute("insert into HEAP_DATA values ('" + reportId + "', 1, 'com.shop.Cart', 10, 4000), ('"
		    + reportId + "', 1, 'com.shop.Item', 20, 800), ('" + reportId + "', 2, 'com.shop.Cart', 900, 360000)");

		HeapCompData comp = manager.getHeapCompData(reportId);
		assertEquals(reportId, comp.getReportID());
		assertEquals("probe6201", comp.getProbeID());
		// The times are compared as milliseconds, so equality does not depend on the class the
		// bean returns.
		assertEquals(Timestamp.valueOf("2024-01-01 10:00:00").getTime(), comp.getHeap1Time().getTime());
		assertEquals(1000000, comp.getHeap1Size());
		assertEquals(5000, comp.getHeap1Objects());
		assertEquals(1, comp.getHeap1Status());
		assertEquals(Timestamp.valueOf("2024-01-01 10:10:00").getTime(), comp.getHeap2Time().getTime());
		assertEquals(3000000, comp.getHeap2Size());
		assertEquals(9000, comp.getHeap2Objects());
		assertEquals(2, comp.getHeap2Status());

		assertEquals(2, manager.getHeapData(reportId, 1).length);
		HeapData[] second = manager.getHeapData(reportId, 2);
		assertEquals(1, second.length);
		assertEquals(reportId, second[0].getReportID());
		assertEquals(2, second[0].getHeapType());
		assertEquals("com.shop.Cart", second[0].getClassName());
		assertEquals(900, second[0].getObjectCount());
		assertEquals(360000, second[0].getTotalSize());

		manager.deleteID(reportId);
		assertFalse(manager.getAllReports().contains(reportId));
		assertNull(manager.getHeapCompData(reportId));
		// After deleting, the comparison is null and the heap data is an empty array, not null.
		assertEquals(0, manager.getHeapData(reportId, 1).length);
	}

	@Test
	public void quotedReportId() throws Exception {
		// The report id is quoted into the SQL text
		Container.execute("insert into HEAP_DATA values ('6202', 1, 'com.shop.Order', 1, 100)");
		// A quote in the id must match no row, even though row 6202 exists.
		assertEquals(0, manager.getHeapData("6202' or '1'='1", 1).length);
	}
}
