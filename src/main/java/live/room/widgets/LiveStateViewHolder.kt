/*
 * Fills the live status row: the status text, a read count hidden when zero, and a dot drawable
 * chosen by the status.
 */
package live.room.widgets

import android.view.View
import android.widget.TextView
import com.valvoza.student.ui.slive.R
import ui.getDrawable

class LiveStateViewHolder(view: View) {
    /**
     * Views are looked up once; the calls below use ?., so a view whose id is missing from the
     * layout is skipped.
     */
    private val dotView = view.findViewById<View>(R.id.slive_state_dot_view)
    private val statusText = view.findViewById<TextView>(R.id.slive_live_state_tv)
    private val readCountText = view.findViewById<TextView>(R.id.slive_read_count_tv)

    fun bind(status: String, readCount: Int) {
        statusText?.text = status
        readCountText?.run {
            // Text is set only in the visible branch, so a hidden view keeps its old text.
            visibility = if (readCount == 0) {
                View.GONE
            } else {
                text = " | ${readCount}人次"
                View.VISIBLE
            }
        }
        // Only the exact string 直播中 selects the living dot; any other status gets the end dot.
        dotView?.background = getDrawable(if (status == "直播中") {
            R.drawable.slive_living_dot_drawable
        } else {
            R.drawable.slive_end_dot_drawable
        })
    }
}
