/*
 * Lists the user's offline courses in a refreshable list filtered by course state, and opens a
 * chosen course or the booking record in the web shop. Refresh, load-more and the filter all call
 * mPresenter.getOffLineCourses with the shared status field, so a chosen filter carries into later
 * pages and refreshes. The presenter's success and error streams are observed in initData before
 * the first refreshData call, and refreshManager turns each result into list content or an error
 * view.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import app.ext2.Event
import app.ext2.ViewUtils
import app.ext2.fragmentColor
import app.ext2.observe
import app.ext2.postDelay
import com.valvoza.base.tools.ext.postEvent
import app.learning.binding.HomepagePaths
import app.raldanix.popup.PopupShower
import com.valvoza.student.ui.learning.center.ViewHelper
import app.webshop.api.WebShopApi
import app.analytics.trackClickButton
import app.analytics.trackViewPage
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseOffLinesResponse
import ui.dp2px
import com.valvoza.merchant.core.ext.getShopInfo
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.binder.OfflineCourseBinder
import com.valvoza.student.ui.learning.center.dialog.FilterDialog
import com.valvoza.student.ui.learning.center.ui.frag.BaseRecyclerFragment
import com.blankj.utilcode.util.ClickUtils
import kotlinx.android.synthetic.main.learning_center_offline_course_fragment.*
import me.drakeet.multitype.MultiTypeAdapter

class OfflineCourseFragment : BaseRecyclerFragment() {

    /**
     * Starts at 1, the code filterByState gives "进行中", which is also the starting stateDefault.
     */
    private var status = 1

    private val stateFilter by lazy {
        resources.getStringArray(R.array.learning_center_offline_course_state).toCollection(ArrayList())
    }
    /**
     * Holds the last chosen label and is handed to each new FilterDialog as selectedItem, so
     * reopening the popup marks the current choice.
     */
    private var stateDefault = "进行中"

    companion object {

        @JvmStatic
        fun newInstance(): OfflineCourseFragment = OfflineCourseFragment()
    }

    override fun generalAdapter(): MultiTypeAdapter {
        val adapter = MultiTypeAdapter()
        val offlineCourseBinder = OfflineCourseBinder().apply {
            itemClick = {
                WebShopApi.jumpToWebShop(true, it.appId ?: "", it.url ?: "")
            }
        }
        adapter.register(CourseOffLinesResponse.Data.Course::class.java, offlineCourseBinder)
        return adapter
    }

    override fun getIStateChangeView(): OfflineCourseFragment = this

    override fun getLayoutId(): Int = R.layout.learning_center_offline_course_fragment

    override fun initData() {
        super.initData()
        // 统计：页面浏览
        this.trackViewPage(
            "page_id" to "C#app#raldanix#offline_lesson",
            "page_name" to "线下课页",
            "page_path" to "C端#APP#学习中心#线下课页"
        )
        // Loading more is not started automatically when the list reaches its end.
        srl_layout.setEnableAutoLoadMore(false)
        initListener()
        mPresenter.myOfflineCourseSuccess.observe(this) {
            // isLoadMore places the page (appended or replacing); isLastPage ends loading more.
            refreshManager?.onLoaded(it.data.list, it.isLoadMore, it.data.isLastPage)
        }
        mPresenter.myOfflineCourseError.observe(this) {
            refreshManager?.showError(it.code, it.msg)
        }
        refreshData()
    }

    private fun initListener() {
        ViewUtils.onClick(tv_record) {
            // 统计：点击按钮
            this.trackClickButton(
                "page_button" to "预约记录",
                "page_id" to "C#app#raldanix#offline_lesson",
                "page_name" to "线下课页",
                "page_path" to "C端#APP#学习中心#线下课页"
            )
            val shopInfo = getShopInfo()
            // The record page address is the shop info's second value with orderClassRecordPath
            // appended.
            WebShopApi.jumpToWebShop(true, shopInfo.first, shopInfo.second + HomepagePaths.orderClassRecordPath)
        }

        // Enlarges the filter's touch area by 10 dp on each side.
        ClickUtils.expandClickArea(srl_state, dp2px(10f))
        ViewUtils.onClick(srl_state) {
            postEvent(Event.create(37265))
            // The event is posted first, and the dialog is built and shown only after the
            // getTime() delay.
            postDelay(getTime()) {
                val dialog = FilterDialog(context, stateFilter) { item, dialog ->
                    tv_state.text = item
                    stateDefault = item
                    dialog.selectedItem = stateDefault
                    filterByState(item)
                    dialog.dismiss()
                }.apply {
                    selectedItem = stateDefault
                }
                // Both callbacks toggle the same arrow icon, so each call flips its direction.
                PopupShower.showBottomPopup(srl_state, {
                    ViewHelper.toggleArrow(iv_state_arrows_open)
                }, {
                    ViewHelper.toggleArrow(iv_state_arrows_open)
                }, dialog)
            }
        }
    }


    private fun filterByState(item: String) {
        // Maps the label to the request state: "已结束" gives 3, and any label other than the three
        // listed gives 0.
        status = when (item) {
            "未开始" -> 2
            "进行中" -> 1
            "已结束" -> 3
            else -> 0
        }
        // No page index is passed, so a new filter asks for the presenter's default page, the same
        // call refreshData makes.
        mPresenter.getOffLineCourses(state = status)
    }

    override var index: Int = 1

    override fun loadMore(page: Int) {
        // Reuses the current status, so extra pages stay within the chosen filter.
        mPresenter.getOffLineCourses(page_index = page, state = status, isLoadMore = true)
    }

    override fun refreshData() {
        mPresenter.getOffLineCourses(state = status)
    }

    override fun updateBg(value: Double) {
        // Only exactly 1.0 gives the filter bar a white background; any other value, such as 0.99,
        // clears it.
        if (value == 1.0) {
            fl_filter.setBackgroundColor(fragmentColor(R.color.white))
        } else {
            // 清除背景
            fl_filter.background = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
