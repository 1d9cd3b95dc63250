/*
 * Shared statement that deletes every Config row; ConfigDaoImpl.clear acquires it, runs it and
 * releases it.
 */
package com.valnolor.funtoosh.Database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class ConfigDeleteAllStatement extends SharedSQLiteStatement {
    ConfigDeleteAllStatement(ConfigDaoImpl this_, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM config";
    }
}
