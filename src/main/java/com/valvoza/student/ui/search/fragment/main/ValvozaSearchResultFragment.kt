/*
 * Shows keyword search results as one mixed list in which each row's value type selects its
 * layout. An observer on the activity-scoped SearchViewModel rebuilds the list through
 * SearchResultListHelper whenever a new result arrives. For each result group it adds a title, the
 * group's items, and trailing rows chosen from the group's type and noMoreData flag. Paging is
 * split by type: the refresh layout's load-more gesture fetches further course pages, while a shop
 * group is expanded through a footer row that fetches the remaining shops. Both loaders edit the
 * helper's rows in place and then redraw with notifyDataSetChanged.
 */
package com.valvoza.student.ui.search.fragment.main

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.luck.picture.lib.tools.ScreenUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.ext.initLayoutManager
import app.ext2.click
import ui.dp2px
import app.ext2.gone
import app.ext2.loadImage
import app.ext2.observeValue
import app.ext2.toast
import app.ext2.visible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ext.openSearchHelp
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.smartrefresh.CustomEmptyTextSmartLayoutFooter
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import com.valvoza.student.ui.search.BaseSearchViewModel
import com.valvoza.student.ui.search.R
import com.valvoza.student.ui.search.SearchViewModel
import com.valvoza.student.ui.search.bean.CourseSearchInfoItem
import com.valvoza.student.ui.search.bean.ShopSearchInfoItem
import com.valvoza.student.ui.search.bean.ValvozaSearchInfoType
import com.valvoza.student.ui.search.ext.ensureNotNull
import com.valvoza.student.ui.search.ext.highlightSearchTitle
import com.valvoza.student.ui.search.ext.highlightTitleSkippingChar
import com.valvoza.student.ui.search.helper.SearchResultListHelper
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.presenter.SearchPresenterDefaults
import com.valvoza.student.ui.search.util.SearchDialogTool
import me.drakeet.multitype.MultiTypeAdapter

class ValvozaSearchResultFragment : BaseFragment() {

    /**
     * Created once in initView and reused across results; each new result only replaces its items.
     */
    private lateinit var infoAdapter: MultiTypeAdapter
    /**
     * Search key taken from the latest result; the load-more listener uses it as the keyword for
     * the next course page.
     */
    private var searchKeyword: String? = null
    /**
     * Activity-scoped, so this fragment shares the instance with anything else in the same
     * activity that obtains SearchViewModel; its searchResultData drives the whole list.
     */
    private val searchViewModel: SearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
    }
    /**
     * Activity-scoped; posting to keywordData hands a keyword back to the shared model, as the
     * deleted-course dialog callback does.
     */
    private val baseSearchViewModel: BaseSearchViewModel by lazy {
        ViewModelProvider(requireActivity()).get(BaseSearchViewModel::class.java)
    }
    /**
     * Activity-scoped presenter that issues the course and shop requests for both loaders.
     */
    private val presenter: SearchPresenter by lazy {
        ViewModelProvider(requireActivity()).get(SearchPresenter::class.java)
    }
    /**
     * Holds the rows grouped by search type; the observer refills it and both loaders mutate it,
     * and allItems is what the adapter receives.
     */
    private val resultListHelper by lazy {
        SearchResultListHelper()
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_search_fragment
    }


    /**
     * initView must run first: the observer writes infoAdapter.items, and reading an uninitialized
     * lateinit adapter throws.
     */
    override fun initData() {
        super.initData()
        initView()
        initObservers()
    }


    /**
     * Each emission clears all previous rows and rebuilds from scratch, so rows added by earlier
     * course or shop loads do not survive a new result.
     */
    private fun initObservers() {
        searchViewModel.searchResultData.observeValue(this) { searchResult ->
            resultListHelper.clear()
            // Stays true unless some non-shop group reports more data; shop groups never clear it
            // because they expand through their footer row rather than through load-more.
            var noMoreData = true
            val searchResultList = searchResult.resultList
            // Only results that carry a whereFrom value are reported to analytics, with that value
            // attached.
            searchResult.whereFrom?.let { whereFrom ->
                AnalyticsTracker.trackClick("search#search_result", null, null, "cmm3" to whereFrom)
            }
            // An empty result shows the empty state and returns before the adapter or the no-more
            // flag is touched, leaving the helper cleared.
            if (searchResultList.isEmpty()) {
                // 显示空字符图状态
                view?.findViewById<ConstraintLayout>(R.id.emptyContainer)!!.visible()
                view?.findViewById<SmartRefreshLayout>(R.id.searchInfoContainer)!!.gone()
                return@observeValue
            } else {
                // 隐藏空字符图状态
                view?.findViewById<ConstraintLayout>(R.id.emptyContainer)!!.gone()
                view?.findViewById<SmartRefreshLayout>(R.id.searchInfoContainer)!!.visible()
            }
            // For each group, rows are added in this order: title, items, then a divider or shop
            // footer, then a no-more or bottom row.
            searchResultList.forEach {
                // Overwritten on every group, so after the loop the field holds the last group's
                // key.
                searchKeyword = it.searchKey
                resultListHelper.insertPair(
                    -1,
                    it.type,
                    SearchPayloadKeys.titleKey() to it.type.label
                )
                resultListHelper.addInfoList(it.type, it.valvozaSearchInfoList)

                // The value types chosen here match the classes registered in initView: a lambda
                // gives the footer row, -1 an Int divider, '1' a Char no-more row and Unit a
                // bottom row.
                resultListHelper.addPairs(
                    it.type,
                    if (it.type == ValvozaSearchInfoType.SHOP && !it.noMoreData) {
                        // The footer row calls this lambda with a callback, which is invoked only
                        // if the shop request fails or returns no data. It restores the expand
                        // button and hides the animation.
                        SearchPayloadKeys.footerKey() to { fail: () -> Unit ->
                            loadMoreShop(it.searchKey, onError = fail)
                        }
                    } else {
                        SearchPayloadKeys.dividerKey() to -1
                    },

                    if (searchResultList.size == 1 && it.noMoreData || it.type != ValvozaSearchInfoType.SHOP && it.noMoreData) {
                        // Because && binds tighter than ||, the no-more row is chosen when the
                        // group has no more data and it is either the only group or not a shop
                        // group. For example, an exhausted shop group alongside a course group
                        // still gets the bottom row.
                        SearchPayloadKeys.noMoreKey() to '1'
                    } else {
                        SearchPayloadKeys.bottomKey() to Unit
                    }
                )

                // Example: a course group with noMoreData false plus any shop group leaves the
                // flag false, so load-more stays enabled and serves courses only.
                if (it.type != ValvozaSearchInfoType.SHOP && !it.noMoreData) {
                    noMoreData = false
                }
            }

            // The layout manager and adapter are assigned again on every result, which rebinds all
            // rows.
            infoAdapter.items = resultListHelper.allItems()
            view?.findViewById<RecyclerView>(R.id.searchInfoList)!!.run {
                initLayoutManager()
                adapter = infoAdapter
            }

            // runOnUiThread runs the block immediately when already on the main thread and posts
            // it otherwise; passing true stops the refresh layout from offering load-more for this
            // result.
            requireActivity().runOnUiThread {
                view?.findViewById<SmartRefreshLayout>(R.id.searchInfoContainer)!!.setNoMoreData(noMoreData)
            }
        }
    }

    /**
     * 通过接口加载更多课程内容
     */
    private fun loadMoreCourse(
        keyword: String,
        firstIndex: Int = SearchPresenterDefaults.firstPage(),
        pageId: Int = SearchPresenterDefaults.pageSize(),
    ) {
        // Fetches one course page and appends it to the COURSE group. Every path ends with
        // finishLoadMore so the refresh footer leaves its loading state. firstIndex arrives as the
        // page number computed by the load-more listener, and pageId is passed as the third
        // request argument.
        presenter.searchValvozaCourseByContent(
            keyword, firstIndex, pageId, true,
            onLoadSuc = { info, _ ->
                val searchInfo = info ?: run {
                    // A null body only ends loading, without changing rows or the no-more state,
                    // so the user can pull again.
                    view?.findViewById<SmartRefreshLayout>(R.id.searchInfoContainer)?.finishLoadMore()
                    return@searchValvozaCourseByContent
                }
                resultListHelper.appendInfoList(
                    ValvozaSearchInfoType.COURSE,
                    searchInfo.courseInfoList,
                    insertFirst = false
                )
                Logger.debug("加载内容数据，是否允许加载更多？${searchInfo.isLast.not()}", "jdoeLoadCourse")
                Logger.debug("新店铺列表数量：${searchInfo.courseInfoList.size}", "jdoeLoadCourse")
                if (searchInfo.isLast) {
                    // On the last page the bottom row is swapped for the no-more row and load-more
                    // is disabled. The COURSE group then ends as if the first result had reported
                    // noMoreData.
                    view?.findViewById<SmartRefreshLayout>(R.id.searchInfoContainer)?.setNoMoreData(true)
                    resultListHelper.removePair(ValvozaSearchInfoType.COURSE, SearchPayloadKeys.bottomKey())
                    resultListHelper.addPairs(ValvozaSearchInfoType.COURSE, SearchPayloadKeys.noMoreKey() to '1')
                }


                infoAdapter.notifyDataSetChanged()


                view?.findViewById<SmartRefreshLayout>(R.id.searchInfoContainer)?.finishLoadMore()
            },
            onFailure = {
                toast(it.content)
                Logger.error(it)
                view?.findViewById<SmartRefreshLayout>(R.id.searchInfoContainer)?.finishLoadMore()
            }
        )
    }


    /**
     * 通过接口加载更多店铺内容
     */
    private fun loadMoreShop(
        keyword: String,
        firstIndex: Int = SearchPresenterDefaults.firstPage(),
        pageId: Int = Int.MAX_VALUE,
        onError: () -> Unit,
    ) {
        // Requests Int.MAX_VALUE rows in a single call. Success removes the footer, so within one
        // result a shop group is expanded at most once. Failure never touches the rows and only
        // calls onError, so the footer can be tapped again.
        presenter.searchShopByContent(
            keyword, firstIndex, Int.MAX_VALUE,
            onLoadSuc = { info, _ ->
                val searchInfo = info ?: run {
                    // A null body is handled like a failure: onError restores the expand button
                    // and hides the animation.
                    onError()
                    return@searchShopByContent
                }
                resultListHelper.appendInfoList(
                    ValvozaSearchInfoType.SHOP,
                    searchInfo.shopInfoList,
                    insertFirst = true
                )
                Logger.debug("新店铺列表数量：${searchInfo.shopInfoList.size}", "jdoeLoadCourse")
                resultListHelper.removePair(ValvozaSearchInfoType.SHOP, SearchPayloadKeys.footerKey())
                // 店铺数据，没有下个页面查看的功能，不同于课程查询
                resultListHelper.removePair(ValvozaSearchInfoType.SHOP, SearchPayloadKeys.bottomKey())
                resultListHelper.addPairs(
                    ValvozaSearchInfoType.SHOP,
                    SearchPayloadKeys.dividerKey() to -1,
                    if (searchViewModel.searchResultData.value?.resultList?.size == 1) {
                        // Matches the observer's choice by reading the currently observed result:
                        // a sole group ends with the no-more row, otherwise with a bottom row. The
                        // divider added above takes the removed footer's place.
                        SearchPayloadKeys.noMoreKey() to '1'
                    } else {
                        SearchPayloadKeys.bottomKey() to Unit
                    }
                )

                infoAdapter.notifyDataSetChanged()
            },
            onFailure = {
                toast(it.content)
                onError()
                Logger.error(it)
            }
        )
    }


    /**
     * Uses postValue, so observers receive the keyword on a later main-thread dispatch rather than
     * during this call.
     */
    private fun postKeyword(keyword: String) {
        baseSearchViewModel.keywordData.postValue(keyword)
    }


    /**
     * Each payload class gets its own binder, so a row's layout follows from the class of the
     * value the helper stores.
     */
    private fun initView() {
        view?.findViewById<TextView>(R.id.emptyGuide)!!.click {
            AnalyticsTracker.trackClick("search#search_result", "找不到课程？")
            requireContext().openSearchHelp()
        }
        infoAdapter = MultiTypeAdapter().apply {
            register(
                String::class.java,
                StringItemBinder()
            )
            register(
                Function1::class.java as Class<Function1<() -> Unit, Unit>>,
                ValvozaSearchFooterItemBinder()
            )
            register(
                Unit::class.java,
                UnitItemBinder()
            )
            // javaObjectType is needed because Int values held in the item list are boxed as
            // java.lang.Integer, not the primitive int class; the Char registration below relies
            // on the same point.
            register(
                Int::class.javaObjectType,
                IntegerItemBinder()
            )
            // 字符没有更多内容了
            register(
                Char::class.javaObjectType,
                ValvozaSearchNoMoreWithText()
            )
            register(
                ShopSearchInfoItem::class.java,
                ValvozaSearchShopItemBinder()
            )
            register(
                CourseSearchInfoItem::class.java,
                ValvozaSearchCourseItemBinder()
            )
        }

        view?.findViewById<SmartRefreshLayout>(R.id.searchInfoContainer)!!.run {
            setOnLoadMoreListener {
                // The next page is the number of loaded course items divided by the page size,
                // plus one. For example, with a page size of 10 and 20 items loaded, the request
                // asks for page 3.
                loadMoreCourse(
                    searchKeyword.ensureNotNull(),
                    resultListHelper.infoCount(ValvozaSearchInfoType.COURSE) / SearchPresenterDefaults.pageSize() + 1
                )
            }
            // The custom footer replaces the default load-more footer and shows its blue loading
            // style.
            setRefreshFooter(
                CustomEmptyTextSmartLayoutFooter(context).apply {
                    setShowBlueLoading(true)
                }
            )
        }
    }


    /**
     * Clicks on a deleted course open a dialog instead of navigating. Otherwise the loading
     * indicator stays up until the router calls onCreateError or its trailing completion lambda.
     */
    inner class ValvozaSearchCourseItemBinder : MultiTypeBinder<CourseSearchInfoItem>() {
        override fun getLayoutId(): Int {
            return R.layout.item_valvoza_search_course
        }

        override fun bindData(
            holder: AdapterHolder,
            data: CourseSearchInfoItem,
            position: Int
        ) {
            // Resource type 11 uses a separate cover placeholder; every other type shares the
            // course placeholder, for both the loading and the error image.
            val placeholder = if (data.resourceType == 11) {
                R.mipmap.homework_cover_placeholder
            } else {
                R.mipmap.course_cover_placeholder
            }
            holder.containerView.findViewById<QMUIRadiusImageView2>(R.id.xeCourseImg)!!
                .loadImage(
                    data.imgUrl,
                    placeholder,
                    placeholder,
                    crossFade = false
                )
            // Codes missing from this table leave the badge text empty.
            holder.containerView.findViewById<ShapeTextView>(R.id.xeCourseType)!!.text =
                when (data.resourceType) {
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

            // 标题可用宽度：屏幕宽度减去两侧占用
            val maxWidth = ScreenUtils.getScreenWidth(holder.itemView.context) - holder.dp2px(144.0f)
            // The title gets the screen width minus 144dp. If 144dp converts to 432 px, a 1080 px
            // screen leaves 648 px for the highlighted title.
            holder.containerView.findViewById<TextView>(R.id.xeCourseTitle)!!.text =
                holder.containerView.findViewById<TextView>(R.id.xeCourseTitle)!!.highlightTitleSkippingChar(
                    maxWidth,
                    data.resourceName,
                    data.searchContent,
                    R.color.search_highlight
                )

            holder.containerView.findViewById<QMUIRadiusImageView2>(R.id.shopLogo)!!.loadImage(
                data.shopLogo,
                R.mipmap.shop_logo_placeholder,
                R.mipmap.shop_logo_placeholder,
                crossFade = false
            )
            holder.containerView.findViewById<TextView>(R.id.shopName)!!.text =
                data.shopName

            holder.itemView.click {
                // The dialog's callback posts the row's search text to BaseSearchViewModel. This
                // path returns without showing the loading indicator.
                if (data.isDeleted) {
                    SearchDialogTool.showCourseDeleteDialog(
                        holder.itemView.context,
                        data.resourceId,
                        data.resourceType,
                        {
                            postKeyword(data.searchContent)
                        },
                        data.cUserId
                    )
                    return@click
                }
                // Shown before navigation; it is hidden in either onCreateError or the completion
                // lambda passed after the options.
                this@ValvozaSearchResultFragment.showLoading()
                CommonUIApi.router?.openCourseCompat(
                    activity,
                    CourseOptionsFactory.build(
                        data.appId,
                        data.contentAppId,
                        data.cUserId,
                        data.resourceId,
                        data.resourceType,
                        data.resourceName,
                        data.imgUrl,
                        data.jumpUrl
                    ),
                    onCreateError = {
                        this@ValvozaSearchResultFragment.hideLoading()
                    }
                ) {
                    this@ValvozaSearchResultFragment.hideLoading()
                }
            }
        }
    }

    /**
     * Unlike course rows, the shop title is highlighted with a keyword resolved through
     * SearchPayloadKeys from the raw and trimmed search content. The title also uses a 120dp
     * margin instead of 144dp.
     */
    inner class ValvozaSearchShopItemBinder :
        MultiTypeBinder<ShopSearchInfoItem>() {
        override fun getLayoutId(): Int {
            return R.layout.item_valvoza_search_shop
        }

        override fun bindData(
            holder: AdapterHolder,
            data: ShopSearchInfoItem,
            position: Int
        ) {
            holder.containerView.findViewById<QMUIRadiusImageView2>(R.id.shopImg)!!
                .loadImage(
                    data.shopLogo,
                    R.mipmap.shop_logo_placeholder,
                    R.mipmap.shop_logo_placeholder,
                    crossFade = false
                )

            // 标题可用宽度：屏幕宽度减去两侧占用
            val maxWidth = ScreenUtils.getScreenWidth(holder.itemView.context) - holder.dp2px(120.0f)
            // With 120dp converting to 360 px, a 1080 px screen leaves 720 px for the title.
            holder.containerView.findViewById<TextView>(R.id.shopTitle)!!.text =
                holder.containerView.findViewById<TextView>(R.id.shopTitle)!!.highlightSearchTitle(
                    maxWidth,
                    data.shopName,
                    SearchPayloadKeys.resolveKeyword(data.searchContent, data.searchContent.trim()),
                    R.color.search_highlight
                )

            // A count of zero or less shows the no-course text instead of a number.
            holder.containerView.findViewById<TextView>(R.id.shopCourseCount)!!.text =
                if (data.subscribeCount > 0) "${data.subscribeCount}节课程" else "暂无课程"

            holder.itemView.click {

                this@ValvozaSearchResultFragment.showLoading()

                // Phone and unionId are read at tap time, so the shop page receives the account
                // values current when the row is clicked.
                CommonUIApi.router?.let { router ->
                    val phone = CharacterManager.getPhone()
                    val unionId = ConsumerAccountManager.instance.unionId
                    router.openShopItem(
                        activity,
                        ShopMiddleItemInfo(
                            data.appId,
                            data.isShowApp,
                            data.shopName,
                            data.shopLogo,
                            unionId,
                            phone
                        )
                    ) {
                        this@ValvozaSearchResultFragment.hideLoading()
                    }
                }
            }
        }
    }


    /**
     * Bottom row for Unit values; it uses a fixed layout and binds nothing.
     */
    inner class UnitItemBinder : MultiTypeBinder<Unit>() {
        override fun getLayoutId(): Int {
            return R.layout.item_valvoza_search_bottom
        }
    }

    /**
     * 展开并加载更多店铺
     */
    inner class ValvozaSearchFooterItemBinder :
        MultiTypeBinder<Function1<() -> Unit, Unit>>() {
        override fun getLayoutId(): Int {
            return R.layout.item_valvoza_search_footer
        }

        override fun bindData(
            holder: AdapterHolder,
            data: Function1<() -> Unit, Unit>,
            position: Int
        ) {

            // it is the expand view itself, so the restore callback handed to data can show it
            // again.
            holder.containerView.findViewById<ConstraintLayout>(R.id.expand)!!
                .click {
                    it.gone()
                    holder.containerView.findViewById<LottieAnimationView>(R.id.animation_view)!!
                        .visible()
                    // Calling data runs loadMoreShop through the lambda built in the observer. The
                    // block passed here runs only on failure or a null body; on success the footer
                    // row is removed from the helper and disappears on notifyDataSetChanged.
                    data {
                        it.visible()
                        holder.containerView
                            .findViewById<LottieAnimationView>(R.id.animation_view)!!
                            .gone()
                    }
                }
        }
    }

    /**
     * Header row: the String payload is shown as the group title.
     */
    inner class StringItemBinder :
        MultiTypeBinder<String>() {
        override fun getLayoutId(): Int {
            return R.layout.item_valvoza_search_header
        }

        override fun bindData(holder: AdapterHolder, data: String, position: Int) {
            holder.containerView.findViewById<TextView>(R.id.headerTitle)!!.text =
                data
        }
    }

    /**
     * Divider row for Int payloads; the value itself is never read.
     */
    inner class IntegerItemBinder : MultiTypeBinder<Int>() {
        override fun getLayoutId(): Int {
            return R.layout.item_search_divider
        }
    }


    /**
     * 字符没有更多内容了
     */
    inner class ValvozaSearchNoMoreWithText :
        MultiTypeBinder<Char>() {
        override fun getLayoutId(): Int {
            return R.layout.item_search_no_more_with_text
        }

        /**
         * The Char payload is not read. The row only wires its help label to the same tracking
         * event and help page as the empty-state guide in initView.
         */
        override fun bindData(holder: AdapterHolder, data: Char, position: Int) {

            holder.containerView.findViewById<TextView>(R.id.guideLabeltemp)!!.click {
                AnalyticsTracker.trackClick("search#search_result", "找不到课程？")
                this@ValvozaSearchResultFragment.context?.let {
                    Result.success(it.openSearchHelp())
                }
            }
        }
    }

}
