package app.core.history;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import f.a0.g0;
import f.a0.j_2;
import f.a0.k_2;
import f.a0.l0;
import f.c0.a.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import o.e2.c;
import o.t1;

/**
 * 搜索记录的 Room 数据访问实现
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  public final RoomDatabase __db;

  public final k_2<SearchHistoryItem> __insertionAdapterOfSearchHistoryItem;

  public final j_2<SearchHistoryItem> __deletionAdapterOfSearchHistoryItem;

  public final j_2<SearchHistoryItem> __updateAdapterOfSearchHistoryItem;

  public final l0 __preparedStmtOfDeleteHistory;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryItem = new k_2<SearchHistoryItem>(__db) {
      @Override
      public String d() {
        // On a constraint conflict SQLite removes the clashing row and inserts this one instead of
        // failing.
        return "INSERT OR REPLACE INTO `search_history` (`category`,`keyword`,`keyword_type`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(i_2 stmt, SearchHistoryItem value) {
        // Placeholders 1-3 follow the column order in the SQL above; a null value binds SQL NULL.
        if (value.g() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.g());
        }
        if (value.h() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.h());
        }
        if (value.i() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.i());
        }
        // Placeholder 4 is bound with bindLong and has no null branch.
        stmt.bindLong(4, value.j());
      }
    };
    this.__deletionAdapterOfSearchHistoryItem = new j_2<SearchHistoryItem>(__db) {
      @Override
      public String d() {
        // Rows match on the three text columns only, so timestamp plays no part. A NULL bound here
        // never equals a stored value under =, so an item with a null field deletes nothing.
        return "DELETE FROM `search_history` WHERE `category` = ? AND `keyword` = ? AND `keyword_type` = ?";
      }

      @Override
      public void g(i_2 stmt, SearchHistoryItem value) {
        if (value.g() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.g());
        }
        if (value.h() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.h());
        }
        if (value.i() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.i());
        }
      }
    };
    this.__updateAdapterOfSearchHistoryItem = new j_2<SearchHistoryItem>(__db) {
      @Override
      public String d() {
        // Placeholders 1-4 set the new values and 5-7 find the row. Both sets come from the same
        // item, so the three text columns are rewritten unchanged and only timestamp can differ.
        // OR ABORT stops this statement on a constraint conflict.
        return "UPDATE OR ABORT `search_history` SET `category` = ?,`keyword` = ?,`keyword_type` = ?,`timestamp` = ? WHERE `category` = ? AND `keyword` = ? AND `keyword_type` = ?";
      }

      @Override
      public void g(i_2 stmt, SearchHistoryItem value) {
        if (value.g() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.g());
        }
        if (value.h() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.h());
        }
        if (value.i() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.i());
        }
        stmt.bindLong(4, value.j());
        if (value.g() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.g());
        }
        if (value.h() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.h());
        }
        if (value.i() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.i());
        }
      }
    };
    this.__preparedStmtOfDeleteHistory = new l0(__db) {
      @Override
      public String d() {
        // Clears every keyword of one category and keyword_type, not a single row.
        final String _query = "DELETE FROM search_history WHERE category = ? AND keyword_type = ?";
        return _query;
      }
    };
  }

  @Override
  public Object queryHistory(final String category, final String keywordType, final int limit,
      c<? super List<SearchHistoryItem>> continuation) {
    // Newest first. LIMIT caps the list at limit rows: 0 gives an empty list, and a negative value
    // means no cap in SQLite.
    final String _sql = "SELECT * FROM search_history WHERE category = ? AND keyword_type = ? order by timestamp desc LIMIT ?";
    // 3 is the count of ? placeholders in _sql; the bind indexes below are 1-based.
    final g0 _statement = g0.d(_sql, 3);
    int _argIndex = 1;
    // A null argument binds NULL, and category = NULL is never true, so the query returns an empty
    // list.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 2;
    if (keywordType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keywordType);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.b(__db, false, new Callable<List<SearchHistoryItem>>() {
      @Override
      public List<SearchHistoryItem> call() throws Exception {
        final Cursor _cursor = f.a0.w0.c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategory = f.a0.w0.b.c(_cursor, "category");
          final int _cursorIndexOfKeyword = f.a0.w0.b.c(_cursor, "keyword");
          final int _cursorIndexOfKeywordType = f.a0.w0.b.c(_cursor, "keyword_type");
          final int _cursorIndexOfTimestamp = f.a0.w0.b.c(_cursor, "timestamp");
          // Sized from the row count to avoid regrowth; no matching rows gives an empty list,
          // never null.
          final List<SearchHistoryItem> _result = new ArrayList<SearchHistoryItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchHistoryItem _item;
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpKeyword;
            _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
            final String _tmpKeywordType;
            _tmpKeywordType = _cursor.getString(_cursorIndexOfKeywordType);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new SearchHistoryItem(_tmpCategory,_tmpKeyword,_tmpKeywordType,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertItem(final SearchHistoryItem item, c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        // A() is reached only if the adapter call returns normally; i() in finally runs on every
        // path.
        __db.c();
        try {
          __insertionAdapterOfSearchHistoryItem.i(item);
          __db.A();
          return t1.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteItem(final SearchHistoryItem item, c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfSearchHistoryItem.h(item);
          __db.A();
          return t1.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteHistory(final String category, final String keywordType,
      c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        // The statement is bound again on each call and passed to f() in finally, so that happens
        // even when the delete throws.
        final i_2 _stmt = __preparedStmtOfDeleteHistory.a();
        int _argIndex = 1;
        if (category == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, category);
        }
        _argIndex = 2;
        if (keywordType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, keywordType);
        }
        __db.c();
        try {
          _stmt.executeUpdateDelete();
          __db.A();
          return t1.a;
        } finally {
          __db.i();
          __preparedStmtOfDeleteHistory.f(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteItems(final SearchHistoryItem[] inItems, c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        __db.c();
        try {
          // Each item is matched by category, keyword and keyword_type, as in the DELETE above;
          // timestamps are ignored.
          __deletionAdapterOfSearchHistoryItem.j(inItems);
          __db.A();
          return t1.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }
}
