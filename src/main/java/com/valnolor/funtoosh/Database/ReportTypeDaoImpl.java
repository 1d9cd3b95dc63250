/*
 * Room-backed ReportTypeDao. getAll maps every row of the ReportType table to a ReportType object.
 * insertAll and clear each run inside one transaction, through the insertion adapter and the
 * shared delete statement.
 */
package com.valnolor.funtoosh.Database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class ReportTypeDaoImpl implements ReportTypeDao {
    private final RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public ReportTypeDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new ReportTypeInsertionAdapter(this, __db);
        this.deleteAllStatement = new ReportTypeDeleteAllStatement(this, __db);
    }

    @Override
    public void clear() {
        // The statement is taken before the try and returned through release(_stmt) in finally on every
        // path.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<ReportType> getAll() {
        // SQLite matches table names without regard to case, so reporttype reaches the ReportType
        // table.
        final String _sql = "SELECT * FROM reporttype";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            // Column positions are resolved once by name before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is absent.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfReportId = _cursor.getColumnIndexOrThrow("report_id");
            final int _cursorIndexOfReportName = _cursor.getColumnIndexOrThrow("report_name");
            final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("created_date");
            // Sized to the row count. An empty table yields an empty list, not null.
            final List<ReportType> _result = new ArrayList<ReportType>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while(_cursor.moveToNext()) {
                final ReportType _item;
                _item = new ReportType();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpReportId;
                // A NULL column comes back as null, so the ReportType string fields may be null.
                _tmpReportId = _cursor.getString(_cursorIndexOfReportId);
                _item.setReportId(_tmpReportId);
                final String _tmpReportName;
                _tmpReportName = _cursor.getString(_cursorIndexOfReportName);
                _item.setReportName(_tmpReportName);
                final String _tmpCreatedDate;
                _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
                _item.setCreatedDate(_tmpCreatedDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the query even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(List<ReportType> reportTypes) {
        // setTransactionSuccessful() runs only if the whole batch inserted without throwing; endTransaction() in finally runs either
        // way.
        this.database.beginTransaction();
        try {
            // Rows go in as INSERT OR REPLACE, so one with an existing id replaces that row, and a
            // row with id 0 gets a new id.
            insertionAdapter.insert(reportTypes);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
