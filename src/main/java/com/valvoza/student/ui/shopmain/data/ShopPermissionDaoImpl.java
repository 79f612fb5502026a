/*
 * Carries out the shop-permission DAO's three operations by hand on the writable database of the
 * RoomDatabase passed in: a lookup of at most one row by app and user id, an insert that writes
 * the new row id back into the model, and a delete of every row.
 */
package com.valvoza.student.ui.shopmain.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** What Room's processor would generate for ShopPermissionDao (no annotation processing runs in this build). */
public final class ShopPermissionDaoImpl implements ShopPermissionDao {
    private final RoomDatabase db;

    public ShopPermissionDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    /**
     * Asks the open helper for the writable database on each call; the helper opens or creates the
     * file the first time.
     */
    private SupportSQLiteDatabase sql() {
        return db.getOpenHelper().getWritableDatabase();
    }

    @Override
    public ShopPermissionModel query(String appId, String userId) {
        try (Cursor c = sql().query("SELECT * FROM shopPermissionTable WHERE app_id = ? AND user_id = ? LIMIT 1", new Object[]{appId, userId})) {
            // No matching row gives null; the cursor is closed either way.
            if (!c.moveToFirst()) return null;
            ShopPermissionModel model = new ShopPermissionModel(c.getString(c.getColumnIndexOrThrow("app_id")), c.getString(c.getColumnIndexOrThrow("user_id")));
            model.setId(c.getLong(c.getColumnIndexOrThrow("id")));
            return model;
        }
    }

    @Override
    public void insert(ShopPermissionModel model) {
        ContentValues values = new ContentValues();
        values.put("app_id", model.getApp_id());
        values.put("user_id", model.getUser_id());
        model.setId(sql().insert("shopPermissionTable", SQLiteDatabase.CONFLICT_ABORT, values));
    }

    @Override
    public void deleteAll() {
        sql().delete("shopPermissionTable", null, null);
    }
}
