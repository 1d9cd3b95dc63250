/*
 * Shared statement that deletes every ReportType row; ReportTypeDaoImpl.clear acquires it, runs it
 * and releases it inside a transaction.
 */
package com.valnolor.funtoosh.Database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ReportTypeDeleteAllStatement extends SharedSQLiteStatement {
    ReportTypeDeleteAllStatement(ReportTypeDaoImpl this_, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM reporttype";
    }
}
