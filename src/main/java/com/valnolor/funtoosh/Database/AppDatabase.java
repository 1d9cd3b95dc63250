package com.valnolor.funtoosh.Database;

import e.r.l_2;

public abstract class AppDatabase extends l_2 {
    public abstract ReportTypeDao getReportTypeDao();
    public abstract ConfigDao getConfigDao();

    /**
     * Upgrade from version 1 only adds the Config table; existing ReportType rows are left
     * untouched.
     */
    static final e.r.q.a MIGRATION_1_2 = new e.r.q.a(1, 2) {
        @Override
        public void a(e.s.a.b database) {
            System.out.println("@@@ migration 1 to 2");
            database.execSQL("CREATE TABLE `Config` (`id` INTEGER NOT NULL, `key` TEXT, `value` TEXT, "
                    + "PRIMARY KEY(`id`))");
        }
    };


}
