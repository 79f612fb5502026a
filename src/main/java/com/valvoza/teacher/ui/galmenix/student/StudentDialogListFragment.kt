/*
 * Shows a paged list of students inside a dialog, filtered to either muted students or online
 * students, and lets the teacher mute or unmute a student by tapping a row. initData runs initView
 * first, which wires the adapter, the RefreshManager and the presenter's LiveData observers, and
 * then picks the muted list, which loads the first page. Every load goes through the presenter,
 * and its results come back through studentListData or failureData into the RefreshManager. While
 * the online list is shown and the fragment is resumed, an Rx timer reloads it every
 * refreshIntervalSeconds.
 */
package com.valvoza.teacher.ui.galmenix.student

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupPosition
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.prize.model.StudentItem
import app.prize.model.isForbidden
import com.valvoza.app.sdk.ui.dialog.XEDialog
import app.ext2.fragmentString
import com.valvoza.base.common.ext.linear
import app.ext2.onClick
import com.valvoza.base.common.ext.prepare
import app.ext2.toastText
import app.ext2.viewColor
import ui.getDimensionPixelSize
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.common.ui.widget.state.setStateLoadingViewMinHeight
import com.valvoza.common.ui.widget.state.setTopOffset
import com.valvoza.common.ui.widget.state.showUserEmptyView
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.GalmeNixConfigs
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext
import com.valvoza.teacher.ui.galmenix.student.presenter.StudentListPresenter
import com.blankj.utilcode.util.ConvertUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.textColor
import java.util.concurrent.TimeUnit

class StudentDialogListFragment(val pushContext: GalmeNixPushContext) :
    StudentDialogFragment(pushContext) {
    /**
     * The presenter is scoped to this fragment and built by the factory from pushContext, so list
     * type and loaded data live in it rather than in the fragment.
     */
    private val presenter by viewModels<StudentListPresenter> { StudentListPresenter.Factory(pushContext) }

    /**
     * Stays null until initView runs, which is why later calls reach it through safe calls.
     */
    private var listAdapter: MultiTypeAdapter? = null
    private var refreshManager: RefreshManager? = null

    /**
     * Non-null only while the online auto-refresh timer is subscribed; the start method checks it
     * to avoid a second timer.
     */
    private var refreshingTask: Disposable? = null

    /**
     * Set by the host to react to the search bar; the private onSearchClick only forwards to it.
     */
    var onSearchClick: (() -> Unit)? = null

    private fun allowTalkFromList(item: StudentItem, position: Int) {
        presenter.allowTalk(item.userId).observe(this) { result ->
            if (result.isSuccess) {
                item.isForbidden = false

                // In the muted list an unmuted student no longer belongs, so the row is removed
                // rather than redrawn. For example, unmuting position 1 of 3 rows leaves 2, and
                // unmuting the only row shows the empty view.
                if (presenter.listType == StudentListType.FORBIDDEN) {
                    (listAdapter?.items as? ArrayList<Any?>)?.let { items ->
                        if (position < items.size) {
                            items.removeAt(position)
                            listAdapter?.notifyItemRemoved(position)

                            if (items.isEmpty()) {
                                stateViewEmpty()
                            }
                        }
                    }
                } else {
                    // Other lists keep the row and rebind it so it shows the changed isForbidden
                    // flag.
                    listAdapter?.notifyItemChanged(position)
                }
                toastText(text = "解除禁言成功")
            }

            // A Result is either success or failure, so exactly one of the two toasts appears per
            // callback.
            if (result.exceptionOrNull() != null) {
                toastText(text = "解除禁言失败")
            }
        }
    }

    private fun forbidTalkFromList(item: StudentItem, position: Int) {
        presenter.forbidTalk(item.userId).observe(this) { result ->
            if (result.isSuccess) {
                item.isForbidden = true
                // Muting never removes a row, because neither list type drops a student for
                // becoming muted.
                listAdapter?.notifyItemChanged(position)
                toastText(text = "禁言成功")
            }
            if (result.exceptionOrNull() != null) {
                toastText(text = "禁言失败")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        requireView().findViewById<ShapeRelativeLayout>(R.id.searchLayout).onClick {
            onSearchClick()
        }

        listAdapter = MultiTypeAdapter().apply {
            // Each StudentItem row reports its item and adapter position to onItemClick, and that
            // position is later used to update the adapter.
            register(StudentItem::class.java, StudentItemBinder(::onItemClick))
        }

        requireView().findViewById<RecyclerView>(R.id.studentListView).run {
            linear()

            adapter = listAdapter
        }

        refreshManager = RefreshManager().apply {
            withRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.studentRefreshLayout))
            withAdapter(listAdapter)

            withStateView(this@StudentDialogListFragment)

            // Pages are numbered from 1 with 10 rows each, and load-more passes the next page
            // number to the presenter.
            withStartPage(1)
            withPageSize(10)

            withOnRefresh { presenter.loadStudents() }
            withOnLoadMore { page ->
                presenter.loadStudents(page, isLoadMore = true)
            }
        }

        presenter.studentListData.observe(this) {
            val page = it.data.page
            // The flag isLoadMore tells the manager whether to append rows or replace them, and
            // hasMore controls the load-more footer.
            refreshManager?.onDataLoaded(page.list, it.isLoadMore, page.hasMore)

            val filterTextView = requireView().findViewById<ShapeTextView>(R.id.filter)
            // The filter label shows the list title followed by the total count in parentheses,
            // for example "title(25)".
            filterTextView.text = "${presenter.listType.title}(${it.data.total})"
        }

        presenter.failureData.observe(this) {
            // The manager shows the error as a footer failure on load-more, or as the state view
            // on refresh.
            refreshManager?.showError(it.isLoadMore, it.error)
        }

        val filterTextView = requireView().findViewById<ShapeTextView>(R.id.filter)
        filterTextView.text = presenter.listType.title

        filterTextView.onClick {
            // The popup is anchored under the filter label with no dimmed background, shifted 4dp
            // right and 8dp up.
            com.lxj.xpopup.XPopup.Builder(activity)
                .atView(filterTextView)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Bottom)
                .offsetX(ConvertUtils.dp2px(4))
                .offsetY(ConvertUtils.dp2px(-8))
                .asCustom(
                    StudentFilterMenu(
                        it.context,
                        ::selectListType
                    )
                ).show()
        }

        // Shrinks the loading and state views to fit inside the dialog.
        getDimensionPixelSize(R.dimen.plive_dialog_loading_view_min_height).let {
            setStateLoadingViewMinHeight(this, it)
        }
        getDimensionPixelSize(R.dimen.plive_dialog_state_view_top_offset).let {
            setTopOffset(this, it)
        }
    }

    private fun onItemClick(item: StudentItem, position: Int) {
        if (item.isForbidden) {
            // Unmuting asks for confirmation first, and the request is only sent from the dialog's
            // confirm callback; muting is sent immediately.
            XEDialog.showDialog(
                this.requireActivity(),
                "确认将“${item.wxNickname}”解除禁言吗？"
            ) {
                allowTalkFromList(item, position)
            }
        } else {
            forbidTalkFromList(item, position)
        }
    }

    private fun onSearchClick() {
        onSearchClick?.invoke()
    }

    private fun selectListType(type: StudentListType) {
        // Choosing the type already shown does nothing, so no extra reload or timer change
        // happens.
        if (presenter.listType == type) {
            return
        }

        presenter.listType = type

        val filterTextView = requireView().findViewById<ShapeTextView>(R.id.filter)
        filterTextView.text = type.title

        // The timer runs only for the online list; switching away disposes it.
        if (type == StudentListType.ONLINE) {
            startRefreshingOnlineList()
        } else {
            stopRefreshingOnlineList()
        }

        // Reloads from the first page for the new type; the observer then rewrites the label with
        // the total.
        presenter.loadStudents()
    }

    private fun startRefreshingOnlineList() {
        if (refreshingTask != null) return

        // The first tick comes one interval after subscribing, not immediately. The filter drops
        // ticks if the type has changed before disposal.
        refreshingTask = Observable.interval(
            refreshIntervalSeconds,
            TimeUnit.SECONDS
        ).filter {
            return@filter presenter.listType == StudentListType.ONLINE
        }.subscribe {
            presenter.loadStudents()
        }
    }

    private fun stopRefreshingOnlineList() {
        refreshingTask?.dispose()
        refreshingTask = null
    }

    override fun onPause() {
        super.onPause()

        // Stopping on pause keeps reloads from running while the fragment is not visible; onResume
        // restarts the timer.
        stopRefreshingOnlineList()
    }

    override fun onResume() {
        super.onResume()

        // 回到在线列表时恢复定时刷新
        if (presenter.listType == StudentListType.ONLINE) {
            startRefreshingOnlineList()
        }
    }

    override fun getLayoutId(): Int = R.layout.plive_fragment_student_dialog_list

    override fun initData() {
        super.initData()

        initView()

        requireView().findViewById<ShapeRelativeLayout>(R.id.searchLayout).prepare()
        requireView().findViewById<ShapeTextView>(R.id.filter).prepare()

        // Starts on the muted list. This goes through selectListType, so the timer rule and the
        // first load follow from it.
        selectListType(StudentListType.FORBIDDEN)
    }

    override fun onStateViewRetryListener() {
        presenter.loadStudents()
    }

    override fun isStateViewDefaultLoading(): Boolean {
        // Returning false means the state view does not show loading by default; loading is shown
        // by the refresh flow instead.
        return false
    }

    override fun stateViewEmpty() {
        this.showUserEmptyView(
            this.requireActivity(),
            fragmentString(if (GalmeNixConfigs.isQLive) R.string.plive_audience_empty_text else R.string.plive_student_empty_text)
        )

        requireView().findViewById<SmartRefreshLayout>(R.id.studentRefreshLayout).run {
            J(false)
            // Clears any earlier no-more-data state so the footer works again after the next load.
            setNoMoreData(false)
        }
    }

    /**
     * Inner class so it can read the presenter's current type to highlight the active entry.
     */
    inner class StudentFilterMenu(
        context: Context,
        val onSelected: (StudentListType) -> Unit
    ) : AttachPopupView(context) {
        override fun getImplLayoutId(): Int = R.layout.plive_student_filter_menu

        override fun onCreate() {
            bindListType(findViewById(R.id.menuOnline), StudentListType.ONLINE)
            bindListType(findViewById(R.id.menuForbidden), StudentListType.FORBIDDEN)

            updateSelected(presenter.listType)
        }

        private fun bindListType(view: View, listType: StudentListType) {
            view.onClick {
                // The selection callback runs only after the popup has finished dismissing.
                dismissWith {
                    onSelected(listType)
                }
            }
            // The tag is what updateSelected matches against, so each menu entry must be bound
            // here to be highlighted.
            view.tag = listType
        }

        private fun updateSelected(type: StudentListType) {
            val container = findViewById<ViewGroup>(R.id.filterContainer)
            (0 until container.childCount).map { container.getChildAt(it) }
                .filterIsInstance<TextView>().forEach { textView ->
                    textView.textColor = if (textView.tag == type) viewColor(R.color.blue)
                        else viewColor(R.color.appc_gray_33)
                }
        }
    }

    companion object {
        /**
         * Seconds between automatic reloads of the online list.
         */
        const val refreshIntervalSeconds = 10L
    }
}
