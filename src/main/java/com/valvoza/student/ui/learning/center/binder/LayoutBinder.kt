/*
 * Binds a paged course list to a pull-to-refresh layout and a RecyclerView, and loads its pages
 * through a suspend repository function. setUp must run first, because it fills every lateinit
 * field that request, showPage and the error and list methods read. request launches a coroutine
 * on the activity's lifecycleScope and hands the result to showPage. showPage moves the shared
 * page counter forward, so the load-more listener always asks for the page after the last one
 * loaded. The binder observes the host activity's lifecycle and removes itself in onDestroy.
 */
package com.valvoza.student.ui.learning.center.binder

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.core.service.toFailure
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.service.analytics.trackClick
import com.valvoza.base.theme.ThemeHelper
import app.ext2.runDelayed
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.smartrefresh.CustomGuideFooter
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.adapter.BaseProviderMultiAdapter
import com.valvoza.student.ui.learning.center.presenter.PresenterItem
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.backgroundColor

class LayoutBinder(private val fragment: BaseFragment) : DefaultLifecycleObserver {
    private lateinit var mAdapter: BaseProviderMultiAdapter<Course>
    private lateinit var mRepository: suspend (Int) -> Pair<Boolean, Map<Int, PresenterItem>>

    private lateinit var mCallback: () -> Unit
    private var retryCallback: (() -> Unit)? = null

    private lateinit var mRecycler: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout

    var noMoreData = false
    private var requestJob: Job? = null
    /**
     * Only the first page-1 request after construction sees true here, because getAndSet is atomic
     * and clears the flag.
     */
    private val firstLoad = AtomicBoolean(true)
    private lateinit var mInit: () -> Unit

    init {
        // The binder watches the activity's lifecycle, not the fragment's, so onDestroy fires when
        // the activity is destroyed.
        fragment.requireActivity().lifecycle.addObserver(this)
    }

    fun request(page: Int = 1, isLoadMore: Boolean = false) {
        // Only one load runs at a time: a newer call cancels the older coroutine before it can
        // apply a stale page.
        if (requestJob?.isActive == true) {
            requestJob?.cancel()
        }

        this.page = page

        if (page == 1 && firstLoad.getAndSet(false)) {
            mInit.invoke()
        }

        requestJob = fragment.requireActivity().lifecycleScope.launch {
            kotlin.runCatching {
                // The repository returns a pair: first is whether this is the last page, and
                // second is the presenter items for the page.
                val repo = mRepository(page)
                showPage(map = repo.second, isLoadMore = isLoadMore, isLastPage = repo.first)
                if (page == 1) {
                    XEApm.report(ApmEvent.ANDROID_SHOW_APP_HOME_NETWORK)
                    XEApm.report(ApmEvent.ANDROID_MAIN_PAGE_TAB_CHANGE)
                }
                fragment.runDelayed(500L) {
                    fragment.hideLoading()
                }

                // The callback fires both on the last page and on an empty result. When showPage
                // has skipped an empty page, the map is empty, so it fires here as well.
                if (repo.first || repo.second.isEmpty()) {
                    mCallback.invoke()
                }
                if (!isLoadMore) {
                    mRecycler.scrollToPosition(0)
                }
            }.onFailure {
                // runCatching also catches cancellation, so a request replaced by a newer one
                // returns here without showing an error state.
                if (it is CancellationException) return@onFailure
                showLoadError(toFailure(it).error, toFailure(it).content)
                fragment.runDelayed(500L) {
                    fragment.hideLoading()
                }
            }
        }
    }

    var page = 1
        private set

    private fun showLoadError(code: Any?, content: String) {
        runCatching {
            // Any exception in this block, including one from an unset lateinit field, is
            // swallowed by runCatching.
            val adapter = (mAdapter)
            if (adapter.data.isEmpty()) {
                // The error view is shown only when nothing is loaded yet. With data on screen,
                // only the refresh layout calls below run.
                fragment.stateViewError(code, content)
                refreshLayout.Q()
                refreshLayout.w()
            } else {
                // 这里是上啦加载更多产生的错误，不改变页面状态，只是结束刷新
                refreshLayout.Q()
                refreshLayout.w()
            }
        }
    }

    /**
     * Replaces the whole list in one step. An empty list clears the adapter and shows the empty
     * state, and a non-empty list shows the content state.
     */
    fun showBeanList(beanList: List<Course>) {
        runCatching {
            if (beanList.isEmpty()) {
                (mAdapter.data as? ArrayList<Course>)?.let {
                    it.clear()
                    mAdapter.notifyDataSetChanged()
                }
                fragment.stateViewEmpty()
                refreshLayout.Q()
                refreshLayout.a0(false)
                refreshLayout.setNoMoreData(false)
            } else {
                mAdapter.setNewData(beanList.toMutableList())
                fragment.stateViewContent()
                refreshLayout.Q()
                refreshLayout.a0(true)
                refreshLayout.setNoMoreData(false)
                if (page == 1) {
                    XEApm.report(ApmEvent.SHOW_APP_HOME_DURATION)
                    XEApm.report(ApmEvent.ANDROID_SHOW_APP_HOME)
                    XEApm.report(ApmEvent.ANDROID_ENTER_SHOP_HOME)
                    XEApm.report(ApmEvent.ANDROID_ENTER_SHOP)
                }
            }
        }
    }

    fun showPage(map: Map<Int, PresenterItem>, isLoadMore: Boolean, isLastPage: Boolean) {
        runCatching {
            // The counter is advanced before anything else. For example, after page 1 loads, page
            // becomes 2, which is what the load-more listener and any skip request use next.
            page += 1
            if (map.isEmpty() && !isLastPage) {
                // An empty page that is not the last is skipped by requesting the next one at
                // once. That new request replaces requestJob, the job this call is running in.
                request(page, isLoadMore)
                return
            }
            if (map.isEmpty()) {
                if (!isLoadMore) {
                    (mAdapter.data as? ArrayList<Course>)?.let {
                        it.clear()
                        mAdapter.notifyDataSetChanged()
                    }
                    fragment.stateViewEmpty()
                    refreshLayout.Q()
                    refreshLayout.a0(false)
                    refreshLayout.setNoMoreData(false)
                } else {
                    refreshLayout.C()
                }
                return
            }
            if (!isLoadMore) {
                // 更新全部列表
                (mAdapter as AdapterProvider).setPageData(map)
                fragment.stateViewContent()
                refreshLayout.Q()
                refreshLayout.a0(true)
                refreshLayout.setNoMoreData(false)
            } else {
                // 加载更多
                (mAdapter as AdapterProvider).addPageData(map)
                refreshLayout.w()
            }
            if (isLastPage) {
                refreshLayout.C()
            }
            // The public flag mirrors the repository's last-page answer for the page just shown.
            noMoreData = isLastPage
            (mAdapter as AdapterProvider).run {
                // refresh is called only when needsRefresh() is true and refreshPending().get() is
                // also true.
                if (!needsRefresh() || !refreshPending().get()) return@run
                refresh()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        fragment.requireActivity().lifecycle.removeObserver(this)
    }

    fun setUp(
        isGuide: Boolean,
        refreshLayout: SmartRefreshLayout,
        recyclerView: RecyclerView,
        rAdapter: BaseProviderMultiAdapter<Course>,
        mRepository: suspend (page: Int) -> Pair<Boolean, Map<Int, PresenterItem>>,
        callback: () -> Unit,
        retryCallback: (() -> Unit)? = null,
        init: () -> Unit
    ) = runCatching {
        this.mAdapter = rAdapter
        this.mRecycler = recyclerView
        this.mRepository = mRepository
        this.mCallback = callback
        this.retryCallback = retryCallback
        this.refreshLayout = refreshLayout
        this.mInit = init
        // The guide mode chosen here also picks the pull-down action below and configures the
        // footer.
        this.refreshLayout.f0(!isGuide)
        // Footer
        val footer = CustomGuideFooter(refreshLayout.context).apply {
            setEmptyText("已经没有更多了～")
            setGuideEnabled(isGuide)
            setListener {
                trackClick("study#my_study_page", "找不到课程？")
            }
        }
        this.refreshLayout.I(footer)
        this.refreshLayout.refreshHeader?.view?.backgroundColor =
            ThemeHelper.getColor(AppRes.ColorRes2.refresh_header_bg)
        this.refreshLayout.D(1f)
        this.refreshLayout.d0(1f)
        this.refreshLayout.d(0.5f)
        this.refreshLayout.m(0.5f)
        this.refreshLayout.f(70f)
        this.refreshLayout.M {
            // The page is reset before loading so the first page is fetched again. In non-guide
            // mode, reloading is left to retryCallback.
            this.page = 1
            if (isGuide) {
                this.request()
            } else {
                this.retryCallback?.invoke()
            }
        }
        this.refreshLayout.h0 {
            // Here page already points past the last page loaded, because showPage increments it.
            this.request(page, true)
        }

        // recycler
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        // With no item animator, setPageData and addPageData changes appear without item
        // animations.
        recyclerView.itemAnimator = null

        // init runs here, and again on the first page-1 request, because firstLoad is still true
        // at this point.
        init()
    }
}
