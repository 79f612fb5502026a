package app.video

import com.classroom.base.component.bridge.jump
import com.classroom.base.component.bridge.jumpWithPairs
import com.classroom.base.component.call.complete
import com.valvoza.student.ui.video.VideoPlayActivity
import i.f.b.a.a.c
import i.f.b.a.a.l_2

/**
 * Always returns false, on every branch, including unmatched actions.
 */
class VideoUiHandler : l_2 {
    override fun a(cc: c): Boolean {
        when(cc.w()) {
            "jumpVideo" -> {
                cc.apply {
                    // A non-empty H() is spread as pairs into the launch. Otherwise the activity
                    // opens with no extras. complete() runs only for "jumpVideo".
                    if (!H().isNullOrEmpty()) jumpWithPairs(VideoPlayActivity::class, *H().toList().toTypedArray())
                    else jump(VideoPlayActivity::class)
                    complete()
                }
            }
        }
        return false
    }

    override fun getName(): String = "video-ui"
}
