package com.valvoza.sdk.download

import com.valvoza.sdk.download.model.DownloadInfo

/**
 * CheckUrlParamsChangedAction：URL 参数变更后替换任务集合中的键。
 */
internal class CheckUrlParamsChangedAction(
    private val manager: DownloadManager,
    private val list: List<DownloadInfo>,
    private val info: DownloadInfo.DownloadInfoRightStatus,
) : () -> Boolean {

    // Replaces the first item's key with the new key.
    override fun invoke(): Boolean {
        // Removing first keeps an unchanged key in the set; an empty list throws here.
        manager.taskSet().remove(list[0].taskKey())
        // False if the new key was already present.
        return manager.taskSet().add(info.key)
    }
}
