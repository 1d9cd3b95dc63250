/*
 * Room-backed ConfigDao. Writes go through the insertion adapter or the shared delete statement
 * inside a transaction. Each read runs a fixed query for one key and returns the value of the
 * first matching row, or null.
 */
package com.valnolor.funtoosh.Database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.List;

public final class ConfigDaoImpl implements ConfigDao {
    private final RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter insertionAdapter;

    private final SharedSQLiteStatement deleteAllStatement;

    public ConfigDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Both helpers are built once per DAO and reused for every call.
        this.insertionAdapter = new ConfigInsertionAdapter(this, __db);
        this.deleteAllStatement = new ConfigDeleteAllStatement(this, __db);
    }

    @Override
    public void insertConfigs(List<Config> configs) {
        // setTransactionSuccessful() is reached only when the insert did not throw; endTransaction() runs in finally on every path.
        this.database.beginTransaction();
        try {
            // Uses INSERT OR REPLACE, so a Config whose id already exists overwrites that row; an
            // empty list inserts nothing and still commits.
            insertionAdapter.insert(configs);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clear() {
        // The statement is taken before the try and handed back through release(_stmt) in finally, even
        // when the delete throws.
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
    public String getAdVisibility() {
        final String _sql = "SELECT value FROM config WHERE `key`= 'AD_VISIBILITY'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final String _result;
            // If several rows share the key, only the first row's value is returned. No row gives
            // null, and a NULL value column also reads as null.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor closed and query released back to Room's pool on every path, including when
            // reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public String getAdNativeId() {
        // Same lookup as getAdVisibility, for the AD_NATIVE_ID key.
        final String _sql = "SELECT value FROM config WHERE `key`= 'AD_NATIVE_ID'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.database.query(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
