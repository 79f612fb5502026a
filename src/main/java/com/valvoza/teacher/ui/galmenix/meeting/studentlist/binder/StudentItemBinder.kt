/*
 * Renders one ForbidRequest row with an avatar, a name, an optional status line from displayTime,
 * a mic-state icon, and an action button. The button's colours and label, and whether the mic
 * toggle is shown, depend on type and mode. The row sends clicks to the caller: the action button
 * passes the row's ForbidRequest to clickEvent, and the mic toggle passes it to clickMic.
 * onBindViewHolder adds a partial path in which a MeetingStudentListFragment.Sentinel payload
 * rebinds only the status text.
 */
package com.valvoza.teacher.ui.galmenix.meeting.studentlist.binder

import com.valvoza.teacher.ui.galmenix.R

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.base.theme.ThemeHelper.getThemeColor
import app.ext2.click
import app.ext2.hide
import app.text.strings.isNotNullOrEmpty
import app.ext2.loadImage
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.MeetingStudentListFragment
import org.jetbrains.anko.imageResource

class StudentItemBinder(
    private val clickEvent: (ForbidRequest) -> Unit,
    private val clickMic: (ForbidRequest) -> Unit
) : MultiTypeBinder<ForbidRequest>() {
    override fun getLayoutId(): Int = R.layout.item_student

    override fun AdapterHolder.onBindData(data: ForbidRequest, position: Int) {
        val ivHead = containerView?.findViewById<QMUIRadiusImageView2>(R.id.teacher_avatar)!!
        ivHead.loadImage(data.avatar, crossFade = false)
        containerView?.findViewById<TextView>(R.id.teacher_name)!!.text = data.studentName
        val tvStatus = containerView?.findViewById<TextView>(R.id.teacher_status)!!
        // The status view is hidden when displayTime is null or empty, and its text is still
        // assigned on the next line.
        tvStatus.setVisible(data.displayTime.isNotNullOrEmpty())
        containerView?.findViewById<TextView>(R.id.teacher_status)!!.text = data.displayTime
        // Only micState 1 and 2 choose an icon; any other value leaves iv_state_icon showing the
        // image it already had.
        if (data.micState == 1) {
            containerView?.findViewById<ImageView>(R.id.iv_state_icon)!!.setImageResource(R.drawable.ic_mic_state_1)
        } else if (data.micState == 2) {
            containerView?.findViewById<ImageView>(R.id.iv_state_icon)!!.setImageResource(R.drawable.ic_mic_state_2)
        }
        // type 3 shows the mic toggle and a 结束 button, while types 1 and 2 hide the toggle and
        // show an accept or cancel button. Any other type leaves the toggle and the button as they
        // were.
        if (data.type == 3) {
            // The view is made visible explicitly because types 1 and 2 hide it, and a reused
            // holder may arrive hidden.
            containerView?.findViewById<ImageView>(R.id.teacher_mic_state)!!.visibility = View.VISIBLE
            containerView?.findViewById<ImageView>(R.id.teacher_mic_state)!!.imageResource =
                if (!data.micOn) {
                    R.drawable.ic_mic_muted
                } else {
                    R.drawable.ic_mic_open
                }
            containerView?.findViewById<ImageView>(R.id.teacher_mic_state)!!.click {
                clickMic(data)
            }

            val btn = containerView?.findViewById<ShapeTextView>(R.id.teacher_action)!!
            btn.text = "结束"
            btn.setSolidColor(getThemeColor(R.color.color_end_btn))
            btn.setStrokeColor(getThemeColor(R.color.color_end_btn))
            btn.click {
                clickEvent(data)
            }
        } else if (data.type == 1) {
            containerView?.findViewById<ImageView>(R.id.teacher_mic_state)!!.hide()
            // mode 1 gets the accept-coloured 接受 button; every other mode falls back to the cancel
            // styling, the same as type 2.
            if (data.mode == 1) {
                val btn = containerView?.findViewById<ShapeTextView>(R.id.teacher_action)!!
                btn.setSolidColor(getThemeColor(R.color.color_accept_btn))
                btn.setStrokeColor(getThemeColor(R.color.color_accept_btn))
                btn.text = "接受"
                btn.click {
                    clickEvent(data)
                }
            } else {
                val btn = containerView?.findViewById<ShapeTextView>(R.id.teacher_action)!!
                btn.setSolidColor(getThemeColor(R.color.color_cancel_solid))
                btn.setStrokeColor(getThemeColor(R.color.color_cancel_stroke))
                btn.text = "取消"
                btn.click {
                    clickEvent(data)
                }
            }
        } else if (data.type == 2) {
            containerView?.findViewById<ImageView>(R.id.teacher_mic_state)!!.hide()
            val btn = containerView?.findViewById<ShapeTextView>(R.id.teacher_action)!!
            btn.setSolidColor(getThemeColor(R.color.color_cancel_solid))
            btn.setStrokeColor(getThemeColor(R.color.color_cancel_stroke))
            btn.text = "取消"
            btn.click {
                clickEvent(data)
            }
        }
    }

    override fun onBindViewHolder(holder: AdapterHolder, item: ForbidRequest, payloads: List<Any>) {
        // An empty payload list means a full rebind, which is delegated to the base
        // implementation.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads)
            return
        }
        // partial refresh: only the status line is rebound
        payloads.forEach { payload ->
            when (payload) {
                is MeetingStudentListFragment.Sentinel -> {
                    // This applies the same visibility and text rule as onBindData so that a
                    // Sentinel update matches a full bind. Payloads of any other type are ignored.
                    val tvStatus = holder.containerView?.findViewById<TextView>(R.id.teacher_status)!!
                    tvStatus.setVisible(item.displayTime.isNotNullOrEmpty())
                    holder.containerView?.findViewById<TextView>(R.id.teacher_status)!!.text = item.displayTime
                }
            }
        }
    }
}
