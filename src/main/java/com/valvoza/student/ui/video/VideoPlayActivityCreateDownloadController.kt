/*
 * Suspending extension that reads ids from the activity's resource info and passes them to the
 * presenter's prepareDownload.
 */
package com.valvoza.student.ui.video

/**
 * VideoPlayActivity 的创建下载控制器
 */
internal suspend fun VideoPlayActivity.createDownloadController() {
    val presenter = getVideoPresenter()
    // Each missing id becomes an empty string, so prepareDownload never receives null.
    val shopId = resourceInfo.shopId ?: ""
    val cUserId = resourceInfo.cUserId ?: ""
    val resourceId = resourceInfo.resourceId ?: ""
    val contentAppId = resourceInfo.contentAppId ?: ""
    val parentId = resourceInfo.parentId ?: ""
    val topParentId = resourceInfo.topParentId ?: ""
    presenter.prepareDownload(shopId, cUserId, contentAppId, resourceId, parentId, topParentId)
}
