/*
 * Gathers the page-facing audio entry points into one object that forwards everything to
 * AudioLauncher. Several methods attach the built mini player to an anchor view under a lifecycle
 * owner, one opens the player page for a resource by its ids, and two read the current track's
 * MediaMetadataCompat from the launcher's player. The constant strings name keys and an init
 * action that callers pass alongside these methods. Nothing is stored here; the playing track is
 * looked up afresh on each call.
 */
package com.valvoza.student.ui.audio.api

import android.support.v4.media.MediaMetadataCompat
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import app.audio.ui.api.AudioLauncher
import app.audio.ui.api.MiniPlayerHandle

/** The mini player a page holds (the built `XSUI:audio-ui` mini player). */
typealias AudioMinApi = MiniPlayerHandle

object AudioApi {

    const val COMPONENT_NAME = "audio-ui"

    const val JUMP_AUDIO_UI = "jump_audio_ui"

    const val AUDIO_SHOP_ID = "audio_shop_id" //店铺id
    const val AUDIO_CONTENT_APP_ID = "audio_content_app_id" //内容id
    const val AUDIO_RESOURCE_ID = "audio_resource_id" //音频id
    const val AUDIO_PARENT_ID = "audio_parent_id"
    const val AUDIO_TOP_PARENT_ID = "audio_top_parent_id"
    const val AUDIO_FINAL_PARENT_TYPE = "audio_final_paren_type"
    const val AUDIO_IS_FIRST_INIT = "audio_is_first_init"

    // 初始化mini播放器参数
    const val INIT_MINI_PLAYER = "initMiniPlayer"
    const val ANCHOR_LIFECYCLE_OWNER = "anchorLifecycleOwner"
    const val ANCHOR_VIEW = "anchorView"
    const val ANCHOR_TAG = "anchorTag"
    const val ANCHOR_BOTTOM_MARGIN = "anchorBottomMargin"
    const val MINI_CLOSE_FLAG = "closeFlag"
    const val PLAY_LISTENER = "playListener"
    const val PAUSE_LISTENER = "pauseListener"

    /**
     * mini-player 相关: the built mini player follows the player itself.
     */
    fun handleMiniPlayer(
        viewModelStore: ViewModelStoreOwner,
        context: android.content.Context,
        lifecycleOwner: LifecycleOwner,
        anchorTag: String?,
        anchorView: View?,
        anchorBottomMargin: Float? = null,
        closeFlag: Boolean? = null,
    ): AudioMinApi? = anchorView?.let {
        // Yields null without attaching when anchorView is null; a margin such as 12.7f is
        // truncated to 12, and a missing margin becomes 0.
        AudioLauncher.attachMiniPlayer(lifecycleOwner, it, anchorBottomMargin?.toInt() ?: 0)
    }

    /** 初始化mini播放器 on [anchorView] of the page. */
    fun initMiniPlayer(owner: LifecycleOwner, anchorView: View, enableJump: Boolean = false): AudioMinApi? =
        AudioLauncher.attachMiniPlayer(owner, anchorView)

    fun createMiniPlayer(activity: FragmentActivity, anchorView: View): AudioMinApi? =
        AudioLauncher.attachMiniPlayer(activity, anchorView)

    fun addAudioView(activity: FragmentActivity, anchorView: View, playMenu: Boolean = false): AudioMinApi? =
        AudioLauncher.attachMiniPlayer(activity, anchorView)

    fun attachAudioBar(activity: FragmentActivity, anchorView: View, isTab: Boolean = false): AudioMinApi? =
        AudioLauncher.attachMiniPlayer(activity, anchorView)

    /**
     * 判断该音频是否正在播放
     */
    fun isAudioIdMatch(resourceId: String, parentId: String): Boolean {
        // With no player or no metadata, every value derived below is null.
        val nowPlaying = AudioLauncher.getAudioPlayer()?.currentMetadata?.value
        val currentPlaying: String? = nowPlaying?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        val contentId: CharSequence? = nowPlaying?.description?.subtitle
        // A missing or empty media id means nothing is loaded, so no resource can match.
        if (currentPlaying.isNullOrEmpty()) {
            return false
        }

        // The description subtitle is checked against parentId only when it is present. For
        // example, media id "a" with no subtitle matches resourceId "a" for any parentId, while
        // subtitle "p" also requires parentId "p".
        return if (contentId.isNullOrEmpty()) {
            currentPlaying == resourceId
        } else {
            (currentPlaying == resourceId && contentId == parentId)
        }
    }

    /**
     * 启动音频播放页
     */
    fun jumpAudio(
        shopId: String?,
        contentAppId: String?,
        resourceId: String?,
        parentId: String? = "",
        topParentId: String? = "",
        finalParentType: Int? = 0,
        isFirstInit: Boolean = false,
        call: ((Boolean, Boolean) -> Unit)? = null,
    ) {
        // The built player opens the audio by its ids; it reports no play state back, so [call] is not invoked.
        AudioLauncher.jumpToResource(
            shopId.orEmpty(), contentAppId, resourceId.orEmpty(), parentId, topParentId, finalParentType
        )
    }

    /**
     * 获取当前播放音频
     */
    fun obtainCurrentAudio(): MediaMetadataCompat? {
        // Same lookup as isAudioIdMatch, giving null when there is no player or no metadata yet.
        return AudioLauncher.getAudioPlayer()?.currentMetadata?.value
    }
}
