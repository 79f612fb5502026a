/*
 * Shows a paged list of students and lets the user change each one's mute state by clicking a row.
 * The presenter is a lazily created view model built with liveContext. Its studentPages stream
 * delivers pages and its failureLiveData stream delivers errors, and a RefreshManager turns both
 * into list, load-more and error states. A reload starts whenever the fragment becomes visible to
 * the user and on state-view retry. A mute change updates the StudentItem in place and then
 * redraws or removes its row, switching to the empty view once no rows remain.
 */
package com.valvoza.teacher.ui.galmenix.common.student.forbidden

import com.valvoza.teacher.ui.galmenix.R

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.prize.model.StudentItem
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.StudentItemExt
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.ext.setLinearLayout
import app.ext2.showToast
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ui.stateview.StateViewUtils
import com.valvoza.teacher.ui.galmenix.common.GalmeNixContextFragment
import com.valvoza.teacher.ui.galmenix.common.student.presenter.StudentMeetingListPresenter
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 学生禁言名单。
 * 点击单行：已禁言的经 XEDialog 二次确认后调 allowTalk 解除禁言 → 列表移除该行 + Toast；
 * 未禁言的直接调 forbidTalk 禁言。
 */
open class StudentForbiddenListFragment : GalmeNixContextFragment() {

    private val presenterLazy = viewModels<StudentMeetingListPresenter> {
        StudentMeetingListPresenter.PresenterFactory(liveContext)
    }
    private val presenter get() = presenterLazy.value

    /**
     * Both are set only in initView, which runs from onViewCreated; the later callbacks use safe
     * calls on them.
     */
    private var adapter: MultiTypeAdapter? = null
    private var pageHelper: RefreshManager? = null

    override fun getLayoutId(): Int = R.layout.fragment_student_forbidden_list

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val adapter = MultiTypeAdapter().also {
            // The binder receives a function reference, so row clicks reach onItemClick with the
            // item and its adapter position.
            it.register(StudentItem::class.java, StudentForbiddenItemBinder(::onItemClick))
        }
        this.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_student_list).apply {
            setLinearLayout()
            setAdapter(adapter)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        pageHelper = RefreshManager().apply {
            withRefreshLayout(requireView().findViewById(R.id.refresh_layout))
            withAdapter(adapter)
            withStateView(this@StudentForbiddenListFragment)
            // Pages are numbered from 1, with 10 rows each. Refresh uses the presenter's default
            // arguments, and load-more passes the page index.
            withStartPage(1)
            withPageSize(10)
            withOnRefresh { presenter.getStudentList(isRefresh = true) }
            withLoadMoreListener { pageIndex -> presenter.getStudentList(page = pageIndex) }
        }
        // Each emitted state is reduced to its page list and hasMore flag before it is handed to
        // the refresh manager.
        presenter.studentPages.observe(viewLifecycleOwner) { state ->
            val pageData = state.data.dataPage
            pageHelper?.showResult(pageData.list, hasMore = pageData.hasMore)
        }
        presenter.failureLiveData.observe(viewLifecycleOwner) { failure ->
            pageHelper?.showError(failure.code, failure.content)
        }
        StateViewUtils.setEmptyTextColor(this, ThemeColors.getColor(R.color.empty_text_color))
        StateViewUtils.setErrorTextColor(this, ThemeColors.getColor(R.color.error_text_color))
    }

    override fun onStateViewRetryListener() {
        presenter.getStudentList(isRefresh = true)
    }

    /**
     * Runs every time the fragment becomes visible to the user, so returning to this page
     * refreshes the list.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter.getStudentList(isRefresh = true)
        }
    }

    override fun stateViewEmpty() {
        // Both text ids point at tv_empty_tip, and the two callbacks do nothing.
        stateViewEmpty(
            R.layout.layout_empty_forbidden,
            R.id.tv_empty_tip,
            R.id.tv_empty_tip,
            {},
            {}
        )
        // Turns off automatic load-more and clears the no-more-data flag while the list is empty.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            setEnableAutoLoadMore(false)
            setNoMoreData(false)
        }
    }

    /**
     * The position is captured at click time and used only after the network call returns.
     */
    private fun onItemClick(item: StudentItem, position: Int) {
        if (StudentItemExt.isForbidden(item)) {
            val context = requireActivity()
            val message = "确认将\u201c${item.wxNickname}\u201d解除禁言吗？"
            XEDialog.showDialog(context, content = message) {
                unmute(item, position)
            }
        } else {
            mute(item, position)
        }
    }

    private fun unmute(item: StudentItem, position: Int) {
        presenter.allowTalk(item.userId).observe(this) { result ->
            if (result.isSuccess) {
                result.getOrThrow()
                StudentItemExt.setForbidden(item, false)
                // The bounds check handles a list that shrank while the request was pending. For
                // example, with three rows and position 2, a refresh down to two rows makes 2 < 2
                // false, so nothing is removed but the toast still shows.
                val itemList = adapter?.items as? ArrayList<Any>
                if (itemList != null && position < itemList.size) {
                    itemList.removeAt(position)
                    adapter?.notifyItemRemoved(position)
                    // Removing the last row brings no new page to trigger the empty state, so it
                    // is shown directly here.
                    if (itemList.isEmpty()) stateViewEmpty()
                }
                showToast("\u201c${item.wxNickname}\u201d已被解除禁言")
            }
            // This check runs separately from the success branch, so a failed call shows only this
            // toast and leaves the item's flag unchanged.
            if (result.exceptionOrNull() != null) {
                showToast("解除禁言失败")
            }
        }
    }

    private fun mute(item: StudentItem, position: Int) {
        presenter.forbidTalk(item.userId).observe(this) { result ->
            if (result.isSuccess) {
                result.getOrThrow()
                StudentItemExt.setForbidden(item, true)
                // A muted row stays in the list and is rebound so it can show the new flag; change
                // animations are off, so there is no cross-fade.
                adapter?.notifyItemChanged(position)
                showToast("禁言成功")
            }
            if (result.exceptionOrNull() != null) {
                showToast("禁言失败")
            }
        }
    }
}
