/*
 * Creates one object per push option, each built from the same push context and only when its
 * property is first read.
 */
package com.valvoza.teacher.ui.galmenix.pusher

import live.menu.CameraSwitch
import live.menu.MirrorSwitch
import live.menu.ResolutionConfig
import live.menu.GalmeNixPushContext

class GalmeNixPushConfigs(private val context: GalmeNixPushContext) {

    /**
     * With the default lazy mode, construction is synchronized, so later reads return the same
     * instance rather than a new one.
     */
    val switchCamera: SwitchCamera by lazy {
        SwitchCamera(context)
    }

    val beautyConfig: BeautyConfig by lazy {
        BeautyConfig(context)
    }

    val mirrorSwitch: MirrorSwitch by lazy {
        MirrorSwitch(context)
    }

    val cameraSwitch: CameraSwitch by lazy {
        CameraSwitch(context)
    }

    val resolutionConfig: ResolutionConfig by lazy {
        ResolutionConfig(context)
    }

    val microphoneSwitch: MicrophoneSwitch by lazy {
        MicrophoneSwitch(context)
    }

    val commentSwitch: CommentSwitch by lazy {
        CommentSwitch(context)
    }

    val screenShare: ScreenShare by lazy {
        ScreenShare(context)
    }
}
