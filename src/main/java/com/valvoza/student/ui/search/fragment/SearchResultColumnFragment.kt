/*
 * Shows one resource type's search results as a paged list and reloads it through the
 * activity-scoped SearchPresenter. initData reads SearchInfo from the arguments, then builds the
 * RecyclerView, adapter and RefreshManager once per view. Columns flagged isShowExpand also fetch
 * the first page. Loads, retries and load-more pages go to renderData, while a dismiss in an item
 * goes to onRefreshLoad, which also posts to the shared view models. Views are cached by id until
 * onDestroyView, so a recreated view is rebuilt when it next becomes visible.
 */
package com.valvoza.student.ui.search.fragment

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.log.Logger
import app.ext2.getArgument
import app.ext2.initLinearLayout
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.student.ui.search.BaseSearchViewModel
import com.valvoza.student.ui.search.R
import com.valvoza.student.ui.search.ShopInnerSearchViewModel
import com.valvoza.student.ui.search.bean.SearchColumnResultItemBinder
import com.valvoza.student.ui.search.bean.SearchInfo
import com.valvoza.student.ui.search.bean.SearchItemInfo
import com.valvoza.student.ui.search.ext.ensureNotNull
import com.valvoza.student.ui.search.presenter.SearchPresenter
import com.valvoza.student.ui.search.presenter.SearchPresenterDefaults
import github.library.utils.Error
import me.drakeet.multitype.MultiTypeAdapter

class SearchResultColumnFragment : BaseFragment() {

    companion object {
        const val SEARCH_INFO_KEY = "SEARCH_INFO"
    }

    /**
     * Scoped to the activity, so every fragment of that activity shares one instance; lazy because
     * requireActivity throws before attach.
     */
    private val presenter by lazy {
        ViewModelProvider(requireActivity()).get(SearchPresenter::class.java)
    }

    private val shopInnerSearchLiveData by lazy {
        ViewModelProvider(requireActivity()).get(ShopInnerSearchViewModel::class.java)
    }

    private val baseSearchLiveData by lazy {
        ViewModelProvider(requireActivity()).get(BaseSearchViewModel::class.java)
    }

    /**
     * Set in initData; reading it earlier throws.
     */
    private lateinit var searchInfo: SearchInfo

    private val items = ArrayList<SearchItemInfo>()

    /**
     * Wraps the same items list, so its size drives the load-more page number.
     */
    private val adapter = MultiTypeAdapter(items)

    private lateinit var refreshManager: RefreshManager

    // Views looked up by id, cached until the view is destroyed
    private val viewCache = LinkedHashMap<Int, View>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        // A found view is stored, and a miss is retried on the next call.
        val cached = viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
        return cached as T
    }

    private fun onLoadedFail(failure: BaseViewModel.Failure) {
        // Compared by identity with Error.NetWork; other failures show the server's code and
        // content.
        if (failure.error === Error.NetWork) {
            stateViewError(Error.NetWork, "暂无网络连接，请检查网络连接后重试")
        } else {
            stateViewError(failure.code, failure.content)
        }
    }


    private fun onRefreshLoad(list: List<SearchInfo>, hasMore: Boolean) {
        // On an empty result only the count (0) and search text are posted, and the list is left
        // untouched.
        if (list.size <= 0) {
            shopInnerSearchLiveData.countLiveData.postValue(0)
            baseSearchLiveData.searchContentLiveData.postValue(searchInfo.searchContent)
            return
        }
        val item = list.firstOrNull { it.resourceType == searchInfo.resourceType }
        // The run branch also runs when the matching section has null resources, because the inner
        // let yields null; postValue returns Unit, so a filled section never reaches it.
        item?.let { m->
            m.resources?.let {
                // The last flag is true when fewer than a full page came back, for example 7
                // resources with a page size of 20.
                refreshManager.setData(it, hasMore, it.size < SearchPresenterDefaults.pageSize())
                shopInnerSearchLiveData.resourceLiveData.postValue(item)
            }
        } ?: kotlin.run {
            // No matching section: clear the list and still notify observers
            refreshManager.setData(emptyList(), hasMore, true)
            shopInnerSearchLiveData.resourceLiveData.postValue(item)
        }
    }

    /**
     * An attached adapter means this view is already set up, and returning avoids registering the
     * binder and creating a RefreshManager twice.
     */
    private fun reInitView(){
        val recyclerView = findCachedView<RecyclerView>(R.id.rv_search_result)
        if (recyclerView.adapter != null) {
            return
        }
        initView()
        // Only expandable columns fetch; the others show searchInfo.resources alone.
        if (searchInfo.isShowExpand){
            presenter.searchCourseByContent(
                searchInfo.searchContent,
                searchInfo.resourceType,
                onLoadSuc = ::renderData,
                onFailure = ::onLoadedFail
            )
        }

    }

    private fun renderData(list: List<SearchInfo>, hasMore: Boolean) {
        // Serves first loads, retries and load-more pages; with no matching section, the footer is
        // set to no more data.
        val item = list.firstOrNull { it.resourceType == searchInfo.resourceType }
        item?.let { m->
           m.resources?.let {
               refreshManager.setData(it,hasMore, it.size < SearchPresenterDefaults.pageSize())
           }
        } ?: kotlin.run {
            findCachedView<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
        }
    }

    private fun initView() {
        val columnItemBinder = SearchColumnResultItemBinder()
        // A dismiss reloads the first page through onRefreshLoad so the shared count and resource
        // observers update too.
        columnItemBinder.dismissCallback = {
            presenter.searchCourseByContent(
                searchInfo.searchContent,
                searchInfo.resourceType,
                onLoadSuc = ::onRefreshLoad,
                onFailure = ::onLoadedFail
            )
        }
        adapter.register(SearchItemInfo::class.java, columnItemBinder)
        findCachedView<RecyclerView>(R.id.rv_search_result).apply {
            initLinearLayout(this)
            adapter = this@SearchResultColumnFragment.adapter
        }

        // Pull-to-refresh is off; paging happens only by loading more.
        findCachedView<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        findCachedView<SmartRefreshLayout>(R.id.refresh_layout).let { mRefreshView ->
            refreshManager = RefreshManager()
                .apply {
                    bindRefreshLayout(mRefreshView)
                    bindHost(this@SearchResultColumnFragment)
                    bindAdapter(adapter)
                    setStartPage(SearchPresenterDefaults.initialPage())
                    withPageSize(SearchPresenterDefaults.pageSize())
                    setOnLoadMore {
                        presenter.searchCourseByContent(
                            searchInfo.searchContent,
                            searchInfo.resourceType,
                            pageNo = adapter.items.size / SearchPresenterDefaults.pageSize() + 1,
                            forceRefresh = true,
                            onLoadSuc = ::renderData,
                            onFailure = {
                                showToast(it.content)
                                findCachedView<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            }
                        )
                    }
                }
        }

        // Non-expandable columns set the same resources again with the last flag true, since no
        // fetch will follow.
        refreshManager.setData(searchInfo.resources, false, false)
        if (!searchInfo.isShowExpand){
            requireActivity().runOnUiThread {
                refreshManager.setData(searchInfo.resources, false, true)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_result_column

    override fun initData() {
        super.initData()
        // Must run before reInitView, which reads searchInfo.
        searchInfo = getArgument<SearchInfo>(SEARCH_INFO_KEY).ensureNotNull()
        reInitView()
    }

    override fun onResume() {
        super.onResume()
        Logger.d(" onResume, fragment ${this}", "devsearchContent")
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.searchCourseByContent(
            searchInfo.searchContent,
            searchInfo.resourceType,
            onLoadSuc = ::renderData,
            onFailure = ::onLoadedFail
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            Logger.d("可见 , 渲染！", "devsearchContent")
            // Posted so the lookup runs against the attached view; if the view is null, nothing
            // happens.
            view?.post {
                // Rebuild only when a new view has no adapter attached.
                if (findCachedView<RecyclerView>(R.id.rv_search_result).adapter == null){
                    initView()
                    if (searchInfo.isShowExpand){
                        presenter.searchCourseByContent(
                            searchInfo.searchContent,
                            searchInfo.resourceType,
                            onLoadSuc = ::renderData,
                            onFailure = ::onLoadedFail
                        )
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy so the next view is looked up fresh.
        viewCache.clear()
    }

}
