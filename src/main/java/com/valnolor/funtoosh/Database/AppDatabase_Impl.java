package com.valnolor.funtoosh.Database;

import e.r.n;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    private volatile ReportTypeDao _reportTypeDao;

    private volatile ConfigDao _configDao;

    @Override
    protected e.s.a.c_2 e(e.r.a configuration) {
        final n _openHelper = new n(configuration, new n.a(2) {
            @Override
            public void a(e.s.a.b _db) {
                // Fresh installs create both tables directly at version 2; IF NOT EXISTS makes a
                // repeated run harmless.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportType` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `report_id` TEXT, `report_name` TEXT, `created_date` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT)");
                // The hash written to room_master_table must stay identical to the first hash
                // string passed at the end of this constructor call; change both together.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c8e2b41ecba434a56a031801756970d6\")");
            }

            @Override
            public void b(e.s.a.b _db) {
                // Only these two tables are dropped, so room_master_table survives.
                _db.execSQL("DROP TABLE IF EXISTS `ReportType`");
                _db.execSQL("DROP TABLE IF EXISTS `Config`");
            }

            @Override
            protected void c(e.s.a.b _db) {
                // g may be null, so the loop runs only when it is set; its size is read once
                // before iterating.
                if (AppDatabase_Impl.this.g != null) {
                    int _size = AppDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((e.r.i_2) AppDatabase_Impl.this.g.get(_i)).a(_db);
                    }
                }
            }

            @Override
            public void d(e.s.a.b _db) {
                // a is assigned before l(_db) runs and before any element of g gets b(_db).
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.l(_db);
                if (AppDatabase_Impl.this.g != null) {
                    int _size = AppDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((e.r.i_2) AppDatabase_Impl.this.g.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void e(e.s.a.b _db) {
                // Schema check: the expected columns of each table are built here and compared
                // with what the file actually holds. Any difference throws IllegalStateException
                // listing both, so a column change needs a matching migration.
                final HashMap<String, e.r.r.a> _columnsReportType = new HashMap<String, e.r.r.a>(4);
                _columnsReportType.put("id", new e.r.r.a("id", "INTEGER", true, 1));
                _columnsReportType.put("report_id", new e.r.r.a("report_id", "TEXT", false, 0));
                _columnsReportType.put("report_name", new e.r.r.a("report_name", "TEXT", false, 0));
                _columnsReportType.put("created_date", new e.r.r.a("created_date", "TEXT", false, 0));
                // Empty sets mean neither table is expected to have foreign keys or indices.
                final HashSet<e.r.r.b> _foreignKeysReportType = new HashSet<e.r.r.b>(0);
                final HashSet<e.r.r.d_2> _indicesReportType = new HashSet<e.r.r.d_2>(0);
                final e.r.r.e_2 _infoReportType = new e.r.r.e_2("ReportType", _columnsReportType, _foreignKeysReportType, _indicesReportType);
                final e.r.r.e_2 _existingReportType = e.r.r.e_2.a(_db, "ReportType");
                if (! _infoReportType.equals(_existingReportType)) {
                    throw new IllegalStateException("Migration didn't properly handle ReportType(com.valnolor.funtoosh.Database.ReportType).\n"
                            + " Expected:\n" + _infoReportType + "\n"
                            + " Found:\n" + _existingReportType);
                }
                final HashMap<String, e.r.r.a> _columnsConfig = new HashMap<String, e.r.r.a>(3);
                _columnsConfig.put("id", new e.r.r.a("id", "INTEGER", true, 1));
                _columnsConfig.put("key", new e.r.r.a("key", "TEXT", false, 0));
                _columnsConfig.put("value", new e.r.r.a("value", "TEXT", false, 0));
                final HashSet<e.r.r.b> _foreignKeysConfig = new HashSet<e.r.r.b>(0);
                final HashSet<e.r.r.d_2> _indicesConfig = new HashSet<e.r.r.d_2>(0);
                final e.r.r.e_2 _infoConfig = new e.r.r.e_2("Config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
                final e.r.r.e_2 _existingConfig = e.r.r.e_2.a(_db, "Config");
                if (! _infoConfig.equals(_existingConfig)) {
                    throw new IllegalStateException("Migration didn't properly handle Config(com.valnolor.funtoosh.Database.Config).\n"
                            + " Expected:\n" + _infoConfig + "\n"
                            + " Found:\n" + _existingConfig);
                }
            }
        }, "c8e2b41ecba434a56a031801756970d6", "d64fe880f53e835e55304c65977ce024");
        final e.s.a.c_2.b.a _sqliteConfig = e.s.a.c_2.b.a(configuration.b);
        _sqliteConfig.c(configuration.c);
        _sqliteConfig.b(_openHelper);
        return configuration.a.a(_sqliteConfig.a());
    }

    @Override
    protected e.r.f_2 d() {
        // Lists the same two tables that are created above.
        return new e.r.f_2(this, "ReportType","Config");
    }

    @Override
    public ReportTypeDao getReportTypeDao() {
        // Double-checked lazy creation. The volatile field lets the fast path skip the lock, and
        // the second null check inside the lock ensures only one DAO is ever built per database.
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
        // Same lazy, locked creation as getReportTypeDao.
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
