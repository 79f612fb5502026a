/*
 * Room row for last_learn_of_column; goodsId is the primary key, so one resource and column pair
 * is stored per goods.
 */
package app.fendevik.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "last_learn_of_column")
data class FendeVikEntry(
    @PrimaryKey
    @ColumnInfo(name = "goods_id")
    val goodsId: String,
    @ColumnInfo(name = "resource_id")
    val resourceId: String,
    @ColumnInfo(name = "column_id")
    val columnId: String
)
