package app.download.manager

import androidx.lifecycle.LifecycleOwner
import app.download2.DownloadInfoCallback
import com.valvoza.sdk.download.DownloadManager
import com.valvoza.sdk.download.api.BlockingDownloadManagerApi
import com.valvoza.sdk.download.api.DownloadManagerApi

/**
 * DownloadManager 工厂类
 *
 * 提供 DownloadManager 和 BlockingDownloadManagerApi 的创建方法。
 */
class DownloadManagers {

    /**
     * 管理器工厂
     *
     * 提供创建不同类型管理器的方法。
     */
    companion object ManagerFactory {

        /**
         * 创建阻塞式管理器
         *
         * @param userId 用户 ID
         * @return 阻塞式管理器 API
         */
        fun createBlocking(userId: String): BlockingDownloadManagerApi {
            // Arguments go in the same order as in create: lifecycle owner, userId, listener,
            // callbackOnMain. The wrapped manager gets no owner, no listener and callbackOnMain
            // false.
            return BlockingDownloadManagerApi(
                DownloadManager(
                    null,
                    userId,
                    null,
                    false
                )
            )
        }

        /**
         * 创建管理器
         *
         * @param userId 用户 ID
         * @param lifecycleOwner 生命周期拥有者
         * @param downloadInfoListener 下载信息监听器
         * @param callbackOnMain 是否在主线程回调
         * @return DownloadManagerApi 实例
         */
        fun create(
            userId: String,
            lifecycleOwner: LifecycleOwner? = null,
            downloadInfoListener: DownloadInfoCallback? = null,
            callbackOnMain: Boolean = false
        ): DownloadManagerApi {
            // Called with defaults, this builds the same manager as createBlocking does.
            // ManagerHolder passes only userId, so its instance has no owner or listener.
            return DownloadManager(
                lifecycleOwner,
                userId,
                downloadInfoListener,
                callbackOnMain
            )
        }
    }
}
