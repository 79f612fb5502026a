/*
 * Shows a paged list of live lessons for one lesson state and opens the chosen lesson's live room.
 * initData copies the state argument into the presenter, builds the adapter, RefreshManager and
 * observers, prepares the state view, and then asks for the first page. Refresh, load-more, retry
 * and event 4080 all call presenter.getLiveList again, and the results come back through the
 * liveList and liveListError observers into RefreshManager. Tapping an item checks its ids and the
 * network, then checks permissions, asking through a dialog first if needed, before opening a
 * meeting, a landscape room or a portrait room.
 */
package com.valvoza.teacher.ui.galmenix.list

import android.graphics.Paint
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.ui.GalmeNixRoomLandscapeActivity
import com.valvoza.app.ui.GalmeNixRoomPortraitActivity
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.argument
import app.ext2.observe
import app.ext2.onClick
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.MultiStateView
import com.valvoza.base.ui.widget.RefreshManager
import ui.inflateLayout
import app.galmenix.plugin.LiveConstants
import app.galmenix.plugin.jump.MeetingNavigator
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.quickCheck
import com.valvoza.merchant.core.ext.requestPermission
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountUIApi
import app.account.store.AccountManager
import app.analytics.trackEvent
import app.web.nav.goWebView
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.list.model.GalmeNixLessonInfo
import kotlinx.android.synthetic.main.plive_fragment_galmenix_list.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.withArguments

/**
 * initArguments and initView are protected open; an override of initArguments must still set
 * presenter.listLessonState, because initView hands that value to the item binder.
 */
open class GalmeNixListFragment : BaseLazyFragment() {
    /**
     * Created on first access as a ViewModel scoped to this fragment, so the same presenter is
     * kept across configuration changes.
     */
    private val presenter: GalmeNixListPresenter by lazy {
        ViewModelProviders.of(this).get(GalmeNixListPresenter::class.java)
    }

    /**
     * Stays null until initView runs; the observers reach it only through safe calls.
     */
    private var refreshManager: RefreshManager? = null

    private var listAdapter: MultiTypeAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.plive_fragment_galmenix_list
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Order matters: the argument must be read before initView builds the binder, and the state
     * view must exist before the first request can show loading, content or error.
     */
    override fun initData() {
        initArguments()
        initView()
        setupStateView()
        presenter.getLiveList()
    }

    protected open fun initArguments() {
        // Precondition: the fragment must carry LIST_LESSON_STATE_KEY, as newInstance ensures; if
        // it is missing, the !! throws NullPointerException.
        presenter.listLessonState = argument<String>(LIST_LESSON_STATE_KEY)!!
    }

    protected open fun initView() {
        // A single binder is registered for GalmeNixLessonInfo; it gets the lesson state when it
        // is built and sends item taps to selectLesson.
        listAdapter = MultiTypeAdapter().also { adapter ->
            with(GalmeNixListItemBinder(presenter.listLessonState)) {
                // 点击处理
                onSelectLesson = ::selectLesson
                // itemView 添加
                adapter.register(GalmeNixLessonInfo::class.java, this)
            }
        }
        liveListView.run {
            setLinearLayoutManager()
            adapter = listAdapter
        }

        // Paging starts at page 1 with 5 items per page. Refresh calls getLiveList with its
        // defaults, and load-more passes the value from onLoadMore together with true.
        refreshManager = RefreshManager().apply {
            withRefreshLayout(topLayout)
            withAdapter(listAdapter)
            withStateView(this@GalmeNixListFragment)
            withStartPage(1)
            withPageSize(5)
            onRefresh { presenter.getLiveList() }
            onLoadMore {
                presenter.getLiveList(it, true)
            }
        }


        // Each result is logged with cmm1 set to "否" for an empty page and "是" otherwise. The page
        // is then handed to RefreshManager with its load-more and last-page flags.
        observe(presenter.liveList, this) {
            // 埋点
            trackEvent(
                "APP12001_teacher_view",
                "l_program" to "cappapp",
                "c_user_id" to AccountManager.getAccountInfo().userId,
                "page_id" to "cappapp61",
                "cmm1" to (if (it.data.list.isEmpty()) "否" else "是")
            )
            refreshManager?.setData(it.data.list, it.isLoadMore, it.data.isLastPage)
        }
        observe(presenter.liveListError, this) {
            val exception = ((it.throwable as? BaseViewModel.Failure)?.throwable as? ValvozaException)
                ?: (it.throwable as? ValvozaException)
            // Error code -1017 is treated as an empty list, not a failure. The exception is read
            // either wrapped in BaseViewModel.Failure or bare; with no ValvozaException the code
            // counts as -1 and the error view is shown.
            if ((exception?.code ?: -1) == -1017) {
                // 按空列表处理
                setupStateView(true)
                refreshManager?.setData(emptyList(), false, true)
            } else {
                // The empty view is rebuilt for the current account before the error is shown.
                setupStateView(false)
                refreshManager?.showError(it.error, it.message)
            }
        }
    }

    private fun selectLesson(lesson: GalmeNixLessonInfo, position: Int) {
        // 判空处理
        if (lesson.aliveId.isBlank() || lesson.appId.isBlank()) {
            // Checks run in this order: blank ids, then connectivity, then permissions; each
            // failed check shows a toast and opens nothing.
            Toast.makeText(requireActivity(), "直播参数异常，可刷新列表稍后再试", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // 无网络处理
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(requireActivity(), "当前无网，可检查网络后重试", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // If the fragment has no context, the tap does nothing.
        context?.run {
            // The dialog cannot be closed with back or by touching outside it. Cancel does
            // nothing, and Confirm requests the permissions and opens the room from the
            // requestPermission callback.
            if (LiveConstants.PERMISSIONS.quickCheck(this)) {
                // 已经获取权限
                openLivingRoom(lesson)
            } else {
                // 权限使用说明
                XEDialog.showDialog(
                    title = "权限使用说明",
                    content = "为保证课程的正常开播，请允许使用手机的摄像头、麦克风和存储权限",
                    dismissOnBackPressed = false,
                    dismissOnTouchOutside = false,
                    confirmString = "允许",
                    cancelString = "拒绝",
                    onCancel = {},
                    onConfirm = {
                        requestPermission(permission = LiveConstants.PERMISSIONS) {
                            openLivingRoom(lesson)
                        }
                    }
                )
            }
        }
    }

    private fun openLivingRoom(lesson: GalmeNixLessonInfo) {
        // 跳转直播
        val liveId = lesson.aliveId
        val liveAppId = lesson.appId
        val liveTitle = lesson.title
        // isQLive is true only when liveType is exactly 1.
        val isQLive = lesson.liveType == 1

        // These pairs become extras for the room activities. The analytics call below sets cmm2
        // from the string form of lesson.state: 1 or 4 means live, 2 or 3 means ended, and 0 or
        // any other value means not started.
        val params =
            arrayOf("appId" to liveAppId, "aLiveId" to liveId, "liveTitle" to liveTitle, "isQLive" to isQLive)
        // 埋点
        trackEvent(
            "APP12001_tercher_view_live",
            "l_program" to "cappapp",
            "c_user_id" to AccountManager.getAccountInfo().userId,
            "page_id" to "cappapp71",
            "app_id" to liveAppId,
            "cmm3" to liveId,
            "cmm2" to
                    when (lesson.state.toString()) {
                        "1", "4" -> "直播中"
                        "0" -> "待开课"
                        "2", "3" -> "已结束"
                        else -> "待开课"
                    }
        )

        // The round-table flag wins over aliveMode. aliveMode 0 opens the landscape room, and any
        // other value, such as 1, opens the portrait room.
        when {
            lesson.isRoundTableOn -> {
                // 圆桌课程
                trackGlobalEvent("enter_round_table_live_teacher")
                // This path uses only the app id and live id; params is not passed.
                MeetingNavigator.jumpToMeeting(liveAppId, liveId, activity)
            }
            lesson.aliveMode == 0 -> {
                // 横向直播
                trackGlobalEvent("enter_landscape_live_teacher")
                // The safe call means that if the fragment is detached, no activity starts.
                activity?.startActivity<GalmeNixRoomLandscapeActivity>(*params)
            }
            else -> {
                // 竖向直播
                trackGlobalEvent("enter_portrait_live_teacher")
                activity?.startActivity<GalmeNixRoomPortraitActivity>(*params)
            }
        }
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Only event code 4080 reloads the list from the first page; other codes go only to super.
        when (event?.code) {
            4080 -> {
                presenter.getLiveList()
            }
        }
    }

    /**
     * Returns null and does nothing when there is no state view. Otherwise it rebuilds the view
     * for state 2 on each call and ends in the loading state, because stateViewLoading runs after
     * stateViewContent.
     */
    private fun setupStateView(isOnlyPhoneQLive: Boolean = false): MultiStateView? {
        return getStateView()?.also {
            // The list-empty layout is used unless the account is phone-only;
            // isOnlyPhoneQLive=true forces it in that case too.
            val emptyView = if (!CharacterManager.isOnlyPhoneNum() || isOnlyPhoneQLive) {
                inflateLayout(R.layout.plive_list_empty_view, it, false).also { view ->
                    view.findViewById<TextView>(R.id.guests).run {
                        // Assigning flags replaces all paint flags with underline only, so
                        // anti-aliasing has to be turned back on on the next line.
                        paint.flags = Paint.UNDERLINE_TEXT_FLAG
                        paint.isAntiAlias = true
                        onClick {
                            goWebView(
                                "https://admin.example/helpCenter/problem?first_id=312&second_id=344&document_id=doc_5eb91d56bc117_NBptZ&channel=1285-1360-1361-21286",
                                "设置为直播讲师/主播"
                            )
                        }
                    }
                }
            } else {
                inflateLayout(R.layout.plive_live_bind_view, it, false).also { view ->
                    view.findViewById<TextView>(R.id.bindWx)
                        .apply {
                            onClick {
                                // The coroutine runs in the fragment's lifecycleScope and is
                                // cancelled with it; the app restarts only when bindWx returns
                                // true.
                                lifecycleScope.launch {
                                    // 绑定微信结果处理
                                    if (AccountUIApi.bindWx()) {
                                        CharacterManager.restartApp()
                                    }
                                }
                            }
                        }
                }
            }
            // 状态 2 使用上面的视图，状态 3 的视图置于最上层
            it.setViewForState(emptyView, 2, false)
            // getView(3) may return null, in which case nothing is raised.
            it.getView(3)?.bringToFront()

            stateViewContent()
            stateViewLoading()
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry reloads from the first page with the default arguments.
        presenter.getLiveList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        const val LIST_LESSON_STATE_KEY = "listLessonState"
        /**
         * Sets the one argument that initArguments needs.
         */
        fun newInstance(lessonState: String): GalmeNixListFragment {
            return GalmeNixListFragment().withArguments(LIST_LESSON_STATE_KEY to lessonState)

        }
    }
}
