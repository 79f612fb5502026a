/*
 * Room DAO for LearnProgress rows: it looks up a row by its full three-part key, inserts or
 * replaces a row, updates a row, or clears the table.
 */
package app.learn.progress

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface LearnProgressDao {
    /**
     * All three key columns are matched, so a query finds at most one row, and it returns null
     * when none match.
     */
    @Query("SELECT * FROM LearnProgress WHERE resourceId=(:resourceId) AND parentId=(:parentId) AND topParentId=(:topParentId) LIMIT 1")
    suspend fun findProgress(resourceId: String, parentId: String, topParentId: String): LearnProgress?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(progress: LearnProgress)

    /**
     * Returns how many rows changed, which is zero when no row has this key.
     */
    @Update
    suspend fun update(progress: LearnProgress): Int

    @Query("DELETE FROM LearnProgress")
    suspend fun deleteAll()
}
