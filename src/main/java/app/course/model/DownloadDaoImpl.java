/*
 * Stores and loads `DownloadInfo` records in the SQLite table `download_info` for the
 * `DownloadInfoDao` interface. The constructor builds the reusable parts once: an insert adapter,
 * a full update adapter and a partial update adapter, a delete adapter, and three shared delete
 * statements. The adapters and the four-key delete statement match rows on user id, res id, parent
 * id and top parent id. Each public method binds its arguments, then passes a `Callable` to
 * `CoroutinesRoom.execute`, which delivers the result through the given `Continuation`. Write
 * methods pass `true` there and wrap their work in begin, success and end transaction calls. Every
 * SELECT and every delete statement includes a `user_id` condition.
 */
package app.course.model;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.valvoza.sdk.download.model.DownloadInfo;

import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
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
 * Implements each method of `DownloadInfoDao` against one `RoomDatabase`. The only state is the
 * set of final fields filled in the constructor. Each call takes its query object or shared
 * statement at the start and gives it back before it returns, so nothing from one call is left
 * bound for the next. Read methods return new `DownloadInfo` objects built column by column from a
 * cursor. Write methods go through an adapter or a shared statement inside an explicit
 * transaction.
 */
public final class DownloadDaoImpl implements DownloadInfoDao {
  /**
   * The one database that every adapter, shared statement and query in this class works on. The
   * write methods call its `beginTransaction`, `setTransactionSuccessful` and `endTransaction`
   * directly around their adapter or statement work, and the read methods pass it to
   * `DBUtil.query` to get their cursors.
   */
  private final RoomDatabase __db;

  /**
   * Used only by `insertInfo`, which calls `insertAndReturnId` on it. The statement it compiles is
   * kept and rebound for each later insert, so the 48-column SQL is parsed once for the life of
   * this object rather than once per row.
   */
  private final EntityInsertionAdapter<DownloadInfo> __insertionAdapterOfDownloadInfo;

  /**
   * Used only by `deleteInfoList`. It reads just four values from each entity: user id, res id,
   * parent id and top parent id. Two `DownloadInfo` objects that agree on those four therefore
   * delete the same row, however much their other fields differ, and a title or price held in the
   * object plays no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadInfo> __deletionAdapterOfDownloadInfo;

  /**
   * Used by both `updateInfos` and `updateInfoList`. It overwrites all 48 columns of the row whose
   * four key columns equal the entity's key values. Every field of the passed object is written,
   * including fields the caller may not have meant to change, so an object read long ago can
   * overwrite newer column values when passed back through here.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadInfo> __updateAdapterOfDownloadInfo;

  /**
   * Writes `DownloadInfo.DownloadInfoRightStatus` objects into `download_info`, changing only 13 columns of the matched
   * row.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadInfo.DownloadInfoRightStatus> __updateAdapterOfDownloadInfoDownloadInfoRightStatus;

  /**
   * Backs `deleteByResAndParents`. It uses the same four-column match as
   * `__deletionAdapterOfDownloadInfo`, but the four values come from method arguments, so a caller
   * can remove a row without building a `DownloadInfo` first.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByParentsStatement;

  /**
   * Backs `deleteByResId`. Matching only `user_id` and `res_id` makes the delete wider than the
   * four-key one. Example: rows with res id R1 under parents P1, P2 and P3 for the same user are
   * all removed by a single call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByResStatement;

  /**
   * Backs `deleteByUser`, the widest delete in this class. It removes every row whose `user_id`
   * equals the argument, whatever its resource or parents.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserStatement;

  /**
   * Only creates the adapter and statement objects. Each one compiles its SQL the first time it is
   * acquired, so a mismatch between one of these SQL strings and the real table shows up on the
   * first call of the method that uses it, not while this constructor runs.
   */
  public DownloadDaoImpl(RoomDatabase __db) {
    // Kept for the transaction calls and cursor queries in the public methods; each adapter and
    // shared statement below also receives this same database through its own constructor.
    this.__db = __db;
    // The SQL string and `bind` below must agree position by position; adding a column means changing
    // both.
    this.__insertionAdapterOfDownloadInfo = new EntityInsertionAdapter<DownloadInfo>(__db) {
      // `createQuery` supplies the SQL when the shared statement is first compiled. After that the
      // compiled statement is cleared and rebound by `bind` for each entity, so this string must
      // stay the same for the object's lifetime.
      @Override
      public String createQuery() {
        // Column order here fixes placeholder positions: the n-th column receives the n-th bind in
        // `bind` below. The 48 columns and 48 placeholders must stay equal in number and order.
        // `desc` is backtick-quoted because DESC is an SQL keyword. OR REPLACE means a new row
        // that collides with an existing one on a uniqueness constraint of the table replaces that
        // row instead of failing.
        return "INSERT OR REPLACE INTO `download_info` (`app_id`,`user_id`,`content_app_id`,`download_url`,`res_id`,`res_type`,`res_title`,`res_img_url`,`desc`,`res_index`,`price`,`under_line_price`,`res_link`,`file_format`,`parent_id`,`parent_type`,`parent_title`,`parent_img_url`,`parent_desc`,`parent_index`,`top_parent_id`,`top_parent_type`,`top_parent_title`,`top_parent_img_url`,`top_parent_desc`,`res_right_status`,`product_right_status`,`can_speed_play`,`can_seek`,`is_copyright_notice_enabled`,`copyright_notice`,`is_user_water_mark_enabled`,`water_mark_font_color`,`water_mark_font_size`,`water_mark_alpha`,`shop_user_id`,`shop_icon`,`media_size`,`play_length`,`expand`,`product_price`,`product_line_price`,`product_res_link`,`product_course_count`,`product_update_time`,`is_pause_by_user`,`start_with_wifi`,`complete_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 48 placeholders for one entity. Text getters are checked for null first because
      // the platform statement's `bindString` does not accept a null value, so a null field is
      // stored as SQL NULL instead of causing an exception. Values bound with `bindLong` or
      // `bindDouble` have no null branch, so those columns always get a number from this adapter.
      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo value) {
        // Position 1 is `app_id`. Example: an entity with a null app id and user id "u1" binds
        // NULL at 1 and "u1" at 2. The same if/else shape repeats below for every text column,
        // each at its own fixed position.
        if (value.getAppId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getAppId());
        }
        if (value.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserId());
        }
        if (value.getContentAppId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getContentAppId());
        }
        if (value.getDownloadUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDownloadUrl());
        }
        if (value.getResId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getResId());
        }
        // `res_type` is bound with no null branch. `bindLong` widens the value to a long, and the
        // find methods read it back with `getInt`, which returns the same number for anything in
        // the int range.
        statement.bindLong(6, value.getResType());
        if (value.getResTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getResTitle());
        }
        if (value.getResImgUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getResImgUrl());
        }
        if (value.getDesc() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getDesc());
        }
        // `res_index` is the second sort key in most find methods (`ORDER by parent_index
        // DESC,res_index DESC`). The value written here decides an item's place among rows that
        // share the same `parent_index`.
        statement.bindLong(10, value.getResIndex());
        if (value.getPrice() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getPrice());
        }
        if (value.getUnderLinePrice() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getUnderLinePrice());
        }
        if (value.getResLink() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getResLink());
        }
        // The column is named `file_format` but is filled from `getFileSuffix()`. The find methods
        // read it back through `setFileSuffix`, so the round trip holds as long as the writers and
        // readers keep this same pairing.
        if (value.getFileSuffix() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getFileSuffix());
        }
        if (value.getParentId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getParentId());
        }
        // `parent_type` is numeric like `res_type`, bound with `bindLong` and no null branch.
        statement.bindLong(16, value.getParentType());
        if (value.getParentTitle() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getParentTitle());
        }
        if (value.getParentImgUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getParentImgUrl());
        }
        if (value.getParentDesc() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getParentDesc());
        }
        // `parent_index` is the first sort key in most find methods, so rows with a larger value
        // come first. Example: three rows whose parent indexes are 3, 1 and 2 are returned in the
        // order 3, 2, 1.
        statement.bindLong(20, value.getParentIndex());
        if (value.getTopParentId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getTopParentId());
        }
        // `top_parent_type` is numeric and has no null branch, the same as the other type columns.
        statement.bindLong(22, value.getTopParentType());
        if (value.getTopParentTitle() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.getTopParentTitle());
        }
        if (value.getTopParentImgUrl() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getTopParentImgUrl());
        }
        if (value.getTopParentDesc() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getTopParentDesc());
        }
        // The column names and getter names differ here. `res_right_status` is filled from
        // `getRightsStatus()`, and the next position, `product_right_status`, from
        // `getTopParentRightStatus()`. The find methods read them back with `setRightsStatus` and
        // `setTopParentRightStatus`, and the partial update adapter writes them with the same
        // pairing.
        statement.bindLong(26, value.getRightsStatus());
        statement.bindLong(27, value.getTopParentRightStatus());
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The find methods
        // turn them back with `!= 0`, so a row that other code set to 2 would still read as true.
        final int _tmp;
        _tmp = value.getCanSpeedPlay() ? 1 : 0;
        statement.bindLong(28, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getCanSeek() ? 1 : 0;
        statement.bindLong(29, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getCopyrightNoticeEnabled() ? 1 : 0;
        statement.bindLong(30, _tmp_2);
        if (value.getCopyrightNotice() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, value.getCopyrightNotice());
        }
        final int _tmp_3;
        // `is_user_water_mark_enabled` uses the same 1/0 encoding as the other flags and is read
        // back with `!= 0`.
        _tmp_3 = value.getUserWatermarkEnabled() ? 1 : 0;
        statement.bindLong(32, _tmp_3);
        // `water_mark_font_color` is bound with `bindLong`, which sign-extends the int. A value of
        // -1 is stored as -1 and `getInt` reads back -1, so negative values survive the round
        // trip.
        statement.bindLong(33, value.getWatermarkFontColor());
        // Font size and alpha are stored with `bindDouble` and read back with `getFloat`. A float
        // widened to double and narrowed again is unchanged: 0.1f is stored as the double
        // 0.10000000149011612 and still reads back as 0.1f.
        statement.bindDouble(34, value.getWatermarkFontSize());
        statement.bindDouble(35, value.getWatermarkAlpha());
        // The shop fields are nullable text with the usual null branch at positions 36 and 37.
        if (value.getShopUserId() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, value.getShopUserId());
        }
        if (value.getShopIcon() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, value.getShopIcon());
        }
        // `media_size` and `play_length` are bound as longs, and the readers use `getLong`, so
        // values above the int range, such as 3000000000, keep their full value.
        statement.bindLong(38, value.getMediaSize());
        statement.bindLong(39, value.getPlayLength());
        // `expand` is nullable text; this adapter stores whatever string it holds without checking
        // it.
        if (value.getExpand() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, value.getExpand());
        }
        // The product price fields are text, not numbers, so a value such as "9.90" is stored
        // exactly as given, trailing zero included, and is compared as text by any SQL that uses
        // it.
        if (value.getProductPrice() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, value.getProductPrice());
        }
        if (value.getProductLinePrice() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, value.getProductLinePrice());
        }
        if (value.getProductResLink() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, value.getProductResLink());
        }
        // `product_course_count` is numeric, bound with `bindLong` and no null branch.
        statement.bindLong(44, value.getProductCourseCount());
        if (value.getProductUpdateTime() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, value.getProductUpdateTime());
        }
        // `is_pause_by_user` and `start_with_wifi` are the flags that `findByPauseState` and
        // `findByStartWithWifi` filter on. Those methods bind their boolean argument with the same
        // 1/0 encoding used here.
        final int _tmp_4;
        _tmp_4 = value.getPauseByUser() ? 1 : 0;
        statement.bindLong(46, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getStartWithWifi() ? 1 : 0;
        statement.bindLong(47, _tmp_5);
        // `complete_time` is the last position, 48. `findCompletedByTopParent`,
        // `findCompletedByParent` and `findCompletedByParents` keep only rows whose value is
        // greater than 0, so a row stored with 0 is left out of those three queries.
        statement.bindLong(48, value.getCompleteTime());
      }
    };
    // Each entity passed to `deleteInfoList` runs one DELETE with its own four key values bound by
    // the `bind` method below.
    this.__deletionAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the four key columns appear in the WHERE clause. Because `=` with NULL is never
        // true in SQL, an entity whose user id, res id, parent id or top parent id is null matches
        // no row, and nothing is deleted for that entity.
        return "DELETE FROM `download_info` WHERE `user_id` = ? AND `res_id` = ? AND `parent_id` = ? AND `top_parent_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo value) {
        // Positions follow the WHERE clause exactly: 1 `user_id`, 2 `res_id`, 3 `parent_id`, 4
        // `top_parent_id`. Swapping two of these calls would not raise an error; it would quietly
        // match different rows.
        if (value.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getUserId());
        }
        if (value.getResId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getResId());
        }
        if (value.getParentId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getParentId());
        }
        if (value.getTopParentId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTopParentId());
        }
      }
    };
    // Each entity passed to `updateInfos` or `updateInfoList` runs one UPDATE. An entity whose key
    // values match no row changes nothing and raises no error, so an update can do nothing without
    // the caller being told.
    this.__updateAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the four key columns with the same values used in WHERE, so a
        // matched row gets its keys rewritten with the values it already holds. `OR ABORT` makes a
        // constraint failure throw and undo the current statement. The public methods run this
        // inside a transaction, so the throw also skips the success mark and every row updated
        // earlier in the batch is rolled back.
        return "UPDATE OR ABORT `download_info` SET `app_id` = ?,`user_id` = ?,`content_app_id` = ?,`download_url` = ?,`res_id` = ?,`res_type` = ?,`res_title` = ?,`res_img_url` = ?,`desc` = ?,`res_index` = ?,`price` = ?,`under_line_price` = ?,`res_link` = ?,`file_format` = ?,`parent_id` = ?,`parent_type` = ?,`parent_title` = ?,`parent_img_url` = ?,`parent_desc` = ?,`parent_index` = ?,`top_parent_id` = ?,`top_parent_type` = ?,`top_parent_title` = ?,`top_parent_img_url` = ?,`top_parent_desc` = ?,`res_right_status` = ?,`product_right_status` = ?,`can_speed_play` = ?,`can_seek` = ?,`is_copyright_notice_enabled` = ?,`copyright_notice` = ?,`is_user_water_mark_enabled` = ?,`water_mark_font_color` = ?,`water_mark_font_size` = ?,`water_mark_alpha` = ?,`shop_user_id` = ?,`shop_icon` = ?,`media_size` = ?,`play_length` = ?,`expand` = ?,`product_price` = ?,`product_line_price` = ?,`product_res_link` = ?,`product_course_count` = ?,`product_update_time` = ?,`is_pause_by_user` = ?,`start_with_wifi` = ?,`complete_time` = ? WHERE `user_id` = ? AND `res_id` = ? AND `parent_id` = ? AND `top_parent_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadInfo value) {
        // Positions 1 to 48 mirror the insert adapter's `bind` one for one, because the SET list
        // names the columns in the same order as the INSERT column list. The WHERE values follow
        // at 49 to 52, so the 52 placeholders in the SQL are all filled.
        if (value.getAppId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getAppId());
        }
        if (value.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUserId());
        }
        if (value.getContentAppId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getContentAppId());
        }
        if (value.getDownloadUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDownloadUrl());
        }
        if (value.getResId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getResId());
        }
        statement.bindLong(6, value.getResType());
        if (value.getResTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getResTitle());
        }
        if (value.getResImgUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getResImgUrl());
        }
        if (value.getDesc() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getDesc());
        }
        statement.bindLong(10, value.getResIndex());
        if (value.getPrice() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getPrice());
        }
        if (value.getUnderLinePrice() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getUnderLinePrice());
        }
        if (value.getResLink() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getResLink());
        }
        if (value.getFileSuffix() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getFileSuffix());
        }
        if (value.getParentId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getParentId());
        }
        statement.bindLong(16, value.getParentType());
        if (value.getParentTitle() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getParentTitle());
        }
        if (value.getParentImgUrl() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getParentImgUrl());
        }
        if (value.getParentDesc() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getParentDesc());
        }
        statement.bindLong(20, value.getParentIndex());
        if (value.getTopParentId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getTopParentId());
        }
        statement.bindLong(22, value.getTopParentType());
        if (value.getTopParentTitle() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.getTopParentTitle());
        }
        if (value.getTopParentImgUrl() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getTopParentImgUrl());
        }
        if (value.getTopParentDesc() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getTopParentDesc());
        }
        statement.bindLong(26, value.getRightsStatus());
        statement.bindLong(27, value.getTopParentRightStatus());
        final int _tmp;
        _tmp = value.getCanSpeedPlay() ? 1 : 0;
        statement.bindLong(28, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getCanSeek() ? 1 : 0;
        statement.bindLong(29, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getCopyrightNoticeEnabled() ? 1 : 0;
        statement.bindLong(30, _tmp_2);
        if (value.getCopyrightNotice() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, value.getCopyrightNotice());
        }
        final int _tmp_3;
        _tmp_3 = value.getUserWatermarkEnabled() ? 1 : 0;
        statement.bindLong(32, _tmp_3);
        statement.bindLong(33, value.getWatermarkFontColor());
        statement.bindDouble(34, value.getWatermarkFontSize());
        statement.bindDouble(35, value.getWatermarkAlpha());
        if (value.getShopUserId() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, value.getShopUserId());
        }
        if (value.getShopIcon() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, value.getShopIcon());
        }
        statement.bindLong(38, value.getMediaSize());
        statement.bindLong(39, value.getPlayLength());
        if (value.getExpand() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, value.getExpand());
        }
        if (value.getProductPrice() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, value.getProductPrice());
        }
        if (value.getProductLinePrice() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, value.getProductLinePrice());
        }
        if (value.getProductResLink() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, value.getProductResLink());
        }
        statement.bindLong(44, value.getProductCourseCount());
        if (value.getProductUpdateTime() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, value.getProductUpdateTime());
        }
        final int _tmp_4;
        _tmp_4 = value.getPauseByUser() ? 1 : 0;
        statement.bindLong(46, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getStartWithWifi() ? 1 : 0;
        statement.bindLong(47, _tmp_5);
        statement.bindLong(48, value.getCompleteTime());
        // The four key getters are bound again here for the WHERE clause, in WHERE order: 49
        // `user_id`, 50 `res_id`, 51 `parent_id`, 52 `top_parent_id`. A null key makes the row
        // unmatched, just as it does in the delete adapter.
        if (value.getUserId() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, value.getUserId());
        }
        if (value.getResId() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, value.getResId());
        }
        if (value.getParentId() == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, value.getParentId());
        }
        if (value.getTopParentId() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, value.getTopParentId());
        }
      }
    };
    // A partial update: columns missing from its SQL are never touched, so fields of
    // `DownloadInfo.DownloadInfoRightStatus` outside those 13 are not stored.
    this.__updateAdapterOfDownloadInfoDownloadInfoRightStatus = new EntityDeletionOrUpdateAdapter<DownloadInfo.DownloadInfoRightStatus>(__db) {
      @Override
      public String createQuery() {
        // The key columns appear in SET as well as in WHERE and are bound from the same getters,
        // so a matched row keeps its keys. Columns outside these 13, such as `res_title`,
        // `complete_time` or the boolean flags, keep whatever the row already held.
        return "UPDATE OR ABORT `download_info` SET `res_right_status` = ?,`download_url` = ?,`res_id` = ?,`user_id` = ?,`parent_id` = ?,`top_parent_id` = ?,`product_right_status` = ?,`price` = ?,`under_line_price` = ?,`product_line_price` = ?,`product_price` = ?,`top_parent_title` = ?,`top_parent_img_url` = ? WHERE `user_id` = ? AND `res_id` = ? AND `parent_id` = ? AND `top_parent_id` = ?";
      }

      // Seventeen positions in all: 1 to 13 follow the SET list in its own order, and 14 to 17
      // follow the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement statement,
          DownloadInfo.DownloadInfoRightStatus value) {
        // Position 1 is `res_right_status`, filled from `getRightsStatus()` with no null branch,
        // the same pairing the full insert and update adapters use.
        statement.bindLong(1, value.getRightsStatus());
        if (value.getDownloadUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDownloadUrl());
        }
        if (value.getResId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getResId());
        }
        if (value.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUserId());
        }
        if (value.getParentId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getParentId());
        }
        if (value.getTopParentId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getTopParentId());
        }
        // Position 7 is `product_right_status`, filled from `getTopParentRightStatus()`, again
        // matching the pairing in the full adapters.
        statement.bindLong(7, value.getTopParentRightStatus());
        if (value.getPrice() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getPrice());
        }
        if (value.getUnderLinePrice() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getUnderLinePrice());
        }
        // The SQL names `product_line_price` before `product_price`, so position 10 takes
        // `getProductLinePrice()` and 11 takes `getProductPrice()`. Reversing these two calls
        // would swap the stored prices without any error.
        if (value.getProductLinePrice() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getProductLinePrice());
        }
        if (value.getProductPrice() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getProductPrice());
        }
        if (value.getTopParentTitle() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getTopParentTitle());
        }
        if (value.getTopParentImgUrl() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getTopParentImgUrl());
        }
        // Positions 14 to 17 reuse `getUserId()`, `getResId()`, `getParentId()` and
        // `getTopParentId()` from positions 4, 3, 5 and 6. The
        // SET list puts `res_id` before `user_id` while the WHERE clause puts `user_id` first,
        // which is why the getter order here differs from the top of the method. Keep both halves
        // in step with the SQL string if either is reordered.
        if (value.getUserId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getUserId());
        }
        if (value.getResId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getResId());
        }
        if (value.getParentId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getParentId());
        }
        if (value.getTopParentId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getTopParentId());
        }
      }
    };
    // Shared statement for `deleteByResAndParents`. `acquire` hands out the one compiled statement
    // and `release` returns it, so repeated deletes reuse a single compilation.
    this.__preparedStmtOfDeleteByParentsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders, bound by `deleteByResAndParents` in the order user, res, parent, top
        // parent. The space in `top_parent_id =?` does not change the meaning of the comparison.
        final String _query = "DELETE FROM download_info WHERE user_id=? AND res_id=? AND parent_id=? AND top_parent_id =?";
        return _query;
      }
    };
    // Shared statement for `deleteByResId`; it compiles once on first use and is reused
    // afterwards.
    this.__preparedStmtOfDeleteByResStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two placeholders, user then res. There are no parent conditions, so this match is wider
        // than the four-key delete above.
        final String _query = "DELETE FROM download_info WHERE user_id=? AND res_id=?";
        return _query;
      }
    };
    // Shared statement for `deleteByUser`, compiled once on first use.
    this.__preparedStmtOfDeleteByUserStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder. A null user id makes the comparison false for every row, so a call with
        // null deletes nothing.
        final String _query = "DELETE FROM download_info WHERE user_id=?";
        return _query;
      }
    };
  }

  /**
   * Returns each of the user's rows whose `download_url` contains `url` as a substring, ordered by
   * index. The `Object` return type and the trailing `Continuation` are the Java form of a Kotlin
   * suspend function, so the list reaches the caller through the continuation once the query has
   * run.
   */
  @Override
  public Object findByUrlLike(final String userId, final String url,
      Continuation<? super List<DownloadInfo>> continuation) {
    // `'%' || ? || '%'` wraps the argument in wildcards, so url "123" matches stored values
    // "abc123xyz" and "123" but not "12-3". There is no ESCAPE clause, so a `%` or `_` inside the
    // argument also acts as a wildcard: "a_c" matches "abc". SQLite's LIKE ignores ASCII case by
    // default. A null url makes the whole pattern NULL, and no row matches.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND download_url LIKE '%' || ? || '%' ORDER by parent_index DESC,res_index DESC";
    // Takes a query object from Room's shared pool, sized for two arguments. It must be handed
    // back with `release()`, which the `finally` block inside the callable does once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments are bound here, before `execute`, so their values are fixed when the method is
    // called even though the query runs later. A null user id goes through `bindNull`, which makes
    // `user_id=?` match nothing.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // `false` means no transaction is opened for this read. Room runs the callable on its query
    // dispatcher and delivers the returned list through `continuation`.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // `false` tells `DBUtil.query` not to copy the cursor into memory first, and `null` passes
        // no cancellation signal, so the loop below reads the rows straight from the live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column index is looked up once, before the loop. Each lookup throws if its
          // column is missing from the `SELECT *` result, so a table without any of these 48
          // columns fails here before a single object is built.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // `getCount()` sizes the list to the number of matched rows, so it never grows while
          // being filled. With no matches the method returns an empty list, not null.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One new `DownloadInfo` per row, visited in ORDER BY order, so the list keeps that
          // order. Example: rows with (parent_index, res_index) of (1,5), (2,1) and (2,3) come out
          // as (2,3), (2,1), (1,5).
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            // `getString` returns null for an SQL NULL, so a text column that the adapters stored
            // as NULL comes back as a null field on the object.
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            // For numeric columns the cursor returns 0 when the stored value is NULL. The adapters
            // never write NULL into these columns, so that case arises only for rows written by
            // other code.
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            // `file_format` is read into `setFileSuffix`, the reverse of the pairing used by the
            // insert and update adapters.
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            // `res_right_status` goes to `setRightsStatus`, and the next column,
            // `product_right_status`, to `setTopParentRightStatus`, mirroring how the adapters
            // write them.
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            // Stored flags become booleans through `!= 0`: 1 gives true and 0 gives false.
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            // `getFloat` narrows the stored double back to the float that was written, so font
            // size and alpha return unchanged.
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            // `media_size` and `play_length` are read with `getLong`, keeping values above the int
            // range intact.
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The returned list holds only new objects with copied values; nothing in it refers to
          // the cursor, which is closed next.
          return _result;
        } finally {
          // Cursor close and query release run on every exit, including when a column lookup
          // throws, so neither is left open when the read fails.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Same steps as `findByUrlLike`, but with exact equality on `download_url`: url "123" matches
   * only a stored "123", not "abc123xyz", and `%` or `_` in the argument are plain characters
   * here.
   */
  @Override
  public Object findByUrl(final String userId, final String url,
      Continuation<? super List<DownloadInfo>> continuation) {
    // Nothing in this query limits it to one row, so a list is returned, possibly holding several
    // entries with the same URL, ordered by `parent_index` and then `res_index`, both descending.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND download_url=? ORDER by parent_index DESC,res_index DESC";
    // A pooled query object sized for two arguments, released inside the callable's `finally`
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null url binds NULL. `download_url=NULL` is never true, so the result is empty rather than
    // matching rows whose URL is NULL.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // A plain read with no transaction. The callable runs on Room's query dispatcher, and its
    // return value is what the suspended caller receives.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the already bound query and returns a live cursor over the matching rows, read
        // without copying.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The 48 index lookups run once per call; any missing column throws before the loop
          // starts.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Sized from the row count, so an empty match gives an empty list rather than null.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // Each iteration fills a new object column by column; the list order equals the cursor
          // order set by the ORDER BY.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            // `download_url` is read back as stored, so an exact match on it in this query returns
            // the same string that was passed in.
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            // As in every reader here, `file_format` feeds `setFileSuffix`.
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The list is complete before the cursor is closed in `finally`.
          return _result;
        } finally {
          // Cursor close and pooled query release happen on every exit, normal or exceptional.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's rows whose pause flag equals `isPauseByUser`. There is no ORDER BY, so the
   * order of the list is whatever SQLite produces and should not be relied on.
   */
  @Override
  public Object findByPauseState(final String userId, final boolean isPauseByUser,
      Continuation<? super List<DownloadInfo>> continuation) {
    // Both conditions are equalities; `is_pause_by_user` holds 1 or 0 as written by the adapters.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND is_pause_by_user =?";
    // Pooled query object with two slots: the user id and the encoded flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null user id binds NULL, so the result is empty whatever the flag.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // The boolean is encoded the way the adapters store flags: true binds 1 and false binds 0. A
    // row holding some other non-zero value would read as true in the loop, yet would not match
    // `is_pause_by_user =1` here.
    final int _tmp;
    _tmp = isPauseByUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // No transaction for this read; the callable runs on Room's query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the bound query; the cursor is read directly, without an in-memory copy.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once, and a missing column throws here.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Pre-sized list; empty when no row has the requested flag value.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One object per matching row, in the order SQLite returns them.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            // Every object returned holds the requested pause value, since the WHERE clause only
            // admitted rows whose stored flag equals it.
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // Returned only after all rows are copied.
          return _result;
        } finally {
          // Cursor closed and query object released on every exit.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Writes back every entity in `infos` through the full update adapter inside one transaction, so
   * either all the rows are updated or, if any UPDATE throws, none of them are.
   */
  @Override
  public Object updateInfos(final DownloadInfo[] infos, Continuation<? super Unit> continuation) {
    // `true` marks this as a write that needs a transaction, so `CoroutinesRoom.execute` runs the
    // callable on Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Opened before the adapter runs, so the per-entity UPDATE statements all share one
        // transaction.
        __db.beginTransaction();
        try {
          // `handleMultiple` binds and runs one UPDATE per array element, in array order. The
          // count of changed rows it returns is not used. An empty array runs nothing, and the
          // transaction commits with no change.
          __updateAdapterOfDownloadInfo.handleMultiple(infos);
          // This line is reached only when the update above returns without throwing. `endTransaction()` in the
          // finally block runs on every path, including after an exception.
          __db.setTransactionSuccessful();
          // `Unit.INSTANCE` is the value the suspended caller receives when the batch succeeds.
          return Unit.INSTANCE;
        } finally {
          // Without the success mark, this call rolls back every UPDATE run in the block, so a
          // failure on the third of five entities also undoes the first two.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Looks up rows by all four key columns at once, the same four that the update and delete
   * adapters match on.
   */
  @Override
  public Object findByResAndParents(final String userId, final String resId,
      final String parentId, final String topParentId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // Nothing here guarantees a single match, so the query keeps the shared ORDER BY and returns a
    // list.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND res_id =? AND parent_id=? AND top_parent_id=? ORDER by parent_index DESC,res_index DESC";
    // Pooled query object for four arguments, bound in the order they appear in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Each argument is bound at a fixed position, 1 to 4. Any null argument binds NULL, and
    // because `= NULL` is never true the result is then empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (resId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resId);
    }
    _argIndex = 3;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    _argIndex = 4;
    if (topParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topParentId);
    }
    // A read with no transaction, run on Room's query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Executes the four-key query and returns a live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // With no row holding all four values, this list stays empty.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // Each row found becomes one new object, read in ORDER BY order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            // `res_id` is read back into the object, so the result can be passed straight to
            // `updateInfos` or `deleteInfoList`, which match on the same four keys.
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The finished list goes to the caller through the continuation.
          return _result;
        } finally {
          // Cursor close and query release run whether or not the loop finished.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Inserts one row, replacing a clashing one, and delivers its SQLite row id as a `Long`.
   */
  @Override
  public Object insertInfo(final DownloadInfo info, Continuation<? super Long> continuation) {
    // A write, so `true` selects Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Even a single insert gets an explicit transaction, so the insert and its commit form one
        // unit with `endTransaction` below.
        __db.beginTransaction();
        try {
          // `insertAndReturnId` binds all 48 values through the insertion adapter's `bind`, runs
          // the statement and returns the row id of the row just written. When OR REPLACE first
          // removes a clashing row, the id returned belongs to the new row.
          final long _result = __insertionAdapterOfDownloadInfo.insertAndReturnId(info);
          // Set only after the insert returned; if it threw, this line is skipped and the insert
          // is rolled back.
          __db.setTransactionSuccessful();
          // The id is returned from inside `try`, so `endTransaction` in `finally` still runs and
          // commits before the value reaches the caller.
          return _result;
        } finally {
          // Commits when the success mark was set, otherwise rolls back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's rows under one top parent whose `complete_time` is above 0, ordered by
   * index rather than by completion time.
   */
  @Override
  public Object findCompletedByTopParent(final String userId, final String topParentId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // `complete_time>0` drops rows still at 0. Example: three rows under top parent T with
    // complete times 0, 1700 and 1650 give two results, ordered by `parent_index` then
    // `res_index`, not by those times.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND top_parent_id=? AND complete_time>0 ORDER by parent_index DESC,res_index DESC";
    // Pooled query object with two slots: user id and top parent id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null top parent id empties the result, because `top_parent_id=NULL` is never true.
    if (topParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topParentId);
    }
    // A read, so no transaction; it runs on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the bound query, reading the cursor without copying it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved once; a missing column throws before the loop.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Empty when no completed row exists under this top parent.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One object per completed row, in index order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            // Every object in this result has a `complete_time` above 0, guaranteed by the WHERE
            // clause.
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The list is returned once every row has been copied.
          return _result;
        } finally {
          // Cursor and pooled query are released on every exit path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * List counterpart of `updateInfos`: the same full update adapter, the same single transaction,
   * and the same all-or-nothing result.
   */
  @Override
  public Object updateInfoList(final List<DownloadInfo> infos, Continuation<? super Unit> continuation) {
    // `true` sends this write to Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction spans every UPDATE in the list.
        __db.beginTransaction();
        try {
          // `handleMultiple` walks the list in iteration order, one UPDATE per element; an empty
          // list runs nothing.
          __updateAdapterOfDownloadInfo.handleMultiple(infos);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits if the success mark was set, otherwise undoes every UPDATE in the batch.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's rows for one resource id across all parents: the same set of rows that
   * `deleteByResId` would remove.
   */
  @Override
  public Object findByResId(final String userId, final String resId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // There is no ORDER BY, so the order of the list is not fixed and callers should not rely on
    // it.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND res_id=?";
    // Pooled query object for two arguments, user id then res id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null res id binds NULL and the result is empty.
    if (resId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resId);
    }
    // A read with no transaction, run on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the bound query and returns a live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookups happen once per call and throw for a missing column.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Sized from the number of matched rows.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // Each row for this resource becomes one object; the rows may differ in their parent and
          // top parent ids.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            // The res id of every returned object equals the argument, since it was the filter.
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The list is returned after the loop finishes.
          return _result;
        } finally {
          // Cursor closed and query object released on every exit.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Deletes every row of the user with the given res id, under any parent, inside one transaction.
   */
  @Override
  public Object deleteByResId(final String userId, final String resId, Continuation<? super Unit> continuation) {
    // A write, run on Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared compiled DELETE. If another call is using it at that moment, `acquire`
        // gives a separate statement instead; either way `release` below hands it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByResStatement.acquire();
        // Arguments are bound before the transaction starts. A null argument binds NULL, and the
        // DELETE then removes nothing.
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (resId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, resId);
        }
        // The transaction wraps only the execute step; binding does not touch the table.
        __db.beginTransaction();
        try {
          // `executeUpdateDelete` returns the number of rows removed, which this method discards;
          // the caller gets `Unit` whether zero or many rows went.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits when the success mark is set, otherwise rolls back the DELETE.
          __db.endTransaction();
          // `release(_stmt)` runs after `endTransaction()` on every path that entered the try block.
          __preparedStmtOfDeleteByResStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes the rows matching all four key values passed as arguments: the argument-based
   * counterpart of the per-entity delete in `deleteInfoList`.
   */
  @Override
  public Object deleteByResAndParents(final String userId, final String resId,
      final String parentId, final String topParentId, Continuation<? super Unit> continuation) {
    // A write, so it runs on the transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquires the shared four-key DELETE, or a separate one if the shared statement is
        // already in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByParentsStatement.acquire();
        // Bound in WHERE order: user, res, parent, top parent. Any null argument makes the DELETE
        // match no row.
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (resId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, resId);
        }
        _argIndex = 3;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 4;
        if (topParentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, topParentId);
        }
        // The transaction begins after binding and covers the single DELETE.
        __db.beginTransaction();
        try {
          // The count of deleted rows is not returned; a call that matches nothing still completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits the DELETE if the success mark was set.
          __db.endTransaction();
          // Returns the statement so the next call can reuse the compiled DELETE; this runs after
          // `endTransaction` on every path.
          __preparedStmtOfDeleteByParentsStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Applies the 13-column partial update to each `DownloadInfoRightStatus` in the list inside one
   * transaction. The rows keep every column that update does not name, such as titles, flags and
   * `complete_time`.
   */
  @Override
  public Object updatePartialList(final List<DownloadInfo.DownloadInfoRightStatus> entities,
      Continuation<? super Unit> continuation) {
    // A write, run on Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction for the whole list, so a failure part way through undoes the earlier
        // updates too.
        __db.beginTransaction();
        try {
          // One partial UPDATE per element, in list order; an element whose keys match no row
          // changes nothing.
          __updateAdapterOfDownloadInfoDownloadInfoRightStatus.handleMultiple(entities);
          // Reached only after every partial UPDATE returned without throwing.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits the batch, or rolls all of it back when the success mark was not set.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's rows under one parent and one top parent, ordered by index.
   */
  @Override
  public Object findByParents(final String userId, final String parentId, final String topParentId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // Three equality conditions, with the shared descending order on `parent_index` then
    // `res_index`; within one parent, `res_index` usually decides the order among the rows.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND parent_id=? AND top_parent_id=? ORDER by parent_index DESC,res_index DESC";
    // Pooled query object with three slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Bound in WHERE order; a null in any slot makes the result empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    _argIndex = 3;
    if (topParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topParentId);
    }
    // A read with no transaction, run on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the three-condition query and returns a live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once; a missing column throws.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Empty when no row sits under this parent and top parent pair.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // Each row becomes one new object, in index order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            // `parent_index` is read back as the value the adapters wrote, the same value the
            // ORDER BY sorted on.
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The ordered list goes to the caller.
          return _result;
        } finally {
          // Cursor close and query release run on every exit.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's rows under one top parent, whatever their `parent_id`, ordered by index.
   */
  @Override
  public Object findByTopParent(final String userId, final String topParentId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // With parents mixed, `parent_index DESC` groups the rows: all rows with the highest parent
    // index first. Example: parent indexes 1, 2, 2 and res indexes 4, 1, 3 come out as (2,3),
    // (2,1), (1,4).
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND top_parent_id=? ORDER by parent_index DESC,res_index DESC";
    // Pooled query object for two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null top parent id empties the result.
    if (topParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topParentId);
    }
    // A read, run on the query dispatcher with no transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Executes the bound query; the cursor is read directly.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if its column is missing from the result.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Sized from the matched row count; empty when none match.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One object per row under the top parent, in sorted order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            // `top_parent_id` of each returned object equals the argument.
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // Returned once the loop has copied every row.
          return _result;
        } finally {
          // Cursor closed and query object released on every path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Array counterpart of `updatePartialList`: the same partial adapter and one transaction for all
   * elements.
   */
  @Override
  public Object updatePartialInfos(final DownloadInfo.DownloadInfoRightStatus[] entities,
      Continuation<? super Unit> continuation) {
    // A write, run on Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Opened so that the per-element partial updates commit or roll back together.
        __db.beginTransaction();
        try {
          // Runs one 13-column UPDATE per array element, in array order.
          __updateAdapterOfDownloadInfoDownloadInfoRightStatus.handleMultiple(entities);
          // Marked for commit only when every element was processed without an exception.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits the batch, or rolls back every partial update in it.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's completed rows under one parent, ordered by index. The top parent is not
   * checked, so rows with this parent id under different top parents all appear.
   */
  @Override
  public Object findCompletedByParent(final String userId, final String parentId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // `complete_time>0` excludes rows still at 0. Example: four rows under parent P with complete
    // times 0, 0, 500 and 800 yield two results, ordered by index, not by time.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND parent_id=? AND complete_time>0 ORDER by parent_index DESC,res_index DESC";
    // Pooled query object for two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null parent id binds NULL and no row matches.
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    // A read with no transaction, run on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the bound query and returns a live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Lookups run once; a missing column throws before any object is built.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Empty when nothing under this parent has completed.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // Each completed row becomes one object, in index order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            // Every object here has `complete_time` above 0, as the WHERE clause requires.
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The list is returned after the loop.
          return _result;
        } finally {
          // Cursor close and query release run on every exit.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's rows whose `start_with_wifi` flag equals the argument, in no fixed order,
   * since the query has no ORDER BY.
   */
  @Override
  public Object findByStartWithWifi(final String userId, final boolean startWithWifi,
      Continuation<? super List<DownloadInfo>> continuation) {
    // Equality on the flag column, which the adapters fill with 1 or 0.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND start_with_wifi=?";
    // Pooled query object with two slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // Encodes the boolean as 1 or 0, the same encoding the adapters store, so true finds rows
    // stored with 1 and false finds rows stored with 0.
    final int _tmp;
    _tmp = startWithWifi ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // A read with no transaction, run on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the bound query; the rows are read straight from the cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if its column is absent.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Empty when no row has the requested flag value.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One object per matching row, in SQLite's order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            // The value set here always equals the `startWithWifi` argument, because only rows
            // with that stored flag passed the filter.
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The list reaches the caller through the continuation.
          return _result;
        } finally {
          // Cursor closed and query object released on every exit.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns every row of the user, in no fixed order. With a null user id the result is empty.
   */
  @Override
  public Object findByUser(final String userId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // The only condition is `user_id`; this is the same set of rows that `deleteByUser` would
    // remove.
    final String _sql = "SELECT * FROM download_info WHERE user_id=?";
    // Pooled query object with one slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // A read with no transaction, run on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the one-argument query and returns a live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per call; a missing column throws.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Sized from the user's total row count.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One object per row; no ORDER BY applies.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            // Each field is copied from its own column; text columns come back null when stored as
            // NULL.
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The full list of the user's rows is returned.
          return _result;
        } finally {
          // Cursor close and query release run on every exit.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Deletes every row belonging to the user inside one transaction and returns `Unit` however many
   * rows were removed.
   */
  @Override
  public Object deleteByUser(final String userId, Continuation<? super Unit> continuation) {
    // A write, run on Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes the shared DELETE, or a separate statement if the shared one is currently in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserStatement.acquire();
        int _argIndex = 1;
        // A null user id binds NULL, which matches no row, so the call then deletes nothing.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        // The transaction begins after binding and covers the one DELETE.
        __db.beginTransaction();
        try {
          // The count of rows removed is discarded.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits if the success mark was set, otherwise undoes the DELETE.
          __db.endTransaction();
          // Hands the statement back after the transaction ends, so the next call can reuse it.
          __preparedStmtOfDeleteByUserStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes the row for each entity in the list, matched on its four key values, all inside one
   * transaction.
   */
  @Override
  public Object deleteInfoList(final List<DownloadInfo> entities, Continuation<? super Unit> continuation) {
    // A write, run on Room's transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole list, so a failure partway through undoes the earlier
        // deletes too.
        __db.beginTransaction();
        try {
          // Runs one DELETE per element, in list order. An element with a null key, or whose keys
          // match no row, deletes nothing and raises no error. An empty list runs nothing.
          __deletionAdapterOfDownloadInfo.handleMultiple(entities);
          // Reached only when every DELETE returned without throwing.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Commits all the deletes, or rolls them all back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's completed rows under one parent and one top parent, with completion time as
   * the final sort key.
   */
  @Override
  public Object findCompletedByParents(final String userId, final String parentId,
      final String topParentId, Continuation<? super List<DownloadInfo>> continuation) {
    // The third sort key, `complete_time DESC`, only orders rows that tie on both indexes.
    // Example: two rows with (parent_index 1, res_index 2) and complete times 300 and 900 come out
    // 900 first, then 300. Rows with `complete_time` 0 are excluded.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND parent_id=? AND top_parent_id=? AND complete_time>0 ORDER by parent_index DESC,res_index DESC,complete_time DESC";
    // Pooled query object with three slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Bound in WHERE order: user, parent, top parent. Any null argument makes the result empty.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    _argIndex = 3;
    if (topParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topParentId);
    }
    // A read with no transaction, run on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Executes the three-argument query and returns a live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if its column is missing.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Empty when nothing under this parent pair has completed.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One object per completed row, in the three-key order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            // `complete_time` is read with `getLong`, so the value the third sort key used comes
            // back unchanged.
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The sorted list goes to the caller.
          return _result;
        } finally {
          // Cursor closed and query object released on every exit.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns all of the user's rows, most recent `complete_time` first. Unlike the completed-only
   * queries, this one does not drop rows whose time is 0.
   */
  @Override
  public Object findAllByCompleteTime(final String userId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // Sorting on `complete_time DESC` alone puts rows with larger values first. Example: times 0,
    // 1200 and 800 come out as 1200, 800, 0, so rows not yet completed, stored with 0, appear
    // after every completed row as long as stored times are not negative.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? ORDER by complete_time DESC";
    // Pooled query object with one slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // A read with no transaction, run on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the bound query; the cursor is read directly.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Lookups run once per call; a missing column throws.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Sized from the user's row count.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One object per row, in descending completion-time order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            // `complete_time` is copied as a long, the same value the ORDER BY sorted on.
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The full, ordered list is returned.
          return _result;
        } finally {
          // Cursor close and query release run on every exit.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the user's rows with one parent id, under any top parent, ordered by index.
   */
  @Override
  public Object findByParent(final String userId, final String parentId,
      Continuation<? super List<DownloadInfo>> continuation) {
    // No top parent condition, so rows with the same parent id but different top parents are mixed
    // in the result, sorted together by `parent_index` and then `res_index`.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND parent_id=? ORDER by parent_index DESC,res_index DESC";
    // Pooled query object for two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // A null parent id binds NULL and no row matches.
    if (parentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentId);
    }
    // A read with no transaction, run on the query dispatcher.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        // Runs the bound query and returns a live cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once; a missing column throws before the loop.
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(_cursor, "res_id");
          final int _cursorIndexOfResType = CursorUtil.getColumnIndexOrThrow(_cursor, "res_type");
          final int _cursorIndexOfResTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "desc");
          final int _cursorIndexOfResIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "res_index");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "file_format");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = CursorUtil.getColumnIndexOrThrow(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = CursorUtil.getColumnIndexOrThrow(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "play_length");
          final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
          final int _cursorIndexOfProductPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = CursorUtil.getColumnIndexOrThrow(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "complete_time");
          // Empty when no row has this parent id.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          // One object per row, in index order.
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.setAppId(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.setContentAppId(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.setDownloadUrl(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.setResId(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.setResType(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.setResTitle(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.setResImgUrl(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.setDesc(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.setResIndex(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.setPrice(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.setUnderLinePrice(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.setResLink(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.setFileSuffix(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.setParentId(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.setParentType(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.setParentTitle(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.setParentImgUrl(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.setParentDesc(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            // `parent_index` is copied back so callers can see the value the rows were sorted on.
            _item.setParentIndex(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.setTopParentId(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.setTopParentType(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.setTopParentTitle(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.setTopParentImgUrl(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.setTopParentDesc(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.setRightsStatus(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.setTopParentRightStatus(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.setCanSpeedPlay(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.setCanSeek(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.setCopyrightNoticeEnabled(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.setCopyrightNotice(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.setUserWatermarkEnabled(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.setWatermarkFontColor(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.setWatermarkFontSize(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.setWatermarkAlpha(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.setShopUserId(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.setShopIcon(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.setMediaSize(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.setPlayLength(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.setExpand(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.setProductPrice(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.setProductLinePrice(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.setProductResLink(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.setProductCourseCount(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.setProductUpdateTime(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.setPauseByUser(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.setStartWithWifi(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.setCompleteTime(_tmp_47);
            _result.add(_item);
          }
          // The list is returned after every row has been copied.
          return _result;
        } finally {
          // Cursor closed and pooled query released on every exit path.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
