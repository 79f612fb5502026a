/*
 * Pairs a frame view with a LiveData holding its TXCloudVideoView, which may be null, so observers
 * can react when it is set.
 */
package galmenix.player.video

import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.galmenix.plugin.context.LiveComponent2
import com.tencent.rtmp.ui.TXCloudVideoView

class VideoViewState(
    val videoViewFrame: ViewGroup,
    videoView: TXCloudVideoView?,
) : LiveComponent2 {
    val videoViewLiveData = MutableLiveData(videoView)
}
