/*
 * Implements RecentLearnDao by hand on a RoomDatabase. Inserts and deletes of lists run through
 * the writable SupportSQLiteDatabase inside one Room transaction, reads go through __db.query, and
 * toValues and fromCursor map a Course column by column. The str and integer helpers keep SQL NULL
 * as Java null.
 */
package com.valvoza.app.sdk.recentlearn;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What Room's processor would generate for RecentLearnDao (the build runs no annotation processor):
 * rows of recent_learn to and from Course, the table's other columns left null.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentLearnDao_Impl implements RecentLearnDao {
  // The database whose open helper and transactions every method uses.
  private final RoomDatabase __db;

  public RecentLearnDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void insert(List<? extends Course> courses) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: setTransactionSuccessful is reached only if every insert
    // returns, otherwise endTransaction rolls them all back.
    __db.beginTransaction();
    try {
      SupportSQLiteDatabase db = __db.getOpenHelper().getWritableDatabase();
      for (Course c : courses) {
        // CONFLICT_REPLACE deletes a row clashing on a unique key and inserts the new one,
        // matching the REPLACE strategy on the interface.
        db.insert("recent_learn", SQLiteDatabase.CONFLICT_REPLACE, toValues(c));
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Course> queryAll(String userId) {
    __db.assertNotSuspendingTransaction();
    // userId is bound as an argument, never spliced into the SQL text.
    Cursor cursor = __db.query(new SimpleSQLiteQuery(
        "SELECT * FROM recent_learn WHERE bUserId = ? ORDER BY time DESC", new Object[]{userId}));
    try {
      // The cursor's row count sizes the list; no rows give an empty list, not null.
      List<Course> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(fromCursor(cursor));
      }
      return result;
    } finally {
      // Closed in finally, so a failing column lookup still releases the cursor.
      cursor.close();
    }
  }

  @Override
  public void delete(List<? extends Course> courses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      SupportSQLiteDatabase db = __db.getOpenHelper().getWritableDatabase();
      for (Course c : courses) {
        // A row must match all five columns; because SQL's = never matches NULL, a course with a
        // null in any of them removes no row.
        db.delete("recent_learn", "bUserId = ? AND resourceId = ? AND resourceType = ? AND appId = ? AND classId = ?",
            new Object[]{c.bUserId, c.resourceId, c.resourceType, c.appId, c.classId});
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByShop(String userId, String appId) {
    __db.assertNotSuspendingTransaction();
    // A single statement without a transaction, removing every row of that user in that shop.
    __db.getOpenHelper().getWritableDatabase()
        .delete("recent_learn", "bUserId = ? AND appId = ?", new Object[]{userId, appId});
  }

  // Keys are the table's column names; Room's ContentValues stores a null boxed value as NULL.
  private static ContentValues toValues(Course c) {
    ContentValues v = new ContentValues();
    v.put("bUserId", c.bUserId);
    v.put("appId", c.appId);
    v.put("resourceId", c.resourceId);
    v.put("resourceType", c.resourceType);
    v.put("classId", c.classId);
    v.put("userId", c.userId);
    v.put("questionId", c.questionId);
    v.put("isShowResourceCount", c.isShowResourceCount);
    v.put("parentType", c.parentType);
    v.put("courseCount", c.courseCount);
    v.put("isExpand", c.isExpand);
    // Always written as an empty JSON array whatever the course holds, and fromCursor never reads
    // it back.
    v.put("children", "[]");
    v.put("sectionType", c.sectionType);
    v.put("checked", c.checked);
    v.put("visibility", c.visibility);
    v.put("isRecently", c.isRecently);
    v.put("isAvailable", c.isAvailable);
    v.put("isDeleted", c.isDeleted);
    v.put("imgUrl", c.imgUrl);
    v.put("resourceTitle", c.resourceTitle);
    v.put("shopName", c.shopName);
    v.put("shopLogo", c.shopLogo);
    v.put("jumpUrl", c.jumpUrl);
    v.put("title", c.title);
    v.put("contentAppId", c.contentAppId);
    // The course's learn time goes into the time column that queryAll sorts on.
    v.put("time", c.learnTime);
    return v;
  }

  // The reverse of toValues. getColumnIndexOrThrow throws IllegalArgumentException if a column is
  // missing, and the plain getInt reads have no null path, unlike the str and integer reads.
  private static Course fromCursor(Cursor cursor) {
    Course c = new Course();
    c.bUserId = str(cursor, "bUserId");
    c.appId = str(cursor, "appId");
    c.resourceId = str(cursor, "resourceId");
    c.resourceType = cursor.getInt(cursor.getColumnIndexOrThrow("resourceType"));
    c.classId = str(cursor, "classId");
    c.userId = str(cursor, "userId");
    c.questionId = str(cursor, "questionId");
    c.isShowResourceCount = cursor.getInt(cursor.getColumnIndexOrThrow("isShowResourceCount"));
    c.parentType = cursor.getInt(cursor.getColumnIndexOrThrow("parentType"));
    c.courseCount = cursor.getInt(cursor.getColumnIndexOrThrow("courseCount"));
    c.isExpand = cursor.getInt(cursor.getColumnIndexOrThrow("isExpand"));
    c.sectionType = cursor.getInt(cursor.getColumnIndexOrThrow("sectionType"));
    c.checked = cursor.getInt(cursor.getColumnIndexOrThrow("checked"));
    c.visibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
    c.isRecently = cursor.getInt(cursor.getColumnIndexOrThrow("isRecently"));
    c.isAvailable = integer(cursor, "isAvailable");
    c.isDeleted = integer(cursor, "isDeleted");
    c.imgUrl = str(cursor, "imgUrl");
    c.resourceTitle = str(cursor, "resourceTitle");
    c.shopName = str(cursor, "shopName");
    c.shopLogo = str(cursor, "shopLogo");
    c.jumpUrl = str(cursor, "jumpUrl");
    c.title = str(cursor, "title");
    c.contentAppId = str(cursor, "contentAppId");
    int time = cursor.getColumnIndexOrThrow("time");
    // A NULL time becomes a null learnTime, not 0.
    c.learnTime = cursor.isNull(time) ? null : cursor.getLong(time);
    return c;
  }

  private static String str(Cursor cursor, String column) {
    int i = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(i) ? null : cursor.getString(i);
  }

  private static Integer integer(Cursor cursor, String column) {
    int i = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(i) ? null : cursor.getInt(i);
  }

  // No type converters are listed, since every column maps to a plain SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
