/*
 * A singleton that forwards each insert, update, delete and query on download records for a user
 * to one DAO from DownloadInfoDatabase. Almost every method is a suspend one-line delegation. The
 * two parent-based queries instead pick a DAO finder by which of parentId and topParentId are
 * null. The DAO is obtained on the first call to any method and reused after that.
 */
package com.valvoza.sdk.download.model

import app.log.logDebugTagged

object DownloadDatabaseApi {
    /**
     * The first access to value calls getDatabase().resourceInfoDao(). Kotlin's default lazy mode
     * is synchronized, so concurrent first calls still share one DAO instance.
     */
    private val daoDelegate = lazy { DownloadInfoDatabase.getDatabase().resourceInfoDao() }

    suspend fun insertItem(item: DownloadInfo) {
        daoDelegate.value.insertInfo(item)
    }

    suspend fun updateItem(vararg item: DownloadInfo) {
        daoDelegate.value.updateInfos(*item)
    }

    suspend fun updateItems(items: List<DownloadInfo>) {
        daoDelegate.value.updateInfoList(items)
    }

    /**
     * Takes partial DownloadInfoRightStatus values rather than whole DownloadInfo objects, and
     * hands them to a separate DAO update.
     */
    suspend fun updateItemsByRightStatus(vararg item: DownloadInfo.DownloadInfoRightStatus) {
        daoDelegate.value.updatePartialInfos(*item)
    }

    suspend fun updateItemsByRightStatus(items: List<DownloadInfo.DownloadInfoRightStatus>) {
        daoDelegate.value.updatePartialList(items)
    }

    suspend fun deleteItem(userId: String, resId: String) {
        // Only this overload logs; the four-argument deleteItem deletes without logging.
        logDebugTagged("删除下载任务deleteItem", "devlog")
        daoDelegate.value.deleteByResId(userId, resId)
    }

    suspend fun deleteItem(
        userId: String,
        resId: String,
        parentId: String,
        topParentId: String,
    ) {
        // Narrower than the two-argument overload: a row must match resId, parentId and
        // topParentId as well as userId.
        daoDelegate.value.deleteByResAndParents(userId, resId, parentId, topParentId)
    }

    suspend fun deleteItems(items: List<DownloadInfo>) {
        daoDelegate.value.deleteInfoList(items)
    }

    suspend fun deleteAllItemByUserId(userId: String) {
        daoDelegate.value.deleteByUser(userId)
    }

    /**
     * 根据用户在、父节点id、顶层父节点id、全量数据，查询相应下载信息
     * @param parentId 父节点ID
     * @param topParentId 顶层节点ID
     * @return 查询的下载信息
     */
    suspend fun queryDownloadInfoByParentIdAndTopParentId(
        userId: String,
        parentId: String?,
        topParentId: String?,
    ): List<DownloadInfo> =
        when {
            // The when checks the null pattern of the two ids. For example, parentId = null with
            // topParentId = "t1" calls findByTopParent(userId, "t1"). When both ids are null, it
            // falls through to else and returns all of the user's records.
            parentId == null && topParentId != null -> daoDelegate.value.findByTopParent(userId, topParentId)
            parentId != null && topParentId == null -> daoDelegate.value.findByParent(userId, parentId)
            parentId != null && topParentId != null -> daoDelegate.value.findByParents(
                userId,
                parentId,
                topParentId,
            )
            else -> daoDelegate.value.findByUser(userId)
        }

    /**
     * 根据用户在、父节点id、顶层父节点id、全量数据，查询相应下载完成的信息
     * @param parentId 父节点ID
     * @param topParentId 顶层节点ID
     * @return 查询的下载信息
     */
    suspend fun queryCompletedDownloadInfoByParentIdAndTopParentId(
        userId: String,
        parentId: String?,
        topParentId: String?,
    ): List<DownloadInfo> =
        when {
            // Uses the same null-based selection as the query above, but calls the completed-only
            // finders. With both ids null it returns the same result as
            // queryAllCompletedDownloadInfo.
            parentId == null && topParentId != null -> daoDelegate.value.findCompletedByTopParent(userId, topParentId)
            parentId != null && topParentId == null -> daoDelegate.value.findCompletedByParent(userId, parentId)
            parentId != null && topParentId != null -> daoDelegate.value.findCompletedByParents(
                userId,
                parentId,
                topParentId,
            )
            else -> daoDelegate.value.findAllByCompleteTime(userId)
        }

    suspend fun queryDownloadInfoByUrl(userId: String, url: String): List<DownloadInfo> {
        return daoDelegate.value.findByUrl(userId, url)
    }

    suspend fun queryDownloadInfoLikeUrl(userId: String, url: String): List<DownloadInfo> {
        return daoDelegate.value.findByUrlLike(userId, url)
    }

    suspend fun queryAllCompletedDownloadInfo(userId: String): List<DownloadInfo> {
        return daoDelegate.value.findAllByCompleteTime(userId)
    }

    suspend fun queryAllDownloadInfo(userId: String): List<DownloadInfo> {
        return daoDelegate.value.findByUser(userId)
    }

    suspend fun queryDownloadInfoByResId(userId: String, resId: String): List<DownloadInfo> {
        return daoDelegate.value.findByResId(userId, resId)
    }

    suspend fun queryDownloadInfoByResIdAndParentIdAndTopParentId(
        userId: String,
        resId: String,
        parentId: String,
        topParentId: String,
    ): List<DownloadInfo> {
        return daoDelegate.value.findByResAndParents(userId, resId, parentId, topParentId)
    }

    /**
     * Passes startWithWifi unchanged, so false selects the records whose flag is false.
     */
    suspend fun queryItemByStartDownloadState(userId: String, startWithWifi: Boolean): List<DownloadInfo> {
        return daoDelegate.value.findByStartWithWifi(userId, startWithWifi)
    }

    suspend fun queryItemByPauseState(userId: String, pauseState: Boolean): List<DownloadInfo> {
        return daoDelegate.value.findByPauseState(userId, pauseState)
    }
}
