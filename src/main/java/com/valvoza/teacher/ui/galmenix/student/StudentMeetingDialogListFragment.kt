/*
 * Shows a paged, pull-to-refresh list of students inside a dialog, where tapping a row mutes that
 * student or, after confirmation, unmutes them. The presenter holds the selected list type and
 * loads pages. Its result and failure streams feed a RefreshManager, which fills the
 * MultiTypeAdapter and drives the loading, empty and error views. initData must run first: it
 * builds the views, hides search and filter, then selects the forbidden list, which starts the
 * first load. While the online list is selected and the fragment is resumed, a timer reloads it
 * every REFRESH_INTERVAL seconds.
 */
package com.valvoza.teacher.ui.galmenix.student

import app.galmenix.plugin.context.LiveContext

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.prize.model.StudentItem
import app.prize.model.isForbidden
import com.valvoza.app.sdk.ui.dialog.XEDialog
import ui.getDimensionPixelSize
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.fragmentString
import app.ext2.gone
import com.valvoza.base.util.ext.initLinearLayout
import app.ext2.onClick
import app.ext2.toastText
import app.ext2.viewColor
import com.valvoza.common.state.view.setStateLoadingViewMinHeight
import com.valvoza.common.state.view.setTopOffset
import com.valvoza.common.state.view.showUserEmptyView
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.config.GalmeNixConfigs
import com.valvoza.teacher.ui.galmenix.student.presenter.StudentMeetingListPresenter
import com.blankj.utilcode.util.ConvertUtils
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import me.drakeet.multitype.MultiTypeAdapter
import java.util.concurrent.TimeUnit

class StudentMeetingDialogListFragment(liveContext: LiveContext) :
    StudentMeetingDialogFragment(liveContext) {

    /**
     * Called by the search bar click; while the host leaves it null, the click does nothing.
     */
    var onSearchClick: (() -> Unit)? = null

    /**
     * Popup anchored under the filter button. Each option view's tag holds its list type, so the
     * current type can be highlighted by comparing tags.
     */
    private inner class StudentFilterMenu(context: Context, val onSelected: (StudentMeetingListType) -> Unit) :
        AttachPopupView(context) {
        override fun getImplLayoutId(): Int = R.layout.galmenix_student_filter_menu

        override fun onCreate() {
            bindListType(requireView().findViewById(R.id.menuOnline), StudentMeetingListType.ONLINE)
            bindListType(
                requireView().findViewById(R.id.menuForbidden),
                StudentMeetingListType.FORBIDDEN
            )
            // Must run after both bind calls, because the highlight matches against the tags those
            // calls set.
            updateSelected(presenter.listType)
        }

        private fun bindListType(view: View, listType: StudentMeetingListType) {
            view.onClick {
                // onSelected runs only once the popup has finished dismissing.
                dismissWith {
                    onSelected(listType)
                }
            }
            view.tag = listType
        }

        private fun updateSelected(type: StudentMeetingListType) {
            // Every TextView child whose tag differs from the type, including untagged ones, is
            // painted gray.
            val container = requireView().findViewById<LinearLayout>(R.id.filterContainer)
            (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<TextView>().forEach { child ->
                child.setTextColor(
                    if (child.tag == type) viewColor(R.color.blue)
                    else viewColor(R.color.appc_gray_33)
                )
            }
        }
    }

    /**
     * Null until initView creates it; the list callbacks use safe calls and skip their work while
     * it is null.
     */
    private var listAdapter: MultiTypeAdapter? = null

    private var refreshManager: RefreshManager? = null

    /**
     * Scoped to this fragment through viewModels, so the list type and loaded pages survive
     * configuration changes.
     */
    private val presenter: StudentMeetingListPresenter by viewModels {
        StudentMeetingListPresenter.Factory(liveContext)
    }

    /**
     * On success the list is updated in place. The forbidden list drops the row because the
     * student is no longer muted, while any other list only redraws it. The position was captured
     * at tap time, and removal is skipped if the list has since shrunk below it.
     */
    private fun allowTalkFromList(item: StudentItem, position: Int) {
        presenter.allowTalk(item.userId).observe(this) { result ->
            if (result.isSuccess) {
                item.isForbidden = false
                if (presenter.listType == StudentMeetingListType.FORBIDDEN) {
                    val data = listAdapter?.items as? ArrayList<Any>
                    if (data != null && position < data.size) {
                        data.removeAt(position)
                        listAdapter?.notifyItemRemoved(position)
                        // Removing the last row shows the empty state instead of a blank list.
                        if (data.isEmpty()) {
                            stateViewEmpty()
                        }
                    }
                } else {
                    listAdapter?.notifyItemChanged(position)
                }
                toastText("解除禁言成功")
            }
            // A successful result has no exception, so each call shows exactly one toast.
            result.exceptionOrNull()?.let { toastText("解除禁言失败") }
        }
    }

    private fun forbidTalkFromList(item: StudentItem, position: Int) {
        // Muting never removes a row, because no list type here excludes muted students; the row
        // is only redrawn with its new state.
        presenter.forbidTalk(item.userId).observe(this) { result ->
            if (result.isSuccess) {
                item.isForbidden = true
                listAdapter?.notifyItemChanged(position)
                toastText("禁言成功")
            }
            result.exceptionOrNull()?.let { toastText("禁言失败") }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        requireView().findViewById<View>(R.id.searchLayout).onClick { onSearchClick() }

        // Only StudentItem is registered, and the binder passes each tapped item and its position
        // to onItemClick.
        listAdapter = MultiTypeAdapter().also { adapter ->
            adapter.register(
                StudentItem::class.java,
                StudentMeetingItemBinder(this@StudentMeetingDialogListFragment::onItemClick)
            )
        }
        requireView().findViewById<RecyclerView>(R.id.studentListView).apply {
            initLinearLayout()
            adapter = listAdapter
        }
        // Pages start at 1 and hold 10 items. Refresh calls loadPage with its defaults, while
        // load-more passes the next page number and isRefresh = false.
        refreshManager = RefreshManager().apply {
            withRefreshLayout(requireView().findViewById(R.id.studentRefreshLayout))
            withAdapter(listAdapter)
            withStateView(this@StudentMeetingDialogListFragment)
            withStartPage(1)
            withPageSize(10)
            setOnRefresh {
                presenter.loadPage()
            }
            setOnLoadMore { nextPage ->
                presenter.loadPage(page = nextPage, isRefresh = false)
            }
        }
        // Each result replaces or appends items depending on isLoadMore. The filter text gains the
        // total, so a total of 23 shows as the label followed by "(23)".
        presenter.result.observe(this) { stateObj ->
            val state = stateObj.data.pageData
            refreshManager?.updateItems(state.list, stateObj.isLoadMore, state.hasMore)

            requireView()
                .findViewById<ShapeTextView>(R.id.filter).text =
                "${presenter.listType.label}(${stateObj.data.total})"
        }
        // Errors go to the refresh manager, which treats them either as a failed load-more or as a
        // full-page failure.
        presenter.failure.observe(this) { failure ->
            refreshManager?.showError(failure.isLoadMore, failure.error)
        }

        requireView().findViewById<ShapeTextView>(R.id.filter).apply {
            text = presenter.listType.label
            onClick {
                // Opens the menu below the filter button, shifted 4dp right and 8dp up.
                XPopup.Builder(activity)
                    .atView(requireView().findViewById(R.id.filter))
                    .hasShadowBg(false)
                    .popupPosition(PopupPosition.Bottom)
                    .offsetX(ConvertUtils.dp2px(4))
                    .offsetY(ConvertUtils.dp2px(-8))
                    .asCustom(StudentFilterMenu(it.context) { type ->
                        selectListType(type)
                    })
                    .show()
            }
        }

        setStateLoadingViewMinHeight(getDimensionPixelSize(R.dimen.galmenix_dialog_loading_view_min_height))
        setTopOffset(getDimensionPixelSize(R.dimen.galmenix_dialog_state_view_top_offset))
    }

    /**
     * Muting applies at once; unmuting first asks for confirmation, showing the nickname in
     * quotes.
     */
    private fun onItemClick(student: StudentItem, position: Int) {
        if (student.isForbidden) {
            val confirmText = "“${student.wxNickname}”"
            // 禁言 => 取消禁言
            XEDialog.showDialog(
                requireActivity(), "确认将$confirmText解除禁言吗？"
            ) {
                allowTalkFromList(student, position)
            }
        } else {
            // 取消禁言 => 禁言
            forbidTalkFromList(student, position)
        }
    }

    private fun onSearchClick() {
        onSearchClick?.invoke()
    }

    private fun selectListType(type: StudentMeetingListType) {
        // Reselecting the current type returns early, which avoids a duplicate load and a second
        // timer.
        if (presenter.listType == type) return
        presenter.setListType(type)

        // Shows the bare label until the next result appends the total.
        requireView().findViewById<ShapeTextView>(R.id.filter).text = type.label

        if (type == StudentMeetingListType.ONLINE) {
            startRefreshingOnlineList()
        } else {
            stopRefreshingOnlineList()
        }

        // This call gives the immediate load, since the timer's first tick comes only after a full
        // interval.
        presenter.loadPage()
    }

    private var refreshingTask: Disposable? = null

    // Reloads the list periodically while the online list is selected.
    private fun startRefreshingOnlineList() {
        // Both onResume and selectListType can start the timer, so this guard prevents stacked
        // timers.
        if (refreshingTask != null) return
        // Observable.interval ticks on RxJava's computation scheduler. The filter drops any tick
        // that arrives after the type has changed but before the timer is disposed.
        refreshingTask = Observable.interval(REFRESH_INTERVAL, TimeUnit.SECONDS)
            .filter { presenter.listType == StudentMeetingListType.ONLINE }
            .subscribe {
                presenter.loadPage()
            }
    }

    private fun stopRefreshingOnlineList() {
        refreshingTask?.dispose()
        // Clearing the field lets a later start create a new timer.
        refreshingTask = null
    }

    override fun onPause() {
        super.onPause()
        // Stops the periodic reloads while the fragment is not in the foreground; onResume
        // restarts them only for the online list.
        stopRefreshingOnlineList()
    }

    override fun onResume() {
        super.onResume()
        if (presenter.listType == StudentMeetingListType.ONLINE) {
            startRefreshingOnlineList()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.galmenix_fragment_student_dialog_list
    }

    override fun initData() {
        super.initData()
        // initView must come first, so that the result observers exist before selectListType
        // triggers a load.
        initView()

        requireView().findViewById<View>(R.id.searchLayout).gone()
        // With the filter hidden, the user cannot switch away from the forbidden list selected
        // below.
        requireView().findViewById<View>(R.id.filter).gone()

        selectListType(StudentMeetingListType.FORBIDDEN)
    }

    /**
     * No loading view is shown by default; the first state comes from the load that initData
     * starts.
     */
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun onStateViewRetryListener() {
        // Retry reloads from the first page, using loadPage's defaults.
        presenter.loadPage()
    }

    override fun stateViewEmpty() {
        showUserEmptyView(
            requireActivity(),
            fragmentString(if (GalmeNixConfigs.isQLive) R.string.galmenix_audience_empty_text else R.string.galmenix_student_empty_text)
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.studentRefreshLayout).apply {
            J(false)
            // Clears the footer's no-more-data state so that a later refresh can page again.
            setNoMoreData(false)
        }
    }

    companion object {
        const val REFRESH_INTERVAL = 10L
    }
}
