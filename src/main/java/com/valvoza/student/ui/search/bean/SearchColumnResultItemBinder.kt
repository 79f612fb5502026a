/*
 * Binds one search result row for a course or column: description, title with the search term
 * highlighted, a live tag, the cover and click handling. The row's position in adapter.items
 * decides which borders show and the bottom padding. The description's layout colors are captured
 * once and restored on rows that are not live, since recycled views may still carry the red color.
 * A click on a deleted resource opens a dialog that receives dismissCallback; any other click
 * routes to the course.
 */
package com.valvoza.student.ui.search.bean

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color

import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ScreenUtils
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import ui.dpToPx
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.setOnSafeClick
import app.ext2.visibleOrGone
import app.ext2.show
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.search.R
import com.valvoza.student.ui.search.ext.highlightSearchTitle
import com.valvoza.student.ui.search.util.SearchDialogTool

import kotlinx.android.synthetic.main.item_search_column_result.view.*

import org.jetbrains.anko.textColor

class SearchColumnResultItemBinder : MultiTypeBinder<SearchItemInfo>() {

    /**
     * Handed to the deleted-course dialog; it must be set before rows are clicked for the dialog
     * to receive it.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Layout text colors of the description, taken from the first bound row.
     */
    private var defaultDescColors: ColorStateList? = null

    override fun getLayoutId() = R.layout.item_search_column_result

    override fun bindData(holder: AdapterHolder, data: SearchItemInfo, position: Int) {

        val courseName = data.resourceName

        holder.containerView.courseDesc.text = data.resourceDesc
        // Captured before the live branch below can recolor this view, so the stored colors are
        // the layout's own.
        if (defaultDescColors == null) {
            defaultDescColors = holder.containerView.courseDesc.textColors
        }

        //仅第一条展示顶部边框
        holder.containerView.topBorderLayout.visibleOrGone(position == 0)

        // With three items, positions 0 and 1 keep a bottom padding of 12dp; position 2 gets none
        // and shows the bottom border instead.
        val margin = holder.dpToPx(12f)
        //仅最后一条展示底部边框
        if (position == adapter.items.size - 1) {
            holder.containerView.contentLayout.setPadding(margin, 0, margin, 0)
            holder.containerView.bottomBorderLayout.show()
        } else {
            holder.containerView.contentLayout.setPadding(margin, 0, margin, margin)
            holder.containerView.bottomBorderLayout.hide()
        }

        //课程标题，高亮搜索内容
        val maxWidth = ScreenUtils.getScreenWidth(holder.itemView.context) - holder.dpToPx(138f)
        // If 138dp is 414px on a 1080px-wide screen, the title is laid out within 666px.
        holder.containerView.courseTitle.text = holder.containerView.courseTitle.highlightSearchTitle(
            maxWidth,
            courseName,
            data.searchContent,
            R.color.search_keyword_highlight
        )

        //直播中标签
        if (data.resourceType == 4 && data.resourceDesc == " 直播中 ") {
            // Reached only for type 4 when the description matches exactly, including its
            // surrounding spaces.
            holder.containerView.courseLivingIcon.show()
            holder.containerView.courseDesc.apply {
                this.textColor = Color.parseColor("#FF4747")
            }
        } else {
            holder.containerView.courseLivingIcon.hide()
            // Rows are recycled, so without this a non-live row could keep the red color.
            defaultDescColors?.let { holder.containerView.courseDesc.setTextColor(it) }
        }

        //封面，类型11非网络地址时使用默认封面
        if (data.resourceType == 11) {
            // Non-http URLs and load errors both fall back to the default cover.
            holder.containerView.courseImg.loadImage(
                if (data.imgUrl.startsWith("http")) data.imgUrl else R.mipmap.course_default_cover,
                error = R.mipmap.course_default_cover,
                centerCrop = true
            )
        } else {
            Glide.with(holder.itemView)
                .load(data.imgUrl).into(holder.containerView.courseImg)
        }

        holder.itemView.setOnSafeClick {
            if (data.isDeleted) {
                // Deleted resources show the dialog instead of navigating.
                SearchDialogTool.showCourseDeleteDialog(
                    holder.itemView.context,
                    data.resourceId,
                    data.resourceType,
                    dismissCallback
                )
                return@setOnSafeClick
            }
            // If the router is null, the click does nothing; a non-Activity context is passed as
            // null.
            CommonUIApi.router?.jumpToCourse(
                holder.itemView.context as? Activity,
                CourseOptionsFactory.createCourseOptions(
                    data.appId,
                    data.contentAppId,
                    resourceId = data.resourceId,
                    resourceType = data.resourceType,
                    resourceName = data.resourceName,
                    imgUrl = data.imgUrl,
                    jumpUrl = data.jumpUrl
                ),
                null
            )
        }
    }
}
