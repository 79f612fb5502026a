package com.valvoza.teacher.ui.galmenix.common.components.toolkit

import android.widget.ImageView
import app.ext2.setOnClick
import app.galmenix.plugin.context.LiveContext
import app.galmenix.scene.liveComponent
import app.live.scene.SceneComponent
import com.valvoza.app.sdk.ui.popup.PopupItem
import com.valvoza.teacher.ui.galmenix.common.dialog.OptionsDialog

/** The room's settings button: camera, mic and mirror switches of the local live. */
class ConfigToolkit(private val button: ImageView) : SceneComponent() {
    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        button.setOnClick {
            val items = listOf(PopupItem("摄像头", 0), PopupItem("麦克风", 1), PopupItem("镜像", 2))
            OptionsDialog.show(liveContext, null, "设置", items, -1) {
                val live = liveContext.liveComponent ?: return@show
                when (it.value) {
                    0 -> live.switchCamera()
                    1 -> live.switchMic()
                    else -> live.switchCameraMirror()
                }
            }
        }
    }
}
