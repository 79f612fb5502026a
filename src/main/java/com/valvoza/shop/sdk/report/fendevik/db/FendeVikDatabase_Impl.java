package com.valvoza.shop.sdk.report.fendevik.db;

import app.fendevik.dao.FendeVikColumnDaoImpl;
import app.fendevik.dao.FendeVikDao;

import f.a0.f0;
import f.a0.u_2;
import f.a0.w0.h_2;
import f.c0.a.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * @description 最后一个学习资源的储存
 */

public final class FendeVikDatabase_Impl extends FendeVikDatabase {
  /**
   * Volatile so the double-checked locking in fendeVikDao never publishes a partly built DAO to
   * another thread.
   */
  public volatile FendeVikDao _fendeVikDao;

  @Override
  public f.c0.a.e_2 h(f.a0.e_2 config) {
    final f0 _openCallback = new f0(config, new f0.a(1) {
      @Override
      public void a(f.c0.a.c _db) {
        // goods_id alone is the primary key, so there is one row per goods_id; the check in g
        // expects this exact shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `last_learn_of_column` (`goods_id` TEXT NOT NULL, `resource_id` TEXT NOT NULL, `column_id` TEXT NOT NULL, PRIMARY KEY(`goods_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Same literal as the first hash passed to f0 below; change both together with the schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f797889f591ca2fd5ab6a31911fb8ef7')");
      }

      @Override
      public void b(f.c0.a.c _db) {
        _db.execSQL("DROP TABLE IF EXISTS `last_learn_of_column`");
        if (FendeVikDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = FendeVikDatabase_Impl.this.h.size(); _i < _size; _i++) {
            FendeVikDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(f.c0.a.c _db) {
        if (FendeVikDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = FendeVikDatabase_Impl.this.h.size(); _i < _size; _i++) {
            FendeVikDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(f.c0.a.c _db) {
        FendeVikDatabase_Impl.this.a_5 = _db;
        FendeVikDatabase_Impl.this.s(_db);
        if (FendeVikDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = FendeVikDatabase_Impl.this.h.size(); _i < _size; _i++) {
            FendeVikDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(f.c0.a.c _db) {
      }

      @Override
      public void f(f.c0.a.c _db) {
        f.a0.w0.c.b(_db);
      }

      @Override
      public f0.b g(f.c0.a.c _db) {
        final HashMap<String, h_2.a> _columnsFendeVikOfColumn = new HashMap<String, h_2.a>(3);
        // The fourth argument 1 marks goods_id as the sole primary-key column, matching the CREATE
        // statement; the other columns use 0.
        _columnsFendeVikOfColumn.put("goods_id", new h_2.a("goods_id", "TEXT", true, 1, null, 1));
        _columnsFendeVikOfColumn.put("resource_id", new h_2.a("resource_id", "TEXT", true, 0, null, 1));
        _columnsFendeVikOfColumn.put("column_id", new h_2.a("column_id", "TEXT", true, 0, null, 1));
        final HashSet<h_2.b> _foreignKeysFendeVikOfColumn = new HashSet<h_2.b>(0);
        final HashSet<h_2.d> _indicesFendeVikOfColumn = new HashSet<h_2.d>(0);
        final h_2 _infoFendeVikOfColumn = new h_2("last_learn_of_column", _columnsFendeVikOfColumn, _foreignKeysFendeVikOfColumn, _indicesFendeVikOfColumn);
        final h_2 _existingFendeVikOfColumn = h_2.a(_db, "last_learn_of_column");
        // Any difference from the live table returns false with the expected and found text.
        if (! _infoFendeVikOfColumn.equals(_existingFendeVikOfColumn)) {
          return new f0.b(false, "last_learn_of_column(com.valvoza.shop.sdk.report.fendevik.db.FendeVikEntry).\n"
                  + " Expected:\n" + _infoFendeVikOfColumn + "\n"
                  + " Found:\n" + _existingFendeVikOfColumn);
        }
        return new f0.b(true, null);
      }
    }, "f797889f591ca2fd5ab6a31911fb8ef7", "23ee05767c97cde3296cd10443466cab");
    final e_2.b _sqliteConfig = e_2.b.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final f.c0.a.e_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public u_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new u_2(this, _shadowTablesMap, _viewTables, "last_learn_of_column");
  }

  @Override
  public void d() {
    super.a();
    final f.c0.a.c _db = super.m().getWritableDatabase();
    try {
      super.c();
      // Clears every row; the table itself stays.
      _db.execSQL("DELETE FROM `last_learn_of_column`");
      super.A();
    } finally {
      super.i();
      // The full WAL checkpoint and VACUUM then shrink the file; SQLite rejects VACUUM inside a
      // transaction, hence the check.
      _db.Z("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FendeVikDao fendeVikDao() {
    // Fast path without the lock; the second null check inside stops two threads from building two
    // DAOs.
    if (_fendeVikDao != null) {
      return _fendeVikDao;
    } else {
      synchronized(this) {
        if(_fendeVikDao == null) {
          _fendeVikDao = new FendeVikColumnDaoImpl(this);
        }
        return _fendeVikDao;
      }
    }
  }
}
