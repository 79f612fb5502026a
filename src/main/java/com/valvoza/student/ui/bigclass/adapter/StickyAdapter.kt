/*
 * Shows search results as a grouped RecyclerView in which every group gets a sticky header and its
 * items appear as course cards. The header carries the group title and a row of series tabs.
 * getChildrenCount caps a collapsed group at three cards, and the expand bar on a card flips the
 * group's isExpanded flag before reporting through expentClick. A tab tap restyles the tabs and
 * reports through lessonsClick. When keyWord is set, matching text in the card titles is
 * highlighted.
 */
package com.valvoza.student.ui.bigclass.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ui.getColor
import app.ext2.getDimensionPixelSize2
import app.ext2.getString2
import app.ext2.hide
import app.ext2.highlightKeyword
import app.ext2.loadImage
import app.ext2.setDebouncedOnClickListener
import app.ext2.setFakeBold
import app.ext2.setLayoutWidth
import app.ext2.show
import app.bigclass.adapter.formatHourMinute
import app.bigclass.adapter.formatMessageTime
import app.bigclass.adapter.toTimeStamp
import app.bigclass.room.ClassItemGroup2
import app.bigclass.timer.TextDrawable
import app.text.span.IconSpan
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

/**
 * Binds each ClassItemGroup2 as a header with a row of series tabs, and its items as course cards.
 * mGroups must be set before any group or child is bound, since those paths dereference it with
 * !!. Only getGroupCount tolerates null, returning 0.
 */
class StickyAdapter(context: Context?) : GroupedRecyclerViewAdapter(context) {
    /**
     * Indexed by groupPosition. Each group's items list is read with !! when counting collapsed
     * rows and when binding cards, so it must be non-null wherever a group is collapsed or has
     * cards bound.
     */
    var mGroups: ArrayList<ClassItemGroup2>? = null
    /**
     * Called after the expand bar toggles a group. No notify call is made in this adapter, so the
     * caller has to refresh the list before the new row count shows.
     */
    var expentClick: ((isExpent: Boolean, groupPosition: Int) -> Unit)? = null
    /**
     * Despite the parameter name, the first argument is the tapped tab's index inside ll_series,
     * not a group position.
     */
    var lessonsClick: ((groupPosition: Int, data: ClassItemGroup2) -> Unit)? = null
    /**
     * When null, no highlighting is done. Otherwise the keyword is highlighted in
     * bigclass_pen_blue in the lesson title or the class title, whichever the card shows.
     */
    var keyWord: String? = null

    /**
     * An expanded group shows every item, or none if items is null. A collapsed group shows
     * min(size, 3): for example, 5 items give 3 rows and 2 items give 2. A collapsed group with
     * null items throws.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        if (isExpand(groupPosition)) {
            return mGroups!![groupPosition].items?.size ?: 0
        }
        val children = mGroups!![groupPosition]
        return if (children.items!!.size >= 3) {
            3
        } else {
            children.items!!.size
        }
    }

    override fun getGroupCount(): Int {
        return mGroups?.size ?: 0
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.bigclass_search_sticky_header
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.bigclass_search_adapter_child
    }

    /**
     * Every group has a header, which is bound by onBindHeaderViewHolder.
     */
    override fun hasHeader(viewType: Int): Boolean {
        return true
    }

    override fun hasFooter(viewType: Int): Boolean {
        return false
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val group = mGroups!![groupPosition]
        val tvTitle = holder.get<View>(R.id.tv_expandable_header) as TextView
        tvTitle.setFakeBold()
        tvTitle.text = group.title
        val llSeries = holder.get<View>(R.id.ll_series) as LinearLayout
        // A count of 0 hides the whole tab row. Otherwise every tab is reset to the plain style
        // and the tab at group.index is highlighted. group.index must be below the tab count, or
        // getChildAt returns null and the cast throws.
        if (group.count == 0) {
            llSeries.visibility = View.GONE
        } else {
            llSeries.visibility = View.VISIBLE
            (0 until llSeries.childCount).map { llSeries.getChildAt(it) }.forEach {
                val child = it as ShapeTextView
                child.setStrokeColor(getColor(R.color.appc_secondary_title_color))
                child.setSolidColor(getColor(R.color.bigclass_pen_white))
                child.textColor = getColor(R.color.appc_gray_66)
            }
            val selected = llSeries.getChildAt(group.index) as ShapeTextView
            selected.setStrokeColor(getColor(R.color.appc_blue_10))
            selected.setSolidColor(getColor(R.color.bigclass_gray52))
            selected.textColor = getColor(R.color.appc_blue_10)

            (0 until llSeries.childCount).map { llSeries.getChildAt(it) }.forEachIndexed { index, it ->
                (it as ShapeTextView).setDebouncedOnClickListener {
                    headerChildClick(index, llSeries, group)
                }
            }
        }
    }

    /**
     * Only the views are restyled here; group.index is not changed. When the header is next bound,
     * it highlights group.index again unless the lessonsClick handler has updated it.
     */
    private fun headerChildClick(index: Int, llSeries: LinearLayout, group: ClassItemGroup2) {
        //清除其他的
        (0 until llSeries.childCount).map { llSeries.getChildAt(it) }.forEach {
            val child = it as ShapeTextView
            child.setStrokeColor(getColor(R.color.appc_secondary_title_color))
            child.setSolidColor(getColor(R.color.bigclass_pen_white))
            child.textColor = getColor(R.color.appc_gray_66)
        }
        //更新点击的
        val selected = llSeries.getChildAt(index) as ShapeTextView
        selected.setStrokeColor(getColor(R.color.appc_blue_10))
        selected.setSolidColor(getColor(R.color.bigclass_gray52))
        selected.textColor = getColor(R.color.appc_blue_10)
        lessonsClick?.invoke(index, group)
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {

    }

    override fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        // childPosition stays within the range that getChildrenCount produced for this group, so
        // the index into items is valid.
        val group = mGroups!![groupPosition]
        val info = group.items!![childPosition]
        val tvTitle = holder.get<View>(R.id.tv_title) as TextView
        val classType = holder.get<View>(R.id.classType) as ShapeTextView
        val ivIcon = holder.get<View>(R.id.iv_icon) as ImageView
        val viewLine = holder.get<View>(R.id.view_line) as View
        val llExpand = holder.get<View>(R.id.ll_expand) as LinearLayout
        val expandContain = holder.get<View>(R.id.expandContain) as LinearLayout
        val tvOpen = holder.get<View>(R.id.tv_open) as TextView

        val cover = holder.get<View>(R.id.cover) as QMUIRadiusImageView2
        val shopLogo = holder.get<View>(R.id.shopLogo) as ImageView
        val shopName = holder.get<View>(R.id.shopName) as TextView

        val lessonStateTag = holder.get<View>(R.id.lessonStateTag) as LinearLayout      // 课程状态标签（右上角）
        val lessonStateTagIcon = holder.get<View>(R.id.lessonStateTagIcon) as ImageView // 课程状态标签（右上角）图标
        val lessonStateTagText = holder.get<View>(R.id.lessonStateTagText) as TextView  // 课程状态标签（右上角）文案

        val tvLessonTitle = holder.get<View>(R.id.tv_lesson_title) as TextView // 节标题
        val tvTypeLessonTitle = holder.get<View>(R.id.tv_type_lesson_title) as TextView //阶段显示课程（类型标题）

        // Only classType 1 gets the blue series tag. Every other value gets the yellow
        // single-lesson tag.
        if (info.classType == 1) {
            //1,系列课，其他为单课
            classType.textResource = R.string.bigclass_class_serial_type
            classType.textColor = getColor(R.color.bigclass_blue)
            classType.setStrokeColor(getColor(R.color.bigclass_blue))
        } else {
            classType.textResource = R.string.bigclass_class_single_type
            classType.textColor = getColor(R.color.bigclass_yellow_tag)
            classType.setStrokeColor(getColor(R.color.bigclass_yellow_tag))
        }

        // The three title views are cleared first because a reused holder may still hold text from
        // another card.
        tvTitle.text = ""
        tvLessonTitle.text = ""
        tvTypeLessonTitle.text = ""
        //显示课程标题（节标题，或者，如果是节则显示课程（阶段）标题）
        if (info.typeItem == 1) {
            // 显示课程（阶段）标题
            tvLessonTitle.show()
            tvLessonTitle.text = info.lessonTitle
            tvTitle.text= ""

            if (info.classType == 1) {
                val paint: TextPaint = tvTitle.paint
                paint.isAntiAlias = true
                tvTypeLessonTitle.text = info.classTitle
            } else {
                tvTypeLessonTitle.text = "";
            }
            //设置高亮
            keyWord?.apply {
                tvLessonTitle.highlightKeyword(this, getColor(R.color.bigclass_pen_blue))
            }

        } else {
            // Highlighting runs after the text is set, so setting the text again later would drop
            // it.
            tvTitle.text = getSpannableString(info.classTitle ?: "")
            tvLessonTitle.hide()
            // 课程标题关键词高亮
            keyWord?.apply {
                tvTitle.highlightKeyword(this, getColor(R.color.bigclass_pen_blue))
            }

        }

        // State 0 means not started, and its tag width, background and text switch on
        // isLessThan30m. State 1 means in class and shows the icon. State 2 means finished, and
        // its tag is hidden when isLoopClosed. Any other value changes nothing, so the tag keeps
        // what an earlier bind of this holder set.
        when (info.lessonState) {
            0 -> {
                lessonStateTag.show()
                lessonStateTagIcon.hide()
                lessonStateTag.setLayoutWidth(
                    if (info.isLessThan30m)
                        R.dimen.bigclass_lesson_state_tag_width_wait_started.getDimensionPixelSize2()
                    else
                        R.dimen.bigclass_lesson_state_tag_width_not_started.getDimensionPixelSize2()
                )

                lessonStateTag.backgroundResource = if (info.isLessThan30m)
                        R.drawable.bigclass_lesson_state_tag_bg_wait_started
                    else
                        R.drawable.bigclass_lesson_state_tag_bg_not_started
                lessonStateTagText.textResource = if (info.isLessThan30m)
                        R.string.bigclass_lesson_state_wait_started
                    else
                        R.string.bigclass_lesson_state_not_started
            }

            1 -> {
                lessonStateTag.show()
                lessonStateTag.setLayoutWidth(R.dimen.bigclass_lesson_state_tag_width_in_class.getDimensionPixelSize2())
                lessonStateTag.backgroundResource = R.drawable.bigclass_lesson_state_tag_bg_in_class
                lessonStateTagIcon.show()
                lessonStateTagText.textResource = R.string.bigclass_lesson_state_in_class
            }

            2 -> {
                if (info.isLoopClosed) {
                    lessonStateTag.hide()
                } else {
                    lessonStateTag.show()
                    lessonStateTag.setLayoutWidth(R.dimen.bigclass_lesson_state_tag_width_finished.getDimensionPixelSize2())
                    lessonStateTag.backgroundResource = R.drawable.bigclass_lesson_state_tag_bg_finished

                    lessonStateTagIcon.hide()
                    lessonStateTagText.textResource = R.string.bigclass_lesson_state_finished
                }

            }
        }
        // 设置封面图
        cover.scaleType = ImageView.ScaleType.FIT_XY
        // The placeholder resource is shown when the URL is missing or fails to load. The shop
        // logo is cropped to a circle.
        cover.loadImage(info.classImgUrl, R.mipmap.appui_def_image_rect)

        // 设置商店logo，名称信息
        shopLogo.loadImage(info.shopLogo, R.mipmap.appui_def_avatar_round, isCircle = true)
        shopName.text = info.shopName

        val tvTime = holder.get<View>(R.id.startTime) as TextView
        // 拼接课程时间
        if (info.isExistLesson) {
            if (info.startTime.isNotEmpty()) {
                tvTime.text = info.startTime.toTimeStamp().formatMessageTime() + "-" +
                        info.endTime.formatHourMinute()
            }
        } else {
            tvTime.text = getString2(R.string.bigclass_class_empty_lesson)
        }

        //是否展开
        if (group.isExpanded) {
            // "收起" means collapse and pairs with the arrow rotated; "展开全部" means expand all and
            // pairs with the arrow upright.
            tvOpen.text = "收起"
            ivIcon.rotation = -180f
        } else {
            tvOpen.text = "展开全部"
            ivIcon.rotation = 0f
        }

        tvOpen.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // Rule for the expand bar and divider. In a collapsed group with more than 3 items, the
        // third card (childPosition 2) gets the bar. In a collapsed group with 3 or fewer items,
        // no card gets the bar and the last card gets the divider. In an expanded group with more
        // than 2 items, the last card gets the bar unless count equals
        // ClassItemGroup2.defaultLevel. The divider never appears in the last group. For example,
        // a collapsed group of 5 that is not last puts both the bar and the divider on card 2.
        viewLine.hide()
        if (!group.isExpanded) {
            if (group.items!!.size > 3) {
                if (childPosition == 2) {
                    llExpand.show()
                    if (groupPosition == mGroups!!.size - 1) {
                        viewLine.hide()
                    } else {
                        viewLine.show()
                    }
                } else {
                    llExpand.hide()
                }
            } else {
                llExpand.hide()
                if (groupPosition == mGroups!!.size - 1) {
                    viewLine.hide()
                } else {
                    if (childPosition == group.items!!.size - 1) {
                        viewLine.show()
                    } else {
                        viewLine.hide()
                    }
                }
            }
        } else {
            if (childPosition == group.items!!.size - 1) {
                if (group.items!!.size > 2) {
                    if (group.count == ClassItemGroup2.defaultLevel) {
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

        if (group.isExpanded) {
            tvOpen.text = "收起"
            ivIcon.rotation = -180f
        } else {
            tvOpen.text = "展开全部"
            ivIcon.rotation = 0f
        }
        // 展开、收起点击事件
        val expandClick = {
            mGroups?.let {
                it[groupPosition].isExpanded = !it[groupPosition].isExpanded
                if (it[groupPosition].isExpanded) {
                    tvOpen.text = "收起"
                    ivIcon.rotation = 180f
                } else {
                    tvOpen.text = "展开全部"
                    ivIcon.rotation = 0f
                }
                // The callback receives the new state. getChildrenCount reads isExpanded on its next call, so the
                // row count changes only from then on.
                expentClick?.invoke(mGroups!![groupPosition].isExpanded, groupPosition)
            }
        }
        // A tap on the container only toggles while this card is showing the bar. On other cards
        // the tap does nothing.
        expandContain.setDebouncedOnClickListener {
            if (llExpand.visibility == View.VISIBLE) {
                expandClick()
            }
        }
        llExpand.setDebouncedOnClickListener { expandClick() }

    }

    /**
     * Throws if mGroups is null. getChildrenCount relies on it to choose between the full count
     * and the capped count.
     */
    fun isExpand(groupPosition: Int): Boolean {
        val group = mGroups!![groupPosition]
        return group.isExpanded
    }

    /**
     * Prefixes the title with "[icon] " and covers characters 0 to 5, the six characters of
     * "[icon]", with an IconSpan drawn from a white TextDrawable rectangle. The span is
     * inclusive-exclusive, so the space at index 6 remains as a gap: for example, "Math" becomes
     * "[icon] Math" with the span on "[icon]".
     */
    fun getSpannableString(title: String): SpannableString {
        val string = "[icon] $title"
        val spannableString = SpannableString(string)
        val what = IconSpan(
            TextDrawable.builder()
                .buildRect("", Color.parseColor("#FFFFFF")),
            -100,
            3f
        )
        val with = 0
        val end = with + "[icon]".length
        spannableString.setSpan(what, with, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
