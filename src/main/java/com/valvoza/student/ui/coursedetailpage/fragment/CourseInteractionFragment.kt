/*
 * Shows a paged list of course interaction items inside a pull-to-refresh layout and opens a
 * tapped item's link in the web shop. Callers pass the resource through update, which stores the
 * id, type and app id and asks the shared presenter for the list once the fragment is started. The
 * presenter answers through two LiveData streams: results go to the RefreshManager as page data,
 * and failures go to its error view. Load-more and retry send the same stored values again. An APM
 * timing event starts in initData and ends on the first success or failure.
 */
package com.valvoza.student.ui.coursedetailpage.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.base.tools.exception.errorMessage
import com.valvoza.base.tools.ext.initLayoutManager
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.coursedetailpage.R
import com.valvoza.student.ui.coursedetailpage.binder.CourseInteractionItemBinder
import app.course.interaction.CourseInteractionItem
import com.valvoza.student.ui.coursedetailpage.presenter.CourseDetailPresenter
import com.valvoza.student.ui.webshop.api.WebShopApi
import me.drakeet.multitype.MultiTypeAdapter

class CourseInteractionFragment : BaseLazyFragment() {

    /**
     * Until update is called this stays empty and resourceType stays -1, so any earlier request
     * sends these defaults.
     */
    private var resourceId = ""

    private var resourceType = -1

    /**
     * Built on first use with this fragment as owner, so the ViewModel outlives configuration
     * changes and keeps its LiveData.
     */
    private val presenterLazy by lazy {
        ViewModelProvider(this).get(CourseDetailPresenter::class.java)
    }

    private var appId = ""

    private lateinit var courseInteractionAdapter: MultiTypeAdapter

    private var refreshController: RefreshManager? = null

    private val presenter: CourseDetailPresenter
        get() {
            return presenterLazy
        }

    override fun getLayoutId() = R.layout.fragment_course_interaction

    /**
     * Uses requireView, so the view must already exist, or this throws IllegalStateException.
     */
    override fun initData() {
        super.initData()
        XEApm.startEvent(ApmEvent.ANDROID_LOAD_COURSE_INTERACTION)
        courseInteractionAdapter = MultiTypeAdapter().apply {
            register(CourseInteractionItem::class.java, CourseInteractionItemBinder().apply {
                setItemClickListener {
                    // Items of type 1 open their own url, all others the alternative one
                    if (it.type == 1) {
                        navigateToWebShop(it.url)
                    } else {
                        navigateToWebShop(it.otherUrl)
                    }
                }
            })
        }
        refreshController = RefreshManager().apply {
            bindRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout))
            setAdapter(courseInteractionAdapter)
            attachTo(this@CourseInteractionFragment)
            // Paging starts at page 1 with 10 items per page.
            setStartPage(1)
            setPageSize(10)
            setOnLoadMore {
                refreshInteractions()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            initLayoutManager()
            adapter = courseInteractionAdapter
        }
        // The cast lets RefreshManager take the list, and hasMore tells it whether load-more stays
        // enabled.
        presenter.detailItemsLiveData.observe(this) { result ->
            refreshController?.setData(result.data as MutableList<Any>, result.hasMore)
            XEApm.endEvent(ApmEvent.ANDROID_LOAD_COURSE_INTERACTION)
        }
        presenter.detailItemsFailureLiveData.observe(this) { failure: BaseViewModel.Failure ->
            refreshController?.showError(failure.error, errorMessage(failure))
            XEApm.endEvent(ApmEvent.ANDROID_LOAD_COURSE_INTERACTION)
        }
    }

    /**
     * Uses the current shop's app id, not the appId passed to update.
     */
    private fun navigateToWebShop(url: String) {
        WebShopApi.openUrl(
            appId = UserShopManager.getCurrentAppIdOrEmpty(),
            url = url
        )
    }

    fun update(resourceId: String, resourceType: Int, appId: String) {
        this.resourceType = resourceType
        this.resourceId = resourceId
        this.appId = appId
        // Waits until the fragment is at least STARTED, and each call to update sends another
        // request.
        lifecycleScope.launchWhenStarted {
            refreshInteractions()
        }
    }

    private fun refreshInteractions() {
        presenter.getCourseInteractionList(resourceId, resourceType, appId)
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        refreshInteractions()
    }

    override fun stateViewEmpty() {
        super.stateViewEmpty(R.drawable.ic_empty, "暂无课堂互动")
    }
}
