/*
 * Reads, bulk-inserts and empties the stored report types.
 */
package com.valnolor.funtoosh.Database;

import java.util.List;

public interface ReportTypeDao {
    List<ReportType> getAll();

    void insertAll(List<ReportType> reportTypes);

    void clear();
}
