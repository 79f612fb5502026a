/*
 * Builds the Room database named shop_permission.db and returns its DAO; every call builds a new
 * database instance.
 */
package com.valvoza.student.ui.shopmain.data

import android.content.Context
import androidx.room.Room

object ShopPermissionDaoFactory {
    private const val DB_NAME = "shop_permission.db"

    fun create(context: Context): ShopPermissionDao =
        Room.databaseBuilder(context, ShopPermissionDatabase::class.java, DB_NAME).build().shopPermissionDao()
}
