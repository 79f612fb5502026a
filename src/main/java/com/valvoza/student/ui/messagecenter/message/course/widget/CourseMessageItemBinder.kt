/*
 * Binds a CourseMessageData item into the item_course_message row. It fills the message, course
 * and shop text, loads the cover and shop logo with Glide, and configures the type label and
 * entrance text according to courseType. Only three course types change the label and entrance.
 * Row clicks go to an optional callback stored on the binder, which is read when the click
 * happens.
 */
package com.valvoza.student.ui.messagecenter.message.course.widget

import android.widget.TextView
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.bold
import app.ext2.gone
import app.ext2.onClick
import app.ext2.visible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.messagecenter.MessageCenterIds
import com.valvoza.student.ui.messagecenter.message.model.CourseMessageData
import com.valvoza.student.ui.messagecenter.message.model.CourseMessageType

class CourseMessageItemBinder : MultiTypeBinder<CourseMessageData>() {
    /**
     * One callback shared by all rows. While it is null, clicks are ignored.
     */
    private var listener: ((CourseMessageData, Int) -> Unit)? = null

    override fun getLayoutId(): Int {
        return MessageCenterIds.LayoutRes2.item_course_message
    }

    override fun AdapterHolder.onBindData(data: CourseMessageData, position: Int) {
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.msgType)!!.text = data.messageType
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.courseName)!!.text = data.courseName
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.title)!!.text = data.title
        Glide.with(itemView.context)
            .load(data.coverUrl)
            .placeholder(MessageCenterIds.DrawableRes2.default_course_cover)
            .into(containerView.findViewById<QMUIRadiusImageView2>(MessageCenterIds.IdRes.courseCover)!!)
        // Each handled branch sets both the visibility of courseType and the entrance_desc text,
        // because recycled rows keep what an earlier item set. Any other type leaves courseType
        // visibility and entrance_desc text as they were.
        when (data.courseType) {
            CourseMessageType.CouseUpdate -> {
                // Update messages hide the type label. The two other handled types make it visible
                // again.
                containerView.findViewById<TextView>(MessageCenterIds.IdRes.courseType)!!.gone()
                containerView.findViewById<TextView>(MessageCenterIds.IdRes.entrance_desc)!!.text = "去学习"
            }

            CourseMessageType.CouseRecommend -> {
                // Label for the course's resource type
                containerView.findViewById<TextView>(MessageCenterIds.IdRes.courseType)!!.text =
                    when (data.status) {
                        // The status code picks the label. For example, status 3 shows "视频". A
                        // code with no entry, such as 12, falls to the else case and sets an empty
                        // string, while the view itself is still made visible.
                        1 -> "图文"
                        2 -> "音频"
                        3 -> "视频"
                        4 -> "直播"
                        5 -> "会员"
                        6 -> "专栏"
                        7 -> "圈子"
                        8 -> "大专栏"
                        9 -> "活动"
                        10 -> "问答"
                        11 -> "作业"
                        13 -> "表单"
                        14 -> "测试互动"
                        15 -> "作业"
                        16 -> "打卡"
                        20 -> "电子书"
                        25 -> "训练营"
                        27 -> "考试"
                        29 -> "线下课"
                        45 -> "AI互动课"
                        82 -> "课堂互动"
                        34 -> "练习"
                        35 -> "班课"
                        50 -> "课程"
                        51 -> "文档"
                        else -> ""
                    }
                // This is set after the text so that a row hidden by an earlier update message is
                // shown again.
                containerView.findViewById<TextView>(MessageCenterIds.IdRes.courseType)!!.visible()
                containerView.findViewById<TextView>(MessageCenterIds.IdRes.entrance_desc)!!.text = "去学习"
            }

            // This uses the same status-to-label table as the recommend branch. Only the entrance
            // text differs.
            CourseMessageType.ReadyLive -> {
                // Label for the course's resource type
                containerView.findViewById<TextView>(MessageCenterIds.IdRes.courseType)!!.text =
                    when (data.status) {
                        1 -> "图文"
                        2 -> "音频"
                        3 -> "视频"
                        4 -> "直播"
                        5 -> "会员"
                        6 -> "专栏"
                        7 -> "圈子"
                        8 -> "大专栏"
                        9 -> "活动"
                        10 -> "问答"
                        11 -> "作业"
                        13 -> "表单"
                        14 -> "测试互动"
                        15 -> "作业"
                        16 -> "打卡"
                        20 -> "电子书"
                        25 -> "训练营"
                        27 -> "考试"
                        29 -> "线下课"
                        45 -> "AI互动课"
                        82 -> "课堂互动"
                        34 -> "练习"
                        35 -> "班课"
                        50 -> "课程"
                        51 -> "文档"
                        else -> ""
                    }
                containerView.findViewById<TextView>(MessageCenterIds.IdRes.courseType)!!.visible()
                containerView.findViewById<TextView>(MessageCenterIds.IdRes.entrance_desc)!!.text = "去直播间"
            }

            else -> {}
        }
        // Bold is applied on every bind, whichever courseType branch ran.
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.title)!!.bold()
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.entrance_desc)!!.bold()
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.msgType)!!.bold()
        // This is a second Glide load in the same bind, this one for the shop logo. It uses its
        // own placeholder, separate from the course cover's.
        Glide.with(itemView.context)
            .load(data.logoUrl)
            .placeholder(MessageCenterIds.DrawableRes2.default_shop_logo)
            .into(containerView.findViewById<QMUIRadiusImageView2>(MessageCenterIds.IdRes.shopLogo)!!)
        containerView.findViewById<TextView>(MessageCenterIds.IdRes.shopName)!!.text = data.shopName

        // The data and position passed to the listener are the ones captured at this bind, while
        // the listener itself is read when the click happens.
        itemView.onClick { listener?.invoke(data, position) }
    }

    fun setListener(listener: ((CourseMessageData, Int) -> Unit)?) {
        this.listener = listener
    }

    fun getListener() = listener
}
