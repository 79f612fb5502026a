/*
 * Keeps the live-room settings as one LiveConfig stored through an MMKV-backed delegate under the
 * key xtui-live-config, starting from a default LiveConfig. Each toggle reads the current object,
 * changes one or two fields on it and writes the whole object back. It then shows a toast built by
 * reading the setting again.
 */
package app.live.config

import app.ext2.MmkvPropertyDelegate
import app.ext2.toastText
import com.valvoza.app.observer.BeautyConfig
import com.valvoza.app.observer.LiveConfig

/**
 * liveConfig: 读取 MMKV 的配置
 */
object LiveConfigHolder {

    // 初始化 liveInfo
    private var liveInfo: LiveConfig by MmkvPropertyDelegate("xtui-live-config", LiveConfig(), LiveConfig::class.java)

    // 前置摄像头
    const val ORIENTATION_FRONT = 1

    // 默认美颜
    const val DEFAULT_BEAUTY_LEVEL = 78
    const val DEFAULT_FILTER_LEVEL = 78
    const val DEFAULT_SMOOTH_LEVEL = 78

    /**
     * 当前直播配置
     */
    val liveInfoLive: LiveConfig get() = liveInfo

    /**
     * 重置配置
     */
    fun resetLiveConfig() {
        // Overwrites the whole stored object at once, not just the fields the toggles touch.
        saveLiveConfig(LiveConfig())
    }

    /**
     * 用 mmkv 存储直播间配置
     */
    private fun saveLiveConfig(liveConfig: LiveConfig) {
        // The sole writer: every change reaches storage only through this assignment to the
        // delegated property.
        liveInfo = liveConfig
    }

    /**
     * 是否开启
     */
    val isEnabled: Boolean get() = true

    /**
     * 是前置镜头
     */
    fun isOrientationFront(): Boolean = liveInfoLive.cameraOrientation == ORIENTATION_FRONT

    /**
     * 开启或关闭麦克风
     */
    fun toggleMic() {
        // apply changes the object returned by the getter and hands that same object to the save;
        // the toast then reads the getter again, after saving.
        liveInfoLive.apply { isMicOpen = !isMicOpen }.also {
            saveLiveConfig(it)
        }
        toastText("麦克风${if (liveInfoLive.isMicOpen) "已开启" else "已关闭"}")
    }

    /**
     * 开启或关闭摄像头
     */
    fun toggleCamera() {
        liveInfoLive.apply { isCameraOpen = !isCameraOpen }.also {
            saveLiveConfig(it)
        }
        toastText("摄像头${if (liveInfoLive.isCameraOpen) "已开启" else "已关闭"}")
    }

    /**
     * 切换前后摄像头
     */
    fun toggleCameraOrientation() {
        liveInfoLive.apply {
            // Only 1 counts as front: 1 becomes 2 with mirroring off, while 2 or any other value
            // becomes 1 with mirroring on.
            if (liveInfoLive.cameraOrientation == ORIENTATION_FRONT) {
                cameraOrientation = 2
                isMirrorOpen = false
            } else {
                cameraOrientation = ORIENTATION_FRONT
                isMirrorOpen = true
            }
        }.also {
            saveLiveConfig(it)
        }
        toastText("切换成功")
    }

    /**
     * 开启或关闭评论区
     */
    fun toggleComment() {
        liveInfoLive.apply { isCommentOpen = !isCommentOpen }.also {
            saveLiveConfig(it)
        }
        toastText("讨论区已${if (liveInfoLive.isCommentOpen) "打开" else "隐藏"}")
    }

    /**
     * 开启或关闭镜像
     */
    fun toggleMirror() {
        liveInfoLive.apply { isMirrorOpen = !isMirrorOpen }.also {
            saveLiveConfig(it)
        }
        if (liveInfoLive.isMirrorOpen) toastText("镜像已开启") else toastText("镜像已关闭")
    }

    /**
     * 切换分辨率
     */
    fun switchResolution(res: Int) {
        liveInfoLive.apply { resolution = res }.also {
            saveLiveConfig(it)
        }
        // res is stored without checks; only 1, 2 and 3 have their own labels, so 0, 4 or -1 all
        // toast 超清.
        val resolution = when (liveInfoLive.resolution) {
            1 -> "流畅"
            2 -> "标清"
            3 -> "高清"
            else -> "超清"
        }
        toastText("已切换至$resolution")
    }

    /**
     * 更新美颜配置
     */
    fun updateBeauty(beauty: BeautyConfig) {
        // Stores the given BeautyConfig with no toast, unlike the toggles.
        liveInfoLive.apply { this.beauty = beauty }.also {
            saveLiveConfig(it)
        }
    }

}
