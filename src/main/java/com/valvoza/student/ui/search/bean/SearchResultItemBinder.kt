/*
 * Binds a SearchItemInfo into a search result row: the description text, a keyword-highlighted
 * title sized to the screen width, a living icon and description colour chosen by type and text,
 * and a cover image. It also sets a click that either opens a deletion dialog or navigates to the
 * content. The first row's description colours are kept so that reused rows can be reset after the
 * red override.
 */
package com.valvoza.student.ui.search.bean

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ScreenUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import app.ext2.click
import ui.dp2px
import app.ext2.load
import app.ext2.visible
import app.ext2.gone
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.search.SearchResourceIds
import com.valvoza.student.ui.search.ext.highlightSearchTitle
import com.valvoza.student.ui.search.util.SearchDialogTool
import org.jetbrains.anko.textColor

class SearchResultItemBinder : MultiTypeBinder<SearchItemInfo>() {

    /**
     * This is passed to SearchDialogTool only for deleted items. It is read when the row is
     * clicked, not when it is bound, so setting it later still takes effect.
     */
    var clickAction: (() -> Unit)? = null

    /**
     * Layout text colors of the description, taken from the first bound row.
     */
    private var defaultDescColors: ColorStateList? = null

    override fun getLayoutId(): Int = SearchResourceIds.layout.item_search_result

    override fun AdapterHolder.onBindData(data: SearchItemInfo, position: Int) {
        val content = data.resourceName
        val contentTime = data.resourceDesc
        containerView.findViewById<TextView>(SearchResourceIds.id.courseDesc).text = contentTime
        // The colours are read once, before any override in this method, so the stored value is
        // the layout's colour.
        if (defaultDescColors == null) {
            defaultDescColors = containerView.findViewById<TextView>(SearchResourceIds.id.courseDesc).textColors
        }
        //课程名可用宽度为屏幕宽度减去固定占用的 138dp
        val titleSize = ScreenUtils.getScreenWidth(itemView.context) - dp2px(138f)
        val courseTitle = containerView.findViewById<TextView>(SearchResourceIds.id.courseTitle)
        // For example, on a 1080px screen at density 3, 138dp is 414px, which leaves 666px for the
        // title.
        courseTitle.text = courseTitle.highlightSearchTitle(
            titleSize,
            content,
            data.searchContent,
            SearchResourceIds.color.search_keyword_highlight
        )
        // The description must equal the fixed string exactly, including its leading and trailing
        // spaces, or the row takes the else branch.
        if (data.resourceType == 4 && data.resourceDesc == " 直播中 ") {
            containerView.findViewById<LottieAnimationView>(SearchResourceIds.id.courseLivingIcon).run {
                visible()
            }
            containerView.findViewById<TextView>(SearchResourceIds.id.courseDesc).run {
                // Only this branch turns the description red; other rows get the layout colour back.
                textColor = Color.parseColor("#FF4747")
            }
        } else {
            containerView.findViewById<LottieAnimationView>(SearchResourceIds.id.courseLivingIcon).gone()
            // This resets rows that were recycled from a living row.
            defaultDescColors?.let { containerView.findViewById<TextView>(SearchResourceIds.id.courseDesc).setTextColor(it) }
        }
        if (data.resourceType == 11) {
            containerView.findViewById<QMUIRadiusImageView2>(SearchResourceIds.id.courseImg).run {
                // A type 11 imgUrl that does not start with "http", including an empty one, uses
                // the default cover, and a failed load shows that same cover.
                val url: Any = if (data.imgUrl.startsWith("http")) {
                    data.imgUrl
                } else {
                    SearchResourceIds.mipmap.ic_default_cover
                }
                load(url, error = SearchResourceIds.mipmap.ic_default_cover)
            }
        } else {
            val url = data.imgUrl
            // Other types pass imgUrl straight to Glide with no fallback image.
            Glide.with(itemView).load(url)
                .into(containerView.findViewById<QMUIRadiusImageView2>(SearchResourceIds.id.courseImg))
        }
        // The listener is replaced on every bind and captures this row's data, so a recycled view
        // acts on its newest item.
        itemView.click {
            // Navigation prefers the current shop app id over data.appId. It passes a null
            // activity when the context is not an Activity.
            if (data.isDeleted) {
                SearchDialogTool.showCourseDeleteDialog(
                    itemView.context,
                    data.resourceId,
                    data.resourceType,
                    clickAction
                )
            } else {
                //跳转具体内容
                CommonUIApi.router?.navPage(
                    activity = itemView.context as? Activity,
                    options = CourseOptionsFactory.createCourseOptions(
                        UserShopManager.currentAppId ?: data.appId,
                        data.contentAppId,
                        resourceId = data.resourceId,
                        resourceType = data.resourceType,
                        resourceName = data.resourceName,
                        imgUrl = data.imgUrl,
                        jumpUrl = data.jumpUrl
                    )
                )
            }
        }
    }
}
