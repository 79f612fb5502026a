/*
 * Shows one discover tab as a paged, two-column staggered feed of items fetched through the view
 * model, with pull-to-refresh, load-more, and empty or error state views. The first lazy load
 * calls initAdapter, which builds the adapter and starts the first request. onRefresh resets the
 * paging state and reloads, and onLoadMore appends the next page. All three paths go through
 * getDiscoverWaterfallFlowDataFromNet, which both decides whether another page may be requested
 * and advances page, totalCount and hasMore. They share dataList, which the adapter holds as its
 * items, so the list is changed in place and the adapter is then notified.
 */
package com.valvoza.student.ui.discover.fragment

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.valvoza.app.sdk.core.service.consumer.ConsumerServiceHolder
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.analytics.trackEvent
import com.valvoza.app.ui.common.api.service.CourseMetadata
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.tools.ext.getColorDrawable
import app.ext2.toast
import app.shop.net.jsonOf
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ai.AIManager
import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.discover.R
import com.valvoza.student.ui.discover.binder.DiscoverAiBinder
import com.valvoza.student.ui.discover.binder.DiscoverCircleBinder
import com.valvoza.student.ui.discover.binder.DiscoverCourseBinder
import com.valvoza.student.ui.discover.binder.DiscoverShopBinder
import com.valvoza.student.ui.discover.model.DiscoverItem
import com.valvoza.student.ui.discover.presenter.DiscoverBaseViewModel
import com.valvoza.student.ui.discover.utils.DiscoverCacheUtils
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo
import github.library.parser.ExceptionParseMgr
import github.library.utils.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.imageResource
import kotlin.math.ceil

open class BaseDiscoverTypeFragment : BaseLazyFragment() {

    private val TAG = "BaseDiscoverTypeFragmen"

    /**
     * 用户id
     */
    private val cUserId: String by lazy { ConsumerServiceHolder.userIdProvider()() }

    /**
     * One view model per tab name; when no "tab" argument is present, the literal "全部" is passed
     * instead.
     */
    open val mPresenter: DiscoverBaseViewModel by lazy { DiscoverBaseViewModel(getTabName() ?: "全部") }
    private var refreshHelper: RefreshManager? = null

    /**
     * Zero-based page index sent to discoverData; it advances only after a successful response
     * that is actually shown.
     */
    private var page = 0

    private var adapter: MultiTypeAdapter? = null
    private var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * Snapshot of dataList size before a load-more, paired with currentCount to compute the
     * inserted adapter range.
     */
    private var previousCount: Int = 0
    private var currentCount: Int = 0

    /**
     * Holds only the latest response; it is replaced at the start of every request, so it never
     * accumulates pages.
     */
    private var discoverData: DiscoverItem? = DiscoverItem()
    /**
     * -1 means no successful response has set a total yet, which lets the paging gate below always
     * pass.
     */
    private var totalCount = -1
    private var hasMore = 1 //0 下一页还有数据，1 下一页无数据
    /**
     * The same instance is assigned as adapter items, so clearing or adding here changes what the
     * adapter sees before any notify call.
     */
    private val dataList = ArrayList<DiscoverItem.DiscoverShopItem>()


    /**
     * 发现页面的Tab
     */
    private fun getTabName(): String? {
        return getArgument<String?>("tab")
    }


    /**
     * 获取缓存的数据
     */
    private fun getCacheItems(): List<DiscoverItem.DiscoverShopItem> {
        // Cached lists are keyed by both tab and user, so switching users does not reuse another
        // user's cache.
        val params = jsonOf("tab" to getTabName(), "user_id" to cUserId)
        return DiscoverCacheUtils.getCacheList(params)
    }

    /**
     * 发现页 本Tab 瀑布流网络数据
     */
    private suspend fun getDiscoverWaterfallFlowDataFromNet(
        isRefreshEvent: Boolean = false,
        isDismissLoading: Boolean = false
    ): List<DiscoverItem.DiscoverShopItem>? {

        //每次都实例化
        discoverData = DiscoverItem()

        // Assumes a page size of 10, matching withPageSize(10). For example, totalCount 25 gives
        // pageCount 3.0, so pages 0 to 3 pass while hasMore is 0, and page 4 returns null without
        // calling the view model or touching the UI.
        val pageCount = ceil(totalCount / 10.0)
        if (totalCount != -1 && !(page <= pageCount && hasMore == 0)) return null
        val (data, exception) = mPresenter.discoverData(page)
        // Switches to the content state before the result is checked; the error or empty branches
        // below may replace it afterwards.
        stateViewContent()
        if (exception != null) {
            Log.i(TAG, "getDiscoverWaterfallFlowDataFromNet: it->${exception}")
            withContext(Dispatchers.Main) {
                if (isDismissLoading) requireActivity().dismissLoading()
            }
            // A failed refresh falls back to the cached items for this tab and user. The error
            // state is shown only when that cache and the shown list are both empty.
            if (isRefreshEvent && (discoverData?.list.isNullOrEmpty())) {
                discoverData?.list = getCacheItems()
            }
            if (discoverData?.list.isNullOrEmpty() && dataList.isEmpty()) {
                ExceptionParseMgr.Instance.parseException(exception) { error: Error, message: String ->
                    showDataError(error, message)
                }
            }

        } else {
            // Missing fields fall back to the initial values: total -1 keeps the gate open and
            // hasMore 1 marks the last page.
            discoverData = data
            totalCount = discoverData?.total ?: -1
            hasMore = discoverData?.hasMore ?: 1
            Log.i(
                "tab",
                "getDiscoverWaterfallFlowDataFromNet: mTab->${getTabName()}  tempWaterfallFlowData-->${discoverData}"
            )
            withContext(Dispatchers.Main) {
                // On the last page the hint is shown and load-more is disabled; load-more stays
                // enabled only while hasMore is 0.
                if (hasMore == 1) {
                    view?.findViewById<TextView>(R.id.refreshHintTv)?.visibility = View.VISIBLE
                }
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(hasMore == 0)

                if (isDismissLoading) requireActivity().dismissLoading()
                Log.i(TAG, "getDiscoverWaterfallFlowDataFromNet: mTab->${getTabName()},\nstateViewContent()->${discoverData?.list}")
                // On a refresh with an empty list the empty state is shown and page stays put, so
                // the next request asks for the same page again.
                if (isRefreshEvent) {
                    if (discoverData?.list.isNullOrEmpty()) {
                        stateViewEmpty()
                    } else {
                        page++
                        stateViewContent()
                    }
                } else {
                    page++
                    stateViewContent()
                }
            }
        }

        // On a failed refresh this can be the cached list rather than network data, and callers
        // append it to dataList the same way.
        return discoverData?.list
    }


    /**
     * Besides showing the error state, this stops both indicators and turns load-more off, so
     * paging cannot resume until a later success re-enables it.
     */
    private fun showDataError(error: Error, message: String) {
        stateViewError(error, message)
        // 查询完成，结束刷新
        val smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
        smartRefreshLayout?.setEnableLoadMore(false)
    }

    private suspend fun getDiscoverWaterfallFlowItemDataFromNet(): List<DiscoverItem.DiscoverShopItem?>? {
        // The cache lookup below only feeds the log line; the view model result is returned
        // unchanged.
        val result = mPresenter.discoverItemData()
        Log.i(TAG, "initAdapter: -------->  cacheList " + getCacheItems())
        return result
    }


    private fun initRecycleView() {
        // Listens for pull-to-refresh; the actual reload runs asynchronously inside onRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshlayout: RefreshLayout -> refreshOnPull(refreshlayout) }
        adapter = MultiTypeAdapter()
        // All four binders render the same item class; the linker below picks one per item, and
        // every click goes to jumpClickOrderItem.
        adapter?.register(DiscoverItem.DiscoverShopItem::class.java)?.to(
            DiscoverCourseBinder().apply { itemClickListener = { item, pos -> jumpClickOrderItem(item, pos) } },
            DiscoverCircleBinder().apply { itemClickListener = { item, pos -> jumpClickOrderItem(item, pos) } },
            DiscoverShopBinder().apply { clickListener = { item, pos -> jumpClickOrderItem(item, pos) } },
            DiscoverAiBinder().apply { itemClickListener = { item, pos -> jumpClickOrderItem(item, pos) } }
        )?.withClassLinker { _, item ->
            when (item.type) {
                // Any type outside 1 to 4, for example 7, falls through to the course binder.
                1 -> DiscoverCourseBinder::class.java     // 系列课
                2 -> DiscoverCircleBinder::class.java     // 圈子
                3 -> DiscoverShopBinder::class.java     // 店铺
                4 -> DiscoverAiBinder::class.java     // AI客服
                else -> DiscoverCourseBinder::class.java  // 系列课
            }
        }
        // Two columns stacked vertically, so items of different heights fill each column
        // independently.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.discoverWaterfallFlowRv).apply {
            adapter = this@BaseDiscoverTypeFragment.adapter
            layoutManager = this@BaseDiscoverTypeFragment.layoutManager!!
        }
    }

    private fun refreshOnPull(refreshlayout: RefreshLayout) {
        onRefresh()
        // onRefresh only launches a coroutine and returns, so this closes the indicator after one
        // second whatever the request is doing; onRefresh also calls finishRefresh when the
        // request ends.
        refreshlayout.finishRefresh(1000)
    }


    /**
     * 点击订单后跳转
     */
    private fun jumpClickOrderItem(item: DiscoverItem.DiscoverShopItem, pos: Int) {
        // Checked before any tracking or loading indicator, so taps made while offline do nothing
        // beyond the toast.
        if (com.valvoza.base.tools.network.NetworkUtils.isNetworkUnavailable()) {
            toast("暂无网络连接，请检查网络连接后重试")
            return
        }
        when (item.type) {
            // Types 1 and 2 make the same router call with the same metadata and differ only in
            // the tracked label. Missing ids become empty strings, and a missing resourceType
            // becomes 0.
            1 -> {
                trackEvent("explore#explore_page", "系列课", "发现页")
                showLoading()
                // The loading indicator shown above is hidden in both onError and onDone.
                CommonUIApi.router?.jumpToCourse(
                    this@BaseDiscoverTypeFragment.activity,
                    CourseMetadata(appId = item.appId ?: "", resourceId = item.resourceId ?: "", resourceType = item.resourceType ?: 0, jumpUrl = item.jumpUrl),
                    null,
                    onError = {
                        toast(it.message)
                        hideLoading()
                    },
                    onDone = {
                        hideLoading()
                    }
                )
            }

            2 -> {
                trackEvent("explore#explore_page", "圈子", "发现页")
                showLoading()
                CommonUIApi.router?.jumpToCourse(
                    this@BaseDiscoverTypeFragment.activity,
                    CourseMetadata(appId = item.appId ?: "", resourceId = item.resourceId ?: "", resourceType = item.resourceType ?: 0, jumpUrl = item.jumpUrl),
                    null,
                    onError = {
                        toast(it.message)
                        hideLoading()
                    },
                    onDone = {
                        hideLoading()
                    }
                )
            }

            3 -> {
                trackEvent("explore#explore_page", "店铺", "发现页")
                showLoading()
                // The trailing lambda hides the loading indicator shown just before the call.
                CommonUIApi.router?.jumpToShop(
                    this@BaseDiscoverTypeFragment.activity,
                    ShopMiddleItemInfo(
                        item.appId ?: "",
                        true,
                        item.shopName ?: "",
                        item.imageUrl ?: "",
                        ConsumerAccountManager.getAccountInfo2().unionId,
                        null
                    ),
                    null
                ) {
                    hideLoading()
                }

            }

            4 -> {
                trackEvent("explore#explore_page", "AI客服", "发现页")
                // Opens the AI page directly, with no loading indicator; types outside 1 to 4 do
                // nothing.
                AIManager.jumpAIPage(activity = requireActivity())
            }
        }
    }


    override fun onLazyLoad() {
        super.onLazyLoad()
        // Runs the whole setup and first load on the first lazy load.
        initAdapter()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun initAdapter() {
        stateViewContent()
        initRecycleView()

        // 第一次加载数据
        lifecycleScope.launch(Dispatchers.Main) {

            dataList.clear()
            // Called as a refresh so that a failed first load can fall back to the cached list for
            // this tab and user.
            getDiscoverWaterfallFlowDataFromNet(isRefreshEvent = true, isDismissLoading = false)?.let {
                it.forEach { dataList.add(it) }
            }

            if (!dataList.isNullOrEmpty()) {
                Log.i(TAG, "onRefresh: dataFromService->" + dataList)
                adapter?.items = dataList
                adapter?.notifyDataSetChanged()
            } else {
                Log.d(TAG, "initAdapter: 网络请求为空值...")
                // If nothing could be shown, connectivity decides the state: connected gives the
                // empty state, and otherwise a network error is shown.
                when {
                    NetworkUtils.isConnected() -> {
                        stateViewEmpty()
                    }

                    !(NetworkUtils.isConnected()) -> {
                        stateViewError(Error.NetWork, "网络未连接")
                    }

                    NetworkUtils.isAvailable() -> {
                        stateViewError(Error.NetWork, "网络不可用")
                    }
                }

            }

        }

        // withPageSize(10) matches the divisor used in the paging gate; its refresh and load-more
        // callbacks route to onRefresh and onLoadMore.
        refreshHelper = RefreshManager().apply {
            //绑定刷新控件、上下文等
            bindRefreshLayout(requireView().findViewById(R.id.refreshLayout))
            bindAdapter(adapter)
            setStartOffset(page)
            withPageSize(10)
            setOnRefresh { onRefresh() }
            setOnLoadMore { onLoadMore() }
            // Enabled up front; a successful response later sets it again from hasMore.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun onLoadMore() {
        lifecycleScope.launch(Dispatchers.Main) {
            // For example, with 20 items shown and 10 new ones, the adapter receives
            // notifyItemRangeInserted(20, 10). If nothing is added, no notification is sent, but
            // the load-more indicator is still finished.
            previousCount = dataList.size
            getDiscoverWaterfallFlowDataFromNet()?.let {
                it.forEach { dataList.add(it) }
            }
            // 结束刷新
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            currentCount = dataList.size
            if (currentCount != previousCount) {
                adapter?.items = dataList
                adapter?.notifyItemRangeInserted(previousCount, currentCount - previousCount)
            }
        }
    }

    fun onRefresh() {
        Log.i(TAG, "onRefresh: mTab->${getTabName()},fragment 刷新")
        //初始化状态
        page = 0
        totalCount = -1
        hasMore = 1

        // Must run before clear, because the removed range uses the current size.
        adapter?.notifyItemRangeRemoved(0, dataList.size)
        dataList.clear()
        discoverData = DiscoverItem()

        lifecycleScope.launch(Dispatchers.Main) {
            // Hides the last-page hint; a successful last-page response shows it again.
            val refreshHintTv = requireView().findViewById<TextView>(R.id.refreshHintTv)
            if (refreshHintTv.visibility == View.VISIBLE) {
                refreshHintTv.visibility = View.GONE
            }

            getDiscoverWaterfallFlowDataFromNet(isRefreshEvent = true, isDismissLoading = false)?.let {
                it.forEach { dataList.add(it) }
            }
            // 查询完成，结束刷新
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()

            // The connectivity check below follows the same rules as in initAdapter.
            if (!dataList.isNullOrEmpty()) {
                Log.i(TAG, "onRefresh: dataFromService->" + dataList)
                adapter?.items = dataList
                adapter?.notifyDataSetChanged()
            } else {
                when {
                    NetworkUtils.isConnected() -> {
                        stateViewEmpty()
                    }

                    !(NetworkUtils.isConnected()) -> {
                        stateViewError(Error.NetWork, "网络未连接")
                    }

                    NetworkUtils.isAvailable() -> {
                        stateViewError(Error.NetWork, "网络不可用")
                    }
                }
            }

        }
    }

    override fun stateViewEmpty() {
        // State 2 is the empty view; each view is type-checked before it is changed, so a layout
        // without these ids is skipped silently.
        getStateView()?.apply {
            viewState = 2
            background = getColorDrawable(R.color.color_f8f8f8)
            getView(2)?.findViewById<View>(R.id.emptyIv)?.let {
                if (it is ImageView) it.imageResource = R.drawable.empty_empty_iv
            }
            getView(2)?.findViewById<View>(R.id.tipsTv)?.let {
                if (it is TextView) it.text = "空空如也~"
            }

        }
    }

    override fun stateViewError(error: Any, content: CharSequence) {
        super.stateViewError(error, content)
        getStateView()?.apply {
            // State 1 is the error view. The retry button is always hidden, so recovery happens
            // only through a pull-to-refresh.
            viewState = 1
            val errorImg = getView(1)?.findViewById<View?>(R.id.errorIv)
            val tipsTv = getView(1)?.findViewById<View?>(R.id.tipsTv) as? TextView
            val retryTv = getView(1)?.findViewById<View?>(R.id.retryTv)
            retryTv?.visibility = View.GONE
            if (errorImg is ImageView) {
                errorImg.imageResource = R.drawable.error_layout_img
            }
            when (error) {
                // These four error kinds share the image and a fixed network message; any other
                // error hides the image and shows the given text, or a fallback when that text is
                // blank.
                Error.NetWork, Error.Internal, Error.Server, Error.UnKnow -> {
                    errorImg?.visibility = View.VISIBLE
                    tipsTv?.text = "网络错误~"
                }

                else -> {
                    errorImg?.visibility = View.GONE
                    if (content.isNotBlank()) {
                        tipsTv?.text = content
                    } else {
                        tipsTv?.text = "未知错误~"
                    }
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.base_discover_type_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
