/*
 * Lazily builds the one Room database named "Funtoosh", with the version 1 to 2 migration
 * registered. A synchronized getInstance hands the same holder to every caller.
 */
package com.valnolor.funtoosh.Database;

import android.content.Context;

public class DatabaseHolder {
    private static DatabaseHolder instance;
    private AppDatabase database;

    private DatabaseHolder(Context context) {
        androidx.room.RoomDatabase.Builder<AppDatabase> builder = androidx.room.Room.databaseBuilder(context, AppDatabase.class, "Funtoosh");
        // Without this, Room could not upgrade an existing version-1 file to the schema version 2
        // that AppDatabase_Impl declares.
        builder.addMigrations(AppDatabase.MIGRATION_1_2);
        this.database = builder.build();
    }

    /**
     * Only the first call's context is used to build the database; later contexts are ignored.
     */
    public static synchronized DatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHolder(context);
        }
        return instance;
    }

    public AppDatabase getDatabase() {
        return this.database;
    }
}
