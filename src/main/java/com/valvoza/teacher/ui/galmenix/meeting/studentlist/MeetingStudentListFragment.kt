/*
 * Shows a meeting dialog that lists students' mic-connection entries in a multi-type RecyclerView,
 * with a switch row, divider, student rows, an empty row and a Boolean tip row. onInit binds
 * ConnectMicController, registers the binders, wires the observers and then requests the list. The
 * list arrives through studentListData into setStudentList, which keeps a copy in studentList and
 * rebuilds the adapter items with buildListItems. Link-mic and switch callbacks from the join-live
 * controller change that copy or the switch row. While the list is non-empty, RefreshController
 * runs a 500 ms timer that refreshes each student row's time in place.
 */
package com.valvoza.teacher.ui.galmenix.meeting.studentlist

import app.live.meeting.components.meetingController

import com.valvoza.teacher.ui.galmenix.R

import android.view.View
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.theme.ThemeColors
import app.ext2.observeNoStick as observeChange
import com.valvoza.base.tools.ext.runOnMain as runOnUiThread
import com.valvoza.base.tools.ext.setLinearLayout as setupLinearLayout
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.teacher.ui.galmenix.common.student.online.BooleanTipBinder
import com.valvoza.teacher.ui.galmenix.meeting.components.MeetingComponentHelper
import com.valvoza.teacher.ui.galmenix.meeting.dialog.GalmeNixMeetingDialogFragment
import com.valvoza.teacher.ui.galmenix.meeting.model.ApplyTitleInfo
import com.valvoza.teacher.ui.galmenix.meeting.model.ForbidRequest
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.bean.EmptyStudentBean
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.bean.SwitchItem
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.binder.DividerBinder
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.binder.EmptyStudentBinder
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.binder.StudentItemBinder
import com.valvoza.teacher.ui.galmenix.meeting.studentlist.binder.SwitchBtnBinder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import me.drakeet.multitype.MultiTypeAdapter

class MeetingStudentListFragment : GalmeNixMeetingDialogFragment() {
    private var adapter: MultiTypeAdapter? = null
    /**
     * Lazy, so construction (and its lifecycle registration) waits until a callback or
     * setStudentList first needs it.
     */
    private val mConnectMicController by lazy { ConnectMicController() }
    /**
     * The observer is added on first use, which may be after start; the lifecycle then replays
     * onStart, but started is still false, so no timer begins yet.
     */
    private val refreshController by lazy { RefreshController(this) }
    /**
     * The fragment's copy of the current entries: setStudentList replaces it, removeStudentByName
     * prunes it, isHasApply and handleImInfo read it.
     */
    private var studentList = ArrayList<ForbidRequest>()

    private fun removeStudentByName(name: String) {
        // Every entry with that userName is removed, so duplicates all go; an unmatched name
        // leaves the list as it is.
        studentList.removeAll(studentList.filter { it.userName == name })
    }

    /**
     * On success the state view switches to content; the rows themselves are filled when
     * studentListData delivers.
     */
    private fun getDataList() {
        getMeetingScope().meetingController().getStudentConnectList(
            { stateViewContent() },
            { onLoadError(it) }
        )
    }

    private fun onLoadError(err: Throwable) {
        val failure = err as? BaseViewModel.Failure
        // The error may arrive wrapped in a Failure or as a bare ValvozaException. Both are
        // unwrapped, and the code falls back to -1 when neither applies.
        val exception = failure?.error as? ValvozaException ?: err as? ValvozaException
        // Example: a bare IllegalStateException("x") matches neither form, so code is -1 and
        // content is "x"; a null message gives "".
        val code = exception?.code ?: -1
        val content = exception?.errorMsg ?: failure?.content ?: err.message ?: ""
        stateViewError(code, content)
    }

    private fun initObserver() {
        // Observed before the first request in onInit, so the reply from getDataList is not
        // missed.
        MeetingComponentHelper.getStudentListComponent(getMeetingScope())?.studentListData?.observeChange(this) { setStudentList(it) }
        MeetingComponentHelper.getStudentJoinLiveController(getMeetingScope())?.onMicClosed = {
            getMeetingScope().meetingController().getStudentConnectList()
        }
        MeetingComponentHelper.getStudentJoinLiveController(getMeetingScope())?.onLinkMicChanged = { imInfo ->
            mConnectMicController.handleImInfo(imInfo, studentList) { updateType ->
                when (updateType) {
                    // Branch 0 shows the list as it now stands and restarts or stops the row timer
                    // to match whether any entries remain.
                    0 -> {
                        updateAdapterData(studentList)
                        refreshController.updateTag("connect", studentList.isNotEmpty())
                    }
                    1 -> {
                        // Branch 1 drops every entry for the notifying user before rebuilding the
                        // rows.
                        removeStudentByName(imInfo.userName)
                        updateAdapterData(studentList)
                    }
                }
            }
        }
        MeetingComponentHelper.getStudentJoinLiveController(getMeetingScope())?.onMicSwitched = {
            updateSwitch(it)
        }
    }

    private fun initRecycleView() {
        requireView().findViewById<TextView>(R.id.tv_student_list_title).text = ThemeColors.getString(
            R.string.student_list_title
        )
        val multiTypeAdapter = MultiTypeAdapter()
        // The empty-row binder gets a callback that dismisses the whole dialog.
        multiTypeAdapter.register(EmptyStudentBean::class.java, EmptyStudentBinder(getMeetingScope()) {
            getDialogHolder()?.dialog?.dismiss()
        })

        multiTypeAdapter.register(SwitchItem::class.java, SwitchBtnBinder({ isChecked, btnView ->
            mConnectMicController.setConnectSwitch(isChecked) { btnView.setCheckedImmediatelyNoEvent(it) }
        }, { btnView, currentState ->
            mConnectMicController.handleSwitchClick(currentState, ::isHasApply) {
                btnView.view.isChecked = it
            }
        }))
        multiTypeAdapter.register(ApplyTitleInfo::class.java, DividerBinder())
        multiTypeAdapter.register(ForbidRequest::class.java, StudentItemBinder({ meetingStudentInfo ->
            mConnectMicController.handleItemClick(meetingStudentInfo)
        }, { studentInfo ->
            mConnectMicController.handleMic(studentInfo) {
                adapter?.notifyDataSetChanged()
            }
        }))
        // Boolean items are registered by their boxed class, because list items are held as
        // objects.
        multiTypeAdapter.register(
            Boolean::class.javaObjectType,
            BooleanTipBinder("申请连麦用户已达上限200人", "没有更多了")
        )

        adapter = multiTypeAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_student_list).run {
            setupLinearLayout()
            adapter = multiTypeAdapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_student_list).run {
            setOnRefreshListener {
                // finishRefresh is called in setStudentList when the new data arrives, not here.
                getDataList()
            }
            // Only pull-to-refresh is used; paging is turned off.
            setEnableLoadMore(false)
        }
    }

    private fun applyStateViewColor() {
        // Recolors the action text on the state-view page from getView(1) if that text is a
        // ShapeTextView; nothing changes when the page or view is absent.
        getStateView()?.getView(1)?.run {
            (findViewById<View>(R.id.tv_state_action) as? ShapeTextView)?.setTextColor(
                ThemeColors.getColor(
                    R.color.state_action_text
                )
            )
        }
    }

    /**
     * True when any entry's applyStatus equals STATE_ON; false for an empty list.
     */
    private fun isHasApply(): Boolean = studentList.any { it.applyStatus == STATE_ON }

    /**
     * Called from the timer, so it returns quietly when the adapter or its items are not set.
     */
    private fun refreshVisibleItems() {
        val currentAdapter = adapter ?: return
        val items = currentAdapter.items ?: return
        for ((index, item) in items.withIndex()) {
            if (item !is ForbidRequest) continue
            // Each student row gets its time updated before its refresh is posted.
            mConnectMicController.updateTime(item)
            val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_student_list)
            if (recyclerView != null && (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout)) {
                // Sentinel is passed as a payload, so the binder's bind gets a non-empty payload
                // list for this change instead of a plain full bind.
                currentAdapter.notifyItemChanged(index, Sentinel)
            }
        }
    }

    private fun updateAdapterData(list: List<ForbidRequest>) {
        // The adapter change is run through runOnMain, since this is reached from the link-mic
        // callback.
        runOnUiThread {
            adapter?.items = mConnectMicController.buildListItems(list, MeetingComponentHelper.getStudentListComponent(getMeetingScope())?.isConnectEnabled)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setStudentList(list: List<ForbidRequest>) {
        studentList.clear()
        studentList.addAll(list)
        // Overwrites the themed title set in initRecycleView.
        requireView().findViewById<TextView>(R.id.tv_student_list_title).text = "学员连麦管理"
        adapter?.items = mConnectMicController.buildListItems(list, MeetingComponentHelper.getStudentListComponent(getMeetingScope())?.isConnectEnabled)
        adapter?.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_student_list).finishRefresh()
        // Keeps the "connect" tag on only while entries exist, which starts or stops the row
        // timer.
        refreshController.updateTag("connect", studentList.isNotEmpty())
    }

    private fun updateSwitch(checked: Boolean) {
        (adapter?.items?.get(0) as? SwitchItem)?.checked = checked
        runOnUiThread {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onInit() {
        super.onInit()
        // The controller is bound and the adapter built before observers and the request, so
        // setStudentList finds a non-null adapter.
        mConnectMicController.bind(this, getMeetingScope())
        stateViewLoading()
        initRecycleView()
        initObserver()
        getDataList()
        applyStateViewColor()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Repeats the same request and handlers as getDataList.
        getMeetingScope().meetingController().getStudentConnectList(
            { stateViewContent() },
            { onLoadError(it) }
        )
    }

    override fun onStop() {
        super.onStop()
        // Swaps in a fresh MutableLiveData and observes it again, so later posts go to the new
        // instance, which this fragment still watches.
        MeetingComponentHelper.getStudentListComponent(getMeetingScope())?.studentListData = MutableLiveData()
        MeetingComponentHelper.getStudentListComponent(getMeetingScope())?.studentListData?.observeChange(this) { setStudentList(it) }
    }

    override fun getLayoutId(): Int = R.layout.fragment_meeting_student_list

    override fun isStateViewDefaultLoading(): Boolean = false

    /**
     * Null when there is no dialog holder or dialog.
     */
    fun isPopupShowing(): Boolean? = getDialogHolder()?.dialog?.isShow

    // Payload for partial item refreshes
    object Sentinel

    // Periodically refreshes the student items while at least one tag is active
    inner class RefreshController(owner: LifecycleOwner) : DefaultLifecycleObserver {
        private var disposable: Disposable? = null
        /**
         * Each tag is held once; the timer should run while the set is non-empty.
         */
        private val tags = LinkedHashSet<String>()
        /**
         * Tracks whether a timer is wanted; onStop disposes the timer but leaves this true, so
         * onStart starts it again.
         */
        private val started = AtomicBoolean(false)

        init {
            owner.lifecycle.addObserver(this)
        }

        private fun startIfNeeded() {
            if (started.compareAndSet(false, true)) {
                startTimer()
            }
        }

        private fun startTimer() {
            // Any running subscription is disposed first, so repeated onStart calls never stack
            // timers.
            disposeTimer()
            // Ticks every 500 ms and is observed on the main thread, so refreshVisibleItems
            // touches views there.
            disposable = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshVisibleItems()
                }
        }

        private fun stopIfNeeded() {
            if (started.compareAndSet(true, false)) {
                disposeTimer()
            }
        }

        private fun disposeTimer() {
            disposable?.dispose()
            disposable = null
        }

        fun updateTag(tag: String, isAdd: Boolean) {
            if (isAdd) addTag(tag) else removeTag(tag)
        }

        /**
         * Example: adding "connect" to an empty set makes its size 1, started flips from false to
         * true and the timer starts; a second add of the same tag does nothing new.
         */
        fun addTag(tag: String) {
            tags.add(tag)
            if (tags.isNotEmpty()) {
                startIfNeeded()
            }
        }

        fun removeTag(tag: String) {
            tags.remove(tag)
            // Only the last removal stops the timer; removing one of two tags keeps it running.
            if (tags.isEmpty()) {
                stopIfNeeded()
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            if (started.get()) {
                startTimer()
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            disposeTimer()
        }
    }

    companion object {
        /**
         * An entry whose applyStatus equals STATE_ON makes isHasApply true.
         */
        const val STATE_ON = 1
        const val STATE_OFF = 0
        const val TYPE_APPLY = 1
        const val TYPE_SPEAK = 2
        const val KIND_NONE = 0
        const val KIND_FIRST = 1
        const val KIND_SECOND = 2
        const val KIND_THIRD = 3
        const val MODE_DEFAULT = 0
        const val MODE_ACTIVE = 1
        const val MODE_PENDING = 2
        const val MODE_IDLE = 0
    }
}
