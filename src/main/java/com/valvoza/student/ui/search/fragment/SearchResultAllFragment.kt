/*
 * Shows the "all" tab of search results, with one card per resource type and a nested list of
 * matching items inside each card. initData reads the result list and query from the fragment
 * arguments, picks the empty view or the list, builds the outer adapter and reports a page view
 * with the total item count. When the activity-scoped ShopInnerSearchViewModel publishes refreshed
 * data for one type, the card of that type is replaced and the list is redrawn. Tapping a card's
 * expand control posts a tab index to the shared view model, and tapping an item posts the query
 * to BaseSearchViewModel as a search record.
 */
package com.valvoza.student.ui.search.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.tools.ext.*
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.core.ui.smartrefresh.CustomEmptyTextSmartLayoutFooter
import com.valvoza.student.ui.search.BaseSearchViewModel
import com.valvoza.student.ui.search.R
import com.valvoza.student.ui.search.ShopInnerSearchViewModel
import com.valvoza.student.ui.search.bean.SearchInfo
import com.valvoza.student.ui.search.bean.SearchItemInfo
import com.valvoza.student.ui.search.bean.SearchResultItemBinder
import com.valvoza.student.ui.search.ext.ensureNotNull
import me.drakeet.multitype.MultiTypeAdapter
import app.ext2.onClick
import app.ext2.visibleOrGone
import app.ext2.show
import app.ext2.hide
import app.ext2.observeNotNull
import app.ext2.getArgument
import app.ext2.initLinearLayout
import app.ext2.setMargins

class SearchResultAllFragment : BaseFragment() {
    companion object {
        /**
         * Argument keys. SearchResultFragment passes the same literal strings, so renaming one
         * side breaks the lookup.
         */
        const val RESPONSE_LIST_KEY = "RESPONSE_LIST"
        const val SEARCH_CONTENT_KEY = "SEARCH_CONTENT"
    }

    private lateinit var searchContent: String
    private lateinit var resultList: List<SearchInfo>
    private lateinit var infoAdapter: MultiTypeAdapter

    /**
     * Both view models are scoped to the activity, so this fragment shares them with its parent
     * and sibling tabs. The lazy getter needs the fragment to be attached on first use.
     */
    private val shopInnerSearchLiveData by lazy {
        ViewModelProvider(requireActivity()).get(ShopInnerSearchViewModel::class.java)
    }

    private val baseSearchLiveData by lazy {
        ViewModelProvider(requireActivity()).get(BaseSearchViewModel::class.java)
    }

    private fun initObservers() {

        // Rebuilds the list in the same order and at the same length, swapping only entries whose
        // resourceType equals the refreshed one. For example, types [A, B, C] with a refresh for B
        // give [A, B', C], where B' keeps at most 4 of the refreshed resources.
        shopInnerSearchLiveData.refreshSearchInfo.observeNotNull(this){ searchResultDataRefresh ->
            val newResultList = mutableListOf<SearchInfo>()
            for (i in resultList.indices) {
                val searchInfo = when (resultList[i].resourceType) {
                    searchResultDataRefresh.resourceType -> {
                        // 全部页每种类型最多展示 4 条
                        SearchInfo(
                            searchResultDataRefresh.isShowExpand,
                            searchResultDataRefresh.resourceNum,
                            searchResultDataRefresh.resourceType,
                            searchResultDataRefresh.resourceTypeName,
                            searchResultDataRefresh.resources.take(4),
                            searchResultDataRefresh.searchContent
                        )
                    }
                    else -> {
                        resultList[i]
                    }
                }
                newResultList.add(searchInfo)
            }
            // A new list is assigned rather than the old one edited, and updateInfoAdapter then
            // hands it to the adapter.
            resultList = newResultList

            updateInfoAdapter()
        }
    }

    private fun updateInfoAdapter() {
        // Full redraw, so every row is rebound and the last-row margin check in the binder runs
        // again.
        infoAdapter.items = resultList
        infoAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        super.initData()

        initObservers()

        // Both lateinit fields are first set here, so reading them before this point would throw.
        resultList = getArgument<List<SearchInfo>>(RESPONSE_LIST_KEY).ensureNotNull()
        searchContent = getArgument<String>(SEARCH_CONTENT_KEY).ensureNotNull()

        // An empty result list shows only the empty container. Otherwise only the refresh layout
        // is shown.
        if (resultList.isEmpty()) {
            (findViewCached(R.id.emptyContainer) as ConstraintLayout).show()
            (findViewCached(R.id.refreshContainer) as SmartRefreshLayout).hide()
        } else {
            (findViewCached(R.id.emptyContainer) as ConstraintLayout).hide()
            (findViewCached(R.id.refreshContainer) as SmartRefreshLayout).show()
        }

        (findViewCached(R.id.refreshContainer) as SmartRefreshLayout).setRefreshFooter(
            CustomEmptyTextSmartLayoutFooter(
                requireContext()
            ).apply {
                setEmptyText("")
            }
        )

        // The outer adapter has a single row type, and SearchInfoItemBinder draws each SearchInfo
        // as a card.
        infoAdapter = MultiTypeAdapter().apply {
            register(SearchInfo::class.java, SearchInfoItemBinder())
        }
        infoAdapter.items = resultList

        // Sums resources across all types as they were passed in. For example, types with 4, 2 and
        // 0 resources report 6.
        var totalItemCount = 0
        resultList.forEach {
            totalItemCount += it.resources.size
        }

        trackPageView(
            totalItemCount,
            searchContent
        )

        (findViewCached(R.id.repoListView) as RecyclerView).apply {
            initLinearLayout(this)
            adapter = infoAdapter
        }

        // Marks the footer as having no more data, so load-more shows as finished.
        requireActivity().runOnUiThread {
            (findViewCached(R.id.refreshContainer) as SmartRefreshLayout).setNoMoreData(true)
        }

    }

    /**
     * Sends the page view to SensorTracker with the result count and query as the two custom
     * fields, plus the current app and user ids from UserShopManager.
     */
    private fun trackPageView(resultsCount: Int, queryString: String) {
        SensorTracker.trackPage(
            this,
            "page_id" to "C#app#raldanix#searchresult_page",
            "page_name" to "搜索结果页",
            "page_path" to "C端#APP#学习中心#搜索结果页",
            "app_id" to UserShopManager.currentAppIdOrEmpty,
            "c_user_id" to UserShopManager.currentCUserIdOrEmpty,
            "cmm1" to "$resultsCount",
            "cmm2" to queryString
            )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result_all
    }

    /**
     * Inner class so that binding can reach the fragment's view models and searchContent.
     */
    inner class SearchInfoItemBinder : MultiTypeBinder<SearchInfo>() {
        /**
         * Remembers the item layout's original bottom margin, read from the first bound row that
         * has MarginLayoutParams. A row whose margin was set to 0 while it was last gets the
         * original back when it is rebound at another position.
         */
        private var defaultBottomMargin: Int? = null

        override fun getLayoutId(): Int {
            return R.layout.layout_recycler_view_search_repo_item
        }

        override fun AdapterHolder.onBindData(data: SearchInfo, position: Int) {
            // 最后一条数据的下边距置为 0
            val bottomMargin = defaultBottomMargin
                ?: (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    ?.also { defaultBottomMargin = it }
            // Last is judged against the adapter's current item count, so after a list change only
            // a rebind moves the zero margin.
            if (position == adapter.items.size - 1) {
                itemView.setMargins(bottom = 0)
            } else if (bottomMargin != null) {
                itemView.setMargins(bottom = bottomMargin)
            }

            (containerView.findViewById<View>(R.id.type_text_view) as TextView).text = data.resourceTypeName

            (containerView.findViewById<View>(R.id.enterAll) as TextView).apply {
                // The control is shown only when isShowExpand is set. The tab index below lines up
                // because SearchResultFragment adds one tab per SearchInfo, in list order, after
                // the first tab.
                visibleOrGone(data.isShowExpand)
                // 切到对应类型的 tab，第 0 个是“全部”
                onClick { shopInnerSearchLiveData.currentTabIndex.postValue(position + 1) }
            }

            // A new inner adapter is built on every bind. This local shadows the fragment's
            // infoAdapter field.
            val infoAdapter = MultiTypeAdapter().apply {
                register(SearchItemInfo::class.java, SearchResultItemBinder().apply {
                    // Any item tap posts the fragment's query, not the tapped item, as a search
                    // record.
                    clickAction = {
                        baseSearchLiveData.searchRecord.postValue(searchContent)
                    }
                })

            }
            infoAdapter.items = data.resources

            (containerView.findViewById<View>(R.id.info_recycler_view) as RecyclerView)
                .apply {
                    initLinearLayout(this)
                    adapter = infoAdapter
                }
        }
    }

    /**
     * Views cached by id. The cache is cleared in onDestroyView, so a recreated view is looked up
     * again instead of returning views from the destroyed one.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns null when the id is not cached and no view exists yet. Misses are not cached, so a
     * later call can still find the view.
     */
    open fun findViewCached(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View>(resId)
            ?.also { viewCache[resId] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
