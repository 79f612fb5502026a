/*
 * Binds one lesson into a list row. It loads the cover and shop logo, each with a default image,
 * and fills the title, class title, formatted start time and shop name. It then styles a state tag
 * from the lesson's state string, and routes a tap on the row to onSelectLesson with that lesson
 * and its position. Every bind rewrites these views, and each state branch sets the tag's
 * visibility, so a row bound again for another lesson shows no leftover tag from the previous one.
 */
package com.valvoza.student.ui.smallclass.list

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import com.valvoza.student.ui.smallclass.R

import com.valvoza.base.util.ext.ViewUtils
import com.valvoza.base.util.ext.ResUtils
import com.valvoza.base.util.ext.load
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.base.ui.adapter.binder.ItemBinder
import com.valvoza.merchant.sdk.core.service.smallclass.LessonInfo
import com.valvoza.smallclass.ui.lesson.util.DateFormatter
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textResource

class LessonInfoBinder : ItemBinder<LessonInfo>() {
    override val layoutId: Int = R.layout.smallclass_lesson_item

    /**
     * Set by whoever owns the list. While it is null, taps do nothing because the safe call skips
     * the invoke.
     */
    var onSelectLesson: ((lesson: LessonInfo, position: Int) -> Unit)? = null

    override fun LayoutContainerViewHolder.onBindData(
        data: LessonInfo,
        position: Int
    ) {
        // The rectangular default image is passed to load along with data.cover.
        containerView.findViewById<QMUIRadiusImageView2>(R.id.cover).run {
            load(
                data.cover,
                R.mipmap.appui_def_image_rect
            )
        }
        containerView.findViewById<TextView>(R.id.title).text = data.title
        containerView.findViewById<TextView>(R.id.classTitle).text = data.classTitle
        // DateFormatter receives the whole LessonInfo rather than a single time field, so the text
        // it builds may depend on several fields.
        containerView.findViewById<TextView>(R.id.startTime).text = DateFormatter.format(data)
        // Lesson state: "0" not started, "1" in class, "2" finished; anything else hides the tag
        when (data.state) {
            "0" -> {
                // Each visible state gives the tag its own width dimension and background
                // drawable, so the width and background always match the label set below.
                containerView.findViewById<LinearLayout>(R.id.lessonStateTag).run {
                    ViewUtils.visible(this)
                    ViewUtils.setWidth(
                        this,
                        ResUtils.getDimen(this@onBindData, R.dimen.smallclass_lesson_state_tag_width_not_started)
                    )
                    backgroundResource = R.drawable.smallclass_lesson_state_tag_bg_not_started
                }
                containerView.findViewById<ImageView>(R.id.lessonStateTagIcon).run {
                    ViewUtils.gone(this)
                }
                containerView.findViewById<TextView>(R.id.lessonStateTagText).run {
                    textResource = R.string.smallclass_lesson_state_not_started
                }
            }
            "1" -> {
                containerView.findViewById<LinearLayout>(R.id.lessonStateTag).run {
                    ViewUtils.visible(this)
                    ViewUtils.setWidth(
                        this,
                        ResUtils.getDimen(this@onBindData, R.dimen.smallclass_lesson_state_tag_width_in_class)
                    )
                    backgroundResource = R.drawable.smallclass_lesson_state_tag_bg_in_class

                }
                // Only the in-class state shows the icon. The other branches hide it, so a row
                // that showed "in class" before does not keep the icon.
                containerView.findViewById<ImageView>(R.id.lessonStateTagIcon).run {
                    ViewUtils.visible(this)
                }
                containerView.findViewById<TextView>(R.id.lessonStateTagText).run {
                    textResource = R.string.smallclass_lesson_state_in_class
                }
            }
            "2" -> {
                containerView.findViewById<LinearLayout>(R.id.lessonStateTag).run {
                    ViewUtils.visible(this)
                    ViewUtils.setWidth(
                        this,
                        ResUtils.getDimen(this@onBindData, R.dimen.smallclass_lesson_state_tag_width_finished)
                    )
                    backgroundResource = R.drawable.smallclass_lesson_state_tag_bg_finished

                }
                containerView.findViewById<ImageView>(R.id.lessonStateTagIcon).run {
                    ViewUtils.gone(this)
                }
                containerView.findViewById<TextView>(R.id.lessonStateTagText).run {
                    textResource = R.string.smallclass_lesson_state_finished
                }
            }
            else -> {
                // For any other state value, including unexpected strings, both the tag and the
                // icon are hidden. The label text is not touched, since it sits inside the hidden
                // tag.
                containerView.findViewById<LinearLayout>(R.id.lessonStateTag).run {
                    ViewUtils.gone(this)
                }
                containerView.findViewById<ImageView>(R.id.lessonStateTagIcon).run {
                    ViewUtils.gone(this)
                }
            }
        }
        containerView.findViewById<TextView>(R.id.shopName).text = data.shopName
        // The logo is circle-cropped and falls back to the round avatar default rather than the
        // rectangular image.
        containerView.findViewById<ImageView>(R.id.shopLogo).run {
            load(
                data.shopLogo,
                R.mipmap.appui_def_avatar_round,
                circleCrop = true
            )
        }
        containerView.findViewById<QMUIFrameLayout>(R.id.lessonItem).run {
            // A new listener is set on every bind. It captures this bind's data and position, so
            // the callback reports the lesson most recently bound to the row.
            ViewUtils.setOnClick(this) {
                onSelectLesson?.invoke(data, position)
            }
        }
    }
}
