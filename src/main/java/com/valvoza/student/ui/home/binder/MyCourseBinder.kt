/*
 * Fills one row of the user's course list from a CourseItem2 whose course part may be null. The
 * title gets a leading tag icon unless hideTitleIcon is true, and both cover views load the course
 * image. The description is rebuilt on each bind from the resource type name plus an update status
 * chosen by resourceType and finishState. It is then measured, and its width is pinned to that
 * size. Row taps go to itemClickListener, and the divider and top icon follow showLine and isTop.
 */
package com.valvoza.student.ui.home.binder

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valvoza.base.theme.ThemeColors
import app.ext2.appendColorText
import app.ext2.clearRes
import app.ext2.holderDrawable
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.core.ui.span.CenterAlignImageSpan
import com.valvoza.shop.sdk.core.base.ResourceTypeMapping
import com.valvoza.student.ui.home.HomeResources
import com.valvoza.student.ui.home.mode.CourseItem2

class MyCourseBinder : MultiTypeBinder<CourseItem2>() {
    override fun getLayoutId(): Int {
        return HomeResources.layout.item_my_course
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(holder: AdapterHolder, data: CourseItem2, position: Int) {

        holder.containerView.findViewById<TextView>(HomeResources.id.tvCourseTitle).apply {
            if (data.course?.hideTitleIcon == true) {
                text = data.course?.title
            } else {
                // leading blank is replaced by the icon span
                val span: Spannable = SpannableString("  " + data.course?.title)
                // If the drawable can't be resolved, no span is set and the title just keeps two
                // leading spaces. A drawable starts with empty bounds, so without setBounds the
                // span would take up no room.
                holder.holderDrawable(HomeResources.drawable.ic_course_title_tag)?.apply {
                    setBounds(
                        0, 0,
                        minimumWidth,
                        minimumHeight
                    )
                    val imgSpan = CenterAlignImageSpan(this)
                    // The span covers index 0 to 1, so only the first space becomes the icon and
                    // the second remains as a gap before the title.
                    span.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                text = span
            }
        }
        holder.containerView.findViewById<ImageView>(HomeResources.id.coverBlue).clearRes()

        holder.containerView.findViewById<ImageView>(HomeResources.id.coverBlue).apply {
            loadImage(data.course?.imgUrl)
        }

        holder.containerView.findViewById<ImageView>(HomeResources.id.cover).apply {
            this.clearFocus()
        }
        holder.containerView.findViewById<ImageView>(HomeResources.id.cover).apply {
            loadImage(
                data.course?.imgUrl,
                HomeResources.drawable.img_placeholder,
                HomeResources.drawable.img_load_error,
                crossFade = false
            )
        }

        // The text is cleared first because appendColorText adds to whatever is already there.
        // Without this, a recycled row would keep the previous course's description.
        holder.containerView.findViewById<TextView>(HomeResources.id.tvDesc).text = ""

        val state = data.course?.resourceType
        //更新状态
        val refreshStatus = when (state) {
            // For resourceType 6, 8 or 5 the status is "已完结" when finishState is 1, otherwise
            // "暂无更新" when updateCount is 0, otherwise the count; for example, updateCount 12 gives
            // "已更新12期". Every other type, 25 included, gets no status.
            6, 8, 5 -> {
                if (data.course?.finishState == 1) {
                    "已完结"
                } else if (data.course?.updateCount == 0) {
                    "暂无更新"
                } else {
                    String.format("已更新%d期", data.course?.updateCount)
                }
            }

            25 -> {
                ""
            }

            else -> ""
        }

        holder.containerView.findViewById<TextView>(HomeResources.id.tvDesc).apply {
            appendColorText(
                this,
                text = ResourceTypeMapping.typeNameMap()[data.course?.resourceType].toString(),
                ThemeColors.getColor(
                    HomeResources.color.text_secondary
                )
            )
            // The divider and status are appended only when a status was chosen, so types without
            // one show just the type name.
            if (refreshStatus.isNotBlank()) {
                appendColorText(this, "丨", ThemeColors.getColor(HomeResources.color.text_divider))
                appendColorText(
                    this,
                    refreshStatus,
                    ThemeColors.getColor(
                        HomeResources.color.text_secondary
                    )
                )
            }
        }
        // Both specs are UNSPECIFIED, so the measured width is what the appended text wants, and
        // it is then fixed as the layout width.
        holder.containerView.findViewById<TextView>(HomeResources.id.tvDesc).measure(0, 0)
        val width =
            holder.containerView.findViewById<TextView>(HomeResources.id.tvDesc).measuredWidth
        val layoutParams =
            holder.containerView.findViewById<TextView>(HomeResources.id.tvDesc).layoutParams
        // The width is set on every bind, so a recycled row grows or shrinks to fit its new
        // description.
        layoutParams.width = width
        holder.containerView.findViewById<TextView>(HomeResources.id.tvDesc).layoutParams =
            layoutParams
        holder.itemView.onClick {
            itemClickListener?.invoke(data, position)
        }
        holder.containerView.findViewById<View>(HomeResources.id.itemline).apply {
            setVisible(data.showLine)
        }
        holder.containerView.findViewById<ImageView>(HomeResources.id.ivTopIcon).apply {
            // Only an isTop of 1 shows the icon; a null course or any other value hides it.
            setVisible(data.course?.isTop == 1)
        }

    }

    var itemClickListener: ((CourseItem2, Int) -> Unit)? = null
}
