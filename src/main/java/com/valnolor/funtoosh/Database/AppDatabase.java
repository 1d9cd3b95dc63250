/*
 * Room database contract exposing the two DAOs, plus the version 1 to 2 migration that
 * DatabaseHolder registers.
 */
package com.valnolor.funtoosh.Database;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ReportTypeDao getReportTypeDao();
    public abstract ConfigDao getConfigDao();

    static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            System.out.println("@@@ migration 1 to 2");
            // Adds the Config table; validateMigration later compares its shape with the expected
            // one.
            database.execSQL("CREATE TABLE `Config` (`id` INTEGER NOT NULL, `key` TEXT, `value` TEXT, "
                    + "PRIMARY KEY(`id`))");
        }
    };


}
