/*
 * Room queries over last_learn_of_column, where each goods_id holds at most one row; reads and
 * deletes use that key or clear the table.
 */
package app.fendevik.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FendeVikDao {
    /**
     * REPLACE overwrites any existing row with the same goodsId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: FendeVikEntry)

    @Query("SELECT * FROM last_learn_of_column WHERE goods_id=(:goodsId)")
    suspend fun selectByGoodsId(goodsId: String): FendeVikEntry?

    @Query("DELETE FROM last_learn_of_column")
    suspend fun deleteAll()

    @Query("DELETE FROM last_learn_of_column WHERE goods_id=(:goodsId)")
    suspend fun deleteByGoodsId(goodsId: String)
}
