/*
 * Shows a paged list of circle items in a RecyclerView, set up only when the fragment is first
 * lazily loaded. onLazyLoad records a page-view track, attaches the audio bar, then builds the
 * list and the refresh observer. initRecycleView registers one binder per row type (CircleItem
 * rows, a String placeholder row and a Boolean footer row), assigns the lateinit refreshManager
 * and only then requests page 1. getCircleData asks the presenter for a page and either hands it
 * to refreshManager or shows an error toast. The row handlers move, remove or update entries in
 * the adapter's own item list in place.
 */
package com.valvoza.student.ui.circle

import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.ShopAuthOptions
import com.valvoza.app.ui.common.api.service.analytics.commonTrack
import com.valvoza.app.ui.main.api.MainLiveData
import com.valvoza.base.tools.ext.initLinearLayoutManager
import com.valvoza.base.tools.ext.observeValue
import com.valvoza.base.tools.ext.setupContainer
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.smartrefresh.CustomEmptyTextSmartLayoutFooter
import com.valvoza.merchant.core.ui.tools.UiEvents
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.student.ui.audio.api.AudioApi
import com.valvoza.student.ui.circle.bean.CircleItem
import com.valvoza.student.ui.circle.binder.CircleBinder
import com.valvoza.student.ui.circle.binder.CircleEmptyBinder
import com.valvoza.student.ui.circle.binder.WxBinder
import com.valvoza.student.ui.circle.dialog.CircleMenuDialog
import com.valvoza.student.ui.circle.utils.CircleUtils
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

class CircleFragment : BaseLazyFragment() {
    /**
     * Scoped to this fragment, while mainVm below is scoped to the activity, so its bannerShown
     * value is shared with other screens of the same activity.
     */
    private val presenter by lazy { ViewModelProvider(this).get(CirclePresenter::class.java) }
    private val mainVm by lazy { ViewModelProvider(requireActivity()).get(MainLiveData::class.java) }
    private val adapter = MultiTypeAdapter()
    private lateinit var refreshManager: RefreshManager

    override fun getLayoutId() = R.layout.fragment_circle

    /**
     * The call order matters: initRecycleView assigns refreshManager before its first
     * getCircleData call reads it.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        setupContainer(requireView().findViewById<LinearLayout>(R.id.Container))
        commonTrack(
            resourceId = "community#list_page",
            resourceName = "\u5708\u5b50\u5217\u8868\u9875"
        )
        AudioApi.attachAudioBar(
            requireActivity(),
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshContainer),
            isTab = true
        )
        initRecycleView()
        initObserver()
    }

    /**
     * Retrying from the state view reloads page 1 as a fresh load rather than a load-more.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        getCircleData(1, false)
    }

    private fun initObserver() {
        // refreshCircle works as a one-shot flag: a true value reloads page 1 and is reset to
        // false, so observing it again does not repeat the reload.
        UiEvents.refreshCircle.observeValue(this) {
            if (it) {
                getCircleData(1, false)
                UiEvents.refreshCircle.postValue(false)
            }
        }
    }

    private fun initRecycleView() {
        // A row click shows the loading indicator before routing. Both router callbacks hide it,
        // and the second one also marks the row as read.
        adapter.register(CircleItem::class.java, CircleBinder().apply {
            itemClickListener = { item, pos ->
                XEApm.track(ApmEvent.ANDROID_ENTER_CIRCLE_DETAIL)
                showLoading()
                CommonUIApi.instance.router?.jumpToCourse(
                    requireActivity(),
                    CourseOptionsFactory.createCourseMetadata(
                        item.appId,
                        "",
                        item.userId,
                        item.resourceId,
                        item.resourceType,
                        item.resourceTitle,
                        item.imgUrl,
                        item.jumpUrl
                    ),
                    JumpToCourseOptions(
                        shopAuthOptions = ShopAuthOptions(false),
                        bigClassOptions = CourseOptionsFactory.defaultBigClassOptions(),
                        isCircleListJump = true
                    ),
                    {
                        hideLoading()
                    },
                    {
                        hideLoading()
                        markItemRead(item, pos)
                    }
                )
            }
            // The first dialog callback runs removeCircleItem in lifecycleScope because that
            // method suspends. The second callback pins the row to the top.
            optionClickListener = { v, item, pos ->
                CircleMenuDialog.show(
                    v,
                    item,
                    { isSuccess: Boolean ->
                        lifecycleScope.launch {
                            removeCircleItem(isSuccess, item, pos)
                        }
                    },
                    {
                        moveItemToTop(pos, item)
                    }
                )
            }
        })

        // String entries in the item list are drawn by the empty binder. Its restore action posts
        // true to the activity-scoped bannerShown.
        adapter.register(String::class.java, CircleEmptyBinder().apply {
            restoreListener = {
                mainVm.bannerShown.postValue(true)
            }
        })

        // Boolean entries are drawn by WxBinder. A footer click runs loadWxFooter in
        // lifecycleScope.
        adapter.register(Boolean::class.java, WxBinder().apply {
            footerClickListener = {
                lifecycleScope.launch {
                    loadWxFooter(this@CircleFragment)
                }
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshContainer).setRefreshFooter(
            CustomEmptyTextSmartLayoutFooter(requireActivity()).apply {
                setEmptyText("\u6682\u65f6\u6ca1\u6709\u66f4\u591a\u4e86")
            }
        )

        // Change animations are turned off on the next statement, so notifyItemChanged in
        // markItemRead rebinds the row without a cross-fade.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            initLinearLayoutManager()
            adapter = this@CircleFragment.adapter
        }
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        // Paging starts at page 1 with 15 items per page. Each listener begins the APM event that
        // getCircleData ends in both its data and error branches. Load-more passes the page number
        // supplied by the manager, with isMore set to true.
        refreshManager = RefreshManager().apply {
            bindRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.refreshContainer))
            bindLifecycleOwner(this@CircleFragment)
            bindAdapter(adapter)
            setStartPage(1)
            setPageSize(15)
            setOnRefreshListener {
                XEApm.begin(ApmEvent.ANDROID_ENTER_CIRCLE)
                getCircleData(1, false)
            }
            setOnLoadMoreListener {
                XEApm.begin(ApmEvent.ANDROID_ENTER_CIRCLE)
                getCircleData(it, true)
            }
        }
        getCircleData(1, false)
    }

    /**
     * 将条目移到列表顶部。
     */
    private fun moveItemToTop(pos: Int, item: CircleItem) = runCatching {
        // For example, with pos 3 the item is removed and reinserted at index 0, and the former
        // items 0 to 2 shift to 1 to 3. The whole list is notified because several positions
        // change. Any exception, such as one from an out-of-range pos, is caught by runCatching
        // and the result is dropped.
        item.isTop = 1
        val list = adapter.items as ArrayList<Any>
        list.add(0, list.removeAt(pos))
        adapter.r(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * 删除列表中的一项并刷新列表。
     *
     * @param isRecent 为 false 时不做任何操作。
     * @param item 待删除的圈子条目。
     * @param pos 待删除条目的索引位置。
     */
    private suspend fun removeCircleItem(isRecent: Boolean, item: CircleItem, pos: Int) {
        if (!isRecent) return
        // The record is removed before the list changes. Because this call suspends, the list
        // update happens only after it resumes.
        RecentLearnManager.removeRecord(item.userId, item.resourceId)
        // The cast expects the adapter's items to be an ArrayList, which is then edited in place.
        val list = adapter.items as ArrayList<Any>
        list.removeAt(pos)
        // With no rows left, the list is replaced by a single String entry, which
        // CircleEmptyBinder draws, and the no-more-data state is cleared.
        if (list.size == 0) {
            adapter.r(ArrayList<Any>().apply { add("hashRecycleCourse") })
            view?.findViewById<SmartRefreshLayout>(R.id.refreshContainer)?.a0(false)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshContainer)?.setNoMoreData(false)
        } else {
            // If only the Boolean footer remains, no CircleItem is left. It is swapped for the
            // placeholder, so [item, true] with pos 0 ends as the placeholder alone.
            if (list.size == 1 && list[0] is Boolean) {
                list.clear()
                list.add("hashRecycleCourse")
            }
            adapter.r(list)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The cleared new flag is saved through CircleUtils under the item's resourceId, and then only
     * that row is rebound.
     */
    fun markItemRead(item: CircleItem, pos: Int) {
        item.isShowNew = false
        CircleUtils.saveItem(item.resourceId, item)
        adapter.notifyItemChanged(pos)
    }

    /**
     * 获取圈子列表
     * @isMore 是否是加载更多
     */
    private fun getCircleData(curPage: Int, isMore: Boolean) {
        // The load runs in lifecycleScope, so it is cancelled along with the fragment's lifecycle.
        lifecycleScope.launch {
            // The presenter returns a data and error pair. Each half is handled only when it is
            // non-null.
            val (data, error) = presenter.loadCircleListNew(curPage, isMore)
            data?.let {
                // The page list is passed together with the isLoadMore and hasMore flags that the
                // presenter reports.
                refreshManager.setPageData(it.list, it.isLoadMore, it.hasMore)
                XEApm.end(ApmEvent.ANDROID_ENTER_CIRCLE)
            }
            error?.let {
                // On error the state view switches back to content before the toast is shown.
                stateViewContent()
                val failure = error as? BaseViewModel.Failure
                // The error may be a Failure wrapping a ValvozaException or a ValvozaException itself.
                // The toast prefers its errorMessage, then the Failure content, then the throwable
                // message.
                val valvozaException = failure?.exception as? ValvozaException ?: error as? ValvozaException
                // If no message is found anywhere, an empty string is shown.
                ToastUtils.W(valvozaException?.errorMessage ?: failure?.content ?: error.message ?: "")
                // Both calls run only while the fragment still has a view, because of the
                // null-safe view lookup.
                view?.findViewById<SmartRefreshLayout>(R.id.refreshContainer)?.Q()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshContainer)?.w()
                XEApm.end(ApmEvent.ANDROID_ENTER_CIRCLE)
            }
        }
    }


    override fun stateViewEmpty() {
        // The empty state uses the circle-specific layout with zero for both numeric arguments and
        // no-op callbacks.
        stateViewEmpty(R.layout.layout_circle_empty, 0, 0, {}, {})
    }

}
