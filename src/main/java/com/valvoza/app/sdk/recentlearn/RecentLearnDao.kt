/*
 * Room DAO for recent_learn rows mapped to Course, with each query scoped by bUserId.
 */
package com.valvoza.app.sdk.recentlearn

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course

@Dao
interface RecentLearnDao {
    /**
     * REPLACE overwrites a clashing row instead of failing, so saving a course again refreshes it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(courses: List<Course>)

    /**
     * Newest first, ordered by the time column.
     */
    @Query("SELECT * FROM recent_learn WHERE bUserId = :userId ORDER BY time DESC")
    fun queryAll(userId: String): List<Course>

    @Delete
    fun delete(courses: List<Course>)

    @Query("DELETE FROM recent_learn WHERE bUserId = :userId AND appId = :appId")
    fun deleteByShop(userId: String, appId: String)
}
