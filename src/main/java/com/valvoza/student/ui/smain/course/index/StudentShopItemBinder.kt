/*
 * Binds one shop card per StudentShopItem: cover, name, header and "show all" clicks, and on the
 * last row only, a footer whose texts and links depend on listType. The card's course rows are
 * filled later. onBindData passes the binder, the holder and the item to onLoadCourseList.
 * onLoadCourseListSuccess takes such a holder and fills its courseList RecyclerView with one row
 * per CourseItem. In each row, courseResourceType and courseLiveStatus pick the type tag, the
 * description, the colours and the live animation. The three public callbacks are set from
 * outside, and a null one is skipped when its moment comes.
 */
package com.valvoza.student.ui.smain.course.index

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.log.logInfo
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.base.tools.ext.bindItems
import app.ext2.gone
import com.valvoza.base.tools.ext.linearLayout
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.setFakeBold
import app.ext2.setMargin
import app.ext2.viewColor
import app.ext2.visible
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.analytics.trackEvent
import app.web.nav.goWebView
import app.player.TimeUtils
import com.valvoza.student.ui.flutter.api.FlutterUIApi
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import com.valvoza.student.ui.smain.R
import app.route.course.model.CourseItem
import app.route.course.model.StudentShopItem
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils

/**
 * Card adapter. Shop-level binding happens in onBindData, while course-level binding waits for
 * onLoadCourseListSuccess, so a card can show its header before its courses arrive.
 */
class StudentShopItemBinder : BaseBindingAdapter<StudentShopItem>() {

    override val layoutId: Int = R.layout.smain_item_student_shop

    /**
     * Called at the end of every bind. It receives this binder so the receiver can reply through
     * onLoadCourseListSuccess or onLoadCourseListFailure with the same holder.
     */
    var onLoadCourseList: ((binder: StudentShopItemBinder, holder: LayoutContainerViewHolder, item: StudentShopItem) -> Unit)? =
        null

    /**
     * Fired by the showAll link with the card's whole StudentShopItem.
     */
    var onShowAll: ((item: StudentShopItem) -> Unit)? = null

    /**
     * Fired when a course row is tapped, with that row's CourseItem.
     */
    var onItemClick: ((item: CourseItem) -> Unit)? = null
    private val LIST_TYPE_HAS_SUBSCRIBE_COURSE_AND_NO_UN_SUPPORT_COURSE = 1 // 没有更多课程了
    private val LIST_TYPE_HAS_SUBSCRIBE_COURSE_AND_HAS_UN_SUPPORT_COURSE = 2 // 还有无法在应用内学习的课程

    /**
     * Runs with the holder as receiver, so this@onBindData is the holder. A row counts as last
     * when position equals itemCount - 1; with 5 items, only position 4 shows the footer.
     */
    override fun LayoutContainerViewHolder.onBindData(data: StudentShopItem, position: Int) {
        val shopCover = containerView.findViewById<QMUIRadiusImageView2>(R.id.shopCover)
        shopCover.loadImage(data.coverUrl, R.mipmap.smain_shop_logo)
        if (position == adapter().itemCount - 1) {
            // 最后一个
            val footerLayout = containerView.findViewById<View>(R.id.footer_layout)
            footerLayout.visible()

            val animationView =
                containerView.findViewById<LottieAnimationView>(R.id.animation_view)
            // Hidden before the listType check so the animation stays off even when listType is
            // neither 1 nor 2. For such values the footer is shown but its texts and clicks are
            // left as they were.
            animationView.gone()

            if (data.listType == LIST_TYPE_HAS_SUBSCRIBE_COURSE_AND_NO_UN_SUPPORT_COURSE) {
                // 已经没有更多课程了
                containerView.findViewById<TextView>(R.id.goToShopListTv)?.onClick {
                    FlutterUIApi.goToShopList()
                    this@onBindData.trackEvent(
                        "APP00003_visited_shops",
                        "page_from" to "我的课程底部-有课程"
                    )
                }
                containerView.findViewById<LottieAnimationView>(R.id.animation_view).gone()
                containerView.findViewById<TextView>(R.id.moreFreeCourse)?.text =
                    "没有更多了"
                // Case 1 hides the help link that case 2 shows, so a recycled holder does not keep
                // it.
                containerView.findViewById<TextView>(R.id.hasMoreCourseCannotLearningInAppTv)
                    ?.isVisible = false
            } else if (data.listType == LIST_TYPE_HAS_SUBSCRIBE_COURSE_AND_HAS_UN_SUPPORT_COURSE) {
                // 还有无法在应用内学习的课程
                containerView.findViewById<LottieAnimationView>(R.id.animation_view)
                    .gone()
                containerView.findViewById<TextView>(R.id.hasMoreCourseCannotLearningInAppTv)
                    ?.isVisible = true
                // Opens the help page from helpUrl in a web view hosted by the current top
                // activity, not by the holder's own context.
                containerView.findViewById<TextView>(R.id.hasMoreCourseCannotLearningInAppTv)
                    ?.onClick {
                        (ActivityUtils.getTopActivity() as FragmentActivity)
                            .goWebView(helpUrl, "常见问题")
                    }
                containerView.findViewById<TextView>(R.id.moreFreeCourse)?.text =
                    "快去学习更多免费好课～"
                // Both footer cases send the same event with the same page_from value when the
                // shop list is opened.
                containerView.findViewById<TextView>(R.id.goToShopListTv)?.onClick {
                    FlutterUIApi.goToShopList()
                    this@onBindData.trackEvent(
                        "APP00003_visited_shops",
                        "page_from" to "我的课程底部-有课程"
                    )
                }
            }
        } else {
            // Holders are reused, so a holder that was last before must hide its footer when it
            // binds a middle row.
            containerView.findViewById<View>(R.id.footer_layout).gone()
        }
        containerView.findViewById<TextView>(R.id.shopName).text = data.name
        // The click captures data.shopId as it was at bind time, so a rebind replaces it with the
        // new item's shop.
        containerView.findViewById<ConstraintLayout>(R.id.shopHeader).onClick {
            ShopMainUIApi.jumpShopMainDetail(data.shopId)
            this@onBindData.trackEvent("APP00003_visit_shop", "visit_shop_place" to "首页-进店")
        }
        containerView.findViewById<TextView>(R.id.showAll).onClick {
            onShowAll?.invoke(data)
        }
        // Course loading is started last, after the shop-level views are set. Any callback that
        // answers at once therefore sees a fully bound card.
        onLoadCourseList?.invoke(this@StudentShopItemBinder, this, data)
    }

    /**
     * A getter, so the fixed help address is built again on each access rather than stored.
     */
    private val helpUrl: String
        get() = "https://app.applink.xiaoeknow.com/help_center.html"


    /**
     * Only logs the holder's hash. The card's course list and showAll link stay as they were,
     * which may be the previous item's rows on a reused holder.
     */
    fun onLoadCourseListFailure(holder: LayoutContainerViewHolder) {
        logInfo("onLoadCourseListFailure. holder[${holder.hashCode()}]")
    }

    /**
     * Logs, sets the showAll link and the list margin from the course count, then rebinds the
     * inner list to courseList.
     */
    fun onLoadCourseListSuccess(holder: LayoutContainerViewHolder, courseList: List<CourseItem>) {
        logInfo("onLoadCourseListSuccess. holder[${holder.hashCode()}]")

        // With 3 or more courses the "show all" link is shown and the list's bottom margin is 0.
        // With 0 to 2 courses the link is hidden and the margin becomes ConvertUtils.dp2px(6).
        if (courseList.size >= 3) {
            holder.containerView.findViewById<TextView>(R.id.showAll).visible()
            holder.containerView.findViewById<RecyclerView>(R.id.courseList).setMargin(bottom = 0)
        } else {
            holder.containerView.findViewById<TextView>(R.id.showAll).gone()
            holder.containerView.findViewById<RecyclerView>(R.id.courseList)
                .setMargin(bottom = ConvertUtils.dp2px(6f))
        }

        holder.containerView.findViewById<RecyclerView>(R.id.courseList).apply {
            // The layout manager and items are set again on every success, so a reused holder
            // shows only the new list.
            linearLayout()
            bindItems(
                items = courseList,
                layoutId = R.layout.smain_item_student_course
            ) { courseHolder: ViewHolder, item: CourseItem, _: Int ->
                courseHolder.convertView.findViewById<TextView>(R.id.courseTitle).text = item.courseTitle
                courseHolder.convertView.findViewById<TextView>(R.id.courseTitle).setFakeBold()
                courseHolder.convertView.findViewById<QMUIRadiusImageView2>(R.id.courseCover)
                    .loadImage(item.courseImg, R.mipmap.smain_ic_placeholder, radius = 8)
                courseHolder.convertView.findViewById<TextView>(R.id.courseType).isVisible = true
                courseHolder.convertView.findViewById<LottieAnimationView>(R.id.courseAnim).gone()
                courseHolder.convertView.findViewById<LottieAnimationView>(R.id.courseAnim)
                    .cancelAnimation()
                // 课程类型标签与描述文字
                val (courseType, courseDesc) = when (item.courseResourceType) {
                    1 -> "图文" to ""
                    5 -> "会员" to ""
                    3 -> "视频" to ""
                    6 -> "专栏" to ""
                    8 -> "大专栏" to ""
                    2 -> "音频" to ""
                    4 -> {
                        "直播" to when (item.courseLiveStatus) {
                            1, 4 -> {
                                courseHolder.convertView.findViewById<TextView>(R.id.courseDesc)
                                    .setTextColor(viewColor(R.color.smain_live))
                                courseHolder.convertView.findViewById<LottieAnimationView>(R.id.courseAnim)
                                    .visible()
                                courseHolder.convertView.findViewById<LottieAnimationView>(R.id.courseAnim)
                                    .playAnimation()
                                "直播中"
                            }
                            2, 3 -> {
                                courseHolder.convertView.findViewById<TextView>(R.id.courseDesc)
                                    .setTextColor(
                                        if (item.courseIsLookBack) {
                                            viewColor(R.color.smain_live_replay)
                                        } else {
                                            viewColor(R.color.smain_live_end)
                                        }
                                    )
                                courseHolder.convertView.findViewById<LottieAnimationView>(R.id.courseAnim)
                                    .gone()
                                courseHolder.convertView.findViewById<LottieAnimationView>(R.id.courseAnim)
                                    .cancelAnimation()
                                if (item.courseIsLookBack) "查看回放" else "已结束"
                            }
                            0 -> {
                                courseHolder.convertView.findViewById<TextView>(R.id.courseDesc)
                                    .setTextColor(viewColor(R.color.smain_live))
                                courseHolder.convertView.findViewById<LottieAnimationView>(R.id.courseAnim)
                                    .gone()
                                courseHolder.convertView.findViewById<LottieAnimationView>(R.id.courseAnim)
                                    .cancelAnimation()
                                // A null courseStartAt is passed as an empty string rather than
                                // skipped.
                                TimeUtils.getStartHint(item.courseStartAt ?: "")
                            }
                            else -> ""
                        }
                    }
                    else -> {
                        // Unknown types hide the tag, which was made visible above for every row,
                        // and also set both texts to empty.
                        courseHolder.convertView.findViewById<TextView>(R.id.courseType).isVisible = false
                        "" to ""
                    }
                }

                courseHolder.convertView.findViewById<TextView>(R.id.courseType).text =
                    courseType
                // 直播、会员、专栏、大专栏不显示学习进度
                if (item.courseResourceType != 4 && item.courseResourceType != 5
                    && item.courseResourceType != 6
                    && item.courseResourceType != 8) {
                    courseHolder.convertView.findViewById<TextView>(R.id.learnProgress).visible()
                } else {
                    courseHolder.convertView.findViewById<TextView>(R.id.learnProgress).gone()
                }
                // The text is set even when the view is hidden. 0 and 100 get fixed labels and
                // colours. Any other value is printed as a percentage, so 37 gives "已学37%" with
                // its colour left unchanged.
                when (item.learnProgress) {
                    0 -> {
                        courseHolder.convertView.findViewById<TextView>(R.id.learnProgress).text =
                            "未学习"
                        courseHolder.convertView.findViewById<TextView>(R.id.learnProgress)
                            .setTextColor(viewColor(R.color.black))
                    }
                    100 -> {
                        courseHolder.convertView.findViewById<TextView>(R.id.learnProgress).text =
                            "已学完"
                        courseHolder.convertView.findViewById<TextView>(R.id.learnProgress)
                            .setTextColor(
                                viewColor(R.color.appc_gray_99)
                            )
                    }
                    else -> {
                        courseHolder.convertView.findViewById<TextView>(R.id.learnProgress).text =
                            "已学${item.learnProgress}%"
                    }
                }
                // Set after the when, so a ended-live row with courseIsLookBack true shows "查看回放"
                // in the replay colour.
                courseHolder.convertView.findViewById<TextView>(R.id.courseDesc).text = courseDesc
                // The whole row is the click target and reports the row's own CourseItem.
                courseHolder.convertView.onClick {
                    onItemClick?.invoke(item)
                }
            }
        }
    }

}
