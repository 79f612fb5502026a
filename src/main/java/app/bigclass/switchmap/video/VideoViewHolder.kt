/*
 * Looks up the child views of one video tile container once, when the object is constructed. Later
 * updates then reuse these references instead of searching the container again. The status icon
 * and status text are looked up inside the status layout, not the whole container.
 */
package app.bigclass.switchmap.video

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valvoza.student.ui.bigclass.R

class VideoViewHolder(var videoContainer: RelativeLayout) {
    var nameText: TextView = videoContainer.findViewById(R.id.tv_name)
    /**
     * This property must stay declared before stateIcon and statusText. Their initializers search
     * inside it, and property initializers run in declaration order.
     */
    val statusLayout: LinearLayout = videoContainer.findViewById(R.id.ll_statue)
    val stateIcon: ImageView = statusLayout.findViewById(R.id.iv_state)
    val statusText: TextView = statusLayout.findViewById(R.id.tv_statue)
    val videoFrame: FrameLayout = videoContainer.findViewById(R.id.fl_video)
    val progressBar: ImageView = videoContainer.findViewById(R.id.prgressbar)
    val cupIcon: ImageView = videoContainer.findViewById(R.id.iv_cup)
    val cupNumText: TextView = videoContainer.findViewById(R.id.tv_cupNum)
    val flagText: TextView = videoContainer.findViewById(R.id.tv_flag)
    val highlightLayout: LinearLayout = videoContainer.findViewById(R.id.ll_highlight)
}
