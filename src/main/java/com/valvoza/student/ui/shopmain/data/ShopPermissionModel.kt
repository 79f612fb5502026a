/*
 * Room row pairing an app id with a user id.
 */
package com.valvoza.student.ui.shopmain.data

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "shopPermissionTable")
data class ShopPermissionModel(
    val app_id:String,
    val user_id:String
){
    /**
     * Left at 0 so Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id:Long = 0
}
