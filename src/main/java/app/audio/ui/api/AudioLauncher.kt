package app.audio.ui.api

import android.app.Activity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ActivityUtils
import com.billy.cc.core.component.CCResult
import component.bridge.callAsync
import component.bridge.callForResult
import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.api.AudioItem

/**
 * 对外 API：提供跳转和播放列表能力（通过组件化调用）
 */
object AudioLauncher {
    /**
     * These strings are the routing contract with the component at COMPONENT_NAME, so renaming one
     * breaks the matching call.
     */
    const val COMPONENT_NAME = "XSUI:audio-ui"
    const val ACTION_JUMP = "jumpAudio"
    const val ACTION_PLAY = "playAudio"
    const val ACTION_DETACH = "detachAudio"
    const val ACTION_ADD_MINI_PLAYER = "addMiniPlayer"
    const val ACTION_GET_PLAYER = "getAudioPlayer"

    /**
     * Call arguments travel in a map under these exact key names.
     */
    const val KEY_AUDIO_IDENTIFIER = "audioIdentifier"
    const val KEY_RESOURCE_ID = "resourceId"
    const val KEY_PLAYLIST = "playlist"
    const val KEY_ORDER = "order"
    const val KEY_IS_COMPOSITE_COLUMN = "isCompositeColumn"
    const val KEY_PAUSE_ALLOWED = "pauseAllowed"
    const val KEY_JUMP_TO_DETAILS = "jumpToDetails"
    const val KEY_IS_FROM_CACHE = "isFromCache"

    const val KEY_OWNER = "owner"
    const val KEY_ANCHOR_VIEW = "anchorView"
    const val KEY_OFFSET_Y = "offsetY"

    /**
     * 跳转到音频播放器，不指定音频
     * 可以传入指定的 Activity，不传则使用当前 Activity
     */
    fun jumpAudio(activity: Activity? = null) {
        jumpWithIdentifier(identifier = null, activity = activity)
    }

    /**
     * 通过 resourceId 等信息跳转到音频播放器
     */
    fun jumpToResource(
        appId: String,
        contentAppId: String? = null,
        resourceId: String,
        parentId: String? = null,
        topParentId: String? = null,
        topParentType: Int? = null,
        topParentImg: String? = null,
        topParentTitle: String? = null,
    ) {
        val identifier = AudioIdentifier(
            appId = appId, contentAppId = contentAppId, resourceId = resourceId,
            parentId = parentId, topParentId = topParentId,
            topParentType = topParentType, topParentImg = topParentImg,
            topParentTitle = topParentTitle
        )
        // No activity is passed here, so the current activity from ActivityUtils is used.
        jumpWithIdentifier(identifier)
    }

    /**
     * 通过 AudioIdentifier 跳转到音频播放器（内部实现）
     */
    private fun jumpWithIdentifier(
        identifier: AudioIdentifier?,
        activity: Activity? = null
    ) {
        // The result is ignored. A null identifier is still put in the map under
        // KEY_AUDIO_IDENTIFIER.
        callAsync(
            COMPONENT_NAME,
            ACTION_JUMP,
            mapOf(KEY_AUDIO_IDENTIFIER to identifier),
            activity = activity ?: ActivityUtils.getTopActivity()
        )
    }

    /**
     * 播放播放列表中的资源
     * @param resourceId 资源ID
     * @param playlist 播放列表
     * @param order 播放列表顺序(默认 desc)
     * @param isCompositeColumn 是否为复合栏目
     * @param pauseAllowed 是否允许暂停
     * @param jumpToDetails 播放前是否跳转到播放器详情界面
     * @param activity 指定的 Activity（可选，不传则使用当前 Activity）
     * @param isFromCache 是否来自缓存
     */
    fun playResourceList(
        resourceId: String,
        playlist: List<AudioItem>,
        order: String = "desc",
        isCompositeColumn: Boolean = false,
        pauseAllowed: Boolean = false,
        jumpToDetails: Boolean = true,
        activity: Activity? = null,
        isFromCache: Boolean = false,
    ) {
        // Every option is sent, even at its default, so the receiver always finds each key.
        callAsync(
            COMPONENT_NAME,
            ACTION_PLAY,
            mapOf(
                KEY_RESOURCE_ID to resourceId,
                KEY_PLAYLIST to playlist,
                KEY_ORDER to order,
                KEY_IS_COMPOSITE_COLUMN to isCompositeColumn,
                KEY_PAUSE_ALLOWED to pauseAllowed,
                KEY_JUMP_TO_DETAILS to jumpToDetails,
                KEY_IS_FROM_CACHE to isFromCache
            ),
            activity = activity ?: ActivityUtils.getTopActivity()
        )
    }

    /**
     * 分离音频
     */
    fun detachAudio(): CCResult? {
        // This call passes no arguments and no activity, and the returned CCResult may be null.
        return callAsync(COMPONENT_NAME, ACTION_DETACH)
    }

    /**
     * 获取音频播放器的播放状态接口
     */
    fun getAudioPlayer(): PlayerController? {
        // A null result casts to null. A result of any other non-PlayerController type throws
        // ClassCastException.
        return callForResult(COMPONENT_NAME, ACTION_GET_PLAYER) as PlayerController?
    }

    /**
     * 将音频 mini 播放浮窗添加到指定页面
     *
     * @param owner 页面生命周期持有者
     * @param anchorView 浮窗的锚点 View
     * @param offsetY Y 轴偏移量（像素，默认 0）
     * @return [MiniPlayerHandle] 可通过其 [MiniPlayerHandle.offsetY] 更新偏移量，可为 null
     */
    fun attachMiniPlayer(
        owner: LifecycleOwner,
        anchorView: View,
        offsetY: Int = 0
    ): MiniPlayerHandle? {
        // The result is returned synchronously and cast the same way: null passes, and a wrong
        // type throws ClassCastException. offsetY is in pixels.
        return callForResult(
            COMPONENT_NAME,
            ACTION_ADD_MINI_PLAYER,
            mapOf(
                KEY_OWNER to owner,
                KEY_ANCHOR_VIEW to anchorView,
                KEY_OFFSET_Y to offsetY
            )
        ) as MiniPlayerHandle?
    }
}
