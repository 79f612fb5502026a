/*
 * Renders one playback-speed entry of a list row and passes taps to a caller-set callback.
 * Selected entries get bold text on a white fill, and others get normal text on a transparent
 * fill; the label is the formatted speed with its tail cut to an "X".
 */
package com.valvoza.student.ui.video

import android.graphics.Typeface
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.base.ui.adapter.binder.LayoutItemBinder
import com.valvoza.base.util.ext.clicks
import com.valvoza.base.util.ext.color
import app.ext2.string
import com.valvoza.student.ui.video.model.SpeedItem
import kotlinx.android.synthetic.main.video_speed_menu_item.*

class SpeedItemViewBinder: LayoutItemBinder<SpeedItem>() {
    override val layoutId: Int
        get() = R.layout.video_speed_menu_item

    // While null, taps on a row do nothing.
    var onItemClick: ((item: SpeedItem, clickText: String) -> Unit)? = null

    override fun LayoutContainerViewHolder.onBindData(data: SpeedItem, position: Int) {

        if (data.isSelected) {
            speedMenuItem.typeface = Typeface.defaultFromStyle(
                Typeface.BOLD)
            speedMenuItem.solid(color(R.color.appc_white))
            speedMenuItem.setTextColor(color(R.color.video_played_color))
        } else {
            speedMenuItem.typeface = Typeface.defaultFromStyle(
                Typeface.NORMAL)
            speedMenuItem.solid(color(R.color.video_self_transparent))
            speedMenuItem.setTextColor(color(R.color.appc_white))
        }

        val speedTip = String.format(string(R.string.video_play_speed), data.speed)
        // Append the "X" suffix right after the ".0" / ".5" part of the formatted speed
        val speedText = speedTip.replaceAfter(".0", "X").replaceAfter(".5","X")

        speedMenuItem.text = speedText

        speedMenuItem.clicks {
            // Passes the shortened label shown on screen, not the raw formatted string.
            onItemClick?.invoke(data, speedText)
        }
    }
}
