/*
 * Room DAO over ld_table, implemented by LearningDurationDao_Impl.
 */
package com.valvoza.shop.sdk.report.duration.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.valvoza.shop.sdk.core.service.report.studyduration.LearningDurationEntity

/** Blocking calls: callers run them off the main thread. */
@Dao
interface LearningDurationDao {
    @Query("SELECT * FROM ld_table")
    fun getAll(): List<LearningDurationEntity>

    /**
     * REPLACE overwrites a row with the same resource_id, so LearningDurationRecorder adds the
     * stored duration before inserting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: LearningDurationEntity)

    /**
     * Rows are matched by resource_id alone.
     */
    @Delete
    fun delete(entities: List<LearningDurationEntity>)
}
