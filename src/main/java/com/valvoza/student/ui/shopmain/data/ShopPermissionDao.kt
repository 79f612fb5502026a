package com.valvoza.student.ui.shopmain.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/** The shops whose WeChat check a user has passed on this device. */
@Dao
interface ShopPermissionDao {
    @Query("SELECT * FROM shopPermissionTable WHERE app_id = :appId AND user_id = :userId LIMIT 1")
    fun query(appId: String, userId: String): ShopPermissionModel?

    @Insert
    fun insert(model: ShopPermissionModel)

    @Query("DELETE FROM shopPermissionTable")
    fun deleteAll()
}
