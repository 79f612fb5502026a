/*
 * Looks up the child views of one video tile layout once, at construction, and keeps them as
 * fields. Callers can then set the name, status, cup count, flag, highlight, hand-up and pan views
 * directly.
 */
package app.torvotra.live.board

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.valvoza.teacher.ui.torvotra.R

/**
 * Reassigning videoContainer does not redo the lookups, so every field still points into the first
 * container.
 */
class VideoItemHolder(var videoContainer: RelativeLayout) {
    var nameView: TextView = videoContainer.findViewById(R.id.tv_name)
    val statusLayout: LinearLayout = videoContainer.findViewById(R.id.ll_statue)
    /**
     * Looked up inside statusLayout rather than videoContainer, so iv_state and tv_statue must be
     * children of ll_statue.
     */
    val statusIcon: ImageView = statusLayout.findViewById(R.id.iv_state)
    val statusText: TextView = statusLayout.findViewById(R.id.tv_statue)
    val videoFrame: FrameLayout = videoContainer.findViewById(R.id.fl_video)
    val progressBar: ImageView = videoContainer.findViewById(R.id.prgressbar)
    val cupIcon: ImageView = videoContainer.findViewById(R.id.iv_cup)
    val cupNum: TextView = videoContainer.findViewById(R.id.tv_cupNum)
    val flagText: TextView = videoContainer.findViewById(R.id.tv_flag)
    val highlightLayout: LinearLayout = videoContainer.findViewById(R.id.ll_highlight)
    val videoLayout: RelativeLayout = videoContainer.findViewById(R.id.rl_video)
    val handsUpIcon: ImageView = videoContainer.findViewById(R.id.iv_hands_up)
    val panIcon: ImageView = videoContainer.findViewById(R.id.iv_pan)
}
