package app.video

import component.bridge.jump
import component.bridge.jumpWithPairs
import component.bridge.complete
import com.valvoza.student.ui.video.VideoPlayActivity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

/**
 * Always returns false, on every branch, including unmatched actions.
 */
class VideoUiHandler : IComponent {
    override fun onCall(cc: CC): Boolean {
        when(cc.actionName) {
            "jumpVideo" -> {
                cc.apply {
                    // Non-empty params are spread as pairs into the launch. Otherwise the activity
                    // opens with no extras. complete() runs only for "jumpVideo".
                    if (!params.isNullOrEmpty()) jumpWithPairs(VideoPlayActivity::class, *params.toList().toTypedArray())
                    else jump(VideoPlayActivity::class)
                    complete()
                }
            }
        }
        return false
    }

    override fun getName(): String = "video-ui"
}
