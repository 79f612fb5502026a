/*
 * Binds the parts shared by every course row in the learning list: the edit-mode checkbox and
 * margin, top padding chosen from the row above, the optional shop header, the cover, the type
 * label, the title with a leading tag icon, and the click handlers. Subclasses call commonSetting
 * from their own binding with the holder, the Course and its adapter position. The receiver
 * supplies itemView, while child views come from the holder argument. Clicks are wired only if
 * callbacks was set before binding, and each handler keeps the item and position from that bind.
 */
package com.valvoza.student.ui.learning.center.binder.xiaoetong.brvah

import android.text.SpannableString
import android.text.Spanned
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import ui.dpToPx
import ui.getDrawable
import com.valvoza.base.tools.ext.isVisibleNow
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setMargins
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.tools.view.setVisibilityState
import app.ext2.show
import com.valvoza.merchant.core.ui.span.VerticalImageSpan
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.adapter.BaseItemProvider
import com.valvoza.student.ui.learning.center.binder.CourseTypes
import com.valvoza.student.ui.learning.center.binder.basic.ClickListeners

abstract class ItemProvider<T>(
        val isMixPage: () -> Boolean,
        val shopVisible: Boolean, // 是否启用店铺
) :
        BaseItemProvider<T>() {

    // 点击回调
    var callbacks: ClickListeners? = null

    /**
     * i is the adapter position: it finds the previous item for padding and is passed to every
     * callback.
     */
    fun BaseViewHolder.commonSetting(holder: BaseViewHolder, item: Course, i: Int) {
        // 编辑状态下的左边距
        if (shopVisible) {
            // Editing moves the card 16dp right to make room for the checkbox; otherwise the
            // margin goes back to 0 so a reused holder does not keep the shift.
            val leftMargin = if (item.isEditing()) dpToPx(16f) else 0
            val flEdit = holder.getView<ConstraintLayout>(R.id.cl)
            flEdit.setMargins(leftMargin)
            // The checkbox and edit_mode_view get opposite flags, so only one of them shows at a
            // time.
            holder.setGone(R.id.cb_select, item.isEditing())
            val boxSelect = holder.getView<CheckBox>(R.id.cb_select)
            boxSelect.isChecked = item.isSelected()
            holder.setGone(R.id.edit_mode_view, !item.isEditing())
        }
        // 根布局的上下边距
        val prevPosition = i - 1
        // The top padding depends on the row above: 0dp if the previous course is a special type,
        // else 16dp. For example, binding i=3 after a special item at 2 gives a top of 0. Row 0
        // uses its own type instead, 14dp if special and 4dp if not; the sides are 16dp and the
        // bottom is 0.
        if (prevPosition >= 0) {
            // This relies on the adapter data holding a Course at i-1.
            val adapterItem = adapter?.data?.get(prevPosition) as Course
            this.itemView.setPadding(
                    dpToPx(16f), if (CourseTypes.isSpecialType(adapterItem.courseType)) dpToPx(0f) else dpToPx(16f), dpToPx(16f), dpToPx(
                    0f))
        } else if (i == 0) {
            this.itemView.setPadding(
                    dpToPx(16f),
                    if (CourseTypes.isSpecialType(item.courseType)) dpToPx(14f) else dpToPx(4f),
                    dpToPx(16f),
                    dpToPx(0f))
        }

        // 店铺信息
        val shopInfo = holder.getView<ConstraintLayout>(R.id.cl_shop_info)
        shopInfo.setVisibilityState(shopVisible)

        // A shop counts as open only if the course has one and shopStatus equals 1; the closed
        // label gets the negated flag.
        val shopOpen = item.hasShop() && item.shopStatus == 1
        holder.setGone(R.id.tv_shop_closed, !shopOpen)

        // 加载店铺 Logo 以及 名称
        if (shopVisible) {
            val shopLogo = holder.getView<QMUIRadiusImageView2>(R.id.iv_shop_logo)
            shopLogo.loadImage(item.shopLogo, R.mipmap.img_placeholder, 0, false, true, 0, false)
            holder.setText(R.id.tv_shop_name, item.shopName)
            shopInfo.show()
        }

        // 加载课程图片
        val cover = holder.getView<QMUIRadiusImageView2>(R.id.iv_cover)
        cover.loadImage(item.cover, R.mipmap.img_placeholder, 0, false, true, 0, false)

        // 课程类型
        val typeText = when (item.courseType) {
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
            11, 15 -> "作业"
            20 -> "电子书"
            14 -> "测试互动"
            16 -> "打卡"
            13 -> "表单"
            25 -> "训练营"
            29 -> "线下课"
            34 -> "练习"
            35 -> "班课"
            27 -> "考试"
            45 -> "AI互动课"
            51 -> "文档"
            50 -> "课程"
            82 -> "课堂互动"
            else -> ""
        }

        holder.setText(R.id.tv_course_type, typeText)

        // Because of the == true check, a null from hasTitleIcon takes the icon branch. Two spaces
        // go before the title, and the first is replaced by the tag image at its intrinsic size;
        // the second keeps the icon off the text. If the drawable is null, only the spaces remain.
        val title = if (item.hasTitleIcon() == true) {
            item.title
        } else {
            val spannableString = SpannableString("  " + item.title)
            getDrawable(R.mipmap.ic_title_tag)?.apply {
                setBounds(0, 0, minimumWidth, minimumHeight)
                val verticalImageSpan = VerticalImageSpan(this)
                spannableString.setSpan(
                    verticalImageSpan,
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannableString
        }
        // 课程标题
        holder.setText(R.id.tv_course_title, title)

        // 配置点击事件
        callbacks?.let { listeners ->
            shopInfo.isEnabled = !item.isEditing()
            // Editing disables the shop header and checkbox, and the more button shows only when a
            // shop exists and the row is not in edit mode.
            shopInfo.isClickable = !item.isEditing()
            val flMore = holder.getView<FrameLayout>(R.id.fl_more)
            flMore.setVisibilityState(item.hasShop() && !item.isEditing())
            val boxSelect = holder.getView<CheckBox>(R.id.cb_select)
            boxSelect.isEnabled = !item.isEditing()
            boxSelect.isClickable = !item.isEditing()

            // With shops enabled and the row in edit mode, a tap selects it. Otherwise taps are
            // throttled to one per 1500ms and sent to onItemClickTyped when clickType is 1, or to
            // onItemClick in every other case. A null listener function makes the tap do nothing.
            if (shopVisible && item.isEditing()) {
                itemView.onClick {
                    listeners.onSelect()?.invoke(item, i)
                }
            } else {
                itemView.clickWithTrigger(1500L) {
                    if (item.clickType == 1) {
                        listeners.onItemClickTyped()?.invoke(item, i)
                    } else {
                        listeners.onItemClick()?.invoke(item, i)
                    }
                }
            }

            // 点击店铺
            if (!item.isEditing()) {
                shopInfo.onClick {
                    // 上报进店事件
                    XEApm.report(ApmEvent.ANDROID_ENTER_SHOP)
                    listeners.onEnterShop()?.invoke(item, i)
                }
            }

            // This flag is created fresh on each bind. Once onMore calls its completion lambda,
            // later taps on this bound view are ignored until the next bind, as are taps while
            // flMore is not visible.
            var close = false
            // 点击更多
            flMore.onClick { view ->
                if (!close) {
                    if (flMore.isVisibleNow()) {
                        val onMore = listeners.onMore() ?: return@onClick
                        onMore(view, item, i) {
                            close = true
                        }
                    }
                }
            }
        }
    }

}
