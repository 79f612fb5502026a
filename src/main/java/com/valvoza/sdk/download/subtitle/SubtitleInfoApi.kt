package com.valvoza.sdk.download.subtitle

import com.valvoza.base.tools.ext.isNotNullOrBlank
import com.valvoza.sdk.download.model.DownloadInfoDatabase

/**
 * Business: 字幕相关的查询，增加，删除等
 */
object SubtitleInfoApi {

    /**
     * The database and DAO are created on first use, not when this object loads.
     */
    private val dao: SubtitleInfoDao by lazy {
        DownloadInfoDatabase.database().subtitleInfoDao()
    }

    /**
     * Business: 插入字幕
     */
    suspend fun insertSubtitle(subtitleInfo: SubtitleInfo) = dao.insertAll(listOf(subtitleInfo))

    /**
     * Business: 插入字幕
     */
    suspend fun insertSubtitles(vararg subtitleInfo: SubtitleInfo) =
        dao.insertAll(subtitleInfo.asList())

    /**
     * Business: 删除字幕
     */
    suspend fun deleteSubtitles(vararg subtitleInfo: SubtitleInfo) = dao.deleteAll(*subtitleInfo)


    /**
     * Business: 存储字幕信息
     *
     * Parameters:
     * - appId: 店铺的 appId
     * - userId: 用户的 userId
     * - courseId: 专栏或产品的 id
     * - chapterId: 课程的 id
     * - resourceId: 资源的 id
     *
     * Return:
     * - 存储的行数
     */
    suspend fun saveSubtitle(
        appId: String, userId: String, courseId: String,
        chapterId: String?, resourceId: String?
    ) = when {

        // 删除产品中所有字幕
        // chapterId、resourceId均为空时，删除产品下所有的字幕信息
        chapterId.isNullOrBlank() && resourceId.isNullOrBlank() -> {
            // With no chapter or resource, "save" clears every subtitle row for the course rather
            // than writing one.
            dao.deleteByCourse(appId, userId, courseId)
        }

        // 更新章节
        // chapterId 不为空，resourceId 为空的时候，更新chapterId 下所有的字幕信息
        chapterId.isNotNullOrBlank() && resourceId.isNullOrBlank() -> {
            // A chapter with no resource goes through updateSubtitle for the whole chapter. A
            // resource given without a chapter matches none of these branches and returns 0
            // without touching the DAO.
            dao.updateSubtitle(appId, userId, courseId, chapterId!!)
        }

        // 更新资源
        // chapterId、resourceId 都不为空的时候，更新chapterId & resourceId 字幕信息
        chapterId.isNotNullOrBlank() && resourceId.isNotNullOrBlank() -> {
            // Both ids present means a single chapter/resource pair is upserted.
            dao.upsertSubtitle(appId, userId, courseId, chapterId!!, resourceId!!)
        }
        else -> 0
    }

    /**
     * Business: 查询字幕信息
     *
     * Parameters:
     * - appId: 店铺的 appId
     * - userId: 用户的 userId
     * - courseId: 专栏或产品的 id
     * - chapterId: 课程的 id
     * - resourceId: 资源的 id
     *
     * Return:
     * - 查询得到的字幕信息
     */
    suspend fun querySubtitles(
        appId: String, userId: String, courseId: String,
        chapterId: String?, resourceId: String?
    ) = when {

        // 课程为单位，返回所有已下载课程的字幕
        chapterId.isNullOrBlank() && resourceId.isNullOrBlank() -> {
            // The query branches follow the same id rules as saveSubtitle. A resource without a
            // chapter gets an empty list.
            dao.queryByCourse(appId, userId, courseId)
        }

        // 课程为单位，返回已有数据的chapterId 下的所有字幕
        chapterId.isNotNullOrBlank() && resourceId.isNullOrBlank() -> {
            dao.queryByChapter(appId, userId, courseId, chapterId!!)
        }
        // 课程为单位，返回已有数据的chapterId/resourceId 的字幕
        chapterId.isNotNullOrBlank() && resourceId.isNotNullOrBlank() -> {
            dao.queryByChapterAndResource(appId, userId, courseId, chapterId!!, resourceId!!)
        }
        else -> emptyList()
    }


}
