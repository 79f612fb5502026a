/*
 * Holds a download icon and forwards download setup and release to a
 * SingleCourseDownloadController. It shows the icon only when the attached player allows
 * downloading.
 */
package live.room.widgets

import androidx.lifecycle.LifecycleOwner
import app.course.model.CourseInfo
import app.ext2.setVisible
import com.valvoza.app.sdk.download.ui.DownloadIconView
import com.valvoza.app.sdk.download.ui.SingleCourseDownloadController
import com.valvoza.student.ui.slive.liveroom.player.SVideoPlayer

class DownloadButtonController(owner: LifecycleOwner, private val downloadIcon: DownloadIconView) {
    private val controller = SingleCourseDownloadController(owner, downloadIcon)

    var player: SVideoPlayer? = null
        set(value) {
            // Assigning the same player again is ignored; a non-null new player goes to
            // onPlayerAttached, which is empty.
            if (field == value) return
            field = value
            value?.run { onPlayerAttached(this) }
        }

    private fun onPlayerAttached(player: SVideoPlayer) {
    }

    fun release() {
        controller.release()
    }

    fun updateIcon(show: Boolean) {
        // The local copy lets the var be smart-cast; with no player, show alone decides
        // visibility.
        val player = player
        downloadIcon.setVisible(show && ((player == null) || player.isDownloadable()))
    }

    fun setDownloadInterceptor(onInterceptDownload: () -> Boolean) {
        this.controller.setOnInterceptDownload(onInterceptDownload)
    }

    fun setFinishCallback(callback: (() -> Unit)?) {
        this.controller.setFinishCallback(callback)
    }

    /**
     * Only hands the course info to the download controller.
     */
    fun setDownloadListener(courseInfo: CourseInfo?) {
        this.controller.setCourseInfo(courseInfo)
    }
}
