/*
 * Binds a Config's id, key and value to the three placeholders of an INSERT OR REPLACE into the
 * Config table.
 */
package com.valnolor.funtoosh.Database;

import androidx.room.RoomDatabase;

class ConfigInsertionAdapter extends androidx.room.EntityInsertionAdapter<Config> {
    ConfigInsertionAdapter(ConfigDaoImpl this_, RoomDatabase __db) {
        super(__db);
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Config value) {
        // nullif(?, 0) turns id 0 into NULL, so SQLite assigns a fresh id. Example: id 0 inserts a
        // new row, while id 5 replaces row 5.
        stmt.bindLong(1, value.getId());

        // Null fields are bound as SQL NULL rather than passed to bindString.
        if (value.getKey() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getKey());
        }

        if (value.getValue() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getValue());
        }
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `Config`(`id`,`key`,`value`) VALUES (nullif(?, 0),?,?)";
    }
}
