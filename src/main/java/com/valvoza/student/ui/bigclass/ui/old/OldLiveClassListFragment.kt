/*
 * Shows a paged, pull-to-refresh list of live classes filtered by a status kept in the companion
 * object, requesting data from an activity-scoped LivePresenter and rendering it through a
 * MultiTypeAdapter. setupViews wires the RecyclerView, adapter, RefreshManager and presenter
 * observers, so it must run before results arrive; initData calls it. Loads start on resume, on
 * state-view retry, on refresh and load-more, when a lesson click returns false, and whenever
 * classStatus is assigned, because its setter runs the callback this instance installs. Successful
 * pages go to RefreshManager.setPageData; errors either show the empty state or go to
 * RefreshManager.showError.
 */
package com.valvoza.student.ui.bigclass.ui.old

import android.graphics.Color
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext2.Event
import com.valvoza.base.tools.ext.initLinear
import app.ext2.observeData
import app.ext2.string
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.impl.stateView
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.binder.BigClassItemBinder
import com.valvoza.student.ui.bigclass.manager.LiveClassListController
import com.valvoza.student.ui.bigclass.model.ClassItemInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.android.synthetic.main.bigclass_old_list_fragment.*
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter

open class OldLiveClassListFragment : BaseLazyFragment() {
    /**
     * Scoped to the activity, so every fragment of this class in the same activity shares one
     * presenter instance.
     */
    private val presenter: LivePresenter by lazy {
        ViewModelProviders.of(requireActivity()).get(LivePresenter::class.java)
    }
    //刷新管理
    private var refreshManager: RefreshManager? = null
    private val listController by lazy {
        LiveClassListController(requireContext())
    }
    /**
    * 列表适配器
    */
    private var listAdapter: MultiTypeAdapter? = null
    /**
     * Kept as one fixed lambda so onDestroyView can compare it by identity with
     * refreshCallWhenSetStatus and clear the callback only while this fragment still owns it.
     */
    private val refreshCall: () -> Unit = { loadClassList() }
    override fun getLayoutId(): Int = R.layout.bigclass_old_list_fragment

    override fun isRegisterEventBus(): Boolean = true

    override fun onResume() {
        super.onResume()
        // Reloads on every resume with the current classStatus and an empty second argument,
        // unlike load-more, which also passes a page number and true.
        loadClassList()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        loadClassList()
    }

    override fun initData() {
        setupViews()
    }

    private fun loadClassList() {
        presenter.getClassList(classStatus, "")
    }


    /**
     * 初始化view
     */
    open fun setupViews() {
        bigclas_rv.initLinear()
        bigclas_rv
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Sends false only when item 0 is fully visible; any other position,
                        // including -1 when no item is fully visible, sends true.
                        val firstItemPosition =
                                (bigclas_rv.layoutManager as LinearLayoutManager)
                                        .findFirstCompletelyVisibleItemPosition()
                        OldLiveClassContainFragment.scrollStateCallback?.invoke(firstItemPosition != 0)
                    }
                })


        listAdapter = MultiTypeAdapter().apply {
            register(
                    ClassItemInfo::class.java,
                    BigClassItemBinder().apply {
                        // A false result from lessonClick reloads the list; a true result leaves
                        // it as it is.
                        onLessonClick = { lesson, position, isReview ->
                            if (!listController.lessonClick(lesson, position, isReview, "main")) {
                                loadClassList()
                            }
                        }
                    }
            )
            bigclas_rv.adapter = this
        }

        refreshManager = RefreshManager().apply {
            withRefreshLayout(topLayout)
            withAdapter(listAdapter)
            withStateView(this@OldLiveClassListFragment)
            // Pages start at 1 with 10 items each; setOnLoadMore passes its page number to
            // getClassList along with true.
            withStartPage(1)
            withPageSize(10)
            setOnRefresh {
                loadClassList()
            }
            setOnLoadMore {
                presenter.getClassList(classStatus, "", it, true)
            }
        }


        // stateViewContent clears any other state view first, then the list, the response's
        // refresh flag and hasMore are handed to RefreshManager.
        presenter.classListSuc.observeData(this@OldLiveClassListFragment) { response ->
            stateViewContent()
            refreshManager?.setPageData(
                    response.data.list,
                    response.isRefresh,
                    response.data.hasMore
            )
        }
        presenter.classListError.observeData(this@OldLiveClassListFragment) {
            stateViewContent()
            // Takes the ValvozaException from the error's throwable, else from the error object
            // itself; if neither is one, the code counts as -1.
            val exception = it.throwable as? ValvozaException
                    ?: (it as? ValvozaException)
            // Only code 1 shows the empty state and stops both spinners directly; any other code,
            // including -1, goes through showError with the error's refresh flag.
            if ((exception?.code ?: -1) == 1) {
                stateViewEmpty()
                topLayout?.finishRefresh()
                topLayout?.finishLoadMore()
            } else {
                refreshManager?.showError(it.isRefresh, it.msg as Any)
            }
        }

        // Makes this instance the target of classStatus assignments; the instance that ran
        // setupViews last wins.
        refreshCallWhenSetStatus = refreshCall
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This reset goes through the setter, so it runs the current callback, possibly this
        // fragment's own refreshCall, before the check below clears it.
        classStatus = LivePresenter.ClassStatus.All
        // Identity check so a newer instance that has already replaced the callback keeps it.
        if (refreshCallWhenSetStatus === refreshCall) {
            refreshCallWhenSetStatus = {}
        }
    }

    override fun stateViewEmpty() {
        // When isOnlyPhoneNum is true, the empty view's bindWx button launches
        // AccountUIApi.bindWx; when isOnlyWeChat is true, bindPhone launches
        // AccountUIApi.bindPhone; the app restarts only if the call returns true. Other accounts
        // see a message formatted with classStatus.desc.
        if (CharacterManager.isOnlyPhoneNum()) {
            stateViewEmpty(R.layout.bigclass_live_bind_view, R.id.bindWx, -1, { lifecycleScope.launch {
                if (AccountUIApi.bindWx()) {
                    CharacterManager.restartApp()
                }
            } }, {})
            stateView?.getView(3)?.bringToFront()
        } else if (CharacterManager.isOnlyWeChat()) {
            stateViewEmpty(R.layout.bigclass_live_bind_view_phone, R.id.bindPhone, -1, { lifecycleScope.launch {
                if (AccountUIApi.bindPhone()) {
                    CharacterManager.restartApp()
                }
            } }, {})
            stateView?.getView(3)?.bringToFront()
        } else {
            stateViewEmpty(
                R.mipmap.appui_empty_view_course,
                string(R.string.bigclass_search_old_empty_text).format(classStatus.desc)
            )
        }
        stateView?.getView(2)?.setBackgroundColor(Color.WHITE)
        // Always passes true to the container's scroll callback, the same value onScrolled sends
        // when item 0 is not fully visible.
        OldLiveClassContainFragment.scrollStateCallback?.invoke(true)
    }

    override fun <T> onEvent(event: Event<T>) {
        // Only this event code triggers the conflict prompt; every other code is ignored.
        if (event?.code == 65569) {
            listController.showConflict("main")
        }
    }

    companion object {
        /**
         * 刷新回调
         */
        var refreshCallWhenSetStatus: () -> Unit = {}

        /**
         * 筛选状态
         */
        fun changeStatus(status: LivePresenter.ClassStatus) {
            // Same as assigning classStatus directly, so it also runs refreshCallWhenSetStatus.
            classStatus = status
        }

        /**
         * Shared by all instances; every later getClassList call reads the value set here.
         */
        var classStatus: LivePresenter.ClassStatus = LivePresenter.ClassStatus.All
                /**
                 * 设置筛选状态
                 */
        set(value) {
            // Every assignment, including the reset in onDestroyView, runs
            // refreshCallWhenSetStatus. That callback points at whichever instance ran setupViews
            // last, until that instance's view is destroyed.
            field = value
            refreshCallWhenSetStatus()
        }

        /**
         * Returns a new instance on each call, with no arguments set.
         */
        fun getInstance(): OldLiveClassListFragment {
            return OldLiveClassListFragment()
        }
    }
}
