/*
 * Shows the courses that were removed and lets the user restore each one, keeping the list and a
 * shared count in step. Data comes from the activity-wide ShopPresenter and is observed in
 * initObserve, then handed to RefreshManager, which drives the adapter and the empty and error
 * states. Tapping an item suspends on restoreCourse and, on success, drops that course from the
 * adapter and republishes the count. initData must run initView before initObserve, because the
 * observers use refreshManager.
 */
package com.valvoza.student.ui.shopmain.manager

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.study.api.StudyEvents
import app.ext2.colorOf
import app.ext2.hide
import com.valvoza.base.ui.impl.stateView
import app.ext2.observe
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.tools.ValvoZaCache
import com.valvoza.student.ui.shopmain.R
import com.valvoza.student.ui.shopmain.adapter.RemovedCourseBinder
import com.valvoza.student.ui.shopmain.presenter.ShopPresenter
import kotlinx.android.synthetic.main.shop_fragment_course_manager.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.tools.view.setCornerRadius

class CourseManagerFragment : BaseFragment() {

    /**
     * Scoped to the activity, so this instance is shared with any other screen of the same
     * activity that asks for ShopPresenter; it is created on first use, which must happen while
     * the fragment is attached.
     */
    private val presenterLazy = lazy {
        ViewModelProvider(requireActivity()).get(ShopPresenter::class.java)
    }

    private val adapterLazy = lazy {
        MultiTypeAdapter().apply {
            // Every Course in the list is drawn by RemovedCourseBinder, whose click callback
            // performs the restore below.
            register(Course::class.java, RemovedCourseBinder().apply {
                itemClickAction = { data, position ->
                    AnalyticsTracker.track("mine#recyclebin_page", "【恢复】按钮")
                    lifecycleScope.launch {
                        // The loading indicator covers the suspended restore call and is hidden
                        // after both the success and the failure branch.
                        showLoading()
                        if (getPresenter().restoreCourse(data)) {
                            withContext(Dispatchers.Main) {
                                // Only courses whose type is 7 also post true to the shared
                                // cart-resume value.
                                if (data.type == 7) {
                                    ValvoZaCache.cartResume.postValue(true)
                                }
                                getAdapter().apply {
                                    // The list may have changed while the restore call was
                                    // running, so the restored course is looked up again and a
                                    // course no longer in the list removes nothing.
                                    val index = items.indexOf(data)
                                    if (index >= 0) {
                                        (items as MutableList<Any>).removeAt(index)
                                        notifyDataSetChanged()
                                    }
                                    // Once the last course is gone, an empty list goes to
                                    // RefreshManager so it can switch to its empty handling.
                                    if (items.isNullOrEmpty()) {
                                        refreshManager.setData(emptyList(), false)
                                    }
                                }
                                // The published count is the number of courses still listed, e.g.
                                // 3 courses minus one restored posts 2.
                                getPresenter().countLiveData().postValue(getAdapter().items.size)
                                StudyEvents.post("")
                            }
                        } else {
                            // Shown when restoreCourse returns false; the list is left unchanged.
                            showToast("恢复失败")
                        }
                        hideLoading()
                    }
                }
            })
        }
    }

    /**
     * Assigned in initView, which initData calls before any observer is registered.
     */
    private lateinit var refreshManager: RefreshManager

    private fun getRefreshLayout(): SmartRefreshLayout? = course_manager_refresh

    private fun getAdapter(): MultiTypeAdapter {
        return adapterLazy.value
    }

    private fun getPresenter(): ShopPresenter {
        return presenterLazy.value
    }

    override fun getLayoutId(): Int = R.layout.shop_fragment_course_manager

    override fun initData() {
        super.initData()
        initView()
        initObserve()
    }

    private fun requestData() {
        getPresenter().load()
    }

    private fun initObserve() {
        observe(getPresenter().dataLiveData(), this) {
            // The list must be non-null, because !! throws otherwise; the hint view is hidden once
            // data arrives.
            refreshManager.setData(it.list!!, false, true)
            tvHint.hide()
        }

        observe(getPresenter().failureLiveData(), this) {
            refreshManager.showError(it.code, it.content)
        }
    }

    private fun initView() {
        course_manager_list_view.apply {

            layoutManager = LinearLayoutManager(requireContext())
            // Inside apply a bare getAdapter() is the RecyclerView's own (null here), not this page's.
            adapter = this@CourseManagerFragment.getAdapter()
            setCornerRadius()
            itemAnimator = null

        }

        // Pull gestures are switched off and the drag rate is zero, so the layout only hosts the
        // states RefreshManager shows.
        getRefreshLayout()?.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setDragRate(0F)
        }

        refreshManager = RefreshManager().apply {
            bindRefreshLayout(getRefreshLayout())
            bindAdapter(getAdapter())
            bindHost(this@CourseManagerFragment)
            setOnRefreshListener {
                requestData()
                // The refresh header is closed after a 2000 ms delay, regardless of when the load
                // finishes.
                getRefreshLayout()?.finishRefresh(2000)
            }
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Within this class, loading is requested only here and from the refresh listener.
        requestData()
    }

    override fun stateViewEmpty() {
        super.stateViewEmpty(
            R.drawable.shop_ic_big_empty_view,
            "暂无移除的课程"
        )
        // The empty view is given the page background colour after the base class sets its image
        // and message.
        stateView?.apply {
            setBackgroundColor(context.colorOf(R.color.bgColor))
        }
    }
}
