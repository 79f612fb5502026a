package com.valvoza.student.ui.audio.api

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.valvoza.base.component.bridge.ComponentEventSender
import com.valvoza.base.component.call.ComponentCaller
import com.valvoza.sdk.media.common.lifecycle.viewmodel.factory.ViewModelFactoryHelper
import com.valvoza.shop.sdk.media.audio.model.AudioData
import com.valvoza.shop.sdk.media.audio.model.PlayingAudioViewModel

object AudioApi {

    const val COMPONENT_NAME = "audio-ui"

    const val JUMP_AUDIO_UI = "jump_audio_ui"

    /**
     * The receiving component matches these keys by their exact string values.
     */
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
     * Shared by every caller and replaced on each handleMiniPlayer call. Until then, the lookups
     * below return false or null.
     */
    var playingAudioViewModel: PlayingAudioViewModel? = null

    /**
     * mini-player 相关
     */
    fun handleMiniPlayer(
        viewModelStore: ViewModelStoreOwner,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        anchorTag: String?,
        anchorView: View?,
        anchorBottomMargin: Float? = null,
        closeFlag: Boolean? = null,
    ): MiniAudioPlayerApi? {
        // The instance is scoped to the given store owner, so repeated calls with the same owner
        // get the same ViewModel.
        playingAudioViewModel =
            ViewModelProvider(viewModelStore, ViewModelFactoryHelper.obtainFactory(context)).get(
                PlayingAudioViewModel::class.java
            )
        val mMiniPlayerApi = initMiniPlayer(lifecycleOwner,
            anchorTag,
            anchorView,
            anchorBottomMargin,
            closeFlag,
            {
                playingAudioViewModel?.play()
            },
            {
                playingAudioViewModel?.pause()
            })

        // Shared by the two observers below. It stays 0 until a positive duration arrives, so
        // progress is held back until then.
        var mediaDuration = 0L
        playingAudioViewModel?.mediaDuration?.observe(lifecycleOwner, object : Observer<Long> {
            override fun onChanged(it: Long) {
                // Zero or negative durations are ignored, so the last positive duration is kept.
                if (it <= 0) return
                if (it != mediaDuration) {
                    mediaDuration = it
                }
            }
        })

        playingAudioViewModel?.mediaPosition?.observe(lifecycleOwner, object : Observer<Long> {
            override fun onChanged(it: Long) {
                // Position updates that arrive before any valid duration are dropped rather than
                // sent with a zero total.
                if (mediaDuration <= 0) return
                mMiniPlayerApi?.updateProgress(it.toInt(), mediaDuration.toInt())
            }
        })

        // isPlaying 控制按钮的状态改变
        playingAudioViewModel?.mediaIsPlaying?.observe(lifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(it: Boolean) {
                mMiniPlayerApi?.updatePlayState(it)
            }
        })

        // 音频信息变更
        playingAudioViewModel?.musicServiceConnection?.currentAudio
            ?.observe(lifecycleOwner, object : Observer<AudioData> {
                override fun onChanged(data: AudioData) {
                    // Audio info is pushed only while the mini player is showing, and never for
                    // data with an empty shopId.
                    if (mMiniPlayerApi?.isShowing() == true) {
                        if (data.shopId.isNotEmpty()) {
                            mMiniPlayerApi.updateAudioInfo(
                                data.shopId,
                                data.contentAppId,
                                data.audioId,
                                data.imgUrl,
                                data.title,
                                playingAudioViewModel?.isCurrentAudio(data.audioId) == true &&
                                        playingAudioViewModel?.isAudioPrepared(data.audioId) == true
                            )
                        }
                    }
                }

            })
        return mMiniPlayerApi
    }

    /**
     * 初始化mini播放器
     */
    private fun initMiniPlayer(
        lifecycleOwner: LifecycleOwner?,
        anchorTag: String?,
        anchorView: View?,
        anchorBottomMargin: Float? = null,
        closeFlag: Boolean? = null,
        playListener: (() -> Unit)? = null,
        pauseListener: (() -> Unit)? = null,
    ): MiniAudioPlayerApi? {
        // Only non-null arguments become keys. An absent key is left to the receiving component.
        val map = mutableMapOf<String, Any>()
        lifecycleOwner?.let {
            map[ANCHOR_LIFECYCLE_OWNER] = it
        }
        anchorTag?.let {
            map[ANCHOR_TAG] = it
        }
        anchorView?.let {
            map[ANCHOR_VIEW] = it
        }
        anchorBottomMargin?.let {
            map[ANCHOR_BOTTOM_MARGIN] = it
        }
        closeFlag?.let {
            map[MINI_CLOSE_FLAG] = it
        }
        playListener?.let {
            map[PLAY_LISTENER] = it
        }
        pauseListener?.let {
            map[PAUSE_LISTENER] = it
        }
        return ComponentCaller.callSync(COMPONENT_NAME,
            INIT_MINI_PLAYER,
            map) as MiniAudioPlayerApi?
    }

    /**
     * 判断该音频是否正在播放
     */
    fun isAudioIdMatch(resourceId: String, parentId: String): Boolean {
        val currentPlaying: String? =
            playingAudioViewModel?.musicServiceConnection?.nowPlaying?.value?.getString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID
            )
        val contentId: CharSequence? =
            playingAudioViewModel?.musicServiceConnection?.nowPlaying?.value?.description?.subtitle
        // With no media id in the metadata, nothing counts as playing.
        if (currentPlaying.isNullOrEmpty()) {
            return false
        }

        // The metadata subtitle is compared as the parent id. When it is empty, a matching
        // resource id alone counts as a match. Otherwise both ids must match.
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
        val map = mutableMapOf<String, Any>()
        shopId?.let {
            map[AUDIO_SHOP_ID] = it
        }
        contentAppId?.let {
            map[AUDIO_CONTENT_APP_ID] = it
        }
        resourceId?.let {
            map[AUDIO_RESOURCE_ID] = it
        }
        // Because the defaults are "" and 0, these keys are sent unless the caller passes null
        // explicitly.
        parentId?.let {
            map[AUDIO_PARENT_ID] = it
        }
        topParentId?.let {
            map[AUDIO_TOP_PARENT_ID] = it
        }
        finalParentType?.let {
            map[AUDIO_FINAL_PARENT_TYPE] = it
        }
        // Always sent, since it cannot be null.
        map[AUDIO_IS_FIRST_INIT] = isFirstInit
        ComponentEventSender.callAsync(COMPONENT_NAME, JUMP_AUDIO_UI, map) { _, result ->
            if (result.isSuccess) {
                if (null != call) {
                    // Both entries must be Booleans in a successful result, or the cast throws.
                    // The callback runs only on success and only when a callback was given.
                    val isPlaying = result.dataMap["isPlaying"] as Boolean
                    val closeManualClose = result.dataMap["closeManualClose"] as Boolean
                    call.invoke(isPlaying, closeManualClose)
                }
            }
        }
    }

    /**
     * 获取当前播放音频
     */
    fun obtainCurrentAudio(): AudioData? {
        return playingAudioViewModel?.musicServiceConnection?.currentAudio?.value
    }
}
