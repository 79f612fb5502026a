/*
 * Binds one Course row in a list of content that a shop may have deleted, showing the cover, type
 * label, title, shop logo and name, an invalid tag and a detail link. One flag, isOff, comes from
 * deleteState and decides whether the tag shows, the link colour and what both click handlers do.
 * itemClickAction receives the course and its adapter position, and it is called only for content
 * that is not deleted.
 */
package com.valvoza.student.ui.shopmain.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import app.ext2.toast
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import ui.getColor
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.shopmain.ShopMainR
import org.jetbrains.anko.textColor

class RemovedCourseBinder : MultiTypeBinder<Course>() {
    override fun getLayoutId(): Int = ShopMainR.LayoutRes.itemRemovedCourse
    var itemClickAction: ((Course, Int) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun AdapterHolder.onBindData(data: Course, position: Int) {
        containerView.apply {
            // 封面图
            findViewById<QMUIRadiusImageView2>(ShopMainR.IdRes.ivCover).apply {
                loadImage(
                    model = data.coverUrl,
                    error = if (data.resourceType == 11) ShopMainR.DrawableRes.homeworkCover else ShopMainR.DrawableRes.defaultImage,
                    crossFade = true,
                    skipMemoryCache = false
                )
            }
            // 内容类型标签
            findViewById<TextView>(ShopMainR.IdRes.tvType).apply {
                // Maps numeric resource types to labels. Types 11 and 15 share one label, and any
                // unlisted code, such as 12, leaves the label empty.
                text = when (data.resourceType) {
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
                    11 , 15 -> "作业"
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
            }
            // 内容名称
            findViewById<TextView>(ShopMainR.IdRes.tvContentName).apply {
                text = data.title
            }
            // 头像
            findViewById<QMUIRadiusImageView2>(ShopMainR.IdRes.ivShopLogo).apply {
                loadImage(data.shopLogo, error = ShopMainR.DrawableRes.defaultImage, crossFade = true, skipMemoryCache = false)
            }
            // 作者
            findViewById<TextView>(ShopMainR.IdRes.tvAuthor).apply {
                text = data.shopName
            }

            // 是否失效
            val isOff = data.deleteState == 1

            // 失效标签
            findViewById<ShapeTextView>(ShopMainR.IdRes.tvCourseState).apply {
                setVisible(this, isOff)
            }

            // 查看详情
            findViewById<TextView>(ShopMainR.IdRes.tvCourseDetail).apply {
                this.textColor = getColor(if (isOff) ShopMainR.DimenRes.textDisabled else ShopMainR.DimenRes.textEnabled)
                // When isOff is true, the tap only shows a toast and itemClickAction is not
                // called; otherwise the course and its position are passed on.
                setOnClick {
                    if (isOff) {
                        "该内容已被商家删除".toast()
                    } else {
                        itemClickAction?.invoke(data, position)
                    }
                }
            }

            // 整条点击
            itemView.setOnClick {
                if (isOff) {
                    "该内容已被商家删除".toast()
                }
            }
        }
    }
}
