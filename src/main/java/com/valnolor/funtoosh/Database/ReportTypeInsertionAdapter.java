/*
 * Binds a ReportType's four fields to the placeholders of an INSERT OR REPLACE into the ReportType
 * table, one statement execution per entity.
 */
package com.valnolor.funtoosh.Database;

import androidx.room.RoomDatabase;

class ReportTypeInsertionAdapter extends androidx.room.EntityInsertionAdapter<ReportType> {
    ReportTypeInsertionAdapter(ReportTypeDaoImpl this_, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ReportType value) {
        // nullif(?, 0) turns id 0 into NULL, so the AUTOINCREMENT key picks a new id. Example: id
        // 0 adds a row, while id 3 overwrites row 3.
        stmt.bindLong(1, value.getId());

        // Each null string is bound as SQL NULL, since bindString is only reached with a non-null
        // value. Placeholders are numbered from 1 in column order.
        if (value.getReportId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getReportId());
        }

        if (value.getReportName() == null) {
            stmt.bindNull(3);
        }else {
            stmt.bindString(3, value.getReportName());
        }

        if (value.getCreatedDate() == null) {
            stmt.bindNull(4);
        }else {
            stmt.bindString(4, value.getCreatedDate());
        }

    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `ReportType`(`id`,`report_id`,`report_name`,`created_date`) VALUES (nullif(?, 0),?,?,?)";
    }
}
