/*
 * Fetches discover search results page by page and shows course, circle and shop rows in one
 * RecyclerView. onGetSearchResult runs the presenter's callback request as a suspend call on the
 * IO dispatcher and posts the outcome to the activity-scoped MessageViewModel.searchResult. The
 * observer set up in initObserver is the only code that appends rows, advances pageIndex and sets
 * lastPage, so fetching and rendering meet only through that LiveData. A tab change resets paging
 * and reloads page one behind a loading overlay. Load-more asks for the next page using the
 * keyword last seen in searchResult. Clicking a row opens a course or a shop, or shows a deletion
 * dialog if the item was removed.
 */
package com.valvoza.student.ui.messagecenter.message.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ext2.hide
import app.ext2.loadImage
import app.ext2.observe
import app.ext2.setOnSafeClick
import app.ext2.show
import app.ext2.showToast
import com.luck.picture.lib.tools.ScreenUtils
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.ext.grid
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import com.valvoza.student.ui.messagecenter.MessageCenterIds
import com.valvoza.student.ui.messagecenter.R.id as IdRes
import com.valvoza.student.ui.messagecenter.R.layout as LayoutRes2
import com.valvoza.student.ui.messagecenter.message.MessageSearchResult
import com.valvoza.student.ui.messagecenter.message.MessageSearchViewModel
import com.valvoza.student.ui.messagecenter.message.MessageViewModel
import com.valvoza.student.ui.messagecenter.message.view.CourseInfoTextView
import com.valvoza.student.ui.search.SearchResourceIds
import com.valvoza.student.ui.search.bean.DiscoverCircleSearchInfoItem
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfoItem
import com.valvoza.student.ui.search.bean.DiscoverShopSearchInfoItem
import com.valvoza.student.ui.search.ext.highlightTitleSkippingChar
import com.valvoza.student.ui.search.helper.SearchResultListHelper
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.util.SearchDialogTool
import java.math.BigDecimal
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import ui.dp2px


/**
 * Wraps the presenter's callback API as a suspend call. It resumes with the success response,
 * asserted non-null, or rethrows the error passed to onFailure in the caller's coroutine.
 */
private suspend fun searchDisCoverCourseByContentSuspend(
    presenter: SearchPresenter,
    content: String,
    pageSize: Int,
    pageIndex: Int
): DiscoverCourseSearchInfo {

    return suspendCancellableCoroutine { cont ->
        presenter.searchDiscoverCourseByContent(content, pageSize, pageIndex, onLoadSuc = { response, _ ->
            cont.resume(response!!)
        }, onFailure = { error ->
            cont.resumeWithException(error)
        })
    }
}

/**
 * Converts an amount in fen to a display string in yuan. Example: 12345 gives "123.45". At
 * 10,000,000 and above, the yuan value is divided by 10000 and truncated to two places with a "W"
 * suffix: 123456789 gives 1234567.89 yuan, which becomes "123.45W".
 */
fun formatPrice(fee: Double): String {
    val price = fee * 0.01 //用 分 换算成 元
    return if (fee < 10000000) {//小于一千万=小于七位
        String.format("%.2f", price)
    } else {
        "${BigDecimal(price).divide(BigDecimal(10000), 2, BigDecimal.ROUND_DOWN).toPlainString()}W"
    }
}

/**
 * @Description:搜索发现页
 */
class MessageDiscoverFragment : BaseFragment() {
    /**
     * Assigned in initView. Both the observer and onGetSearchResult use it, so initView must run
     * before either one.
     */
    private lateinit var infoAdapter: MultiTypeAdapter
    /**
     * Set to 0, 1 or 2 by filterByTab. A tab title that matches none of the cases leaves the
     * previous value in place.
     */
    private var contentType = 0
    /**
     * Holds the lastFlag of the first entry in the latest non-empty result. A value of 0 advances
     * pageIndex, and a value of 1 turns off load-more.
     */
    private var lastPage = 0

    /**
     * Activity-scoped, so every fragment in the same activity shares this searchResult LiveData.
     */
    private val valvozaSearchLiveData by lazy {
        ViewModelProvider(requireActivity()).get(MessageViewModel::class.java)
    }
    /**
     * Activity-scoped. The deletion dialogs post a keyword to it through postSearchKeyword.
     */
    private val baseSearchLiveData by lazy {
        ViewModelProvider(requireActivity()).get(MessageSearchViewModel::class.java)
    }
    private val presenter by lazy {
        ViewModelProvider(requireActivity()).get(SearchPresenter::class.java)
    }

    /**
     * Collects the rows of every page loaded so far. filterByTab clears it, and the observer
     * appends to it.
     */
    private val resultListHelper by lazy { SearchResultListHelper() }
    /**
     * Updated only from searchResult emissions and reused for load-more and tab reloads. It stays
     * empty until a first result arrives.
     */
    private var keyword = ""
    /**
     * The 1-based page requested by the next fetch.
     */
    private var pageIndex = 1

    /**
     * Looked up again on every access through view!!, so this and the two getters below throw if
     * used while the fragment has no view.
     */
    private val disSearchInfoContainer: SmartRefreshLayout
        get() = view!!.findViewById(IdRes.disSearchInfoContainer)

    private val emptyContainer: ConstraintLayout
        get() = view!!.findViewById(IdRes.emptyContainer)

    private val rvInfoList: RecyclerView
        get() = view!!.findViewById(IdRes.rvInfoList)

    /** Switches the content type by tab title and reloads the first page. */
    fun onTabChanged(tab: String) {
        filterByTab(tab)
    }

    /**
     * Paging is reset and the accumulated rows are cleared before the request, so page one of the
     * new tab replaces the old list instead of being appended to it.
     */
    private fun filterByTab(tab: String) {
        disSearchInfoContainer.setEnableLoadMore(true)
        pageIndex = 1
        lastPage = 0
        resultListHelper.resultList.clear()
        when (tab) {
            "全部" -> contentType = 0
            "课程" -> contentType = 1
            "店铺" -> contentType = 2
        }
        // A refreshCode of 1 shows the loading overlay and blanks the adapter while page one
        // loads.
        onGetSearchResult(keyword, 1)
    }

    override fun getLayoutId(): Int {
        return LayoutRes2.fragment_message_discover
    }

    /**
     * postValue hands the value to the main thread later, so this can be called from any thread.
     */
    private fun postSearchKeyword(keyword: String) {
        baseSearchLiveData.keywordLiveData().postValue(keyword)
    }

    private fun initObserver() {
        // Each emission is either one page of results or an empty list that marks no more data.
        valvozaSearchLiveData.searchResult.observe(this) {
            val list = it.list
            keyword = it.keyword.toString()
            // On the first page, an empty result switches to the empty state. On later pages it
            // only stops load-more and keeps the rows already shown.
            if (list.isEmpty()) {
                if (pageIndex == 1) {
                    emptyContainer.show()
                    disSearchInfoContainer.hide()
                } else {
                    disSearchInfoContainer.setEnableLoadMore(false)
                    disSearchInfoContainer.finishLoadMore()
                }
                return@observe
            }

            emptyContainer.hide()
            disSearchInfoContainer.show()

            //是否最后一页
            lastPage = list[0].lastFlag
            if (lastPage == 0) {
                pageIndex++
            }
            //埋点
            it.keyword?.let { keyword ->
                AnalyticsTracker.trackClick("search#search_result", null, null, "cmm3" to keyword)
            }

            // Each entry's rows are appended to the accumulated list. Every row must be an
            // instance of one of the three classes registered in initView.
            list.forEach { item ->
                resultListHelper.addItems(item.valvozaSearchInfoList)
            }
            Log.d("PageCount", resultListHelper.resultList.size.toString())
            infoAdapter.items = emptyList<Any>()
            // The adapter is pointed at the full accumulated list and redrawn in full, not only at
            // the rows just added.
            infoAdapter.items = resultListHelper.resultList
            infoAdapter.notifyDataSetChanged()
            disSearchInfoContainer.setEnableLoadMore(lastPage != 1)
            disSearchInfoContainer.finishLoadMore()
        }
    }

    /**
     * Load-more handler. It fetches pageIndex, which the observer already advanced, with
     * refreshCode 0, so no overlay is shown and the rows already displayed stay.
     */
    private fun onRefresh(it: RefreshLayout) {
        onGetSearchResult(keyword)
    }

    /**
     * With refreshCode 1, the adapter is blanked on the main thread before the background request
     * starts. The caller has already cleared resultListHelper.
     */
    private fun onGetSearchResult(keyword: String?, refreshCode: Int = 0) {
        if (refreshCode == 1){
            this.showLoading()
            infoAdapter.items = emptyList<Any>()
            infoAdapter.notifyDataSetChanged()
        }
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                // The keyword parameter is nullable. A null keyword skips the request, but the
                // loading overlay is still hidden below.
                if (keyword == null) return@runCatching
                //异步请求的异常在其内部单独处理
                val dcr = async {
                    runCatching {
                        searchDisCoverCourseByContentSuspend(presenter, keyword, contentType, pageIndex)
                    }.onFailure { e ->
                        withContext(Dispatchers.Main) {
                            // Uses the content of a BaseViewModel.Failure when present, and a
                            // generic message for any other Throwable.
                            val errMsg = (e as? BaseViewModel.Failure)?.content ?: "未知错误"
                            showToast("内容搜索异常：${errMsg}")
                        }
                    }.getOrNull()
                }
                val courseInfoList = dcr.await()

                // A null or empty page is posted as an empty result. The observer then shows the
                // empty state on page one, or stops load-more on later pages.
                if (null != courseInfoList && courseInfoList.discoverCourseInfoList.isNotEmpty()) {
                    withContext(Dispatchers.Main) {
                        valvozaSearchLiveData.searchResult
                            .postValue(MessageSearchResult(keyword, arrayListOf(courseInfoList)))
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        valvozaSearchLiveData.searchResult.postValue(MessageSearchResult(keyword, emptyList()))
                        // Stops load-more here as well as in the observer, because postValue only
                        // delivers to the observer later.
                        disSearchInfoContainer.finishLoadMore()
                        disSearchInfoContainer.setEnableLoadMore(false)
                    }
                }
            }.onFailure { t ->
                Logger.error(t)
            }
            // Placed outside the outer runCatching, so the overlay from a refreshCode 1 call is
            // hidden after success and after failure.
            if (refreshCode == 1){
                withContext(Dispatchers.Main){
                    this@MessageDiscoverFragment.hideLoading()
                }
            }
        }
    }


    private fun initView() {
        // The class of each row selects its binder. All three binders are inner classes, so their
        // clicks can reach this fragment's loading and keyword methods.
        infoAdapter = MultiTypeAdapter().apply {
            register(DiscoverCourseSearchInfoItem::class.java, DiscoverSearchCourseItemBinder())
            register(DiscoverCircleSearchInfoItem::class.java, DiscoverSearchCircleItemBinder())
            register(DiscoverShopSearchInfoItem::class.java, DiscoverSearchShopItemBinder())
        }
        disSearchInfoContainer.setOnLoadMoreListener { onRefresh(it) }
        rvInfoList.grid(2)
        rvInfoList.adapter = infoAdapter
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        super.initData()
        initView()
        AnalyticsTracker.track("search#search_find_result", "搜索订阅发现页")
        initObserver()

    }


    // ---------------------------------------------------------------------------------------------
    // UI - 发现页列表项
    // ---------------------------------------------------------------------------------------------

    inner class DiscoverSearchCourseItemBinder :
        MultiTypeBinder<DiscoverCourseSearchInfoItem>() {
        override fun getLayoutId(): Int {
            return LayoutRes2.item_discover_search_course
        }

        /**
         * titleWidth is the screen width minus 144dp. It is the width highlightTitleSkippingChar
         * has for laying out the highlighted title.
         */
        override fun AdapterHolder.onBindData(data: DiscoverCourseSearchInfoItem, position: Int) {
            //适配最大标题长度
            val titleWidth = ScreenUtils.getScreenWidth(itemView.context) - this.dp2px(144F)

            //控制占位图
            val size = if (data.resourceType == 11) {
                (SearchResourceIds.Image.placeholder_type11)
            } else {
                (SearchResourceIds.Image.placeholder_default)
            }

            // Resource type 11 gets its own placeholder. All other types share the default
            // placeholder.
            containerView.findViewById<QMUIRadiusImageView2>(IdRes.xeCourseImg).loadImage(
                data.imgUrl,
                size,
                size
            )

            containerView.findViewById<TextView>(IdRes.xeCLTitle).apply {
                val highlightText = this.highlightTitleSkippingChar(
                    titleWidth,
                    data.resourceName,
                    data.searchContent, MessageCenterIds.ColorRes.search_highlight
                )
                text = highlightText
            }


            containerView.findViewById<CourseInfoTextView>(IdRes.tvCourseInfo).apply {
                // Example: type 6 with finishedState 0 and resourceCount 12 shows "专栏 | 已更新12期".
                // If finishedState is 1, the finished label wins regardless of the count.
                when (data.resourceType) {
                    //会员、专栏、大专栏：区分“已完结”、“已更新N期”
                    5, 6, 8 -> {
                        text = when {
                            data.finishedState == 1 -> {
                                getTypeStr(data.resourceType) + " | " + "已完结"
                            }
                            data.resourceCount != 0 -> {
                                getTypeStr(data.resourceType) + " | " + "已更新${data.resourceCount}期"
                            }
                            else -> {
                                getTypeStr(data.resourceType) + " | " + "暂未更新"
                            }
                        }
                    }
                    else -> {
                        text = getTypeStr(data.resourceType)
                    }
                }

            }

            // Example: a price of 9900 fen shows "¥99.00".
            containerView.findViewById<TextView>(IdRes.tvCoursePrice).text =
                "¥${formatPrice(data.price)}"

            // A deleted item opens a dialog whose callback reposts the item's searchContent as the
            // keyword. Otherwise the loading overlay shown here is hidden only by the router's
            // onFailure and onIntercept callbacks.
            itemView.setOnSafeClick {
                if (data.isDeleted) {
                    SearchDialogTool.showCourseDeleteDialog(
                        itemView.context,
                        data.resourceId,
                        data.resourceType,
                        { postSearchKeyword(data.searchContent) },
                        data.cUserId
                    )
                } else {
                    this@MessageDiscoverFragment.showLoading()
                    CommonUIApi.instance.router?.openCourse(
                        activity = this@MessageDiscoverFragment.activity,
                        option = CourseOptionsFactory.create(
                            data.appId, data.contentAppId,
                            data.cUserId,
                            data.resourceId,
                            data.resourceType,
                            data.resourceName,
                            data.imgUrl,
                            data.jumpUrl
                        ),
                        onFailure = { this@MessageDiscoverFragment.hideLoading() },
                        onIntercept = { this@MessageDiscoverFragment.hideLoading() }
                    )
                }
            }
        }

        /**
         * Maps a resource type code to its label. Types 11 and 15 share a label, and any unlisted
         * code returns an empty string, which then becomes the whole course info text.
         */
        private fun getTypeStr(resourceType: Int): String {
            return when (resourceType) {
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
        }
    }

    inner class DiscoverSearchCircleItemBinder :
        MultiTypeBinder<DiscoverCircleSearchInfoItem>() {
        override fun getLayoutId(): Int {
            return LayoutRes2.item_discover_search_circle
        }

        /**
         * The same placeholder choice applies to the cover image and to the avatar.
         */
        override fun AdapterHolder.onBindData(
            data: DiscoverCircleSearchInfoItem,
            position: Int
        ) {
            val titleWidth = ScreenUtils.getScreenWidth(itemView.context) - this.dp2px(144F)

            containerView.findViewById<QMUIRadiusImageView2>(IdRes.CircleBg)
                .loadImage(data.imgUrl)

            //控制占位图
            val size =
                if (data.resourceType == 11) {
                    (SearchResourceIds.Image.placeholder_type11)
                } else {
                    (SearchResourceIds.Image.placeholder_default)
                }
            containerView.findViewById<QMUIRadiusImageView2>(IdRes.CircleRectImg).loadImage(
                data.imgUrl, size, size
            )
            containerView.findViewById<QMUIRadiusImageView2>(IdRes.crShoplogo)
                .loadImage(data.avatar, size, size)

            containerView.findViewById<TextView>(IdRes.CircleName).apply {
                val highlightText = this.highlightTitleSkippingChar(
                    titleWidth,
                    data.resourceName,
                    data.searchContent, MessageCenterIds.ColorRes.search_highlight
                )
                text = highlightText
            }

            // The member count is appended only when isShowUsers is 1 and userCount is non-zero.
            // Example: 30 members gives "<author> | 30人加入"; otherwise only the author is shown.
            containerView.findViewById<TextView>(IdRes.tvCircleAuthor).apply {
                text = if (data.isShowUsers == 1 && data.userCount != 0) {
                    data.author + " | " + data.userCount + "人加入"
                } else {
                    data.author
                }
            }
            // A deleted circle shows the deletion dialog. Any other circle shows loading and opens
            // its shop through openShopOf.
            itemView.setOnSafeClick {
                if (data.isDeleted) {
                    SearchDialogTool.showCourseDeleteDialog(
                        itemView.context,
                        data.resourceId,
                        data.resourceType,
                        { postSearchKeyword(data.searchContent) },
                        data.cUserId
                    )
                } else {
                    this@MessageDiscoverFragment.showLoading()
                    openShopOf(data.appId, data.shopName, data.shopLogo)
                }
            }
        }
    }


    inner class DiscoverSearchShopItemBinder :
        MultiTypeBinder<DiscoverShopSearchInfoItem>() {
        override fun getLayoutId(): Int {
            return LayoutRes2.item_discover_search_shop
        }

        /**
         * The shop logo is used for both the background view and the logo view.
         */
        override fun AdapterHolder.onBindData(
            data: DiscoverShopSearchInfoItem,
            position: Int
        ) {
            //适配最大标题长度
            val titleWidth = ScreenUtils.getScreenWidth(itemView.context) - this.dp2px(144F)
            Log.d("BlurImg", (data.shopLogo))
            containerView.findViewById<QMUIRadiusImageView2>(IdRes.shopBg)
                .loadImage(data.shopLogo)

            //控制占位图
            val size = when (data.resourceType) {
                11 -> {
                    SearchResourceIds.Image.placeholder_type11
                }
                else -> {
                    SearchResourceIds.Image.placeholder_default
                }
            }
            containerView.findViewById<QMUIRadiusImageView2>(IdRes.disshopImg)
                .loadImage(
                    data.shopLogo,
                    size,
                    size
                )


            // Example: a sellCount of 8 gives "在售8节课程", and 0 gives "暂无在售课程".
            containerView.findViewById<TextView>(IdRes.disshopSellCount).apply {
                text = if (data.sellCount != 0) {
                    "在售${data.sellCount}节课程"
                } else {
                    "暂无在售课程"
                }
            }

            containerView.findViewById<TextView>(IdRes.disshopName).apply {
                val highlightText = this.highlightTitleSkippingChar(
                    titleWidth,
                    data.shopName,
                    data.searchContent, MessageCenterIds.ColorRes.search_highlight
                )
                text = highlightText
            }

            // Shop rows have no deleted check, so every click shows loading and opens the shop.
            itemView.setOnSafeClick {
                this@MessageDiscoverFragment.showLoading()
                openShopOf(data.appId, data.shopName, data.shopLogo)
            }
        }
    }

    /** A circle or shop row opens its shop (the router opens no circle); loading ends with the jump (or at once without a router). */
    private fun openShopOf(appId: String, shopName: String, shopLogo: String) {
        val router = CommonUIApi.router ?: return hideLoading()
        // The account's unionId is sent along with the shop data. The completion callback is what
        // hides the loading overlay.
        router.jumpToShop(activity, ShopMiddleItemInfo(appId, true, shopName, shopLogo,
            ConsumerAccountManager.accountInfo2.unionId, null), null) { hideLoading() }
    }
}
