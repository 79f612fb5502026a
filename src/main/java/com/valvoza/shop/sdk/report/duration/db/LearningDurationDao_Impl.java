/*
 * Room DAO code for ld_table: the constructor builds one insertion and one deletion adapter on the
 * given database, getAll maps each cursor row onto a LearningDurationEntity by column name, and
 * insert and delete each wrap their adapter in a transaction of their own.
 */
package com.valvoza.shop.sdk.report.duration.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity;

import java.util.ArrayList;
import java.util.List;

/** Room implementation of LearningDurationDao (no annotation processor runs). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LearningDurationDao_Impl implements LearningDurationDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<LearningDurationEntity> __insertionAdapter;
  private final EntityDeletionOrUpdateAdapter<LearningDurationEntity> __deletionAdapter;

  public LearningDurationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<LearningDurationEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE mirrors the DAO's REPLACE strategy; the nine placeholders follow the
        // column order that bind fills.
        return "INSERT OR REPLACE INTO `ld_table` (`resource_id`,`resource_type`,`parent_id`,`parent_type`,`duration`,`learn_progress`,`is_first`,`app_id`,`content_app_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LearningDurationEntity entity) {
        // Indexes are 1-based; index 1 binds resource_id, the primary key that decides whether an
        // existing row is replaced.
        statement.bindString(1, entity.getResourceId());
        statement.bindLong(2, entity.getResourceType());
        statement.bindString(3, entity.getProductId());
        statement.bindLong(4, entity.getProductType());
        // duration is the Int sum LearningDurationRecorder built, bound as a long.
        statement.bindLong(5, entity.getDuration());
        statement.bindLong(6, entity.getProgress());
        statement.bindLong(7, entity.isFirst());
        statement.bindString(8, entity.getAppId());
        statement.bindString(9, entity.getContentAppid());
      }
    };
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<LearningDurationEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches resource_id alone; the entity's other values are ignored.
        return "DELETE FROM `ld_table` WHERE `resource_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final LearningDurationEntity entity) {
        statement.bindString(1, entity.getResourceId());
      }
    };
  }

  @Override
  public List<LearningDurationEntity> getAll() {
    // Room's guard against running this blocking call inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ld_table", 0);
    // false means the cursor is not first copied into memory; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives an empty list, never null.
      final List<LearningDurationEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // startTime, endTime and userId are not columns, so every entity read here carries their
        // initial values.
        _result.add(new LearningDurationEntity(
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "duration")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "learn_progress")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "is_first")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "app_id")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id"))));
      }
      return _result;
    } finally {
      // Cursor and pooled statement are released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final LearningDurationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(entity);
      // Marked successful only after the insert returns; if it throws, endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<LearningDurationEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One DELETE per entity inside a single transaction, so a failure undoes the whole batch; an
      // empty list deletes nothing.
      __deletionAdapter.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
