/*
 * Shows the list of online students for a live session, with search, pull-to-refresh, mute
 * toggling and live updates to each student's mic, camera and speaking state. Every load goes
 * through getOnLineStudentList, which calls the online-student controller and, 500 ms after its
 * callback, passes the result to showPageView. showPageView copies the result into studentItems,
 * picks one of four view states, toggles the layouts and hands studentItems to the adapter. The
 * adapter is given studentItems itself, so clearing or refilling that list changes the adapter's
 * data. Loads are triggered by view creation, becoming visible, refresh, the online-count LiveData
 * and a 500 ms debounced search.
 */
package com.valvoza.teacher.ui.galmenix.common.student.online

import com.valvoza.teacher.ui.galmenix.R

import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.base.theme.ThemeColors
import app.ext2.gone
import app.ext2.invisible
import app.ext2.runDelayed
import com.valvoza.base.tools.ext.runOnMain
import com.valvoza.base.tools.ext.setLinearLayout
import app.ext2.setOnClick
import com.blankj.utilcode.util.BarUtils
import app.ext2.visible
import app.ext2.visibleIf
import com.valvoza.merchant.core.ui.stateview.StateViewUtils
import com.valvoza.teacher.ui.galmenix.common.GalmeNixContextFragment
import com.valvoza.teacher.ui.galmenix.common.components.LiveComponentHelper
import com.valvoza.teacher.ui.galmenix.common.constants.SdkVersionConfig
import com.valvoza.teacher.ui.galmenix.common.message.components.ForbiddenStudent
import com.valvoza.teacher.ui.galmenix.common.share.ComponentShareHelper
import com.valvoza.teacher.ui.galmenix.common.student.input.InputBoxSearch
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest
import com.valvoza.teacher.ui.galmenix.meeting.model.OnlineStudentEntry
import com.valvoza.teacher.ui.galmenix.meeting.model.StudentSeatInfo
import kotlinx.android.synthetic.main.fragment_student_online_list.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

class StudentOnlineListFragment : GalmeNixContextFragment() {
    var shareCallback: (() -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    fun setOnCloseListener(listener: () -> Unit) { onClose = listener }
    private var adapter: MultiTypeAdapter? = null
    /**
     * Set to true right after the first request in onViewCreated; the online-count observer and
     * setUserVisibleHint only reload once it is true.
     */
    var hasLoaded = false
    private var isSearching = false
    /**
     * Holds the last loaded result, which can mix OnlineStudentEntry, StudentSeatInfo and Boolean
     * items. updateDate passes this same list to the adapter.
     */
    var studentItems = ArrayList<Any>()

    private var forbiddenStudent: ForbiddenStudent? = null
    /**
     * Changes only when a debounced search fires or the search is cleared, not on each keystroke,
     * so refreshes keep using the last searched keyword.
     */
    var searchKeyword = ""
    private val mOptionMicManageControl: OptionMicManageControl by lazy { OptionMicManageControl() }

    private var searchJob: Job? = null

    private fun initView() {
        initRecycleView()
        initClick()
        initObserve()
        // Clears every Paint flag on the search text view.
        searchContent.paint.flags = 0
        StateViewUtils.setEmptyTextColor(this, ThemeColors.getColor(R.color.empty_text_color))
        StateViewUtils.setErrorTextColor(this, ThemeColors.getColor(R.color.error_text_color))
    }

    private fun initClick() {
        clearInput.setOnClick {
            cleanSearchContent()
        }
        searchButton.setOnClick {
            // Cancels any pending debounced search so it cannot switch back to search mode after
            // the search is left.
            searchJob?.cancel()
            isSearching = false
            resetView()
            searchButton.gone()
        }
        btn_refresh.setOnClick {
            ll_content.visible()
            ll_not_student.gone()
            rl_search.gone()
            ll_loading.gone()
            // Reloads with the current keyword and mode, so a refresh during a search repeats that
            // search.
            stateViewLoading()
            getOnLineStudentList(searchKeyword, isSearching)
        }
        btn_share.setOnClick {
            shareCallback?.invoke()
            ComponentShareHelper.open(activity, liveContext)
        }
        searchContent.setOnClick {
            // On SDK levels below SdkVersionConfig.minSdk(), switches the status bar to light mode
            // before the input box opens.
            if (Build.VERSION.SDK_INT < SdkVersionConfig.minSdk()) {
                BarUtils.setStatusBarLightMode(requireActivity(), true)
            }
            openInputBox()
        }
    }

    private fun initObserve() {
        // isShow is passed as false, so this reload does not call setOnlineCount on the same panel
        // whose count it observes. Updates are skipped while searching.
        MeetingComponentHelper.getStudentInfoPanel(liveContext)?.getOnlineCount()?.observe(this) {
            if (hasLoaded && !isSearching) {
                getOnLineStudentList(searchKeyword, isSearching, false)
            }
        }
        MeetingComponentHelper.getStudentJoinLiveController(liveContext)?.currentUserId?.observe(this) {
            // Any exception from refreshing the dialog's user is caught and ignored.
            runCatching {
                StudentCotrolDialog.refreshUser(it)
            }
        }
        // Changes matching rows in place instead of reloading. Example: action "forbid_connect"
        // copies status and sets mic, camera and speak to 0. Any other action copies speak and
        // camera, and copies mic only when micExtra is non-zero.
        MeetingComponentHelper.getStudentJoinLiveController(liveContext)?.onStudentUpdated = { imInfo ->
            adapter?.items?.forEachIndexed { index, info ->
                if (info is OnlineStudentEntry && info.id == imInfo.userId) {
                    if (imInfo.action == "forbid_connect") {
                        info.status = imInfo.status
                        info.micState = 0
                        info.cameraState = 0
                        info.speakState = 0
                    } else {
                        info.speakState = imInfo.speakState
                        if (imInfo.micExtra != 0) {
                            info.micState = imInfo.micExtra
                        }
                        info.cameraState = imInfo.cameraState
                    }
                    adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    private fun initRecycleView() {
        adapter = MultiTypeAdapter()
        adapter?.register(OnlineStudentEntry::class.java, StudentOnlineItemBinder(liveContext, ::onItemClick, { info ->
            mOptionMicManageControl.connectModeClick(info)
        }, ::getSearchKeywordInfo))
        adapter?.register(StudentSeatInfo::class.java, StudentSeatInfoBinder())
        // A Boolean in the result list is drawn as a tip row with one of these two texts.
        adapter?.register(Boolean::class.javaObjectType, BooleanTipBinder("最多展示200个在线用户", "没有更多了"))
        listRecyleView.setLinearLayout()
        disableChangeAnimation(listRecyleView)
        listRecyleView.adapter = adapter
        // Pull-to-refresh reloads with the current keyword and mode. Load-more is off, so the
        // whole list always comes from one request.
        studentRefreshLayout.setOnRefreshListener {
            getOnLineStudentList(searchKeyword, isSearching)
        }
        studentRefreshLayout.setEnableLoadMore(false)
    }

    private fun disableChangeAnimation(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // With no item animator, notifyItemChanged rebinds the row in place with no change
        // animation.
        recyclerView.itemAnimator = null
    }

    private fun getSearchKeywordInfo(): String {
        return searchKeyword
    }

    fun getSearchContent(): String {
        return searchContent.text.toString()
    }

    private fun onItemClick(view: View, info: OnlineStudentEntry) {
        // The dialog's texts and the request both depend on muteState: 1 means the student is
        // muted now, so the action offered is unmuting. Unmuting shows no extra detail line.
        ForbidDialog.show(view, liveContext, info.muteState == 1) {
            val content = if (info.muteState == 1) {
                "确认将“${info.name}”解除禁言吗?"
            } else {
                "确认禁言“${info.name}”吗?"
            }
            val detail = if (info.muteState == 1) {
                null
            } else {
                "禁言后，将无法在本场直播中发表评论或连麦。"
            }
            XEDialog.showDialog(
                content = if (detail == null) content else "$content\n$detail",
                confirmString = "确认"
            ) {
                val forbidRequest = ForbidRequest().apply {
                    // forbidden here means "currently muted", so apiForbidden treats true as a
                    // request to allow talking again.
                    this.forbidden = info.muteState == 1
                    this.userId = info.id
                    this.userName = info.name
                    this.seatIndex = info.seatIndex
                }
                apiForbidden(forbidRequest)
            }
        }
    }

    private fun apiForbidden(request: ForbidRequest) {
        // Creates the ForbiddenStudent helper on first use and reuses it after that.
        val control = forbiddenStudent ?: ForbiddenStudent(liveContext).also { forbiddenStudent = it }
        if (request.forbidden) {
            control.allowTalk(request) {
                // The row's mute state becomes 0 after unmuting and 1 after muting.
                updateItemStatus(request.userId, 0)
            }
        } else {
            control.forbidTalk(request) {
                updateItemStatus(request.userId, 1)
            }
        }
    }

    private fun updateItemStatus(userId: String, status: Int) {
        // Updates every row with this user id and notifies each changed position, so the whole
        // list is not redrawn.
        adapter?.items?.forEachIndexed { index, info ->
            if (info is OnlineStudentEntry && info.id == userId) {
                info.muteState = status
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Used only for search results. An empty result hides the list and shows the search-empty
     * layout, while the search bar stays visible.
     */
    private fun showSearchView(isEmpty: Boolean) {
        if (isEmpty) {
            studentRefreshLayout.gone()
            ll_search_empty.visible()
        } else {
            studentRefreshLayout.visible()
            ll_search_empty.gone()
        }
        ll_not_student.gone()
        ll_content.visible()
        rl_search.visible()
        ll_loading.gone()
    }

    /**
     * Shown while a typed query waits for its debounced search.
     */
    private fun showLoadLayout() {
        ll_loading.visible()
        studentRefreshLayout.gone()
        ll_search_empty.gone()
    }

    /**
     * STATE_SEARCH_EMPTY is not matched here, so the adapter is not notified for an empty search.
     * Its list stays hidden behind the search-empty layout.
     */
    private fun refreshListView(getState: Int, isShow: Boolean) {
        when (getState) {
            STATE_NO_STUDENT -> {
                updateDate(studentItems)
                if (isShow) {
                    updateStudentCount()
                }
            }

            STATE_HAS_STUDENT -> {
                updateDate(studentItems)
                if (isShow) {
                    updateStudentCount()
                }
            }

            STATE_SEARCH_HAS_RESULT -> {
                updateDate(studentItems)
            }
            else -> Unit
        }
    }

    private fun updateStudentCount() {
        if (studentItems.isEmpty()) {
            MeetingComponentHelper.getStudentInfoPanel(liveContext)?.setOnlineCount(0)
        } else {
            // Each StudentSeatInfo item sets the panel count in turn, so when there are several
            // the last one's getOnlineCount wins. An empty list sets 0.
            studentItems.filterIsInstance<StudentSeatInfo>().forEach { seatInfo ->
                MeetingComponentHelper.getStudentInfoPanel(liveContext)
                    ?.setOnlineCount(seatInfo.getOnlineCount())
            }
        }
    }

    private fun updateDate(items: List<Any>) {
        // Adapter changes and finishRefresh are posted to the main thread because load callbacks
        // may arrive elsewhere.
        runOnMain {
            adapter?.items = items
            adapter?.notifyDataSetChanged()
            studentRefreshLayout.finishRefresh()
        }
    }

    /**
     * Synchronized so two overlapping results cannot interleave the clear and refill of
     * studentItems.
     */
    @Synchronized
    private fun showPageView(isSearch: Boolean, items: List<Any>, isShow: Boolean) {
        studentItems.clear()
        studentItems.addAll(items)
        val state = getViewState(isSearch)
        showPage(state)
        refreshListView(state, isShow)
    }

    private fun showPage(state: Int) {
        when (state) {
            STATE_NO_STUDENT -> showStateView(true)
            STATE_HAS_STUDENT -> showStateView(false)
            STATE_SEARCH_EMPTY -> showSearchView(true)
            STATE_SEARCH_HAS_RESULT -> showSearchView(false)
        }
    }

    private fun showStateView(isShow: Boolean) {
        if (isShow) {
            ll_not_student.visible()
            ll_content.gone()
        } else {
            ll_not_student.gone()
            ll_content.visible()
            rl_search.visible()
            studentRefreshLayout.visible()
        }
        ll_loading.gone()
        ll_search_empty.gone()
    }

    /**
     * Example: a search that returns nothing gives STATE_SEARCH_EMPTY (3). A normal load with
     * items gives STATE_HAS_STUDENT (2).
     */
    private fun getViewState(isSearch: Boolean): Int {
        return if (studentItems.isEmpty()) {
            if (isSearch) STATE_SEARCH_EMPTY else STATE_NO_STUDENT
        } else {
            if (isSearch) STATE_SEARCH_HAS_RESULT else STATE_HAS_STUDENT
        }
    }

    private fun cleanSearchContent() {
        searchContent.setText(null)
        searchKeyword = ""
        clearInput.invisible()
    }

    /**
     * The input box reads the current text through getSearchContent and reports each edit to
     * onTextChanged.
     */
    private fun openInputBox() {
        InputBoxSearch(requireActivity(), ::getSearchContent, ::onTextChanged).show()
    }

    private fun onTextChanged(text: CharSequence?) {
        searchContent.text = "$text"
        val length = text?.length ?: 0
        // The clear button shows only when there is text. The search button and loading layout
        // appear on any change, even an empty one.
        clearInput.visibleIf(length > 0)
        searchButton.visible()
        showLoadLayout()
        searchJob?.cancel()
        // Wait for typing to pause before searching
        searchJob = activity?.lifecycleScope?.launch {
            delay(500L)
            searchKeyword = "$text"
            isSearching = true
            getOnLineStudentList(searchKeyword, isSearching)
        }
    }

    private fun resetView() {
        // Clears the keyword first, so the reload requests the full list with an empty keyword.
        cleanSearchContent()
        getOnLineStudentList(searchKeyword, isSearching)
    }

    private fun getOnLineStudentList(keyword: String, isSearch: Boolean, isShow: Boolean = true) {
        // Success and failure both wait 500 ms and then call stateViewContent. A failure leaves
        // studentItems and the layouts as they were.
        MeetingComponentHelper.getOnlineStudentController(liveContext).requestOnlineStudentList(keyword, isSearch, {
            runDelayed(500) {
                stateViewContent()
                // Any exception thrown while showing the page is caught and dropped.
                runCatching {
                    showPageView(isSearch, it, isShow)
                }
            }
        }, {
            runDelayed(500) {
                stateViewContent()
            }
        })
    }

    override fun onStateViewRetryListener() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_student_online_list
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        mOptionMicManageControl.bindLiveContext(liveContext)
        // The first load uses an empty keyword and non-search mode.
        getOnLineStudentList(searchKeyword, isSearching)
        hasLoaded = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads each time the page becomes visible after the first load, keeping the current
        // search.
        if (isVisibleToUser && hasLoaded) {
            getOnLineStudentList(searchKeyword, isSearching)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every observer that this fragment registered on the online-count LiveData.
        MeetingComponentHelper.getStudentInfoPanel(liveContext)?.getOnlineCount()?.removeObservers(this)
    }


    companion object {
        /**
         * View states returned by getViewState and used by showPage and refreshListView.
         */
        const val STATE_NO_STUDENT = 1
        const val STATE_HAS_STUDENT = 2
        const val STATE_SEARCH_EMPTY = 3
        const val STATE_SEARCH_HAS_RESULT = 4
    }
}
