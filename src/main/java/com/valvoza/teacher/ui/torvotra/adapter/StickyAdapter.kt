/*
 * Binds grouped class search results, each group with a header and child rows for its items and no
 * footers. Each group's isChecked flag holds its expanded state: getChildrenCount reads it to cap
 * a collapsed group at three rows, and onBindChildViewHolder reads it to place the expand toggle
 * and the divider. The toggle flips that flag and reports the change through expentClick. Headers
 * of groups whose position is not 0 show a row of tabs that highlights the entry at progress and
 * sends taps to lessonsClick. mGroups must be assigned before any group is bound, because the
 * binding methods dereference it with !!.
 */
package com.valvoza.teacher.ui.torvotra.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.text.span.IconSpan
import ui.getColor
import ui.getDimensionPixelSize
import ui.getString
import app.ext2.hide
import app.ext2.highlightKeyword
import app.ext2.loadImage
import app.ext2.setFakeBold
import app.ext2.setOnClick
import app.ext2.setWidth
import app.ext2.show
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R
import app.bigclass.room2.ClassItemGroup
import app.torvotra.util.TimeFormatted
import app.torvotra.util.buildIconTitle
import app.torvotra.util.formatRelativeTime
import app.torvotra.util.toTimeStamp
import app.bigclass.timer.TextDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

class StickyAdapter(
    context: Context?
) : GroupedRecyclerViewAdapter(context) {
    /**
     * The adapter writes toggled isChecked values back into these shared group objects, so the
     * list's owner sees the same expanded state.
     */
    var mGroups: ArrayList<ClassItemGroup>? = null
    /**
     * Called after a toggle with the group's new expanded state and its group position.
     */
    var expentClick: ((Boolean,Int) -> Unit)? = null
    /**
     * Called with the index of the tapped header tab and the group that tab belongs to.
     */
    var lessonsClick: ((Int,ClassItemGroup) -> Unit)? = null
    /**
     * When null, no keyword highlighting is applied to either title.
     */
    var keyWord:String? = null

    override fun hasHeader(groupPosition: Int) = true

    override fun hasFooter(groupPosition: Int) = false

    override fun getGroupCount() = mGroups?.size ?: 0

    override fun getFooterLayout(viewType: Int) = 0

    override fun getHeaderLayout(viewType: Int) = R.layout.torvotra_search_sticky_header

    /**
     * Example: a collapsed group of 5 items reports 3 rows, and a collapsed group of 2 reports 2;
     * once expanded, the group of 5 reports all 5.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        // a collapsed group shows at most three children
        return if (!isExpand(groupPosition)) {
            if (mGroups!![groupPosition].items.size >= 3) 3 else  mGroups!![groupPosition].items.size
        } else {
            mGroups!![groupPosition].items?.size ?: 0
        }
    }

    /**
     * A checked group is treated as expanded everywhere in this adapter.
     */
    fun isExpand(groupPosition: Int): Boolean {
        return  mGroups!![groupPosition].isChecked
    }

    override fun getChildLayout(viewType: Int) = R.layout.torvotra_search_adapter_child

    fun getSpannableString(title: String): SpannableString {
        // The placeholder "[icon]" is six characters long, so the span over 0 until 6 covers
        // exactly that placeholder and leaves the space and the title as plain text.
        val sb = SpannableString("[icon] $title")
        val drawable =
            TextDrawable.builder().buildRect("", Color.parseColor("#FFFFFF"))
        sb.setSpan(IconSpan(drawable, -100, 3f), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return sb
    }
    override fun onBindChildViewHolder(
        holder: BaseViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        val group:ClassItemGroup = mGroups!![groupPosition]
        val classItem = group.items[childPosition]
        val tvTitle = holder.get<TextView>(R.id.tv_title)
        val classType = holder.get<ShapeTextView>(R.id.classType)
        val ivIcon = holder.get<ImageView>(R.id.iv_icon)
        val llExpand = holder.get<LinearLayout>(R.id.ll_expand)
        val expandContain = holder.get<LinearLayout>(R.id.expandContain)
        val viewLine = holder.get<View>(R.id.view_line)
        var tvExpandDescribe = holder.get<TextView>(R.id.tv_open)
        var classLinear = holder.get<QMUIRadiusImageView2>(R.id.cover)
        var shopLogo = holder.get<ImageView>(R.id.shopLogo)
        var shopName = holder.get<TextView>(R.id.shopName)
        var lessonStateTag = holder.get<LinearLayout>(R.id.lessonStateTag)
        var lessonStateTagIcon = holder.get<ImageView>(R.id.lessonStateTagIcon)
        var lessonStateTagText = holder.get<TextView>(R.id.lessonStateTagText)
        var tvLessonTitle = holder.get<TextView>(R.id.tv_lesson_title)
        val lessonTitlePre = holder.get<TextView>(R.id.tv_type_lesson_title)
        // A classType of 1 gets the serial label in blue. Any other value gets the single label in
        // yellow.
        if (classItem.classType == 1) {
            classType.textResource = R.string.torvotra_class_serial_type
            classType.textColor = getColor(R.color.torvotra_blue)
            classType.setStrokeColor(getColor(R.color.torvotra_blue))
        } else {
            classType.textResource = R.string.torvotra_class_single_type
            classType.textColor = getColor(R.color.torvotra_yellow_tag)
            classType.setStrokeColor(getColor(R.color.torvotra_yellow_tag))
        }
        // Holders are recycled, so all three title views are cleared before one of the two layouts
        // below fills them.
        tvTitle.text = ""
        tvLessonTitle.text = ""
        lessonTitlePre.text = ""
        // A typeItem other than 1 shows the class title after the icon placeholder and hides the
        // lesson title. A typeItem of 1 shows the lesson title instead, and uses the class title
        // as a prefix only for serial classes.
        if (classItem.typeItem != 1) {
            tvTitle.text = getSpannableString(classItem.classTitle)
            tvLessonTitle.hide()
            if (keyWord != null) {
                tvTitle.highlightKeyword(keyWord!!, getColor(R.color.torvotra_pen_blue))
            }
        }
        else {
            tvLessonTitle.show()
            tvLessonTitle.text = classItem.lessonTitle
            tvTitle.text = ""
            if (classItem.classType == 1) {
                tvTitle.paint.isAntiAlias = true
                lessonTitlePre.text = classItem.classTitle
            } else {
                lessonTitlePre.text = ""
            }
            if (keyWord != null) {
                tvLessonTitle.highlightKeyword(keyWord!!, getColor(R.color.torvotra_pen_blue))
            }
        }
        // State 0 picks the width, background and text from isLessThan30m. State 1 also shows the
        // icon. State 2 hides the tag when isLoopClosed. Any other value leaves the tag as the
        // previous binding set it.
        when (classItem.lessonState) {
            0 -> {
                lessonStateTag.show()
                lessonStateTagIcon.hide()

                lessonStateTag.setWidth(
                    getDimensionPixelSize(
                        if (classItem.isLessThan30m) R.dimen.torvotra_lesson_state_tag_width_wait_started
                        else R.dimen.torvotra_lesson_state_tag_width_not_started
                    )
                )
                lessonStateTag.backgroundResource =
                    if (classItem.isLessThan30m) R.drawable.torvotra_lesson_state_tag_bg_wait_started
                    else R.drawable.torvotra_lesson_state_tag_bg_not_started
                lessonStateTagText.textResource =
                    if (classItem.isLessThan30m) R.string.torvotra_lesson_state_wait_started
                    else R.string.torvotra_lesson_state_not_started
            }
            1 -> {
                lessonStateTag.show()
                lessonStateTagIcon.show()
                lessonStateTag.setWidth(
                    getDimensionPixelSize(
                        R.dimen.torvotra_lesson_state_tag_width_in_class
                    )
                )
                lessonStateTag.backgroundResource = R.drawable.torvotra_lesson_state_tag_bg_in_class

                lessonStateTagText.textResource = R.string.torvotra_lesson_state_in_class
            }
            2 -> {
                if (classItem.isLoopClosed) {
                    lessonStateTag.hide()
                } else {
                    lessonStateTag.show()
                    lessonStateTag.setWidth(
                        getDimensionPixelSize(R.dimen.torvotra_lesson_state_tag_width_finished)
                    )
                    lessonStateTag.backgroundResource = R.drawable.torvotra_lesson_state_tag_bg_finished
                    lessonStateTagIcon.hide()
                    lessonStateTagText.textResource = R.string.torvotra_lesson_state_finished
                }
            }
        }
        classLinear.scaleType = android.widget.ImageView.ScaleType.FIT_XY
        classLinear.loadImage(
            classItem.classImgUrl,
            R.mipmap.appui_def_image_rect,
        )
        shopLogo.loadImage(
            classItem.shopLogo,
            R.mipmap.appui_def_avatar_round,
            isCircle = true
        )
        shopName.text = classItem.shopName
        val startTime = holder.get<TextView>(R.id.startTime)
        // With no lesson, the row shows the empty-lesson text. With a lesson but an empty
        // startTime, the row is blank. Otherwise it shows the relative start time and the
        // formatted end time joined by a hyphen.
        if (classItem.isExistLesson) {
            if (classItem.startTime.isNotEmpty()) {
                startTime.text = "${
                    formatRelativeTime(classItem.startTime.toTimeStamp())
                }-${classItem.endTime.TimeFormatted()}"
            } else {
                startTime.text = ""
            }
        } else {
            startTime.text = getString(R.string.torvotra_class_empty_lesson)
        }
        // The toggle label and arrow rotation follow the group's stored state on every bind.
        if (mGroups!![groupPosition].isChecked) {
            tvExpandDescribe.text = "收起"
            ivIcon.rotation = -180f
        } else {
            tvExpandDescribe.text = "展开全部"
            ivIcon.rotation = 0f
        }
        tvExpandDescribe.measure(0, 0)
        // The divider starts hidden. It is shown only on the group's last visible row, and only
        // when another group follows.
        viewLine.hide()
        if (!mGroups!![groupPosition].isChecked) {
          // Example, collapsed: with 5 items, rows 0 to 2 are shown, and row 2 carries the toggle
          // plus the divider unless this is the last group. With exactly 3 items there is no
          // toggle, and row 2 gets the divider unless this is the last group.
          if (mGroups!![groupPosition].items.size>3){
              if (childPosition == 2) {
                  llExpand.show()
                  if (groupPosition == mGroups!!.size - 1) {
                      viewLine.hide()
                  } else {
                      viewLine.show()
                  }
              }
              else {
                  llExpand.hide()
              }
          }
            else {
              llExpand.hide()

              if (groupPosition == mGroups!!.size  - 1) {
                  viewLine.hide()
              } else {
                  if (childPosition == mGroups!![groupPosition].items.size - 1) {
                      viewLine.show()
                  } else {
                      viewLine.hide()
                  }
              }
          }

        } else {
            // Expanded: only the last item's row can carry the toggle and the divider, and only
            // when the group has more than 2 items. The toggle is hidden for groups at
            // defaultLevel. With 2 or fewer items, both stay hidden.
            if (childPosition == mGroups!![groupPosition].items.size - 1) {
                if (mGroups!![groupPosition].items.size > 2) {
                    if (mGroups!![groupPosition].position == ClassItemGroup.defaultLevel) {
                        llExpand.hide()
                    } else {
                        llExpand.show()
                    }
                    if (groupPosition == mGroups!!.size - 1) {
                        viewLine.hide()
                    } else {
                        viewLine.show()
                    }
                } else {
                    llExpand.hide()
                    viewLine.hide()
                }
            } else {
                llExpand.hide()
                viewLine.hide()
            }
        }




        if (mGroups!![groupPosition].isChecked) {
            tvExpandDescribe.text = "收起"
            ivIcon.rotation = -180f
        } else {
            tvExpandDescribe.text = "展开全部"
            ivIcon.rotation = 0f
        }
        // Flips the group's stored flag, updates this row's label and arrow at once, then reports
        // the new state. It does not refresh the adapter itself, although getChildrenCount depends
        // on the flag it changes.
        var openClick = {
            mGroups?.let {
                it[groupPosition].isChecked = !it[groupPosition].isChecked
                if (it[groupPosition].isChecked) {
                    tvExpandDescribe.text = "收起"
                    ivIcon.rotation = 180f
                } else {
                    tvExpandDescribe.text = "展开全部"
                    ivIcon.rotation = 0f
                }
                expentClick?.invoke(mGroups!![groupPosition].isChecked,groupPosition)
            }

        }
        // A tap anywhere in the row container toggles the group only when this row is showing the
        // toggle, so taps on other rows do nothing here.
        expandContain.setOnClick {
            if (llExpand.visibility == View.VISIBLE) {
                openClick()
            }
        }
        llExpand.setOnClick { openClick() }
    }

    /**
     * Header bind: shows the group name in fake bold and, for groups whose position is not 0, the
     * series tab row.
     */
    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val group = mGroups!![groupPosition]
        val tvTitle = holder.get<TextView>(R.id.tv_expandable_header)
        tvTitle.setFakeBold()
        tvTitle.text = group.name
        var  llSeries = holder.get<LinearLayout>(R.id.ll_series)
        // Groups with position 0 show no series tabs.
        if (group.position == 0) {
            llSeries.visibility = View.GONE

        } else {
            // Recycled headers keep earlier colours, so every tab is reset to the plain style
            // before the tab at progress is highlighted. This requires progress to be a valid
            // child index and every child to be a ShapeTextView.
            llSeries.visibility = View.VISIBLE
            (0 until llSeries.childCount).map { llSeries.getChildAt(it) }.forEach {
                (it as ShapeTextView).setStrokeColor(getColor(R.color.appc_secondary_title_color))
                it.setSolidColor( getColor(R.color.torvotra_pen_white))
                (it as TextView).textColor = getColor(R.color.appc_gray_66)
            }
            (llSeries.getChildAt(mGroups!![groupPosition].progress) as ShapeTextView).setStrokeColor(getColor(R.color.appc_blue_10))
            (llSeries.getChildAt(mGroups!![groupPosition].progress) as ShapeTextView).setSolidColor(getColor(R.color.torvotra_gray52))
            (llSeries.getChildAt(mGroups!![groupPosition].progress) as ShapeTextView).textColor = getColor(R.color.appc_blue_10)
            (0 until llSeries.childCount).map { llSeries.getChildAt(it) }.forEachIndexed { index, view ->
               (view as ShapeTextView).setOnClick {
                   // Sends the tab's index within the row, together with the whole group, to the
                   // listener.
                   lessonsClick?.invoke(index, group)
               }
            }

        }

    }

    /**
     * Never called with content, since hasFooter is false for every group and getFooterLayout
     * returns 0.
     */
    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {
    }
}
