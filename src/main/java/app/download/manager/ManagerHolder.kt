/*
 * Keeps one DownloadManagerApi per current user: the id is read on every call, a blank id clears
 * the cached manager and returns null, and a changed id builds a new one through
 * DownloadManagers.create with no lifecycle owner or listener.
 */
package app.download.manager

import app.download.config.DownloadConfig
import app.text.strings.nullIfBlank
import com.valvoza.sdk.download.api.DownloadManagerApi

/**
 * 管理器持有者
 *
 * 单例持有 [DownloadManagerApi]，处理 userId 变更自动重建。
 */
object ManagerHolder {

    /** 上一次使用的用户 ID，用于判断是否需要重建 */
    private var lastUserId: String? = null

    /** 管理器实例 */
    private var managerApi: DownloadManagerApi? = null

    /**
     * 获取当前可用的 DownloadManagerApi
     *
     * @return DownloadManagerApi 实例，userId 为空时返回 null
     */
    fun getManagerApi(): DownloadManagerApi? {
        val currentUserId = DownloadConfig.userIdProvider.invoke()

        if (currentUserId.nullIfBlank() == null) {
            managerApi = null
            lastUserId = null
            return null
        }

        // Calls with an unchanged id reuse the cached manager.
        if (lastUserId != currentUserId) {
            lastUserId = currentUserId
            managerApi = DownloadManagers.create(currentUserId)
        }

        return managerApi
    }
}
