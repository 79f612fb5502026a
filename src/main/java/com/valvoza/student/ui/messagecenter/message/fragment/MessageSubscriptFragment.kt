/*
 * Shows subscription search results: it observes the activity-scoped MessageViewModel and rebuilds
 * the list on every emission. Each emission's groups are turned into header and item rows through
 * SearchResultListHelper, and those rows feed a MultiTypeAdapter whose inner binders draw headers,
 * shops, courses and filler rows. An empty group list swaps the list for an empty container
 * instead. Views are looked up through an id cache that onDestroyView clears. initView must run
 * before the observer so the lateinit adapter exists when data arrives. Row clicks open a shop or
 * course through CommonUIApi.router behind a loading indicator, or open a delete dialog that
 * re-posts a keyword.
 */
package com.valvoza.student.ui.messagecenter.message.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.tools.ScreenUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import ui.dp2px
import app.ext2.click
import app.ext2.hide
import app.ext2.show
import app.ext2.loadImage
import com.valvoza.base.tools.ext.initLayoutManager
import app.ext2.observeNotNull
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.smartrefresh.CustomEmptyTextSmartLayoutFooter
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import com.valvoza.student.ui.messagecenter.R
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi
import com.valvoza.student.ui.messagecenter.message.MessageViewModel
import com.valvoza.student.ui.messagecenter.message.view.CourseInfoTextView
import com.valvoza.student.ui.messagecenter.message.MessageSearchViewModel
import com.valvoza.student.ui.search.R as SearchR
import com.valvoza.student.ui.search.bean.CourseSearchInfoItem
import com.valvoza.student.ui.search.bean.ShopSearchInfoItem
import com.valvoza.student.ui.search.ext.highlightSearchTitle
import com.valvoza.student.ui.search.ext.highlightTitleSkippingChar
import com.valvoza.student.ui.search.helper.SearchResultListHelper
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.util.SearchDialogTool
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @explain：搜索订阅结果页
 */
class MessageSubscriptFragment : BaseFragment() {

    /**
     * Created once in initView and reused; each emission replaces its items and attaches it to the
     * list again.
     */
    private lateinit var infoAdapter: MultiTypeAdapter

    /**
     * Holds the search key of the last group handled in the latest emission; header rows copy it
     * into their "more" bundle, so with several groups every header carries that last key.
     */
    private var searchContent: String? = null

    /** 用于判定当前绑定的课程 item 是否为列表中的首条课程 */
    private var displayedCourseCount = 0

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; its
     * subscriptData drives this list.
     */
    private val valvozaSearchLiveData: MessageViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MessageViewModel::class.java)
    }

    /**
     * Scoped to the activity; used here only to post a new keyword from the deleted-course dialog.
     */
    private val baseSearchLiveData: MessageSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MessageSearchViewModel::class.java)
    }

    /**
     * Scoped to the activity; supplies maxDisplayCount, the per-group limit used both when adding
     * items and when the header decides whether to show its "more" link.
     */
    private val presenter: SearchPresenter by lazy {
        ViewModelProvider(requireActivity()).get(SearchPresenter::class.java)
    }

    /**
     * Keyed by view id, filled lazily by findCachedView and emptied in onDestroyView so views from
     * a destroyed hierarchy are not handed out.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * @explain：搜索结果列表项的组装工具
     */
    private val resultListHelper: SearchResultListHelper by lazy { SearchResultListHelper() }

    override fun getLayoutId(): Int {
        return R.layout.mc_fragment_subscript
    }

    /**
     * Order matters: initView assigns the lateinit infoAdapter, which the observer uses on every
     * emission.
     */
    override fun initData() {
        super.initData()
        initView()

        AnalyticsTracker.trackEvent("search#search_result", "搜索订阅结果页")

        initObservers()
    }

    /**
     * @explain：观察视图模型
     */
    private fun initObservers() {
        // Each non-null emission rebuilds the whole list from scratch rather than appending to it.
        valvozaSearchLiveData.subscriptData.observeNotNull(this) {
            // 重置状态
            var isNoMoreData = true
            // Reset on every emission. It is bumped to 1 when the first course row is bound and
            // stays there until the next emission.
            displayedCourseCount = 0
            // Drops the rows from the previous emission; without this the new groups would be
            // appended after the old ones.
            resultListHelper.clear()

            // 两个分组时交换顺序
            val sortedGroups = it.groups.let { groups -> if (groups.size == 2) mutableListOf(groups[1], groups[0]) else groups.toMutableList() }

            val keyword = it.keyword
            if (keyword != null) {
                // Sends the keyword as the "cmm3" parameter of a click event, only when the
                // emission carries one.
                AnalyticsTracker.trackClick("search#search_result", null, null, "cmm3" to keyword)
            }

            // With groups [A, B] the list is built as B then A; one group, or three or more, keep
            // their order. An empty list shows the empty container and returns, so the adapter
            // keeps its previous items.
            if (sortedGroups.isEmpty()) {
                (findCachedView(R.id.emptyContainer) as ConstraintLayout).show()
                (findCachedView(R.id.searchInfoContainer) as SmartRefreshLayout).hide()
                return@observeNotNull
            }
            (findCachedView(R.id.emptyContainer) as ConstraintLayout).hide()
            (findCachedView(R.id.searchInfoContainer) as SmartRefreshLayout).show()

            // 按分组组装列表数据
            for (data in sortedGroups) {
                // Overwritten on each pass, so after the loop it holds the last group's key.
                searchContent = data.searchKey

                // The header gets the group's full list size, not the capped count, which is what
                // lets the header binder compare it with maxDisplayCount.
                resultListHelper.addHeader(data.type.label, data.valvozaSearchInfoList.size)
                // Passes presenter.maxDisplayCount as the limit for this group's items.
                resultListHelper.addItems(data.valvozaSearchInfoList, presenter.maxDisplayCount)
                resultListHelper.finish()
            }

            // Replacing the items and setting the adapter again makes RecyclerView rebind every
            // row, so the course binder's first-course check runs against the new list.
            infoAdapter.items = resultListHelper.items
            (findCachedView(R.id.searchInfoList) as RecyclerView).run {
                initLayoutManager()
                adapter = infoAdapter
            }

            // isNoMoreData keeps its starting value of true, so the footer is marked as having no
            // further page.
            requireActivity().runOnUiThread {
                (findCachedView(R.id.searchInfoContainer) as SmartRefreshLayout).setNoMoreData(isNoMoreData)
            }
        }
    }

    /** 发布新的搜索关键字 */
    private fun postSearchKeyword(content: String) {
        // postValue may be called from any thread; observers receive the value on the main thread,
        // and only the latest of several quick posts is delivered.
        baseSearchLiveData.keywordLiveData().postValue(content)
    }

    /**
     * @explain：加载布局
     */
    private fun initView() {
        // Each row class maps to one binder, and MultiTypeAdapter has no binder for any other
        // class, so the helper's list may only hold these five types.
        infoAdapter = MultiTypeAdapter().apply {
            register(String::class.java, ValvozaSearchHeaderItemBinder())
            register(Unit::class.java, UnitItemBinder())
            // javaObjectType registers java.lang.Integer, the class of boxed Int values in a list;
            // Int::class.java is the primitive int and would never match.
            register(Int::class.javaObjectType, IntegerItemBinder())
            register(CourseSearchInfoItem::class.java, ValvozaSearchCourseItemBinder())
            register(ShopSearchInfoItem::class.java, ValvozaSearchShopItemBinder())
        }

        (findCachedView(R.id.searchInfoContainer) as SmartRefreshLayout).apply {
            // Replaces the default refresh footer with the custom footer in its blue loading
            // style.
            setRefreshFooter(CustomEmptyTextSmartLayoutFooter(context).apply {
                setShowBlueLoading(true)
            })
        }
    }

    /**
     * @explain：搜索结果Header Binder
     */
    inner class ValvozaSearchHeaderItemBinder: MultiTypeBinder<String>() {

        override fun getLayoutId(): Int {
            return R.layout.mc_item_valvoza_search_header
        }

        override fun bindData(holder: AdapterHolder, data: String, position: Int) {
            // Expects text shaped "label/count"; for example "Courses/7" gives the title "Courses"
            // and the count 7. Text without "/" or with a non-numeric count throws here.
            val typeData = data.split("/")

            holder.containerView.findViewById<TextView>(R.id.searchTypeTitle).text = typeData[0]

            // 查看更多（超出展示上限的条目数量）
            if (typeData[1].toInt() > presenter.maxDisplayCount) {
                // Example: if maxDisplayCount were 3, a count of 7 shows the link and a count of 3
                // hides it.
                holder.containerView.findViewById<LinearLayout>(R.id.searchMoreContainer).run {
                    // The bundle carries the group label and searchContent, which is the last
                    // group's key from the current emission.
                    val bundle = Bundle().apply {
                        putString("subType", typeData[0])
                        putString("subSearchContent", searchContent)
                    }

                    show()
                    click { MessageCenterUIApi.getMoreList(bundle) }
                }
            } else {
                // Hidden explicitly because a recycled header may have shown the link earlier.
                holder.containerView.findViewById<LinearLayout>(R.id.searchMoreContainer).hide()
            }
        }
    }

    /**
     * @explain：搜索结果Unit布局
     */
    inner class UnitItemBinder: MultiTypeBinder<Unit>() {

        override fun getLayoutId(): Int {
            return R.layout.mc_item_valvoza_search_unit
        }
    }

    /**
     * @explain：搜索结果Shop布局
     */
    inner class ValvozaSearchShopItemBinder: MultiTypeBinder<ShopSearchInfoItem>() {

        override fun getLayoutId(): Int {
            return R.layout.mc_item_valvoza_search_shop
        }

        override fun bindData(holder: AdapterHolder, data: ShopSearchInfoItem, position: Int) {
            // The default shop logo serves as both the placeholder and the error image.
            holder.containerView.findViewById<QMUIRadiusImageView2>(R.id.shopImg).
                    loadImage(data.shopLogo, SearchR.mipmap.ic_default_shop_logo, SearchR.mipmap.ic_default_shop_logo, skipMemoryCache = false)

            val shopNameData = data.shopName

            // Width left for the title is the screen width minus 120dp; for example, 1080px at 3x
            // density gives 1080 - 360 = 720px.
            val validTextWidth =
                ScreenUtils.getScreenWidth(holder.itemView.context) - holder.dp2px(120f)

            // Highlights the trimmed search text inside the shop name, laid out within
            // validTextWidth.
            holder.containerView.findViewById<TextView>(R.id.shopTitle).text = holder.containerView.findViewById<TextView>(R.id.shopTitle).highlightSearchTitle(
                maxWidth = validTextWidth,
                title = shopNameData,
                searchContent = data.searchContent.trim(),
                color = SearchR.color.search_highlight
            )

            // For example, a subscribeCount of 12 gives "12节课程"; zero or a negative count shows
            // the no-course text.
            holder.containerView.findViewById<TextView>(R.id.shopCourseCount).text = if(data.subscribeCount > 0){
                    data.subscribeCount.toString() + "节课程"
                } else{
                    "暂无课程"
                }

            holder.itemView.click {
                // Loading is shown first; when no router is registered, the click only hides it
                // again.
                showLoading()
                val router = CommonUIApi.router ?: return@click hideLoading()
                // The trailing lambda hides the loading started by this click.
                router.jumpToShop(activity, ShopMiddleItemInfo(data.appId, data.isShowApp, data.shopName, data.shopLogo,
                    ConsumerAccountManager.getInstance().unionId, null), null) { hideLoading() }
            }
        }
    }

    /**
     * @explain：搜索结果Course布局
     */
    inner class ValvozaSearchCourseItemBinder: MultiTypeBinder<CourseSearchInfoItem>() {

        override fun getLayoutId(): Int {
            return R.layout.mc_item_valvoza_search_course
        }

        override fun bindData(holder: AdapterHolder, data: CourseSearchInfoItem, position: Int) {
            // 列表首条课程：隐藏分隔线，去掉顶部 padding
            val courseContainer = holder.containerView.findViewById<ConstraintLayout>(R.id.courseContainer)
            // Saves the original top padding in the tag on the first bind, before any zeroing, so
            // recycled views can restore it; a view first bound as the top course would otherwise
            // have no value to restore.
            if (courseContainer.tag == null) courseContainer.tag = courseContainer.paddingTop
            // Compares with the first CourseSearchInfoItem in the current adapter list; items
            // [header, course, course] make position 1 the first course even though a header sits
            // above it.
            if (position == infoAdapter.items.indexOfFirst { it is CourseSearchInfoItem }) {
                holder.containerView.findViewById<View>(R.id.horizontalLine).hide()
                courseContainer.apply {
                    setPadding(
                        paddingLeft,
                        0,
                        paddingRight,
                        paddingBottom,
                    )
                }
                displayedCourseCount++
            } else {
                holder.containerView.findViewById<View>(R.id.horizontalLine).show()
                // Restores the divider and the saved padding, since this holder may have been the
                // first course before.
                courseContainer.apply { setPadding(paddingLeft, tag as Int, paddingRight, paddingBottom) }
            }

            // resourceType 11 gets its own placeholder image; every other type uses the course
            // placeholder.
            val imgSize = if (data.resourceType == 11) SearchR.mipmap.ic_default_homework else SearchR.mipmap.ic_default_course

            holder.containerView.findViewById<QMUIRadiusImageView2>(R.id.xeCourseImg).
                    loadImage(data.imgUrl, imgSize, imgSize, skipMemoryCache = false)

            // Same calculation as for shop rows, but it reserves 144dp.
            val validTextWidth =
                ScreenUtils.getScreenWidth(holder.itemView.context) - holder.dp2px(144f)

            // Both branches are needed because recycled holders keep the previous row's
            // visibility.
            if (!data.isavailable) {
                holder.containerView.findViewById<ImageView>(R.id.nopowerImg).show()
            } else {
                holder.containerView.findViewById<ImageView>(R.id.nopowerImg).hide()
            }

            holder.containerView.findViewById<TextView>(R.id.xeCLTitle).apply{
                // Passes the untrimmed search text, unlike the shop title, which trims it.
                text = highlightTitleSkippingChar(
                    maxWidth = validTextWidth,
                    title = data.resourceName,
                    oriSearchContent = data.searchContent,
                    color = SearchR.color.search_highlight
                )
            }

            // Types 5, 6 and 8 get a status suffix after the type label; all other types show only
            // the label, or an empty string when the type is not in the table.
            when (data.resourceType) {
                5, 6, 8 -> {
                    // finishedState 1 takes priority over the count; otherwise resourceType 6 with
                    // resourceCount 4 gives its label plus " | 已更新4期", and a count of 0 gives the
                    // not-yet-updated suffix.
                    if (data.finishedState == 1) {
                        holder.containerView.findViewById<CourseInfoTextView>(R.id.courseInfo).text = "${when (data.resourceType) {
                            50 -> "课程"
                            35 -> "班课"
                            34 -> "练习"
                            51 -> "文档"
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
                            29 -> "线下课"
                            27 -> "考试"
                            82 -> "课堂互动"
                            20 -> "电子书"
                            45 -> "AI互动课"
                            25 -> "训练营"
                            else -> ""
                        }} | 已完结"
                    } else if (data.resourceCount > 0) {
                        holder.containerView.findViewById<CourseInfoTextView>(R.id.courseInfo).text = "${when (data.resourceType) {
                            50 -> "课程"
                            35 -> "班课"
                            34 -> "练习"
                            51 -> "文档"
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
                            29 -> "线下课"
                            27 -> "考试"
                            82 -> "课堂互动"
                            20 -> "电子书"
                            45 -> "AI互动课"
                            25 -> "训练营"
                            else -> ""
                        }} | 已更新${data.resourceCount}期"
                    } else {
                        holder.containerView.findViewById<CourseInfoTextView>(R.id.courseInfo).text = "${when (data.resourceType) {
                            50 -> "课程"
                            35 -> "班课"
                            34 -> "练习"
                            51 -> "文档"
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
                            29 -> "线下课"
                            27 -> "考试"
                            82 -> "课堂互动"
                            20 -> "电子书"
                            45 -> "AI互动课"
                            25 -> "训练营"
                            else -> ""
                        }} | 暂未更新"
                    }
                }

                else -> {
                    holder.containerView.findViewById<CourseInfoTextView>(R.id.courseInfo).text = when (data.resourceType) {
                        50 -> "课程"
                        35 -> "班课"
                        34 -> "练习"
                        51 -> "文档"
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
                        29 -> "线下课"
                        27 -> "考试"
                        82 -> "课堂互动"
                        20 -> "电子书"
                        45 -> "AI互动课"
                        25 -> "训练营"
                        else -> ""
                    }
                }
            }

            holder.itemView.click {
                // 已删除
                if (data.isDeleted) {
                    // Deleted items open a dialog instead of the course, and the click ends there
                    // without showing loading; the dialog's callback re-posts this item's search
                    // text as the keyword.
                    SearchDialogTool.showCourseDeleteDialog(
                        holder.itemView.context,
                        data.resourceId,
                        data.resourceType,
                        { postSearchKeyword(data.searchContent) },
                        data.cUserId
                    )
                    return@click
                }

                // Both onCreateError and onBack hide the loading shown here.
                showLoading()
                CommonUIApi.router?.openCourseCompat(
                    host = activity,
                    options = CourseOptionsFactory.build(
                        appId = data.appId,
                        consumerAppId = data.contentAppId,
                        host = data.cUserId,
                        resourceId = data.resourceId,
                        resourceType = data.resourceType,
                        resourceName = data.resourceName,
                        imgUrl = data.imgUrl,
                        jumpUrl = data.jumpUrl,
                    ),
                    onCreateError = {
                        hideLoading()
                    },
                    onBack = {
                        hideLoading()
                    },
                )
            }
        }
    }

    /**
     * @explain：搜索结果Integer布局
     */
    inner class IntegerItemBinder: MultiTypeBinder<Int>() {

        override fun getLayoutId(): Int {
            return R.layout.mc_item_valvoza_search_more
        }
    }

    /** 按 id 查找视图并缓存 */
    fun findCachedView(id: Int): View? {
        // Returns the cached view if present; otherwise searches the fragment's root and caches
        // only a found view, so a null root or an absent id returns null and is looked up again
        // next time.
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Emptying the cache makes a recreated view hierarchy get searched afresh instead of
        // reusing detached views.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
