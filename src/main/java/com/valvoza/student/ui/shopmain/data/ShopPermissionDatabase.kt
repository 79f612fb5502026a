/*
 * Room database with the single shop permission table at schema version 1, exposing its DAO.
 */
package com.valvoza.student.ui.shopmain.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ShopPermissionModel::class], version = 1, exportSchema = false)
abstract class ShopPermissionDatabase : RoomDatabase() {
    abstract fun shopPermissionDao(): ShopPermissionDao
}
