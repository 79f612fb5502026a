/*
 * Routes component-bus calls for the audio UI by action name. The actions start playback of a
 * playlist and optionally open AudioActivity, attach a mini player to a view, open AudioActivity
 * directly, build a player adapter, or detach the player. Parameters arrive as untyped values from
 * the CC call and are cast here, and optional ones fall back to defaults.
 */
package com.valvoza.student.ui.audio

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.audio.ui.impl.AudioPlayerAdapter
import component.bridge.jump
import component.bridge.jumpWithPairs
import component.bridge.executeCatching
import component.bridge.param
import component.bridge.sendEmptySuccess
import com.valvoza.student.ui.audio.api.AudioItem
import com.valvoza.student.ui.audio.client.AudioPlayer
import com.valvoza.student.ui.audio.miniplayer.MiniPlayerController
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

/**
 * 音频播放相关的UI实现组件
 */

class AudioUIComponent : IComponent {
    /**
     * Name that other components use to address this component through CC.
     */
    override fun getName(): String = "XSUI:audio-ui"

    override fun onCall(cc: CC): Boolean {
        when(cc.actionName){
            "playAudio" -> {
                executeCatching(cc) {
                    // Required parameters use !!, so a call without resourceId or playlist throws
                    // inside executeCatching before play is reached.
                    val resourceId = param(cc, "resourceId")!! as String
                    val playlist = param(cc, "playlist")!! as List<AudioItem>
                    // Optional values default when absent: order becomes "desc" and the three
                    // flags become false. A caller passing only resourceId and playlist therefore
                    // plays in descending order with no pause and no navigation.
                    val order = param(cc, "order") as String? ?: "desc"
                    val isCompositeColumn = param(cc, "isCompositeColumn") as Boolean? ?: false
                    val pauseAllowed = param(cc, "pauseAllowed") as Boolean? ?: false
                    val jumpToDetails = param(cc, "jumpToDetails") as Boolean? ?: false

                    AudioPlayer.play(
                        resourceId = resourceId,
                        playlist = playlist,
                        order = order,
                        isCompositeColumn = isCompositeColumn,
                        pauseAllowed = pauseAllowed
                    )

                    // The detail screen is opened only after play has been called, so navigation
                    // follows the playback request.
                    if (jumpToDetails) {
                        // An empty params map is treated like no map, so AudioActivity opens
                        // without extras. Otherwise every param, including playlist and the flags,
                        // is forwarded as key/value pairs.
                        val args = cc.params?.let {
                            if (it.isEmpty()) {
                                null
                            } else {
                                it
                            }
                        }

                        if (args != null) {
                            jumpWithPairs(cc, AudioActivity::class, *args.toList().toTypedArray())
                        } else {
                            jump(cc, AudioActivity::class)
                        }
                    }
                }
            }
            "addMiniPlayer" -> {
                executeCatching(cc) {
                    val owner = param(cc, "owner")!! as LifecycleOwner
                    val anchorView = param(cc, "anchorView")!! as View
                    // The mini player sits at the anchor with no vertical offset unless offsetY is
                    // passed.
                    val offsetY = param(cc, "offsetY") as Int? ?: 0

                    // 挂载 MiniPlayerController
                    MiniPlayerController().attach(owner = owner, anchorView = anchorView, offsetY = offsetY)
                }
            }

            "jumpAudio" -> {
                // Uses the same empty-to-null rule as playAudio, but runs outside executeCatching
                // and ends with an explicit empty success result.
                val args = cc.params?.let {
                    if (it.isEmpty()) {
                        null
                    } else {
                        it
                    }
                }

                if (args != null) {
                    jumpWithPairs(cc, AudioActivity::class, *args.toList().toTypedArray())
                } else {
                    jump(cc, AudioActivity::class)
                }

                cc.sendEmptySuccess()
            }
            "getAudioPlayer" -> executeCatching(cc) {
                AudioPlayerAdapter()
            }
            "detachAudio" -> {
                AudioPlayer.detach()
            }
        }

        // Returns false for every action, including unrecognised names, which do nothing.
        return false
    }
}
