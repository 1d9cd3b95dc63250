package com.valnolor.funtoosh.Database;

import android.database.Cursor;

import e.r.l_2;
import e.r.o;
import e.r.p;

import java.util.List;

public final class ConfigDaoImpl implements ConfigDao {
    private final l_2 database;

    private final e.r.b insertionAdapter;

    private final p deleteAllStatement;

    public ConfigDaoImpl(l_2 __db) {
        this.database = __db;
        this.insertionAdapter = new ConfigInsertionAdapter(this, __db);
        this.deleteAllStatement = new ConfigDeleteAllStatement(this, __db);
    }

    @Override
    public void insertConfigs(List<Config> configs) {
        // q() is reached only when the insert did not throw; f() runs in finally on every path.
        this.database.b();
        try {
            insertionAdapter.h(configs);
            this.database.q();
        } finally {
            this.database.f();
        }
    }

    @Override
    public void clear() {
        // The statement is taken before the try and handed back through f(_stmt) in finally, even
        // when the delete throws.
        final e.s.a.f_2 _stmt = deleteAllStatement.a();
        this.database.b();
        try {
            _stmt.executeUpdateDelete();
            this.database.q();
        } finally {
            this.database.f();
            deleteAllStatement.f(_stmt);
        }
    }

    @Override
    public String getAdVisibility() {
        // key has no unique constraint, so if several rows match, the first row the cursor returns
        // wins. No matching row gives null.
        final String _sql = "SELECT value FROM config WHERE `key`= 'AD_VISIBILITY'";
        final o _statement = o.i(_sql, 0);
        final Cursor _cursor = this.database.o(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released on every path, including exceptions.
            _cursor.close();
            _statement.m();
        }
    }

    @Override
    public String getAdNativeId() {
        // Same lookup as getAdVisibility, but for the AD_NATIVE_ID key.
        final String _sql = "SELECT value FROM config WHERE `key`= 'AD_NATIVE_ID'";
        final o _statement = o.i(_sql, 0);
        final Cursor _cursor = this.database.o(_statement);
        try {
            final String _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.m();
        }
    }
}
