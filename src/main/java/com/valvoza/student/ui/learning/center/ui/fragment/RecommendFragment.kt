/*
 * Shows a paged two-column grid of discovery entries (courses and circles) that loads only when
 * the fragment is first made visible, and opens the chosen entry through the common router.
 * onLazyLoad builds the adapter and binders, then setPageData launches a coroutine that calls
 * getCourseListData, which fetches one page via the presenter, maps each entry to an item model,
 * and either replaces or appends the adapter list. The shared state is pageIndex, the adapter's
 * item list and its trailing Boolean footer item, and the jumpAllowed flag. initRecycleView has to
 * run before any load so that the adapter and the refresh listeners exist.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.DiscoverResponse
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.analytics.trackPageView
import com.valvoza.app.ui.common.api.service.createBigClassOptions
import com.valvoza.app.ui.common.api.service.createCourseMetadata
import com.valvoza.base.tools.ext.colorDrawable
import ui.dp2px
import app.ext2.gone
import com.valvoza.base.tools.ext.setupGrid
import app.ext2.visible
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.shop.sdk.core.base.isSupportedResourceType
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.BottomBinder
import com.valvoza.student.ui.learning.center.binder.DisCoverCircleBinder
import com.valvoza.student.ui.learning.center.binder.DisCoverCourseBinder
import com.valvoza.student.ui.learning.center.model.CircleItem2
import com.valvoza.student.ui.learning.center.model.CourseItem2
import com.valvoza.student.ui.learning.center.presenter.CourseListViewModel
import com.valvoza.student.ui.learning.center.presenter.RecommendPresenter
import com.valvoza.student.ui.learning.center.ui.widget.DiscoverAdapter
import github.library.parser.ExceptionParseMgr
import github.library.utils.Error
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.fragment_discover_layout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.imageResource

class RecommendFragment : BaseLazyFragment(){

    /**
     * Stays null until initRecycleView runs; every use is null-safe, so a load before setup
     * changes no list.
     */
    private var adapter: MultiTypeAdapter? = null

    private val presenter: RecommendPresenter by viewModels()
    /**
     * Taken from the activity's ViewModelStore, so it is shared with anything else in the same
     * activity; it supplies the appId used for loading and the cUserId used for jumps.
     */
    val courseListViewModel: CourseListViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CourseListViewModel::class.java)
    }
    /**
     * The 1-based page to request next; it is reset to 1 on refresh and advanced only after a
     * successful fetch.
     */
    var pageIndex: Int = 1

    // Guards against starting another jump while one is still in progress
    private var jumpAllowed = AtomicBoolean(true)

    /**
     * The cast is unchecked, so the recycler's current animator must be a SimpleItemAnimator.
     * After change animations are turned off, the animator is removed altogether.
     */
    private fun disableItemAnimator(recyclerView: RecyclerView) =
        with(recyclerView.itemAnimator as SimpleItemAnimator) {
            supportsChangeAnimations = false
            recyclerView.itemAnimator = null
        }

    /**
     * Returns without any UI change when no appId is set. The presenter returns a pair of result
     * and throwable, and each non-null half is handled on its own.
     */
    private suspend fun getCourseListData(isRefreshPage: Boolean, isDismissLoading: Boolean = false) {
        if (courseListViewModel.getAppId().isNullOrEmpty()) return
        val pair = presenter.getShopDiscoveryFlow(courseListViewModel.getAppId()!!, pageIndex)
        pair.first?.let { result ->
            val newItems = ArrayList<Any>().apply {
                // Entries whose objType is neither 1 nor 2 are dropped, so a page can yield fewer
                // items than it holds.
                for (dd in result.list) {
                    if(dd.objType  ==1){
                        add(CourseItem2().apply {
                            bindDiscover(dd)
                        })
                    }
                    if(dd.objType  ==2){
                        add(CircleItem2().apply {
                            bindDiscover(dd)
                        })
                    }
                }
            }
            // A refresh replaces the whole list, footer included, and stops the pull-to-refresh
            // spinner.
            if (isRefreshPage) {
                adapter?.items = newItems
                adapter?.notifyDataSetChanged()
                discover_refresh_layout?.finishRefresh()
                discover_refresh_layout?.setNoMoreData(true)
                discover_refresh_layout?.setNoMoreData(false)
            } else {
                (adapter?.items as? ArrayList<Any>)?.let { items -> if (items.lastOrNull() is Boolean) { items.removeAt(items.size - 1); adapter?.notifyItemRemoved(items.size) } }
                (adapter?.items as? ArrayList<Any>)?.addAll(newItems)
                // The start index is computed after addAll. For example, 10 items plus a footer
                // become 10 items once the footer is removed; adding 6 gives a size of 16, so the
                // insert range is positions 10 to 15.
                adapter?.let { it.notifyItemRangeInserted(it.items.size - newItems.size, newItems.size) }
                discover_refresh_layout.finishLoadMore()
            }
            // The footer is appended only while more pages remain and the list is non-empty, so a
            // last page ends without one.
            discover_refresh_layout.setNoMoreData(result.isLast)
            if (!result.isLast) {
                if (!adapter?.items.isNullOrEmpty()) {
                    // A Boolean item is rendered by the bottom footer binder
                    (adapter?.items as? ArrayList<Any>)?.add(true)
                    adapter?.notifyDataSetChanged()
                }
            }
            // The empty state is shown only when a refresh brings back nothing. An empty load-more
            // page keeps the existing content on screen.
            if (isRefreshPage && newItems.isEmpty()) {
                stateViewEmpty()
            } else {
                stateViewContent()
            }
            // Because pageIndex grows only here, a failed request is retried with the same page
            // number.
            withContext(Dispatchers.Main) {
                pageIndex++
                if (isDismissLoading) {
                    hideLoading(requireActivity())
                }
            }
            withContext(Dispatchers.Main) {
            }
        }
        // On failure the loading dialog is hidden first, then ExceptionParseMgr turns the
        // throwable into an Error kind and a message for showErrorState.
        pair.second?.let { throwable ->
            withContext(Dispatchers.Main) {
                if (isDismissLoading) {
                    hideLoading(requireActivity())
                }
            }
            ExceptionParseMgr.Instance.f(throwable) { state, msg ->
                showErrorState(state, msg)
            }
        }
    }

    /**
     * Both the refresh and the load-more indicators are ended, since either kind of request can
     * fail.
     */
    private fun showErrorState(error: Error, message: String) {
        stateViewError(error, message)
        discover_refresh_layout?.finishRefresh()
        discover_refresh_layout?.finishLoadMore()
        discover_refresh_layout?.setNoMoreData(false)
    }

    private fun initRecycleView() {
        adapter = DiscoverAdapter()
        // The footer item is a boxed true, so the binder is keyed on java.lang.Boolean;
        // Boolean::class.java would be the primitive class and would not match.
        adapter?.register(Boolean::class.javaObjectType, BottomBinder().apply {
            isNoMoreData = true
            clickAction = { }
        })
        adapter?.register(CourseItem2::class.java, DisCoverCourseBinder().apply {
            itemClickListener = { discover ->
                jumpToCourse(discover)
            }
        })
        adapter?.register(CircleItem2::class.java, DisCoverCircleBinder().apply {
            onDiscoverClick = { jumpToCourse(it) }
        })

        val recyclerView = rv_discover_layout
        recyclerView.setupGrid(2, true)
        disableItemAnimator(recyclerView)
        recyclerView.adapter = adapter

        // The values are passed to SpacingItemDecoration in the order bottom then top.
        val topDp = dp2px(12f)
        val bottomDp = dp2px(8f)
        val itemDecoration =
            SpacingItemDecoration(bottomDp, topDp)
        rv_discover_layout
            .addItemDecoration(itemDecoration)

        // Pull-to-refresh reloads from page 1, while load-more asks for the current pageIndex.
        discover_refresh_layout
            .setOnRefreshListener {
                setPageData(true)
            }
        discover_refresh_layout
            .setOnLoadMoreListener {
                setPageData(false)
            }
    }


    private fun jumpToCourse(discover: DiscoverResponse.Data.Discover) {
        // compareAndSet lets only one jump run at a time. The flag is restored only in the
        // router's errorAction or navigateAction callbacks, and the loading dialog is hidden there
        // as well. takeFendeVik is true when resourceType is null or not a supported type.
        if (!jumpAllowed.compareAndSet(true, false)) return
        showLoading(requireActivity())
        CommonUIApi.router?.openCourse(
            activity = requireActivity(),
            courseMetadata = createCourseMetadata(
                offAppId = discover.appId,
                cTraceId = "",
                cUserId = courseListViewModel.cUserId,
                cResourceId = discover.resourceId,
                cResourceType = discover.resourceType,
                cResourceName = discover.resourceTitle,
                cResourceCoverUrl = discover.imgUrl,
                jumpUrl = discover.jumpUrl
            ),
            jumpOptions = JumpToCourseOptions(
                takeFendeVik = discover.resourceType?.isSupportedResourceType() != true,
                bigClassOptions = createBigClassOptions()
            ),
            errorAction = { error ->
                jumpAllowed.set(true)
                hideLoading(requireActivity())
            },
            navigateAction = {
                jumpAllowed.set(true)
                hideLoading(requireActivity())
            }
        )
    }

    /**
     * pageIndex is reset inside the coroutine, just before the fetch, so the reset and the request
     * stay in order.
     */
    private fun setPageData(isRefreshPage: Boolean, isDismissLoading: Boolean = false) {
        lifecycleScope.launch {
            if (isRefreshPage) {
                pageIndex = 1
            }
            getCourseListData(isRefreshPage, isDismissLoading)
        }
    }

    /**
     * The recycler is set up before the first load so that the adapter and the refresh layout are
     * ready when the items arrive.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        initRecycleView()
        setPageData(isRefreshPage = true)
        trackPageView("shop#sell_page", "店铺主页推荐课程")
    }

    /**
     * A retry always starts over from page 1.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        setPageData(isRefreshPage = true)
    }

    override fun stateViewEmpty() {
        getStateView()?.let {
            // viewState and getView use the same index 2, so the view being customised is the one
            // being shown.
            it.viewState = 2
            it.background = it.colorDrawable(R.color.color_fff_f5f5ff)
            it.getView(2)?.let { view ->
                (view.findViewById<View>(R.id.view_message) as? TextView)?.text = "暂无课程"
                (view.findViewById<View>(R.id.iv_icon) as? ImageView)?.let {
                    it.imageResource = R.drawable.img_empty
                }
            }
        }
    }

    override fun stateViewError(error: Any, content: CharSequence) {
        getStateView()?.let {
            it.viewState = 1
            val errorView = it.getView(1)
            val errorMessage = errorView?.findViewById<View>(R.id.view_message) as? TextView
            val retryButton = it.getView(1)
                ?.findViewById<View>(R.id.tv_retry)
            val iconView = it.getView(1)
                ?.findViewById<View>(R.id.iv_error)
            // A non-blank message is applied first, but the error kinds listed below replace it
            // with a fixed text.
            if (content.isNotBlank()) {
                errorMessage?.text = content
            }
            retryButton?.setOnClickListener {
                onStateViewRetryListener()
            }
            // Network, internal, server and unknown errors show the icon and the retry button. Any
            // other kind hides both, leaving only the message.
            when (error) {
                Error.NetWork, Error.Internal, Error.Server, Error.UnKnow -> {
                    iconView?.visibility = View.VISIBLE
                    errorMessage?.text = "页面加载失败请重试"
                    retryButton?.visible()
                }
                else -> {
                    iconView?.visibility = View.GONE
                    retryButton?.gone()
                }
            }
        }
    }

    /**
     * This layout provides rv_discover_layout and discover_refresh_layout through the synthetic
     * import.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_discover_layout
    }
}
