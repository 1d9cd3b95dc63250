package com.valnolor.funtoosh.Database;

import e.r.l_2;
import e.r.p;

class ConfigDeleteAllStatement extends p {
    ConfigDeleteAllStatement(ConfigDaoImpl this_, l_2 __db) {
        super(__db);
    }

    @Override
    public String d() {
        // SQLite compares table names case-insensitively, so this matches `Config`.
        return "DELETE FROM config";
    }
}
