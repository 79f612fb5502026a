/*
 * Shows a paged list of lessons filtered by a lesson state, and opens a live room when a lesson is
 * picked. initData creates the presenter, applies the state from the arguments, wires the
 * RecyclerView, adapter and RefreshManager, then starts the first load; the presenter's list and
 * error LiveData feed RefreshManager. An event-bus event can change the state and reload. Picking
 * a lesson asks the presenter for start parameters, then either launches the room or turns the
 * failure into a tracked reason and a toast.
 */
package com.valvoza.student.ui.smallclass.list

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.student.ui.smallclass.R
import github.library.utils.Error
import com.valvoza.base.track.Analytics
import com.valvoza.base.tools.ext.ArgumentUtils
import com.valvoza.base.tools.ext.Event
import com.valvoza.base.tools.ext.LiveDataUtils
import com.valvoza.base.tools.ext.RecyclerViewUtils
import com.valvoza.base.tools.ext.StringUtils
import com.valvoza.base.tools.ext.ToastUtils
import com.valvoza.base.log.LogUtils
import com.valvoza.merchant.sdk.core.service.smallclass.LessonInfo
import com.valvoza.student.ui.smallclass.live.LiveRoomLauncher
import com.valvoza.merchant.account.user.data.manager.UserManager
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.support.v4.withArguments

open class SmallClassListFragment : BaseLazyFragment() {

    /**
     * Assigned only in initData, so onEvent, retry and the click path all rely on initData having
     * run first.
     */
    protected lateinit var presenter : LessonListPresenter

    private var listAdapter : MultiTypeAdapter? = null
    private var refreshManager : RefreshManager? = null

    companion object {
        /**
         * Stores the state under LESSON_STATE_KEY, which initArguments reads back into the
         * presenter.
         */
        fun newInstance(listState: Int): SmallClassListFragment = SmallClassListFragment().withArguments(
            LESSON_STATE_KEY to listState
        )

        const val LESSON_STATE_KEY = "listLessonState"
        /**
         * Event code that makes onEvent switch the list state and reload; the event's data must be
         * an Int.
         */
        const val EVENT_LESSON_STATE = 274
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> onEvent(event: Event<T>?) {
        super.onEvent(event)
        val code = event?.code()

        when(code) {
            EVENT_LESSON_STATE -> {
                stateViewLoading()
                // Inside this branch the code matched, so event is non-null; the cast throws if
                // the data is not an Int.
                presenter.setListLessonState(event?.data() as Int)
                presenter.loadLessonList()
            }
            else -> {}
        }
    }

    override fun initData() {

        // ViewModelProviders scopes the presenter to this fragment, so it outlives configuration
        // changes of the view.
        presenter = ViewModelProviders.of(this).get(LessonListPresenter::class.java)

        // The state from the arguments is set before the first loadLessonList, so the first
        // request already uses it.
        initArguments()
        initView()
        //进入Fragment就开始加载
        presenter.loadLessonList()
    }

    override fun getLayoutId(): Int {
        return R.layout.smallclass_fragment_small_class_list
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.loadLessonList()
    }

    override fun stateViewEmpty() {

        val lessonListState = presenter.getListLessonState()
        // State 0 maps to the not-finished label, 1 to the finished label, and any other value,
        // null included, to an empty string that is placed into the empty-search template.
        val lessonListStateString = when (lessonListState) {
            0 -> StringUtils.string(this, R.string.smallclass_list_lesson_state_not_finished)
            1 -> StringUtils.string(this, R.string.smallclass_list_lesson_state_finished)
            else -> ""
        }

        stateViewEmpty(R.mipmap.appui_empty_view_course, String.format(StringUtils.string(this, R.string.smallclass_search_empty_text), lessonListStateString))
    }

    protected open fun initArguments() {
        // Read as Int?, so a missing argument passes null to the presenter rather than throwing.
        presenter.setListLessonState(ArgumentUtils.get(this, LESSON_STATE_KEY) as Int?)
    }

    protected open fun initView(){

        //ListView Setting
        val listView = requireView().findViewById<RecyclerView>(R.id.listView)
        RecyclerViewUtils.setLinearLayoutManager(listView)

        // The binder's click callback is the only way into selectLesson.
        val lessonInfoAdapter = MultiTypeAdapter().also { adapter ->
            adapter.register (LessonInfo::class.java, LessonInfoBinder().also { lessonInfoBinder ->
                lessonInfoBinder.setOnSelectLesson { lessonInfo, position ->
                    selectLesson(lessonInfo, position)
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.listView).let {
            it.adapter = lessonInfoAdapter
            listAdapter = lessonInfoAdapter
        }

        // Pull-to-refresh reloads from the start, while load-more calls loadLessonList(true); the
        // manager holds the same adapter, so showData and showError act on the visible list.
        refreshManager = RefreshManager().also { refreshManager ->
            requireView().findViewById<SmartRefreshLayout>(R.id.topLayout).let {
                refreshManager.refreshLayout = it
            }
            refreshManager.adapter = lessonInfoAdapter
            refreshManager.owner = this
            refreshManager.startPage = 0
            refreshManager.pageSize = 10
            refreshManager.onRefreshListener = {
                presenter.loadLessonList()
            }
            refreshManager.onLoadMoreListener = {
                presenter.loadLessonList(true)
            }
        }

        //Handle List Change
        LiveDataUtils.observe(presenter.getLessonList(), this) { listData ->
            stateViewContent()
            // Passes whether this page came from a load-more and whether more pages exist, so the
            // manager can decide how to show it and whether to allow further loading.
            refreshManager?.showData(listData.data.list, listData.isLoadMore, listData.data.hasMore)
        }

        LiveDataUtils.observe(presenter.getLessonListError(), this) { failure ->
            stateViewContent()
            refreshManager?.showError(failure.errorType, failure.errorMessage)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getUserId(): String? {
        return UserManager.getInstance().userId
    }

    private fun selectLesson(lesson: LessonInfo, position: Int) {
        // Only an empty id stops the click; a null lessonId or roomId gives null == true, which is
        // false, so it goes on.
        if (lesson.lessonId?.isEmpty() == true || lesson.roomId?.isEmpty() == true) {
            return
        }
        Analytics.track("enter_live_room", "user_id" to getUserId())
        stateViewLoading()
        // Each click observes a fresh LiveData from the presenter, bound to this fragment's
        // lifecycle.
        LiveDataUtils.observe(presenter.getLessonStartParams(lesson), this) { r ->
            stateViewContent()
            val lessonStartParams = r.getOrNull()
            if (r.isSuccess && lessonStartParams != null) {
                startLesson(lesson, lessonStartParams)
                return@observe
            }
            val failure = r.exceptionOrNull()
            // A BaseViewModel.Failure is unwrapped to its inner exception, so the branches below
            // classify the underlying cause.
            val error = if (failure is BaseViewModel.Failure) failure.exception else failure
            var errorReason: String
            var toastMessage: String
            when (error) {
                is LessonStartException -> {
                    errorReason = error.reason
                    toastMessage = error.message!!
                }
                is BaseViewModel.Failure -> {
                    when (error.errorType) {
                        Error.NetWork -> {
                            errorReason = "connection error"
                            toastMessage = "网络异常"
                        }
                        Error.Internal -> {
                            errorReason = "data error"
                            toastMessage = "数据异常"
                        }
                        Error.Server -> {
                            errorReason = "server error"
                            toastMessage = "服务器异常"
                        }
                        else -> {
                            errorReason = error.errorMessage
                            toastMessage = "网络异常"
                        }
                    }
                }
                is ValvozaException -> {
                    val httpError: ValvozaException = error
                    // Code 2 is tracked as "blocked" and shows the server's own message; every
                    // other code gets the generic server toast.
                    if (httpError.code == 2) {
                        errorReason = "blocked"
                        toastMessage = httpError.errorMessage
                    } else {
                        errorReason = "api error"
                        toastMessage = "服务器异常"
                    }
                }
                else -> {
                    errorReason = "unknown"
                    toastMessage = "网络异常"
                }
            }
            // Every failure branch ends here: the reason is tracked, then the toast is shown.
            trackEventStartFail(errorReason)
            ToastUtils.show(toastMessage)
        }
    }

    private fun startLesson(
        lessonInfo: LessonInfo,
        lessonStartParams: LessonStartParams
    ) {
        // The !! reads of classId, startTime and endTime throw inside this try, so a lesson with
        // missing data ends in the catch, not a crash.
        try {
            // Uses the params nickname unless it is null or blank, then the account nickname, then
            // "". Example: a nickname of "  " is blank, becomes null, and falls back to the
            // account nickname.
            val userNickname = (lessonStartParams.nickname.orEmpty().ifBlank { null } ?: UserManager.getInstance().nickname).orEmpty()
            // Type 0 passes 0; any other type, or null, passes 7.
            val stmState = when (lessonInfo.lessonType?.toInt()) {
                0 -> 0
                else -> 7
            }
            // Levels 0, 1 and 2 become 1, 2 and 3; any other level, or null, becomes 4. Example:
            // level 2 gives 3.
            val resolutionRatio = when(lessonInfo.resolutionLevel?.toInt()) {
                0 -> 1
                1-> 2
                2 -> 3
                else-> 4
            }

            Analytics.track("enter_smallclass_live")

            LiveRoomLauncher.start(
                requireActivity(),
                lessonStartParams.userId,
                userNickname,
                UserManager.getInstance().avatar,
                lessonStartParams.signature,
                lessonStartParams.appKey,
                lessonStartParams.token,
                lessonInfo.classId!!.toString(),
                stmState, resolutionRatio,
                 lessonInfo.lessonName ?: "",
                lessonInfo.className ?: "",
                lessonInfo.startTime!!,
                 lessonInfo.endTime!!
            )

            // Tracked only when LiveRoomLauncher.start returns without throwing.
            Analytics.track("enter_live_room_success", "user_id" to getUserId())
        } catch (e: Exception) {
            LogUtils.printError(e)
            ToastUtils.show("无法进入课程")
            // A null exception message is tracked as the text "null", because toString is called
            // on the nullable message.
            trackEventStartFail(e.message.toString())
        }
    }

    /**
     * Shared by the start-parameter failure path and the launch catch block, so both report under
     * one event name.
     */
    private fun trackEventStartFail(reason: String) {
        Analytics.track("enter_live_room_fail", "user_id" to getUserId(), "reason" to reason)
    }

}
