/*
 * Room data-access interface for the search_history table. It reads the newest rows for one
 * category and keyword type, capped by a limit. It also inserts or replaces single rows, updates
 * rows, and deletes either a whole category and type group or specific rows.
 */
package app.core.history

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SearchHistoryDao {

    @Query("SELECT * FROM search_history WHERE category = :category AND keyword_type = :keywordType order by timestamp desc LIMIT :limit")
    suspend fun queryHistory(
        category: String,
        keywordType: String,
        limit: Int
    ) : List<SearchHistoryItem>

    /**
     * REPLACE means that inserting an item with an existing category, keyword and keyword_type key
     * overwrites the old row, including its timestamp, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(searchHistoryItem: SearchHistoryItem)

    @Update
    suspend fun updateItem(searchHistoryItem: SearchHistoryItem)

    @Query("DELETE FROM search_history WHERE category = :category AND keyword_type = :keywordType")
    suspend fun deleteHistory(category: String, keywordType: String)

    @Delete
    suspend fun deleteItems(searchHistoryItems: Array<SearchHistoryItem>)
}
