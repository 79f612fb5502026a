/*
 * Sets up and manages an on-device Room database with one table, `recent_learn`, which stores rows
 * of the entity class `Course`. `createOpenHelper` wires a `RoomOpenHelper` delegate that creates,
 * drops, migrates and validates that table, and it compares a stored identity hash to decide which
 * of these paths runs. `createInvalidationTracker` watches the same table so that observers hear
 * about writes. `clearAllTables` empties the table and compacts the file. `recentLearnDao` hands
 * out a single lazily built DAO, and `getRequiredTypeConverters` tells Room which converters that
 * DAO needs.
 */
package com.valvoza.app.sdk.recentlearn;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the abstract `RecentLearnDatabase`. Room's builder instantiates it and
 * then calls `createOpenHelper` and `createInvalidationTracker` before any DAO work runs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentLearnDatabase_Impl extends RecentLearnDatabase {
  // Cached DAO instance. It is volatile so that the unsynchronized read in `recentLearnDao` sees a
  // fully built object once another thread has published it.
  private volatile RecentLearnDao recentLearnDao;

  // Builds the SQLite helper for this database. No connection opens here; the callbacks below run
  // later, when the helper first opens the file.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate passes 17 to Room as this schema's version. The two strings after the delegate
    // are the identity hash and the legacy hash. Room compares the stored identity hash with the
    // first one to decide whether the file already matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(17) {
      // Called when the file is brand new, or after a destructive migration has dropped
      // everything.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Composite primary key made of five columns in this order: `bUserId`, `resourceId`,
        // `resourceType`, `appId`, `classId`. `IF NOT EXISTS` means an existing table with the
        // same name is left untouched, so `onValidateSchema` must catch any mismatch in it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent_learn` (`isShowResourceCount` INTEGER NOT NULL, `parentType` INTEGER NOT NULL, `courseCount` INTEGER NOT NULL, `isExpand` INTEGER NOT NULL, `children` TEXT NOT NULL, `sectionType` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `isRecently` INTEGER NOT NULL, `bUserId` TEXT NOT NULL, `isAvailable` INTEGER, `isTop` INTEGER, `actorUserCount` INTEGER, `aliveMode` INTEGER, `appId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `audioState` INTEGER, `canSelect` INTEGER, `classType` INTEGER, `contentAppId` TEXT, `createdAt` TEXT, `publishTime` TEXT, `displayState` INTEGER, `enrollmentStartAt` TEXT, `enrollmentStopAt` TEXT, `finishedState` INTEGER, `imgUrl` TEXT, `isDeleted` INTEGER, `joinCount` INTEGER, `jumpUrl` TEXT, `lessonStartAt` TEXT, `lessonStopAt` TEXT, `resourceCount` INTEGER, `resourceId` TEXT NOT NULL, `resourceTitle` TEXT, `resourceType` INTEGER NOT NULL, `shopLogo` TEXT, `shopName` TEXT, `showInMenu` INTEGER, `state` INTEGER, `type` INTEGER, `updatedAt` TEXT, `lastPracticeTime` TEXT, `userId` TEXT NOT NULL, `videoState` INTEGER, `isLookback` INTEGER, `aliveStatus` INTEGER, `classState` INTEGER, `practiceState` INTEGER, `roleState` INTEGER, `aliveRole` INTEGER, `examState` INTEGER, `examStartTime` TEXT, `examEndTime` TEXT, `startAt` TEXT, `stopAt` TEXT, `feedCount` INTEGER, `userCount` INTEGER, `communityState` INTEGER, `jobStatus` INTEGER, `clockStatus` INTEGER, `joined` INTEGER, `isJoin` INTEGER, `isStop` INTEGER, `clockStartAt` TEXT, `clockStopAt` TEXT, `remindTime` TEXT, `clockCount` INTEGER, `doingDay` INTEGER, `workTotal` INTEGER, `finishWorks` INTEGER, `continuousPassWeight` INTEGER, `passWeight` INTEGER, `everydayClockCount` INTEGER, `classHourTotal` INTEGER, `userDiaryCount` INTEGER, `clockPassNums` INTEGER, `clockWorkNums` INTEGER, `publishState` INTEGER, `clockDaysTotal` INTEGER, `clockProcessDays` INTEGER, `activityEndAt` TEXT, `activityStartAt` TEXT, `activityState` INTEGER, `activityStopAt` TEXT, `enrollEndAt` TEXT, `enrollStartAt` TEXT, `isDefaultEnrollTime` INTEGER, `recordId` TEXT, `courseOfflineId` TEXT, `courseType` INTEGER, `studentId` TEXT, `studentName` TEXT, `purchaseName` TEXT, `resourceImgUrl` TEXT, `resourceTypeName` TEXT, `specType` INTEGER, `specValue` TEXT, `teachingModel` INTEGER, `isAnswered` INTEGER, `isReviewed` INTEGER, `pushState` INTEGER, `answererName` TEXT, `content` TEXT, `price` TEXT, `questionerAvatar` TEXT, `questionerName` TEXT, `targetUrl` TEXT, `maxLearnProgress` INTEGER, `time` INTEGER, `subscribeStatus` INTEGER, `shopIsSealed` INTEGER, `shopIsClosedType` INTEGER, `shopIsVersionType` INTEGER, `shopIsCommonType` INTEGER, `shopIsClosedApp` INTEGER, `resourceIsBanned` INTEGER, `actualStopTime` TEXT, `beforeTime` INTEGER, `classId` TEXT NOT NULL, `classTitle` TEXT, `currentTime` TEXT, `id` TEXT, `imgUrlCompressed` TEXT, `imgUrlCompressedLarger` TEXT, `isAllowEnterRoom` INTEGER, `isCloseLoop` INTEGER, `isEnter` INTEGER, `isHiddenVideo` INTEGER, `isShowTimeline` INTEGER, `lessonState` INTEGER, `platformUser` INTEGER, `playUrl` TEXT, `realUserId` TEXT, `recordPlayUrl` TEXT, `refusedJoinContent` TEXT, `role` INTEGER, `startTime` TEXT, `stopTime` TEXT, `title` TEXT, PRIMARY KEY(`bUserId`, `resourceId`, `resourceType`, `appId`, `classId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash in a single fixed-id row. `INSERT OR REPLACE` overwrites any
        // earlier value rather than adding a second row. The hash must stay equal to the first
        // string passed to `RoomOpenHelper`, or the next open will treat the file as out of date.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e0c91ffa8613cdd21717c1b9b68e582')");
      }

      // Used on the destructive path when no migration covers the version change. The table's data
      // is lost, and registered callbacks are told so through `onDestructiveMigration`.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `recent_learn`");
        // `mCallbacks` is null when the builder registered no callbacks, so every notifying loop
        // here checks for null first. The size is read once before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after `createAllTables` on a new file and only forwards the event to user callbacks.
      // No extra setup is needed here.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is stored before the tracker is initialized and before callbacks
        // run, so anything they trigger already sees an open database.
        mDatabase = _db;
        // Prepares the invalidation tracker on this connection. Change notifications for
        // `recent_learn` depend on this step.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, any FTS sync triggers Room installed are dropped, so that table
      // changes made during migration do not fire them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migration, because this schema has no FTS tables or views needing
      // triggers.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the table on disk against the expected shape after a migration or when the hash
      // cannot be trusted. A failed result makes Room reject the file, using the message built
      // below.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity matches the 140 column entries put into the map below.
        final HashMap<String, TableInfo.Column> _columnsRecentLearn = new HashMap<String, TableInfo.Column>(140);
        // Each entry gives the name, SQL affinity, not-null flag and primary-key position (0 = not
        // in the key), with no default value. It must match the `CREATE TABLE` statement exactly,
        // or validation fails even on a freshly created file.
        _columnsRecentLearn.put("isShowResourceCount", new TableInfo.Column("isShowResourceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("parentType", new TableInfo.Column("parentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("courseCount", new TableInfo.Column("courseCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isExpand", new TableInfo.Column("isExpand", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("children", new TableInfo.Column("children", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("sectionType", new TableInfo.Column("sectionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isRecently", new TableInfo.Column("isRecently", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1. Positions follow the order of the `PRIMARY KEY(...)` clause, not
        // the order in which the columns are declared.
        _columnsRecentLearn.put("bUserId", new TableInfo.Column("bUserId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared without `NOT NULL` in the create statement, so its not-null flag is false. The
        // same holds for every column written as bare `INTEGER` or `TEXT`.
        _columnsRecentLearn.put("isAvailable", new TableInfo.Column("isAvailable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isTop", new TableInfo.Column("isTop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("actorUserCount", new TableInfo.Column("actorUserCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("aliveMode", new TableInfo.Column("aliveMode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 4, even though `appId` appears before `resourceId` (2) and `resourceType`
        // (3) in the column list.
        _columnsRecentLearn.put("appId", new TableInfo.Column("appId", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        // `questionId` is `NOT NULL` but not part of the key, so its flag is true and its position
        // 0. The same applies to `userId` and to the first nine columns.
        _columnsRecentLearn.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("audioState", new TableInfo.Column("audioState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("canSelect", new TableInfo.Column("canSelect", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("classType", new TableInfo.Column("classType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("contentAppId", new TableInfo.Column("contentAppId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("publishTime", new TableInfo.Column("publishTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("displayState", new TableInfo.Column("displayState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("enrollmentStartAt", new TableInfo.Column("enrollmentStartAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("enrollmentStopAt", new TableInfo.Column("enrollmentStopAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("finishedState", new TableInfo.Column("finishedState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("joinCount", new TableInfo.Column("joinCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("jumpUrl", new TableInfo.Column("jumpUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("lessonStartAt", new TableInfo.Column("lessonStartAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("lessonStopAt", new TableInfo.Column("lessonStopAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("resourceCount", new TableInfo.Column("resourceCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 2, matching the second entry of `PRIMARY KEY(...)`.
        _columnsRecentLearn.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("resourceTitle", new TableInfo.Column("resourceTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 3. This is the only integer column in the composite key.
        _columnsRecentLearn.put("resourceType", new TableInfo.Column("resourceType", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("shopLogo", new TableInfo.Column("shopLogo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("shopName", new TableInfo.Column("shopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("showInMenu", new TableInfo.Column("showInMenu", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("lastPracticeTime", new TableInfo.Column("lastPracticeTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("videoState", new TableInfo.Column("videoState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isLookback", new TableInfo.Column("isLookback", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("aliveStatus", new TableInfo.Column("aliveStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("classState", new TableInfo.Column("classState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("practiceState", new TableInfo.Column("practiceState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("roleState", new TableInfo.Column("roleState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("aliveRole", new TableInfo.Column("aliveRole", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("examState", new TableInfo.Column("examState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("examStartTime", new TableInfo.Column("examStartTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("examEndTime", new TableInfo.Column("examEndTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("startAt", new TableInfo.Column("startAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("stopAt", new TableInfo.Column("stopAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("feedCount", new TableInfo.Column("feedCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("userCount", new TableInfo.Column("userCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("communityState", new TableInfo.Column("communityState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("jobStatus", new TableInfo.Column("jobStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("clockStatus", new TableInfo.Column("clockStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("joined", new TableInfo.Column("joined", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isJoin", new TableInfo.Column("isJoin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isStop", new TableInfo.Column("isStop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("clockStartAt", new TableInfo.Column("clockStartAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("clockStopAt", new TableInfo.Column("clockStopAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("remindTime", new TableInfo.Column("remindTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("clockCount", new TableInfo.Column("clockCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("doingDay", new TableInfo.Column("doingDay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("workTotal", new TableInfo.Column("workTotal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("finishWorks", new TableInfo.Column("finishWorks", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("continuousPassWeight", new TableInfo.Column("continuousPassWeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("passWeight", new TableInfo.Column("passWeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("everydayClockCount", new TableInfo.Column("everydayClockCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("classHourTotal", new TableInfo.Column("classHourTotal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("userDiaryCount", new TableInfo.Column("userDiaryCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("clockPassNums", new TableInfo.Column("clockPassNums", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("clockWorkNums", new TableInfo.Column("clockWorkNums", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("publishState", new TableInfo.Column("publishState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("clockDaysTotal", new TableInfo.Column("clockDaysTotal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("clockProcessDays", new TableInfo.Column("clockProcessDays", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("activityEndAt", new TableInfo.Column("activityEndAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("activityStartAt", new TableInfo.Column("activityStartAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("activityState", new TableInfo.Column("activityState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("activityStopAt", new TableInfo.Column("activityStopAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("enrollEndAt", new TableInfo.Column("enrollEndAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("enrollStartAt", new TableInfo.Column("enrollStartAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isDefaultEnrollTime", new TableInfo.Column("isDefaultEnrollTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("recordId", new TableInfo.Column("recordId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("courseOfflineId", new TableInfo.Column("courseOfflineId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("courseType", new TableInfo.Column("courseType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("studentId", new TableInfo.Column("studentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("studentName", new TableInfo.Column("studentName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("purchaseName", new TableInfo.Column("purchaseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("resourceImgUrl", new TableInfo.Column("resourceImgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("resourceTypeName", new TableInfo.Column("resourceTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("specType", new TableInfo.Column("specType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("specValue", new TableInfo.Column("specValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("teachingModel", new TableInfo.Column("teachingModel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isAnswered", new TableInfo.Column("isAnswered", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isReviewed", new TableInfo.Column("isReviewed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("pushState", new TableInfo.Column("pushState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("answererName", new TableInfo.Column("answererName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("questionerAvatar", new TableInfo.Column("questionerAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("questionerName", new TableInfo.Column("questionerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("targetUrl", new TableInfo.Column("targetUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("maxLearnProgress", new TableInfo.Column("maxLearnProgress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("subscribeStatus", new TableInfo.Column("subscribeStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("shopIsSealed", new TableInfo.Column("shopIsSealed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("shopIsClosedType", new TableInfo.Column("shopIsClosedType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("shopIsVersionType", new TableInfo.Column("shopIsVersionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("shopIsCommonType", new TableInfo.Column("shopIsCommonType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("shopIsClosedApp", new TableInfo.Column("shopIsClosedApp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("resourceIsBanned", new TableInfo.Column("resourceIsBanned", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("actualStopTime", new TableInfo.Column("actualStopTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("beforeTime", new TableInfo.Column("beforeTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Key position 5, the last key column.
        _columnsRecentLearn.put("classId", new TableInfo.Column("classId", "TEXT", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("classTitle", new TableInfo.Column("classTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("currentTime", new TableInfo.Column("currentTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("imgUrlCompressed", new TableInfo.Column("imgUrlCompressed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("imgUrlCompressedLarger", new TableInfo.Column("imgUrlCompressedLarger", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isAllowEnterRoom", new TableInfo.Column("isAllowEnterRoom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isCloseLoop", new TableInfo.Column("isCloseLoop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isEnter", new TableInfo.Column("isEnter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isHiddenVideo", new TableInfo.Column("isHiddenVideo", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("isShowTimeline", new TableInfo.Column("isShowTimeline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("lessonState", new TableInfo.Column("lessonState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("platformUser", new TableInfo.Column("platformUser", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("realUserId", new TableInfo.Column("realUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("recordPlayUrl", new TableInfo.Column("recordPlayUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("refusedJoinContent", new TableInfo.Column("refusedJoinContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("role", new TableInfo.Column("role", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("stopTime", new TableInfo.Column("stopTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentLearn.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The table has no foreign keys and no indices. If either is added to the entity, these
        // sets and the create statement must change together.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentLearn = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentLearn = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentLearn = new TableInfo("recent_learn", _columnsRecentLearn, _foreignKeysRecentLearn, _indicesRecentLearn);
        // Reads the actual shape of `recent_learn` from the open database, so the comparison below
        // works on the real file.
        final TableInfo _existingRecentLearn = TableInfo.read(_db, "recent_learn");
        // `TableInfo.equals` compares columns, foreign keys and indices. A difference in a single
        // column's affinity, nullability or key position makes the whole table invalid.
        if (!_infoRecentLearn.equals(_existingRecentLearn)) {
          // The failure message names the table and its entity class, then prints the expected and
          // found shapes one after the other for diagnosis.
          return new RoomOpenHelper.ValidationResult(false, "recent_learn(com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course).\n"
                  + " Expected:\n" + _infoRecentLearn + "\n"
                  + " Found:\n" + _existingRecentLearn);
        }
        // Success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9e0c91ffa8613cdd21717c1b9b68e582", "ae8181367c2bbdffdcb4fc4af1adca87");
    // Builds the configuration from the builder's context and database name, and attaches the Room
    // callback above so that the create, migrate and open events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so a custom SQLite implementation supplied to
    // the builder is used here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tracks only `recent_learn`. The two maps stay empty because there are no FTS shadow tables and
  // no views whose underlying tables need mapping.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_learn");
  }

  // Deletes every row while keeping the table and its schema. The work runs inside a transaction,
  // and space is reclaimed afterwards.
  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread, because the delete, checkpoint and `VACUUM` below can
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs through the database's own transaction methods rather than the raw connection, so
      // Room's transaction bookkeeping and invalidation handling take part.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `recent_learn`");
      // Without this mark, `endTransaction` rolls the delete back.
      super.setTransactionSuccessful();
    } finally {
      // `endTransaction` sits in `finally`, so the transaction is always closed, even when the
      // delete throws.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log content back into the main database file before
      // compaction. The returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses `VACUUM` inside a transaction. If this call ran within an outer
      // transaction, that transaction is still open here, so compaction is skipped and only the
      // delete takes effect when the outer transaction commits.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // No automatic migrations are declared, so the list is empty and every version change relies on
  // builder-supplied migrations or on destructive recreation.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // No auto-migration specs are required, which matches the empty migration list above.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  // Maps each DAO to the type-converter classes it needs, so Room can check at build time that
  // these converters were supplied. The DAO's own static method supplies the list.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecentLearnDao.class, RecentLearnDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Lazily creates one DAO per database instance using double-checked locking. The fast path reads
  // the volatile field without locking. The slow path checks again under the lock, so concurrent
  // first calls still build only one `RecentLearnDao_Impl`.
  @Override
  public RecentLearnDao recentLearnDao() {
    if (recentLearnDao != null) {
      return recentLearnDao;
    } else {
      synchronized(this) {
        // The second check is needed because another thread may have built the DAO between the
        // first read and acquiring the lock.
        if(recentLearnDao == null) {
          recentLearnDao = new RecentLearnDao_Impl(this);
        }
        return recentLearnDao;
      }
    }
  }
}
