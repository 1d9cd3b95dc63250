package com.valnolor.funtoosh.Database;

import e.r.l_2;

class ConfigInsertionAdapter extends e.r.b<Config> {
    ConfigInsertionAdapter(ConfigDaoImpl this_, l_2 __db) {
        super(__db);
    }

    @Override
    public void g(e.s.a.f_2 stmt, Config value) {
        // An id of 0 becomes NULL through nullif in the SQL below, so SQLite assigns a new id; any
        // other id replaces the row with that id.
        stmt.bindLong(1, value.getId());

        // A null key or value is stored as SQL NULL.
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
    public String d() {
        return "INSERT OR REPLACE INTO `Config`(`id`,`key`,`value`) VALUES (nullif(?, 0),?,?)";
    }
}
