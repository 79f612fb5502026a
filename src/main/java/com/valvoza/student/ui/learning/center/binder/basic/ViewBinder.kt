/*
 * Shared base for course-row binders: commonSetting fills a holder's common views from a Course
 * and wires its clicks through the listeners field. The mixPage flag decides the layout: on mixed
 * pages it shows shop info and, in edit mode, a checkbox with the card shifted right; elsewhere it
 * adjusts padding by resource type. Edit mode also changes click routing: a row tap reports a
 * selection, and the shop, more and checkbox views are disabled. Subclasses call commonSetting
 * with the row position, and it returns the listeners object, or null.
 */
package com.valvoza.student.ui.learning.center.binder.basic

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.o
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import ui.dp
import app.ext2.isViewVisible
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.base.tools.view.applyViewStyle
import com.valvoza.base.tools.view.clickWithTrigger
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.shop.sdk.core.base.ResourceTypeUtils
import com.valvoza.student.ui.learning.center.R

open class ViewBinder<T>(
    val isMixPage: () -> Boolean,
    val mixPage: Boolean
) : MultiTypeBinder<T>() {

    /**
     * When this is null the whole click-wiring block is skipped, including the edit-mode enabled
     * and clickable states.
     */
    var listeners: ClickListeners? = null

    fun AdapterHolder.commonSetting(course: Course, position: Int): ClickListeners? = run {
        if (mixPage) {
            // In edit mode the card and its background move 16dp right to make room for the
            // checkbox, and the right padding drops from 16dp to 0.
            val horizontalPadding = if (course.isEditMode()) dp(16f).toFloat() else 0f
            containerView.findViewById<CheckBox>(R.id.cbSelectAll).setVisible(course.isEditMode())
            containerView.findViewById<ConstraintLayout>(R.id.cl_course).translationX =
                horizontalPadding
            containerView.findViewById<View>(R.id.v_background).translationX = horizontalPadding
            containerView.findViewById<ImageView>(R.id.ivArrowRight).setVisible(!course.isEditMode())
            itemView.setPadding(
                dp(16f), if (position == 0) dp(10f) else dp(16f), if (course.isEditMode()) {
                    dp(0f)
                } else {
                    dp(16f)
                }, dp(0f)
            )
            containerView.findViewById<CheckBox>(R.id.cbSelectAll)
                .setChecked(course.isChecked())
        }
        // Type 35 is left out here. For other types the first row gets 12dp of top padding for
        // collection or package types and 4dp otherwise; later rows get 16dp.
        if (!mixPage && course.resourceType() != 35) {
            itemView.setPadding(
                dp(16f),
                if (position == 0) {
                    if (ResourceTypeUtils.isCollectionType(course.resourceType())
                        || ResourceTypeUtils.isPackageType(
                            course.resourceType()
                        )
                    ) dp(12f) else dp(4f)
                } else {
                    dp(16f)
                }, dp(16f), dp(0f)
            )
        }

        containerView.findViewById<ImageView>(R.id.iv_top)
            .setVisible(course.isMoreEnabled() && course.topFlag() == 1)
        containerView.findViewById<ImageView>(R.id.iv_more)
            .setVisible(course.isMoreEnabled())
        containerView.findViewById<ConstraintLayout>(R.id.ll_shop_info).setVisible(mixPage)
        if (mixPage) {
            containerView.findViewById<QMUIRadiusImageView2>(R.id.iv_shop_logo).loadImage(
                course.shopLogo(),
                holderRadius = true, placeHolderRes = R.mipmap.ic_placeholder, crossFade = false
            )
            containerView.findViewById<TextView>(R.id.tv_shop_title).text =
                course.shopName()
            containerView.findViewById<ConstraintLayout>(R.id.ll_shop_info).applyViewStyle()
        }
        containerView.findViewById<QMUIRadiusImageView2>(R.id.iv_cover).loadImage(
            course.cover(), holderRadius = true, placeHolderRes = R.mipmap.ic_placeholder, crossFade = false
        )
        // Types 11 and 15 share a label, and any unmapped type gets an empty label.
        containerView.findViewById<TextView>(R.id.tv_course_type).text = when (course.resourceType()) {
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
            13 -> "表单"
            14 -> "测试互动"
            16 -> "打卡"
            20 -> "电子书"
            25 -> "训练营"
            27 -> "考试"
            29 -> "线下课"
            34 -> "练习"
            35 -> "班课"
            45 -> "AI互动课"
            50 -> "课程"
            51 -> "文档"
            82 -> "课堂互动"
            else -> ""
        }
        containerView.findViewById<TextView>(R.id.tv_title).text = course.title()
        listeners?.apply {
            // These controls take their state from edit mode only when listeners is set.
            containerView.findViewById<ConstraintLayout>(R.id.ll_shop_info).isEnabled =
                !course.isEditMode()
            containerView.findViewById<ConstraintLayout>(R.id.ll_shop_info).isClickable =
                !course.isEditMode()
            containerView.findViewById<ImageView>(R.id.iv_more)
                .isEnabled = !course.isEditMode()
            containerView.findViewById<ImageView>(R.id.iv_more)
                .isClickable = !course.isEditMode()
            containerView.findViewById<CheckBox>(R.id.cbSelectAll)
                .isEnabled = !course.isEditMode()
            containerView.findViewById<CheckBox>(R.id.cbSelectAll)
                .isClickable = !course.isEditMode()

            // On a mixed page in edit mode, tapping the whole row reports it to onSelectClick
            // instead of opening it; a null callback makes the tap do nothing.
            if (mixPage && course.isEditMode()) {
                itemView.onClick {
                    onSelectClick()?.invoke(course, position)
                }
            } else {
                itemView.clickWithTrigger(1500) {
                    // A jumpType of 1 goes to onJumpClick, and any other value goes to
                    // onItemClick.
                    if (course.jumpType() == 1) {
                        onJumpClick()?.invoke(
                            course, position
                        )
                    } else {
                        onItemClick()?.invoke(
                            course, position
                        )
                    }
                }
            }

            // In edit mode no shop listener is attached, so the shop area keeps the non-clickable
            // state set above.
            if (!course.isEditMode()) {
                containerView.findViewById<ConstraintLayout>(R.id.ll_shop_info).onClick {
                    onShopClick()?.invoke(course, position)
                }
            }

            if (course.isMoreEnabled()) {
                o.z(itemView.findViewById<View>(R.id.iv_more), dp(20f))
            }
            // Once the callback reports back, further clicks on "more" are ignored
            var isClick = false
            // The handler acts only while iv_more is visible and before the completion lambda
            // passed to onMoreClick has run. isClick is local to each bind, so a rebind starts it
            // at false again.
            containerView.findViewById<ImageView>(R.id.iv_more).onClick {
                if (!isClick && containerView.findViewById<ImageView>(R.id.iv_more).isViewVisible()) {
                    onMoreClick()?.invoke(
                        it, course, position
                    ) {
                        isClick = true
                    }
                }
            }
        }
    }
}
