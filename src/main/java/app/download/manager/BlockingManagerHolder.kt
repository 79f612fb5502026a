/*
 * Hands out one BlockingDownloadManagerApi for the current user, reading the id from
 * DownloadConfig.userIdProvider on each call, rebuilding it through
 * DownloadManagers.createBlocking when the user changes and dropping it when the id is blank.
 */
package app.download.manager

import app.download.config.DownloadConfig
import app.text.strings.nullIfBlank
import com.valvoza.sdk.download.api.BlockingDownloadManagerApi

/**
 * 阻塞式管理器持有者
 *
 * 单例持有 [BlockingDownloadManagerApi]。
 * 维护 userId 变更自动重建逻辑：用户切换时重建管理器实例。
 */
object BlockingManagerHolder {

    /** 上一次使用的用户 ID，用于判断是否需要重建管理器 */
    private var lastUserId: String? = null

    /** 阻塞式管理器实例（单例） */
    private var blockingApi: BlockingDownloadManagerApi? = null

    /**
     * 获取当前可用的 BlockingDownloadManagerApi
     *
     * @return BlockingDownloadManagerApi 实例，userId 为空时返回 null
     */
    fun getBlockingApi(): BlockingDownloadManagerApi? {
        val currentUserId = DownloadConfig.userIdProvider.invoke()

        if (currentUserId.nullIfBlank() == null) {
            blockingApi = null
            lastUserId = null
            return null
        }

        // Repeated calls for the same user return the same instance; switching from "u1" to "u2"
        // creates a new one.
        if (lastUserId != currentUserId) {
            lastUserId = currentUserId
            blockingApi = DownloadManagers.createBlocking(currentUserId)
        }

        return blockingApi
    }
}
