package app.course.model;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import com.valvoza.sdk.download.model.DownloadInfo;

import f.a0.g0;
import f.a0.j_2;
import f.a0.k_2;
import f.a0.l0;
import f.a0.w0.b;
import f.a0.w0.c;
import f.c0.a.i_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import o.t1;

/**
 * DAO over the `download_info` table. Every query and delete is scoped to one `user_id`, and rows
 * are keyed by `user_id`, `res_id`, `parent_id` and `top_parent_id` together.
 */
public final class DownloadDaoImpl implements DownloadInfoDao {
  private final RoomDatabase __db;

  /**
   * Writes a full `DownloadInfo` row using the INSERT OR REPLACE statement below.
   */
  private final k_2<DownloadInfo> __insertionAdapterOfDownloadInfo;

  /**
   * Deletes rows matched on the four key columns, ignoring all other fields.
   */
  private final j_2<DownloadInfo> __deletionAdapterOfDownloadInfo;

  /**
   * Rewrites all 48 columns of the row found by the four key columns.
   */
  private final j_2<DownloadInfo> __updateAdapterOfDownloadInfo;

  /**
   * Writes `DownloadInfo.a` objects into `download_info`, changing only 13 columns of the matched
   * row.
   */
  private final j_2<DownloadInfo.a> __updateAdapterOfDownloadInfoDownloadInfoRightStatus;

  /**
   * Used only by `deleteByResAndParents`. Same four-column match as the deletion adapter.
   */
  private final l0 __preparedStmtOfDeleteByParentsStatement;

  /**
   * Used only by `deleteByResId`. Matches every row of the user with that `res_id`, across all
   * parents.
   */
  private final l0 __preparedStmtOfDeleteByResStatement;

  /**
   * Used only by `deleteByUser`. Matches every row of the user.
   */
  private final l0 __preparedStmtOfDeleteByUserStatement;

  /**
   * All statements are built once here and kept for the lifetime of this DAO.
   */
  public DownloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The SQL string and `g` below must agree position by position; adding a column means changing
    // both.
    this.__insertionAdapterOfDownloadInfo = new k_2<DownloadInfo>(__db) {
      @Override
      public String d() {
        // Column order here fixes placeholder positions: the n-th column receives the n-th bind in
        // `g` below. The 48 columns and 48 placeholders must stay equal in number and order.
        // `desc` is backtick-quoted because DESC is an SQL keyword. OR REPLACE means a new row
        // that collides with an existing one on a uniqueness constraint of the table replaces that
        // row instead of failing.
        return "INSERT OR REPLACE INTO `download_info` (`app_id`,`user_id`,`content_app_id`,`download_url`,`res_id`,`res_type`,`res_title`,`res_img_url`,`desc`,`res_index`,`price`,`under_line_price`,`res_link`,`file_format`,`parent_id`,`parent_type`,`parent_title`,`parent_img_url`,`parent_desc`,`parent_index`,`top_parent_id`,`top_parent_type`,`top_parent_title`,`top_parent_img_url`,`top_parent_desc`,`res_right_status`,`product_right_status`,`can_speed_play`,`can_seek`,`is_copyright_notice_enabled`,`copyright_notice`,`is_user_water_mark_enabled`,`water_mark_font_color`,`water_mark_font_size`,`water_mark_alpha`,`shop_user_id`,`shop_icon`,`media_size`,`play_length`,`expand`,`product_price`,`product_line_price`,`product_res_link`,`product_course_count`,`product_update_time`,`is_pause_by_user`,`start_with_wifi`,`complete_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(i_2 statement, DownloadInfo value) {
        // Nullable string fields go through a null check so a null is stored as SQL NULL.
        // Primitive fields such as the one at position 6 need no check and are never NULL when
        // written here.
        if (value.a() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.a());
        }
        if (value.V() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.V());
        }
        if (value.e() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.e());
        }
        if (value.k() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.k());
        }
        if (value.D() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.D());
        }
        statement.bindLong(6, value.J());
        if (value.I() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.I());
        }
        if (value.E() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.E());
        }
        if (value.g() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.g());
        }
        statement.bindLong(10, value.F());
        if (value.w() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.w());
        }
        if (value.U() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.U());
        }
        if (value.G() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.G());
        }
        if (value.m() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.m());
        }
        if (value.q() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.q());
        }
        statement.bindLong(16, value.u());
        if (value.t() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.t());
        }
        if (value.r() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.r());
        }
        if (value.p() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.p());
        }
        statement.bindLong(20, value.s());
        if (value.Q() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.Q());
        }
        statement.bindLong(22, value.T());
        if (value.S() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.S());
        }
        if (value.R() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.R());
        }
        if (value.P() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.P());
        }
        statement.bindLong(26, value.H());
        statement.bindLong(27, value.B());
        final int _tmp;
        // Booleans go to the database as 1 or 0. The read side treats any nonzero value as true,
        // and the boolean filters in `findByPauseState` and `findByStartWithWifi` compare against
        // exactly 1 or 0.
        _tmp = value.c() ? 1 : 0;
        statement.bindLong(28, _tmp);
        final int _tmp_1;
        _tmp_1 = value.b() ? 1 : 0;
        statement.bindLong(29, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.Z() ? 1 : 0;
        statement.bindLong(30, _tmp_2);
        if (value.f() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, value.f());
        }
        final int _tmp_3;
        _tmp_3 = value.b0() ? 1 : 0;
        statement.bindLong(32, _tmp_3);
        statement.bindLong(33, value.X());
        // `water_mark_font_size` and `water_mark_alpha` are written with `bindDouble` but read
        // back with `getFloat`. A value with more precision than a float is narrowed when loaded.
        statement.bindDouble(34, value.Y());
        statement.bindDouble(35, value.W());
        if (value.L() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, value.L());
        }
        if (value.K() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, value.K());
        }
        statement.bindLong(38, value.o());
        statement.bindLong(39, value.v());
        if (value.l() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, value.l());
        }
        if (value.z() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, value.z());
        }
        if (value.y() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, value.y());
        }
        if (value.A() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, value.A());
        }
        statement.bindLong(44, value.x());
        if (value.C() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, value.C());
        }
        final int _tmp_4;
        _tmp_4 = value.a0() ? 1 : 0;
        statement.bindLong(46, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.N() ? 1 : 0;
        statement.bindLong(47, _tmp_5);
        // `complete_time` is the last column, at position 48. The "Completed" queries filter on it
        // being greater than 0.
        statement.bindLong(48, value.d());
      }
    };
    // Deletion matches on the key alone, so an object that carries only the four key fields is
    // enough to remove its row.
    this.__deletionAdapterOfDownloadInfo = new j_2<DownloadInfo>(__db) {
      @Override
      public String d() {
        // Rows are matched only on these four columns, so every other field of the object is
        // ignored. An object whose key fields hold null matches nothing, because `= NULL` is never
        // true.
        return "DELETE FROM `download_info` WHERE `user_id` = ? AND `res_id` = ? AND `parent_id` = ? AND `top_parent_id` = ?";
      }

      // Bind order follows the WHERE clause: `user_id`, `res_id`, `parent_id`, `top_parent_id`.
      @Override
      public void g(i_2 statement, DownloadInfo value) {
        if (value.V() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.V());
        }
        if (value.D() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.D());
        }
        if (value.q() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.q());
        }
        if (value.Q() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.Q());
        }
      }
    };
    // A full-row update keyed on the object's current four key values; see positions 49 to 52.
    this.__updateAdapterOfDownloadInfo = new j_2<DownloadInfo>(__db) {
      @Override
      public String d() {
        // OR ABORT: if the update breaks a constraint, this statement's changes are undone and an
        // exception is raised. The WHERE part reuses the same four key columns as the deletion
        // adapter, bound at positions 49 to 52.
        return "UPDATE OR ABORT `download_info` SET `app_id` = ?,`user_id` = ?,`content_app_id` = ?,`download_url` = ?,`res_id` = ?,`res_type` = ?,`res_title` = ?,`res_img_url` = ?,`desc` = ?,`res_index` = ?,`price` = ?,`under_line_price` = ?,`res_link` = ?,`file_format` = ?,`parent_id` = ?,`parent_type` = ?,`parent_title` = ?,`parent_img_url` = ?,`parent_desc` = ?,`parent_index` = ?,`top_parent_id` = ?,`top_parent_type` = ?,`top_parent_title` = ?,`top_parent_img_url` = ?,`top_parent_desc` = ?,`res_right_status` = ?,`product_right_status` = ?,`can_speed_play` = ?,`can_seek` = ?,`is_copyright_notice_enabled` = ?,`copyright_notice` = ?,`is_user_water_mark_enabled` = ?,`water_mark_font_color` = ?,`water_mark_font_size` = ?,`water_mark_alpha` = ?,`shop_user_id` = ?,`shop_icon` = ?,`media_size` = ?,`play_length` = ?,`expand` = ?,`product_price` = ?,`product_line_price` = ?,`product_res_link` = ?,`product_course_count` = ?,`product_update_time` = ?,`is_pause_by_user` = ?,`start_with_wifi` = ?,`complete_time` = ? WHERE `user_id` = ? AND `res_id` = ? AND `parent_id` = ? AND `top_parent_id` = ?";
      }

      @Override
      public void g(i_2 statement, DownloadInfo value) {
        if (value.a() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.a());
        }
        if (value.V() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.V());
        }
        if (value.e() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.e());
        }
        if (value.k() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.k());
        }
        if (value.D() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.D());
        }
        statement.bindLong(6, value.J());
        if (value.I() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.I());
        }
        if (value.E() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.E());
        }
        if (value.g() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.g());
        }
        statement.bindLong(10, value.F());
        if (value.w() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.w());
        }
        if (value.U() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.U());
        }
        if (value.G() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.G());
        }
        if (value.m() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.m());
        }
        if (value.q() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.q());
        }
        statement.bindLong(16, value.u());
        if (value.t() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.t());
        }
        if (value.r() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.r());
        }
        if (value.p() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.p());
        }
        statement.bindLong(20, value.s());
        if (value.Q() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.Q());
        }
        statement.bindLong(22, value.T());
        if (value.S() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.S());
        }
        if (value.R() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.R());
        }
        if (value.P() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.P());
        }
        statement.bindLong(26, value.H());
        statement.bindLong(27, value.B());
        final int _tmp;
        _tmp = value.c() ? 1 : 0;
        statement.bindLong(28, _tmp);
        final int _tmp_1;
        _tmp_1 = value.b() ? 1 : 0;
        statement.bindLong(29, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.Z() ? 1 : 0;
        statement.bindLong(30, _tmp_2);
        if (value.f() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, value.f());
        }
        final int _tmp_3;
        _tmp_3 = value.b0() ? 1 : 0;
        statement.bindLong(32, _tmp_3);
        statement.bindLong(33, value.X());
        statement.bindDouble(34, value.Y());
        statement.bindDouble(35, value.W());
        if (value.L() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, value.L());
        }
        if (value.K() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, value.K());
        }
        statement.bindLong(38, value.o());
        statement.bindLong(39, value.v());
        if (value.l() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, value.l());
        }
        if (value.z() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, value.z());
        }
        if (value.y() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, value.y());
        }
        if (value.A() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, value.A());
        }
        statement.bindLong(44, value.x());
        if (value.C() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, value.C());
        }
        final int _tmp_4;
        _tmp_4 = value.a0() ? 1 : 0;
        statement.bindLong(46, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.N() ? 1 : 0;
        statement.bindLong(47, _tmp_5);
        statement.bindLong(48, value.d());
        // Positions 49 to 52 fill the WHERE clause from the same getters as positions 2, 5, 15 and
        // 21, so the row is looked up by the key values the object holds right now. If any of
        // `user_id`, `res_id`, `parent_id` or `top_parent_id` was changed on the object, the
        // update looks for the new key and leaves the row stored under the old key untouched.
        if (value.V() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, value.V());
        }
        if (value.D() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, value.D());
        }
        if (value.q() == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, value.q());
        }
        if (value.Q() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, value.Q());
        }
      }
    };
    // A partial update: columns missing from its SQL are never touched, so fields of
    // `DownloadInfo.a` outside those 13 are not stored.
    this.__updateAdapterOfDownloadInfoDownloadInfoRightStatus = new j_2<DownloadInfo.a>(__db) {
      @Override
      public String d() {
        // Only these 13 columns are written; every other column of the matched row keeps its
        // stored value. Four of them (`res_id`, `user_id`, `parent_id`, `top_parent_id`) are also
        // the WHERE key, so they are written back with the same values that found the row.
        return "UPDATE OR ABORT `download_info` SET `res_right_status` = ?,`download_url` = ?,`res_id` = ?,`user_id` = ?,`parent_id` = ?,`top_parent_id` = ?,`product_right_status` = ?,`price` = ?,`under_line_price` = ?,`product_line_price` = ?,`product_price` = ?,`top_parent_title` = ?,`top_parent_img_url` = ? WHERE `user_id` = ? AND `res_id` = ? AND `parent_id` = ? AND `top_parent_id` = ?";
      }

      @Override
      public void g(i_2 statement,
          DownloadInfo.a value) {
        // Position 1 is `res_right_status`, the only non-string column in this update; it is bound
        // from a primitive and is never NULL.
        statement.bindLong(1, value.z());
        if (value.p() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.p());
        }
        if (value.y() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.y());
        }
        if (value.B() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.B());
        }
        if (value.r() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.r());
        }
        if (value.A() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.A());
        }
        statement.bindLong(7, value.w());
        if (value.s() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.s());
        }
        if (value.q() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.q());
        }
        if (value.u() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.u());
        }
        if (value.v() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.v());
        }
        if (value.x() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.x());
        }
        if (value.t() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.t());
        }
        // Positions 14 to 17 reuse `B()`, `y()`, `r()` and `A()` from positions 4, 3, 5 and 6. The
        // SET list puts `res_id` before `user_id` while the WHERE clause puts `user_id` first,
        // which is why the getter order here differs from the top of the method. Keep both halves
        // in step with the SQL string if either is reordered.
        if (value.B() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.B());
        }
        if (value.y() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.y());
        }
        if (value.r() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.r());
        }
        if (value.A() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.A());
        }
      }
    };
    // Same condition as the deletion adapter, but bound from separate arguments instead of an
    // object.
    this.__preparedStmtOfDeleteByParentsStatement = new l0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM download_info WHERE user_id=? AND res_id=? AND parent_id=? AND top_parent_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByResStatement = new l0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM download_info WHERE user_id=? AND res_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserStatement = new l0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM download_info WHERE user_id=?";
        return _query;
      }
    };
  }

  /**
   * Substring search on `download_url` for one user, newest `parent_index` and then `res_index`
   * first.
   */
  @Override
  public Object findByUrlLike(final String userId, final String url,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    // The url is wrapped in `%` wildcards, so this is a substring match. For example, url "abc"
    // becomes the pattern "%abc%" and matches any `download_url` containing "abc". A `%` or `_`
    // inside url also acts as a wildcard. SQLite's LIKE ignores case only for ASCII letters by
    // default. An empty url gives "%%", which matches every non-null `download_url` of the user. A
    // null url makes the whole pattern NULL, which matches no row.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND download_url LIKE '%' || ? || '%' ORDER by parent_index DESC,res_index DESC";
    // The count passed with the SQL equals the number of `?` in it in every query of this class
    // (two here). Keep the two in step when editing the SQL.
    final g0 _statement = g0.d(_sql, 2);
    int _argIndex = 1;
    // Binding NULL turns the test into `user_id=NULL`, which is never true in SQL. A null userId
    // therefore yields an empty list, not an error. The same holds for every other null id bound
    // with `=` in these queries.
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
    // Every read method passes false here and every write method passes true.
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          // The list is sized to the row count up front. An empty result gives an empty list,
          // never null.
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            // For a NULL column, Android's cursor returns null from `getString` and 0 from
            // `getInt`, `getLong` and `getFloat`. A NULL number or flag therefore loads as 0 or
            // false, with no exception.
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            // Booleans are stored as integers, so any nonzero value reads back as true. The
            // adapters only ever write 0 or 1.
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Exact `download_url` match for one user, ordered by `parent_index` and then `res_index`, both
   * descending.
   */
  @Override
  public Object findByUrl(final String userId, final String url,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    // Plain `=` is an exact, case-sensitive match under SQLite's default BINARY collation, unlike
    // the LIKE form in `findByUrlLike`. Ordering example: rows with (`parent_index`, `res_index`)
    // of (1,5), (2,1), (2,3) come out as (2,3), (2,1), (1,5).
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND download_url=? ORDER by parent_index DESC,res_index DESC";
    final g0 _statement = g0.d(_sql, 2);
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
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Rows of one user with the given pause flag. There is no ORDER BY, so row order is not defined
   * by the SQL.
   */
  @Override
  public Object findByPauseState(final String userId, final boolean isPauseByUser,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND is_pause_by_user =?";
    final g0 _statement = g0.d(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    final int _tmp;
    // Rows written by this DAO hold exactly 1 or 0 in `is_pause_by_user`, so binding 1 or 0
    // selects exactly the rows with that flag.
    _tmp = isPauseByUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Full-row update for each element in one call. An element whose key matches no row changes
   * nothing.
   */
  @Override
  public Object updateInfos(final DownloadInfo[] infos, o.e2.c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfDownloadInfo.j(infos);
          // This line is reached only when the update above returns without throwing. `i()` in the
          // finally block runs on every path, including after an exception.
          __db.A();
          return t1.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  /**
   * At most the rows sharing all four key values. The ORDER BY only matters if the table allows
   * duplicates of that key.
   */
  @Override
  public Object findByResAndParents(final String userId, final String resId,
      final String parentId, final String topParentId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND res_id =? AND parent_id=? AND top_parent_id=? ORDER by parent_index DESC,res_index DESC";
    final g0 _statement = g0.d(_sql, 4);
    int _argIndex = 1;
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
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Inserts or replaces one row. The Long is what the insertion adapter returns for it.
   */
  @Override
  public Object insertInfo(final DownloadInfo info, o.e2.c<? super Long> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.c();
        try {
          final long _result = __insertionAdapterOfDownloadInfo.k(info);
          __db.A();
          return _result;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  /**
   * Finished rows (`complete_time>0`) of one user under one `top_parent_id`, by `parent_index` and
   * then `res_index`, descending.
   */
  @Override
  public Object findCompletedByTopParent(final String userId, final String topParentId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    // `complete_time>0` drops rows whose value is 0, negative or NULL, so only rows with a
    // positive `complete_time` are returned.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND top_parent_id=? AND complete_time>0 ORDER by parent_index DESC,res_index DESC";
    final g0 _statement = g0.d(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (topParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topParentId);
    }
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * List form of `updateInfos`, with the same full-row, key-matched update.
   */
  @Override
  public Object updateInfoList(final List<DownloadInfo> infos, o.e2.c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfDownloadInfo.i(infos);
          __db.A();
          return t1.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  /**
   * All rows of one user with this `res_id`, whatever their parents. No ORDER BY.
   */
  @Override
  public Object findByResId(final String userId, final String resId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND res_id=?";
    final g0 _statement = g0.d(_sql, 2);
    int _argIndex = 1;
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
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Removes every row of the user with this `res_id` under any parent. A null argument matches
   * nothing and deletes nothing.
   */
  @Override
  public Object deleteByResId(final String userId, final String resId, o.e2.c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        final i_2 _stmt = __preparedStmtOfDeleteByResStatement.a();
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
        __db.c();
        try {
          // The row count this returns is not used; the caller cannot tell whether anything was
          // deleted.
          _stmt.executeUpdateDelete();
          __db.A();
          return t1.a;
        } finally {
          __db.i();
          // `f(_stmt)` runs after `i()` on every path that entered the try block.
          __preparedStmtOfDeleteByResStatement.f(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes the single-key match. Same condition as `deleteInfoList`, but built from plain ids.
   */
  @Override
  public Object deleteByResAndParents(final String userId, final String resId,
      final String parentId, final String topParentId, o.e2.c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        final i_2 _stmt = __preparedStmtOfDeleteByParentsStatement.a();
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
        __db.c();
        try {
          _stmt.executeUpdateDelete();
          __db.A();
          return t1.a;
        } finally {
          __db.i();
          __preparedStmtOfDeleteByParentsStatement.f(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Applies the 13-column partial update to each element; other columns keep their stored values.
   */
  @Override
  public Object updatePartialList(final List<DownloadInfo.a> entities,
      o.e2.c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfDownloadInfoDownloadInfoRightStatus.i(entities);
          __db.A();
          return t1.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  /**
   * Rows of one user under one `parent_id` and `top_parent_id` pair, by `parent_index` and then
   * `res_index`, descending.
   */
  @Override
  public Object findByParents(final String userId, final String parentId, final String topParentId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND parent_id=? AND top_parent_id=? ORDER by parent_index DESC,res_index DESC";
    final g0 _statement = g0.d(_sql, 3);
    int _argIndex = 1;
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
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Rows of one user under one `top_parent_id`, across all its parents. Same descending order as
   * the other grouped queries.
   */
  @Override
  public Object findByTopParent(final String userId, final String topParentId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND top_parent_id=? ORDER by parent_index DESC,res_index DESC";
    final g0 _statement = g0.d(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (topParentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, topParentId);
    }
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Array form of `updatePartialList`.
   */
  @Override
  public Object updatePartialInfos(final DownloadInfo.a[] entities,
      o.e2.c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        __db.c();
        try {
          __updateAdapterOfDownloadInfoDownloadInfoRightStatus.j(entities);
          __db.A();
          return t1.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  /**
   * Finished rows of one user under one `parent_id`, with `top_parent_id` not checked.
   */
  @Override
  public Object findCompletedByParent(final String userId, final String parentId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND parent_id=? AND complete_time>0 ORDER by parent_index DESC,res_index DESC";
    final g0 _statement = g0.d(_sql, 2);
    int _argIndex = 1;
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
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Rows of one user with the given `start_with_wifi` flag, stored as 1 or 0. No ORDER BY.
   */
  @Override
  public Object findByStartWithWifi(final String userId, final boolean startWithWifi,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND start_with_wifi=?";
    final g0 _statement = g0.d(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    final int _tmp;
    _tmp = startWithWifi ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Every row of one user, in no defined order.
   */
  @Override
  public Object findByUser(final String userId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=?";
    final g0 _statement = g0.d(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Removes every row of the user. A null userId deletes nothing.
   */
  @Override
  public Object deleteByUser(final String userId, o.e2.c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        final i_2 _stmt = __preparedStmtOfDeleteByUserStatement.a();
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.c();
        try {
          _stmt.executeUpdateDelete();
          __db.A();
          return t1.a;
        } finally {
          __db.i();
          __preparedStmtOfDeleteByUserStatement.f(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Each element is matched only on its four key fields. Elements with no stored row are passed
   * over without error.
   */
  @Override
  public Object deleteInfoList(final List<DownloadInfo> entities, o.e2.c<? super t1> continuation) {
    return CoroutinesRoom.b(__db, true, new Callable<t1>() {
      @Override
      public t1 call() throws Exception {
        __db.c();
        try {
          __deletionAdapterOfDownloadInfo.i(entities);
          __db.A();
          return t1.a;
        } finally {
          __db.i();
        }
      }
    }, continuation);
  }

  /**
   * Finished rows under one `parent_id` and `top_parent_id` pair, with `complete_time` as a third
   * sort key.
   */
  @Override
  public Object findCompletedByParents(final String userId, final String parentId,
      final String topParentId, o.e2.c<? super List<DownloadInfo>> continuation) {
    // `complete_time DESC` only breaks ties where `parent_index` and `res_index` are both equal.
    // For example, rows with (`parent_index`, `res_index`, `complete_time`) of (1,2,10) and
    // (1,2,30) come out as (1,2,30) then (1,2,10).
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND parent_id=? AND top_parent_id=? AND complete_time>0 ORDER by parent_index DESC,res_index DESC,complete_time DESC";
    final g0 _statement = g0.d(_sql, 3);
    int _argIndex = 1;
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
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Every row of one user, finished or not, largest `complete_time` first.
   */
  @Override
  public Object findAllByCompleteTime(final String userId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    // No `complete_time` filter here, unlike the "Completed" queries, so unfinished rows are
    // included. Rows with 0 sort after all positive times, and SQLite puts NULLs last under DESC.
    final String _sql = "SELECT * FROM download_info WHERE user_id=? ORDER by complete_time DESC";
    final g0 _statement = g0.d(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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

  /**
   * Rows of one user under one `parent_id`, with `top_parent_id` not checked. Descending by
   * `parent_index` and then `res_index`.
   */
  @Override
  public Object findByParent(final String userId, final String parentId,
      o.e2.c<? super List<DownloadInfo>> continuation) {
    final String _sql = "SELECT * FROM download_info WHERE user_id=? AND parent_id=? ORDER by parent_index DESC,res_index DESC";
    final g0 _statement = g0.d(_sql, 2);
    int _argIndex = 1;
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
    return CoroutinesRoom.b(__db, false, new Callable<List<DownloadInfo>>() {
      @Override
      public List<DownloadInfo> call() throws Exception {
        final Cursor _cursor = c.d(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAppId = b.c(_cursor, "app_id");
          final int _cursorIndexOfUserId = b.c(_cursor, "user_id");
          final int _cursorIndexOfContentAppId = b.c(_cursor, "content_app_id");
          final int _cursorIndexOfDownloadUrl = b.c(_cursor, "download_url");
          final int _cursorIndexOfResId = b.c(_cursor, "res_id");
          final int _cursorIndexOfResType = b.c(_cursor, "res_type");
          final int _cursorIndexOfResTitle = b.c(_cursor, "res_title");
          final int _cursorIndexOfResImgUrl = b.c(_cursor, "res_img_url");
          final int _cursorIndexOfDesc = b.c(_cursor, "desc");
          final int _cursorIndexOfResIndex = b.c(_cursor, "res_index");
          final int _cursorIndexOfPrice = b.c(_cursor, "price");
          final int _cursorIndexOfUnderLinePrice = b.c(_cursor, "under_line_price");
          final int _cursorIndexOfResLink = b.c(_cursor, "res_link");
          final int _cursorIndexOfFileFormat = b.c(_cursor, "file_format");
          final int _cursorIndexOfParentId = b.c(_cursor, "parent_id");
          final int _cursorIndexOfParentType = b.c(_cursor, "parent_type");
          final int _cursorIndexOfParentTitle = b.c(_cursor, "parent_title");
          final int _cursorIndexOfParentImgUrl = b.c(_cursor, "parent_img_url");
          final int _cursorIndexOfParentDesc = b.c(_cursor, "parent_desc");
          final int _cursorIndexOfParentIndex = b.c(_cursor, "parent_index");
          final int _cursorIndexOfTopParentId = b.c(_cursor, "top_parent_id");
          final int _cursorIndexOfTopParentType = b.c(_cursor, "top_parent_type");
          final int _cursorIndexOfTopParentTitle = b.c(_cursor, "top_parent_title");
          final int _cursorIndexOfTopParentImgUrl = b.c(_cursor, "top_parent_img_url");
          final int _cursorIndexOfTopParentDesc = b.c(_cursor, "top_parent_desc");
          final int _cursorIndexOfResRightStatus = b.c(_cursor, "res_right_status");
          final int _cursorIndexOfProductRightStatus = b.c(_cursor, "product_right_status");
          final int _cursorIndexOfCanSpeedPlay = b.c(_cursor, "can_speed_play");
          final int _cursorIndexOfCanSeek = b.c(_cursor, "can_seek");
          final int _cursorIndexOfIsCopyrightNoticeEnabled = b.c(_cursor, "is_copyright_notice_enabled");
          final int _cursorIndexOfCopyrightNotice = b.c(_cursor, "copyright_notice");
          final int _cursorIndexOfIsUserWaterMarkEnabled = b.c(_cursor, "is_user_water_mark_enabled");
          final int _cursorIndexOfWaterMarkFontColor = b.c(_cursor, "water_mark_font_color");
          final int _cursorIndexOfWaterMarkFontSize = b.c(_cursor, "water_mark_font_size");
          final int _cursorIndexOfWaterMarkAlpha = b.c(_cursor, "water_mark_alpha");
          final int _cursorIndexOfShopUserId = b.c(_cursor, "shop_user_id");
          final int _cursorIndexOfShopIcon = b.c(_cursor, "shop_icon");
          final int _cursorIndexOfMediaSize = b.c(_cursor, "media_size");
          final int _cursorIndexOfPlayLength = b.c(_cursor, "play_length");
          final int _cursorIndexOfExpand = b.c(_cursor, "expand");
          final int _cursorIndexOfProductPrice = b.c(_cursor, "product_price");
          final int _cursorIndexOfProductLinePrice = b.c(_cursor, "product_line_price");
          final int _cursorIndexOfProductResLink = b.c(_cursor, "product_res_link");
          final int _cursorIndexOfProductCourseCount = b.c(_cursor, "product_course_count");
          final int _cursorIndexOfProductUpdateTime = b.c(_cursor, "product_update_time");
          final int _cursorIndexOfIsPauseByUser = b.c(_cursor, "is_pause_by_user");
          final int _cursorIndexOfStartWithWifi = b.c(_cursor, "start_with_wifi");
          final int _cursorIndexOfCompleteTime = b.c(_cursor, "complete_time");
          final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DownloadInfo _item;
            _item = new DownloadInfo();
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAppId);
            _item.c0(_tmp);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            _item.Z0(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfContentAppId);
            _item.g0(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfDownloadUrl);
            _item.n0(_tmp_3);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfResId);
            _item.H0(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfResType);
            _item.N0(_tmp_5);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfResTitle);
            _item.M0(_tmp_6);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfResImgUrl);
            _item.I0(_tmp_7);
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfDesc);
            _item.j0(_tmp_8);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfResIndex);
            _item.J0(_tmp_9);
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfPrice);
            _item.A0(_tmp_10);
            final String _tmp_11;
            _tmp_11 = _cursor.getString(_cursorIndexOfUnderLinePrice);
            _item.Y0(_tmp_11);
            final String _tmp_12;
            _tmp_12 = _cursor.getString(_cursorIndexOfResLink);
            _item.K0(_tmp_12);
            final String _tmp_13;
            _tmp_13 = _cursor.getString(_cursorIndexOfFileFormat);
            _item.p0(_tmp_13);
            final String _tmp_14;
            _tmp_14 = _cursor.getString(_cursorIndexOfParentId);
            _item.t0(_tmp_14);
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfParentType);
            _item.x0(_tmp_15);
            final String _tmp_16;
            _tmp_16 = _cursor.getString(_cursorIndexOfParentTitle);
            _item.w0(_tmp_16);
            final String _tmp_17;
            _tmp_17 = _cursor.getString(_cursorIndexOfParentImgUrl);
            _item.u0(_tmp_17);
            final String _tmp_18;
            _tmp_18 = _cursor.getString(_cursorIndexOfParentDesc);
            _item.s0(_tmp_18);
            final int _tmp_19;
            _tmp_19 = _cursor.getInt(_cursorIndexOfParentIndex);
            _item.v0(_tmp_19);
            final String _tmp_20;
            _tmp_20 = _cursor.getString(_cursorIndexOfTopParentId);
            _item.U0(_tmp_20);
            final int _tmp_21;
            _tmp_21 = _cursor.getInt(_cursorIndexOfTopParentType);
            _item.X0(_tmp_21);
            final String _tmp_22;
            _tmp_22 = _cursor.getString(_cursorIndexOfTopParentTitle);
            _item.W0(_tmp_22);
            final String _tmp_23;
            _tmp_23 = _cursor.getString(_cursorIndexOfTopParentImgUrl);
            _item.V0(_tmp_23);
            final String _tmp_24;
            _tmp_24 = _cursor.getString(_cursorIndexOfTopParentDesc);
            _item.T0(_tmp_24);
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfResRightStatus);
            _item.L0(_tmp_25);
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfProductRightStatus);
            _item.F0(_tmp_26);
            final boolean _tmp_27;
            _tmp_27 = _cursor.getInt(_cursorIndexOfCanSpeedPlay) != 0;
            _item.e0(_tmp_27);
            final boolean _tmp_28;
            _tmp_28 = _cursor.getInt(_cursorIndexOfCanSeek) != 0;
            _item.d0(_tmp_28);
            final boolean _tmp_29;
            _tmp_29 = _cursor.getInt(_cursorIndexOfIsCopyrightNoticeEnabled) != 0;
            _item.i0(_tmp_29);
            final String _tmp_30;
            _tmp_30 = _cursor.getString(_cursorIndexOfCopyrightNotice);
            _item.h0(_tmp_30);
            final boolean _tmp_31;
            _tmp_31 = _cursor.getInt(_cursorIndexOfIsUserWaterMarkEnabled) != 0;
            _item.a1(_tmp_31);
            final int _tmp_32;
            _tmp_32 = _cursor.getInt(_cursorIndexOfWaterMarkFontColor);
            _item.c1(_tmp_32);
            final float _tmp_33;
            _tmp_33 = _cursor.getFloat(_cursorIndexOfWaterMarkFontSize);
            _item.d1(_tmp_33);
            final float _tmp_34;
            _tmp_34 = _cursor.getFloat(_cursorIndexOfWaterMarkAlpha);
            _item.b1(_tmp_34);
            final String _tmp_35;
            _tmp_35 = _cursor.getString(_cursorIndexOfShopUserId);
            _item.P0(_tmp_35);
            final String _tmp_36;
            _tmp_36 = _cursor.getString(_cursorIndexOfShopIcon);
            _item.O0(_tmp_36);
            final long _tmp_37;
            _tmp_37 = _cursor.getLong(_cursorIndexOfMediaSize);
            _item.r0(_tmp_37);
            final long _tmp_38;
            _tmp_38 = _cursor.getLong(_cursorIndexOfPlayLength);
            _item.z0(_tmp_38);
            final String _tmp_39;
            _tmp_39 = _cursor.getString(_cursorIndexOfExpand);
            _item.o0(_tmp_39);
            final String _tmp_40;
            _tmp_40 = _cursor.getString(_cursorIndexOfProductPrice);
            _item.D0(_tmp_40);
            final String _tmp_41;
            _tmp_41 = _cursor.getString(_cursorIndexOfProductLinePrice);
            _item.C0(_tmp_41);
            final String _tmp_42;
            _tmp_42 = _cursor.getString(_cursorIndexOfProductResLink);
            _item.E0(_tmp_42);
            final int _tmp_43;
            _tmp_43 = _cursor.getInt(_cursorIndexOfProductCourseCount);
            _item.B0(_tmp_43);
            final String _tmp_44;
            _tmp_44 = _cursor.getString(_cursorIndexOfProductUpdateTime);
            _item.G0(_tmp_44);
            final boolean _tmp_45;
            _tmp_45 = _cursor.getInt(_cursorIndexOfIsPauseByUser) != 0;
            _item.y0(_tmp_45);
            final boolean _tmp_46;
            _tmp_46 = _cursor.getInt(_cursorIndexOfStartWithWifi) != 0;
            _item.R0(_tmp_46);
            final long _tmp_47;
            _tmp_47 = _cursor.getLong(_cursorIndexOfCompleteTime);
            _item.f0(_tmp_47);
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
}
