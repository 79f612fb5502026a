/*
 * Stores and reads search history rows in the search_history table through Room. Each row holds a
 * category, keyword, keyword type and timestamp. The constructor builds an insert adapter, a
 * delete adapter, an update adapter and a shared delete statement, all bound to the one
 * RoomDatabase that every method then uses. Each method wraps its work in a Callable and returns
 * CoroutinesRoom.execute, which runs it as a suspend call and completes the given continuation
 * with the result. The four writes each run inside a transaction, and the one read returns the
 * newest rows of a category and keyword type, up to a limit.
 */
package app.core.history;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 搜索记录的 Room 数据访问实现
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  // Every adapter and statement below is built on this database, and its beginTransaction and
  // endTransaction calls frame each write.
  public final RoomDatabase __db;

  // INSERT OR REPLACE replaces a conflicting row instead of failing, so inserting an item that
  // already exists overwrites it.
  public final EntityInsertionAdapter<SearchHistoryItem> __insertionAdapterOfSearchHistoryItem;

  public final EntityDeletionOrUpdateAdapter<SearchHistoryItem> __deletionAdapterOfSearchHistoryItem;

  public final EntityDeletionOrUpdateAdapter<SearchHistoryItem> __updateAdapterOfSearchHistoryItem;

  // Compiled once and handed out through acquire() and release(), so deleteHistory does not
  // rebuild the SQL on each call.
  public final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  public SearchHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryItem = new EntityInsertionAdapter<SearchHistoryItem>(__db) {
      @Override
      public String createQuery() {
        // The four placeholders follow the column list, so bind() must use index 1 for category
        // through index 4 for timestamp.
        return "INSERT OR REPLACE INTO `search_history` (`category`,`keyword`,`keyword_type`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryItem value) {
        // A null field is bound as SQL NULL, because bindString is only called with a non-null
        // value.
        if (value.getCategory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategory());
        }
        if (value.getKeyword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyword());
        }
        if (value.getKeywordType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeywordType());
        }
        // The timestamp is a primitive long, so it needs no null branch and is always bound.
        stmt.bindLong(4, value.getTimestamp());
      }
    };
    // Delete and update both match on category, keyword and keyword_type together. In SQL, a
    // comparison with NULL using = is never true, so an item with a null field in any of these
    // removes no row.
    this.__deletionAdapterOfSearchHistoryItem = new EntityDeletionOrUpdateAdapter<SearchHistoryItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `search_history` WHERE `category` = ? AND `keyword` = ? AND `keyword_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryItem value) {
        if (value.getCategory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategory());
        }
        if (value.getKeyword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyword());
        }
        if (value.getKeywordType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeywordType());
        }
      }
    };
    // The first four placeholders carry the new values and placeholders 5 to 7 carry the WHERE
    // key. Both come from the same item, so the key columns are set to themselves and in effect
    // only the timestamp changes. With OR ABORT, a constraint conflict ends the statement with an
    // error instead of replacing a row.
    this.__updateAdapterOfSearchHistoryItem = new EntityDeletionOrUpdateAdapter<SearchHistoryItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `search_history` SET `category` = ?,`keyword` = ?,`keyword_type` = ?,`timestamp` = ? WHERE `category` = ? AND `keyword` = ? AND `keyword_type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryItem value) {
        if (value.getCategory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategory());
        }
        if (value.getKeyword() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyword());
        }
        if (value.getKeywordType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKeywordType());
        }
        stmt.bindLong(4, value.getTimestamp());
        // The WHERE part binds the same three fields again, at indexes 5 to 7.
        if (value.getCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategory());
        }
        if (value.getKeyword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getKeyword());
        }
        if (value.getKeywordType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKeywordType());
        }
      }
    };
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one category and keyword type, whatever the keyword. For example,
        // category "shop" with type "goods" clears all keywords saved under that pair.
        final String _query = "DELETE FROM search_history WHERE category = ? AND keyword_type = ?";
        return _query;
      }
    };
  }

  @Override
  public Object queryHistory(final String category, final String keywordType, final int limit,
      Continuation<? super List<SearchHistoryItem>> continuation) {
    // Rows come newest first by timestamp. SQLite reads a negative LIMIT as no limit, and a limit
    // of 0 returns an empty list.
    final String _sql = "SELECT * FROM search_history WHERE category = ? AND keyword_type = ? order by timestamp desc LIMIT ?";
    // The query is taken from Room's pool with room for three arguments, and it is handed back by
    // release() in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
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
    // false means this read is not run as a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<SearchHistoryItem>>() {
      @Override
      public List<SearchHistoryItem> call() throws Exception {
        // The cursor is closed and the query released in finally, even when column lookup or row
        // mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails at once if a column is absent, before any row is read.
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
          final int _cursorIndexOfKeywordType = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword_type");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // Sized to the row count; no rows gives an empty list, never null.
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
            // Each row becomes a new item built from the four columns in constructor order:
            // category, keyword, type, timestamp.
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
  public Object insertItem(final SearchHistoryItem item, Continuation<? super Unit> continuation) {
    // true marks this as a write, so Room runs the callable as a transaction-scoped operation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful() is reached only if the adapter call returns normally;
        // endTransaction() in finally runs on every path.
        __db.beginTransaction();
        try {
          // The adapter binds the item through bind() above and runs the INSERT OR REPLACE
          // statement.
          __insertionAdapterOfSearchHistoryItem.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateItem(final SearchHistoryItem item, Continuation<? super Unit> continuation) {
    // Same transaction pattern as insertItem: success is marked only when handle() returns
    // normally.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has the item's three key values, the update changes nothing and raises no
          // error.
          __updateAdapterOfSearchHistoryItem.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteHistory(final String category, final String keywordType,
      Continuation<? super Unit> continuation) {
    // All rows in the given category and keyword type go in one statement, committed together or
    // not at all.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound again on each call and passed to release() in finally, so that happens
        // even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
        // Arguments are bound before the transaction begins. Null arguments match no rows, for the
        // same NULL comparison reason as the delete adapter.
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
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released after endTransaction, so the shared compiled statement is
          // free for the next caller even when the delete threw.
          __preparedStmtOfDeleteHistory.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteItems(final SearchHistoryItem[] inItems, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the delete once per item inside this one transaction, so either
          // all deletions commit or none do; an empty array deletes nothing.
          __deletionAdapterOfSearchHistoryItem.handleMultiple(inItems);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
