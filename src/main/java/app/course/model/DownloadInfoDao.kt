package app.course.model

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.valvoza.sdk.download.model.DownloadInfo

/**
 * 下载信息数据访问对象
 *
 * 提供 download_info 表的增删改查操作。
 */
@Dao
interface DownloadInfoDao {

    /**
     * 根据资源 ID 查询
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND res_id=:resId")
    suspend fun findByResId(userId: String, resId: String): List<DownloadInfo>

    /**
     * 根据资源 ID 和父级 ID 查询
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND res_id =:resId AND parent_id=:parentId AND top_parent_id=:topParentId ORDER by parent_index DESC,res_index DESC")
    suspend fun findByResAndParents(
        userId: String,
        resId: String,
        parentId: String,
        topParentId: String,
    ): List<DownloadInfo>

    /**
     * 根据 URL 精确查询
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND download_url=:url ORDER by parent_index DESC,res_index DESC")
    suspend fun findByUrl(userId: String, url: String): List<DownloadInfo>

    /**
     * 根据 URL 模糊查询
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND download_url LIKE '%' || :url || '%' ORDER by parent_index DESC,res_index DESC")
    suspend fun findByUrlLike(userId: String, url: String): List<DownloadInfo>

    /**
     * 根据父级 ID 查询（仅下一层级）
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND parent_id=:parentId ORDER by parent_index DESC,res_index DESC")
    suspend fun findByParent(userId: String, parentId: String): List<DownloadInfo>

    /**
     * 根据父级 ID 和顶级父级 ID 查询（仅下一层级）
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND parent_id=:parentId AND top_parent_id=:topParentId ORDER by parent_index DESC,res_index DESC")
    suspend fun findByParents(
        userId: String,
        parentId: String,
        topParentId: String,
    ): List<DownloadInfo>

    /**
     * 根据顶级父级 ID 查询（所有子孙层级）
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND top_parent_id=:topParentId ORDER by parent_index DESC,res_index DESC")
    suspend fun findByTopParent(userId: String, topParentId: String): List<DownloadInfo>

    /**
     * 根据暂停状态查询
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND is_pause_by_user =:pauseState")
    suspend fun findByPauseState(userId: String, pauseState: Boolean): List<DownloadInfo>

    /**
     * 根据是否仅 Wi-Fi 下载查询
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND start_with_wifi=:startWithWifi")
    suspend fun findByStartWithWifi(userId: String, startWithWifi: Boolean): List<DownloadInfo>

    /**
     * 根据用户 ID 查询所有
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId")
    suspend fun findByUser(userId: String): List<DownloadInfo>

    /**
     * 根据父级 ID 查询已完成下载
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND parent_id=:parentId AND complete_time>0 ORDER by parent_index DESC,res_index DESC")
    suspend fun findCompletedByParent(
        userId: String,
        parentId: String,
    ): List<DownloadInfo>

    /**
     * 根据父级 ID 和顶级父级 ID 查询已完成下载
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND parent_id=:parentId AND top_parent_id=:topParentId AND complete_time>0 ORDER by parent_index DESC,res_index DESC,complete_time DESC")
    suspend fun findCompletedByParents(
        userId: String,
        parentId: String,
        topParentId: String,
    ): List<DownloadInfo>

    /**
     * 根据顶级父级 ID 查询已完成下载
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId AND top_parent_id=:topParentId AND complete_time>0 ORDER by parent_index DESC,res_index DESC")
    suspend fun findCompletedByTopParent(
        userId: String,
        topParentId: String,
    ): List<DownloadInfo>

    /**
     * 根据用户 ID 查询全部-完成时间倒序
     */
    @Query("SELECT * FROM download_info WHERE user_id=:userId ORDER by complete_time DESC")
    suspend fun findAllByCompleteTime(userId: String): List<DownloadInfo>

    /**
     * 删除单个
     */
    @Query("DELETE FROM download_info WHERE user_id=:userId AND res_id=:resId")
    suspend fun deleteByResId(userId: String, resId: String)

    /**
     * 删除单个-根据资源 ID 和父级 ID
     */
    @Query("DELETE FROM download_info WHERE user_id=:userId AND res_id=:resId AND parent_id=:parentId AND top_parent_id =:topParentId")
    suspend fun deleteByResAndParents(
        userId: String,
        resId: String,
        parentId: String,
        topParentId: String,
    )

    /**
     * 删除多个
     */
    @Delete
    suspend fun deleteInfoList(infoList: List<DownloadInfo>)

    /**
     * 删除用户数据
     */
    @Query("DELETE FROM download_info WHERE user_id=:userId")
    suspend fun deleteByUser(userId: String)

    /**
     * 插入/覆盖单个
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInfo(downloadInfo: DownloadInfo): Long?

    /**
     * 更新多个
     */
    @Update
    suspend fun updateInfoList(infoList: List<DownloadInfo>)

    /**
     * 批量更新部分字段
     */
    @Update(entity = DownloadInfo::class)
    suspend fun updatePartialList(partialList: List<DownloadInfo.DownloadInfoRightStatus>)

    /**
     * 更新部分字段
     */
    @Update(entity = DownloadInfo::class)
    suspend fun updatePartialInfos(vararg partialInfos: DownloadInfo.DownloadInfoRightStatus)

    /**
     * 更新数组
     */
    @Update
    suspend fun updateInfos(vararg infos: DownloadInfo)
}
