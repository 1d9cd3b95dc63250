/*
 * Concrete Room database. createOpenHelper wires a version-2 delegate that creates, drops and
 * validates the ReportType and Config tables, and hands it to the configured SQLite helper
 * factory. DAOs are created lazily, once each, through double-checked locking on volatile fields.
 * clearAllTables empties both tables in one transaction, and the invalidation tracker watches the
 * same two tables.
 */
package com.valnolor.funtoosh.Database;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile, so the unlocked first read in the getter sees a fully built instance that another
     * thread has published.
     */
    private volatile ReportTypeDao _reportTypeDao;

    private volatile ConfigDao _configDao;

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // The first string passed after the delegate is the same value that createAllTables writes
        // into room_master_table.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Runs on a fresh database; IF NOT EXISTS makes each CREATE a no-op for a table
                // that is already present.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportType` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `report_id` TEXT, `report_name` TEXT, `created_date` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps a single row here, so repeated runs
                // overwrite it instead of adding rows.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c8e2b41ecba434a56a031801756970d6\")");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // Only the two entity tables are dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `ReportType`");
                _db.execSQL("DROP TABLE IF EXISTS `Config`");
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mCallbacks may be null, so the loop runs only when it is set; its size is read once
                // before iterating.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitInvalidationTracker(_db) runs and before any callback gets onOpen(_db).
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // After a migration, the expected description of each table is built and compared
                // with what TableInfo.read finds in the file. For Column, true/1 means not null
                // and first primary-key column; false/0 means nullable and not part of the key.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsReportType = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
                _columnsReportType.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsReportType.put("report_id", new androidx.room.util.TableInfo.Column("report_id", "TEXT", false, 0));
                _columnsReportType.put("report_name", new androidx.room.util.TableInfo.Column("report_name", "TEXT", false, 0));
                _columnsReportType.put("created_date", new androidx.room.util.TableInfo.Column("created_date", "TEXT", false, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysReportType = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesReportType = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoReportType = new androidx.room.util.TableInfo("ReportType", _columnsReportType, _foreignKeysReportType, _indicesReportType);
                final androidx.room.util.TableInfo _existingReportType = androidx.room.util.TableInfo.read(_db, "ReportType");
                // ReportType is checked first, so a mismatch there throws before Config is
                // examined.
                if (! _infoReportType.equals(_existingReportType)) {
                    throw new IllegalStateException("Migration didn't properly handle ReportType(com.valnolor.funtoosh.Database.ReportType).\n"
                            + " Expected:\n" + _infoReportType + "\n"
                            + " Found:\n" + _existingReportType);
                }
                // Config must come out of MIGRATION_1_2 as a not-null INTEGER primary key id, with
                // nullable TEXT key and value columns.
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsConfig = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
                _columnsConfig.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsConfig.put("key", new androidx.room.util.TableInfo.Column("key", "TEXT", false, 0));
                _columnsConfig.put("value", new androidx.room.util.TableInfo.Column("value", "TEXT", false, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesConfig = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoConfig = new androidx.room.util.TableInfo("Config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
                final androidx.room.util.TableInfo _existingConfig = androidx.room.util.TableInfo.read(_db, "Config");
                if (! _infoConfig.equals(_existingConfig)) {
                    throw new IllegalStateException("Migration didn't properly handle Config(com.valnolor.funtoosh.Database.Config).\n"
                            + " Expected:\n" + _infoConfig + "\n"
                            + " Found:\n" + _existingConfig);
                }
            }
        }, "c8e2b41ecba434a56a031801756970d6", "d64fe880f53e835e55304c65977ce024");
        // The RoomOpenHelper becomes the callback of the SQLite helper, which the configuration's
        // factory creates under the configured database name.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfig.name(configuration.name);
        _sqliteConfig.callback(_openHelper);
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction. If the second throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back the first.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ReportType`");
            _db.execSQL("DELETE FROM `Config`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // Observers are notified when either named table changes.
        return new androidx.room.InvalidationTracker(this, "ReportType","Config");
    }

    @Override
    public ReportTypeDao getReportTypeDao() {
        // Fast path without the lock. Inside the lock the field is checked again, so two racing
        // callers still get the same ReportTypeDaoImpl.
        if (_reportTypeDao != null) {
            return _reportTypeDao;
        } else {
            synchronized(this) {
                if(_reportTypeDao == null) {
                    _reportTypeDao = new ReportTypeDaoImpl(this);
                }
                return _reportTypeDao;
            }
        }
    }

    @Override
    public ConfigDao getConfigDao() {
        // Same double-checked creation as getReportTypeDao, for ConfigDaoImpl.
        if (_configDao != null) {
            return _configDao;
        } else {
            synchronized(this) {
                if(_configDao == null) {
                    _configDao = new ConfigDaoImpl(this);
                }
                return _configDao;
            }
        }
    }
}
