package com.valnolor.funtoosh.Database;

import e.r.l_2;
import e.r.p;

class ReportTypeDeleteAllStatement extends p {
    ReportTypeDeleteAllStatement(ReportTypeDaoImpl this_, l_2 __db) {
        super(__db);
    }

    @Override
    public String d() {
        // The lower-case name still matches `ReportType`, because SQLite compares table names
        // case-insensitively.
        return "DELETE FROM reporttype";
    }
}
