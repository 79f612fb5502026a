/*
 * Hosts the study page: on its first lazy load it sets up the header, the bottom learning-center
 * panel, the shop and living panels and the message badge, then registers observers on shared
 * LiveData and buses. Data changes and user gestures (pull-to-refresh, a bind callback, a
 * shop-info change, a matching bus event) all feed the same refresh lambda, which reloads each
 * panel, the badge count and the hint bar. Activity-scoped MainLiveData and StudyPresenter are
 * shared with other screens, so full-screen state and collapse progress flow both ways through
 * them. Atomic flags remember that the hint was closed, that a score dialog is open, whether the
 * app bar is collapsed and whether the page has resumed before. A one-time highlight guide and a
 * rating dialog are shown when the presenter and ScoreApi allow.
 */
package com.valvoza.app.ui.study.ui

import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.flyco.tablayout.widget.MsgView
import com.google.android.material.appbar.AppBarLayout
import com.valvoza.app.sdk.core.service.consumer.ScoreApi
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainLiveData
import com.hyy.highlightpro.HighlightPro
import com.hyy.highlightpro.parameter.Constraints
import com.hyy.highlightpro.parameter.HighlightParameter
import com.hyy.highlightpro.parameter.MarginOffset
import com.hyy.highlightpro.shape.RectShape
import com.valvoza.app.ui.study.R
import com.valvoza.app.ui.study.api.HighlightViewProvider
import com.valvoza.app.ui.study.controller.StudyController
import com.valvoza.app.ui.study.presenter.StudyPresenter
import app.ext2.Event
import ui.dp2px
import app.ext2.fitStatusBar
import app.ext2.gone
import app.ext2.observeNotNull
import app.ext2.onClick
import app.ext2.visible
import app.ext2.visibleOrGone
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.goToMarket
import com.valvoza.merchant.core.ui.tools.AppBarStateChangeListener
import com.valvoza.merchant.core.widget.ScoreDialog
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import component.bridge.callComponent
import com.valvoza.student.ui.fendevik.api.FendeVikUIApi
import com.valvoza.student.ui.learning.center.api.LearningCenterApi
import com.valvoza.student.ui.learning.center.api.LearningCenterBus
import com.valvoza.student.ui.learning.center.api.CalendarApi
import com.valvoza.student.ui.learning.center.ui.widget.BottomContainerView
import com.valvoza.student.ui.search.api.SearchMainUIApi
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import com.valvoza.xecommon.utils.NetworkUtils2
import github.library.utils.Error
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.android.synthetic.main.fragment_my_study.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 课程
 */

class MyStudyFragment : BaseLazyFragment() {

    /**
     * Set from outside through setLearningCenterView; if still null when initView runs, a
     * BottomContainerView is created instead.
     */
    private var learningCenter: LearningCenterApi? = null
    //提示条是否已被关闭
    internal var hintClosed = AtomicBoolean(false)
    /**
     * Activity-scoped, so full-screen, progress and message-visibility values are shared with the
     * host activity and its other fragments.
     */
    private val mainLiveData by lazy {
        ViewModelProvider(requireActivity()).get(MainLiveData::class.java)
    }
    /**
     * Also activity-scoped, so hint, message-count and living-data state outlive this fragment's
     * view.
     */
    private val mPresenter by lazy {
        ViewModelProvider(requireActivity()).get(StudyPresenter::class.java)
    }
    //评分弹窗是否显示
    private var scoreDialogShowing = AtomicBoolean(false)
    /**
     * Stays false until the first onResume, which flips it without refreshing the badge; every
     * later resume refreshes it.
     */
    var resumedOnce = AtomicBoolean(false)

    /**
     * Reloads every panel in turn; the lambda's result is the Result<Job> from requestHint, so a
     * failure there is caught rather than thrown to the caller.
     */
    private val refresh: () -> Result<Job> = {
        learningCenter?.refresh()
        ShopMainUIApi.refreshShopData()
        livingPanelView.refreshLivingList()
        refreshMessageNum()
        requestHint(true)
    }
    //标记StudyHeader Appbar完全折叠 避免刷新手势冲突
    private val appBarCollapsed = AtomicBoolean(true)
    //绑定微信回调
    private val bindWxCallbackOb = Observer<Boolean> {
        // The Boolean value is ignored; any emission triggers a full refresh.
        lifecycleScope.launch {
            //刷新页面/StudyHeader
            refresh.invoke()
        }
    }
    /**
     * Only a true value counts; launchWhenResumed holds the ScoreApi check until the page is
     * resumed, so the dialog never opens behind another screen.
     */
    private val enterShopOrCourseCallbackOb = Observer<Boolean> {
        if (it == true) {
            lifecycleScope.launchWhenResumed {
                if (ScoreApi.alertShow()) {
                    showScoreDialog()
                }
            }
        }
    }
    //商品信息变化
    private val updateShopInfoOb = Observer<String> {
        // A blank shop id skips the recent-learn update, but the learning center and living list
        // are still reloaded.
        lifecycleScope.launch {
            if (!it.isBlank()) {
                RecentLearnManager.updateShop(it)
            }
            learningCenter?.refresh()
            livingPanelView.refreshLivingList()
        }
    }
    /**
     * Order matters: views and the learning-center panel must exist before observers are
     * registered, because LiveData hands its current value to a new observer and the handlers
     * touch those views.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        fitStatusBar(headContainer2)
        // The mini player is attached to srlContainer through the audio component.
        callComponent("XSUI:audio-ui", "addMiniPlayer", mapOf("owner" to requireActivity(), "anchorView" to srlContainer))
        initView()
        checkUi()
        recordScore()
        initObserver()
        refreshMessageNum()
        requestHint()
    }

    /**
     * Must be called before lazyLoad for the given view to be attached; a later call only swaps
     * the reference used by refresh, and the view is cast to View, so it must be one.
     */
    fun setLearningCenterView(view: LearningCenterApi?) {
        learningCenter = view
    }

    private fun initObserver() {
        LearningCenterBus.bindWxCallback().observe(this, bindWxCallbackOb)
        CommonUIApi.getBooleanState().observe(this, enterShopOrCourseCallbackOb)
        // Entering full screen hides the toolbar and collapses the app bar; leaving it shows the
        // toolbar and re-expands the bar only if it was fully collapsed. Bottom padding is reset
        // to 0 either way, and view errors are swallowed by runCatching.
        mainLiveData.fullScreen.observeNotNull(this) {
            runCatching {
                toolBar.visibleOrGone(!it)
                expandAppBar(it)
                bottomContainer.run {
                    setPadding(paddingLeft, paddingTop, paddingRight, 0)
                    requestLayout()
                }
                FendeVikUIApi.setFloatViewVisible(!it)
            }
        }
        //弹窗底部引导
        initGuide()
        StudyController.shopInfoChanged().observe(this, updateShopInfoOb)
    }
    //弹窗底部引导
    private fun initGuide() {
        // The living-data flag becomes isShowAutoIcon, which picks the guide steps; once shown,
        // the guide is marked finished so it is not offered again through the same check.
        mPresenter.hasLivingData.observeNotNull(this) {
            //指引弹窗
            CommonUIApi.guide?.let { floatGuide ->
                if (floatGuide.canShowStudyGuide()) {
                    showHighlightGuide(it)
                    CommonUIApi.guide?.setOldStudyGuideFinished(true)
                }
            }
        }
    }

    /**
     * With no network the error state is shown and the presenter check is skipped; otherwise the
     * presenter picks the first callback for an empty page (empty state on the main thread) or the
     * second for a page with content.
     */
    private fun checkUi() {
        //无网络
        if (!NetworkUtils2.isConnected(requireContext())) {
            stateViewError(Error.NetWork, "暂无网络连接，请检查网络连接后重试")
            return
        }
        mPresenter.checkPageContent(
            {
                AnalyticsTracker.trackPageView("study#none_page")
                 lifecycleScope.launch(Dispatchers.Main) {
                     stateViewEmpty()
                 }
            },
            {
                AnalyticsTracker.trackPageView("study#my_study_page")
                lifecycleScope.launch(Dispatchers.Main) {
                }
            }
        )
    }

    private fun initView() {
        //学习中心 添加到底部容器view
        learningCenter?.let {
            // The injected object is cast straight to View; a non-View implementation throws here.
            bottomContainer.addView(it as View)
        } ?: kotlin.run {
            learningCenter = BottomContainerView(requireContext())
            bottomContainer.addView(learningCenter as View)
        }
        participateView.addShopPanel(this)
        livingPanelView.init(this)
        // Refresh is skipped while full screen, but finishRefresh(2000) is always called so the
        // spinner still ends.
        refreshLayout.setOnRefreshListener {
            if (mainLiveData.fullScreen.value != true) refresh.invoke()
            it.finishRefresh(2000)
        }
        //打开搜索页面逻辑
        studyHeadSearchContainer.onClick {
            syncSearchData()
            SearchMainUIApi.openValvozaSearch()
        }
        //打开商城页面进行埋点
        ivGoShopList.onClick {
            XEApm.trackEvent(ApmEvent.ANDROID_ENTER_SHOP_LIST)
            lifecycleScope.launch {
                ShopMainUIApi.openShopList()
            }
        }
        //消息
        courseMessage.onClick(MessageCenterClick)

        // The flag is checked by requestHint's callback, so once closed the bar stays hidden even
        // across later refreshes.
        ivClose.onClick {
            //标记已消失
            hintClosed.set(true)
            hintBar.gone()
        }
        tvHint.run {
            requestFocus()
            isSelected = true
        }
        initListener()
    }

    private fun initListener() {
        //监听appbar折叠
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: AppBarStateChangeListener.State,
                offset: Float,
                verticalOffset: Int
            ) {
                // Only an offset of exactly 1.0 counts as collapsed; the raw offset is also posted
                // so other observers of progress can follow the collapse.
                appBarCollapsed.set(offset == 1.0f)
                mainLiveData.progress.postValue(offset)
            }
        })
        //课程日历入口
        iv_calendar.onClick {
            XEApm.trackEvent(ApmEvent.ANDROID_ENTER_CALENDAR)
            AnalyticsTracker.trackClick("study#my_study_page", "课程日历入口")
            CalendarApi.openCalendar(requireContext())
        }
    }
    private fun recordAction(type: Int) {
        lifecycleScope.launch {
            ScoreApi.recordAction(type)
        }
    }

    /**
     * Handles the case where the shared boolean state was already true before this page loaded;
     * the observer covers later changes.
     */
    private fun recordScore() = runCatching {
        lifecycleScope.launchWhenResumed {
            if (ScoreApi.alertShow()) {
                if (CommonUIApi.getBooleanState().value == true) {
                    showScoreDialog()
                }
            }
        }
    }
    /**
     * The first callback shows the hint bar unless the user has closed it; the second reloads the
     * message badge.
     */
    private fun requestHint(g: Boolean = false) = runCatching {
        lifecycleScope.launch {
            mPresenter.reqHint({
                if (hintClosed.get()) return@reqHint
                hintBar.visible()
            }, {
                refreshMessageNum()
            })
        }
    }

    /**
     * setExpanded with animation off makes the change immediate; when leaving full screen a bar
     * that is not fully collapsed is left as it is.
     */
    private fun expandAppBar(showAutoIcon: Boolean) {
        if (showAutoIcon) {
            appBarLayout.setExpanded(false, false)
        } else if (appBarCollapsed.get()) {
            appBarLayout.setExpanded(true, false)
        }
    }
    /**
     * first holds a count to show; a non-null second resets the badge to 0, and since it runs
     * after first, it wins when both are set.
     */
    private fun refreshMessageNum() {
        lifecycleScope.launch {
            val uidMap = mPresenter.getShopMessageNum()
            uidMap.first?.let {
                withContext(Dispatchers.Main) {
                    updateMessageCount2(it)
                }
            }
            uidMap.second?.let {
                withContext(Dispatchers.Main) {
                    updateMessageCount2(0)
                }
            }
        }
    }

    /**
     * 高亮指引
     */
    private fun showHighlightGuide(isShowAutoIcon: Boolean) {
        // The first step highlights a view supplied by the host activity, so that activity must
        // implement HighlightViewProvider or the cast throws.
        fun addTabGuide() {
            // 底部高亮向左偏移14dp
            val bottomHighlight = HighlightParameter.Builder()
                .setConstraints(Constraints.BottomToTopOfHighlight + Constraints.EndToEndOfHighlight)
                .setHighlightView((requireActivity() as HighlightViewProvider).getHighlightView())
                .setMarginOffset(MarginOffset(0, 0, -dp2px(14f), 0))
                // Shape
                .setHighlightShape(RectShape(16f, 16f, 0f))
                // Padding
                .setHighlightVerticalPadding(dp2px(4f).toFloat())
                .setHighlightHorizontalPadding(dp2px(16f).toFloat())
                // 设置提示布局
                .setTipsViewId(R.layout.guide_study_tab)
                .build()

            val highlightParameters = ArrayList<HighlightParameter>()
            highlightParameters.add(bottomHighlight)
            // Posting waits for participateView's layout pass, so showGuideSteps reads its real
            // height.
            participateView.post {
                showGuideSteps(isShowAutoIcon, highlightParameters)
            }
        }
        addTabGuide()
    }

    private fun showGuideSteps(
        isShowAutoIcon: Boolean,
        highlightParameters: MutableList<HighlightParameter>
    ) {
        // A height of 0 means the participate panel has no content, so its step is left out.
        val isEmpty = participateView.height == 0
        // Steps, in list order: auto icon with content gives tab, shop list, participate (auto),
        // living panel; auto icon and empty gives tab, shop list, living panel; no auto icon with
        // content gives tab, shop list, participate; no auto icon and empty gives tab plus the
        // empty shop-list tip.
        val shopToBar = if (isEmpty && !isShowAutoIcon) {
            R.layout.guide_shop_list_empty
        } else {
            R.layout.guide_shop_list
        }
        val bottomHighlight = HighlightParameter.Builder()
            .setConstraints(Constraints.TopToBottomOfHighlight + Constraints.EndToEndOfHighlight)
            .setHighlightView(ivGoShopList)
            .setMarginOffset(MarginOffset(0, dp2px(2f), -dp2px(14f), 0))
            // Shape
            .setHighlightShape(RectShape(16f, 16f, 0f))
            // Padding
            .setHighlightVerticalPadding(dp2px(8f).toFloat())
            .setHighlightHorizontalPadding(dp2px(16f).toFloat())
            // 设置提示布局
            .setTipsViewId(shopToBar)
            .build()

        highlightParameters.add(bottomHighlight)

        if (isShowAutoIcon) {
            if (!isEmpty) {
                highlightParameters.add(HighlightParameter.Builder()
                    .setConstraints(Constraints.TopToBottomOfHighlight + Constraints.StartToStartOfHighlight)
                    .setHighlightView(participateView)
                    // Shape
                    .setHighlightShape(RectShape())
                    .setMarginOffset(MarginOffset(dp2px(16f), dp2px(2f), 0, 0))
                    .setHighlightVerticalPadding(-dp2px(8f).toFloat())
                    // 设置提示布局
                    .setTipsViewId(R.layout.guide_participate_shop_auto)
                    .build())
            }
            highlightParameters.add(HighlightParameter.Builder()
                .setConstraints(Constraints.TopToBottomOfHighlight + Constraints.StartToStartOfHighlight)
                .setHighlightView(livingPanelView)
                // Shape
                .setHighlightShape(RectShape())
                .setMarginOffset(MarginOffset(dp2px(16f), dp2px(2f), 0, 0))
                .setHighlightVerticalPadding(-dp2px(8f).toFloat())
                // 设置提示布局
                .setTipsViewId(R.layout.guide_living_panel)
                .build())
        } else {
            if (!isEmpty) {
                highlightParameters.add(HighlightParameter.Builder()
                    .setConstraints(Constraints.TopToBottomOfHighlight + Constraints.StartToStartOfHighlight)
                    .setHighlightView(participateView)
                    // Shape
                    .setHighlightShape(RectShape())
                    .setMarginOffset(MarginOffset(dp2px(16f), dp2px(2f), 0, 0))
                    .setHighlightVerticalPadding(-dp2px(8f).toFloat())
                    // 设置提示布局
                    .setTipsViewId(R.layout.guide_participate_shop)
                    .build())
            }
        }

        val highlight = HighlightPro.with(this)
        // Parameters are handed to the highlight in list order, which sets the order of the guide
        // steps.
        for (parameter in highlightParameters) {
            highlight.setHighlightParameter { parameter }
        }
        highlight.setBackgroundColor(Color.parseColor("#66000000"))
        // Back is intercepted so the guide cannot be skipped with the back button.
        highlight.interceptBackPressed(true)
        // 显示
        highlight.show()
    }

    private fun showScoreDialog() {
        // getAndSet claims the flag atomically, so a second call while a dialog is open does
        // nothing; only the dismiss callback clears it again.
        if (!scoreDialogShowing.getAndSet(true)) {
            // Neither an outside touch nor back closes it; the user must pick an option. The
            // feedback, market and third options record action types 1, 2 and 0.
            com.lxj.xpopup.XPopup.Builder(requireContext())
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(ScoreDialog(
                    requireContext(),
                    {
                        UserCenterUIApi.openFeedback()
                        recordAction(1)
                    },
                    {
                        requireContext().goToMarket()
                        recordAction(2)
                    },
                    {
                        recordAction(0)
                    },
                    {
                        //dismiss callback
                        scoreDialogShowing.set(false)
                    })
                )
                .show()
        }


    }

    private fun syncSearchData() {
        // Runs with an empty callback before the search page opens; nothing waits for it.
        mPresenter.syncMyAllShopListsSet { }
    }

    /** 更新消息数目
     */
    internal fun updateMessageCount2(count: Int, view: MsgView = msgCount) {
        // Counts of zero or below hide the badge, yet it is still sized below as a 5dp dot.
        if (count > 0) {
            view.visible()
        } else {
            view.gone()
        }
        val params = view.layoutParams
        // Layout params that are not margin params leave only the visibility change applied.
        if (params !is ViewGroup.MarginLayoutParams) {
            return
        }
        val metrics: DisplayMetrics = view.getResources().displayMetrics
        if (count > 0) {
            val textNum = count.toString()
            // Examples: 7 shows "7" in a fixed 14dp square; 42 shows "42" with 4dp side padding
            // and wrap width; 150 shows "99+" with 6dp padding. Height is 14dp in all three.
            if (count in 1..9) {
                view.text = textNum
                view.setPadding(0, 0, 0, 0)
                params.width = (14 * metrics.density).toInt()
            } else if (count in 10..99) {
                view.text = textNum
                val dp = (4 * metrics.density).toInt()
                view.setPadding(dp, 0, dp, 0)
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                view.text = "99+"
                val dp = (6 * metrics.density).toInt()
                view.setPadding(dp, 0, dp, 0)
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            params.height = (14 * metrics.density).toInt()
            view.setLayoutParams(params)
        } else {
            view.text = ""
            view.strokeWidth = 0 // 禁止绘制边框
            params.width = (5 * metrics.density).toInt()
            params.height = (5 * metrics.density).toInt()
            view.layoutParams = params
        }
    }
    /**
     * Observers were registered with this fragment as owner, and are also removed explicitly here.
     */
    override fun onDestroy() {
        super.onDestroy()
        StudyController.shopInfoChanged().removeObserver(updateShopInfoOb)
        LearningCenterBus.bindWxCallback().removeObserver(bindWxCallbackOb)
        CommonUIApi.getBooleanState().removeObserver(enterShopOrCourseCallbackOb)
    }
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Only code 4083 with data exactly true triggers a refresh; other events go to the base
        // class alone.
        if (event.code == 4083) {
            if (event.data == true) refresh.invoke()
        }
    }
    override fun onResume() {
        super.onResume()
        // compareAndSet succeeds only on the first resume, which skips the refresh; any failure
        // means a later resume, which reloads the badge.
        if (!resumedOnce.compareAndSet(false, true)) refreshMessageNum() else Unit
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        checkUi()
        // checkUi already shows the error state when offline, so the data refresh runs only when
        // connected.
        if (NetworkUtils2.isConnected(requireContext())) {
            refresh.invoke()
        }
    }
    override fun onStop() {
        super.onStop()
        runCatching {
            // When a different activity is on top as this page stops, messageVisible is set true;
            // exceptions while looking up the top activity are swallowed.
            val name = ActivityUtils.getTopActivity()?.componentName?.className
            if (name != "com.valvoza.app.ui.main.ValvozaMainActivity") {
                mainLiveData.messageVisible.postValue(true)
            }
        }
    }
    /** A view of the page by id. */
    internal fun findView(id: Int): View = requireView().findViewById(id)

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_study
    }
    override fun isRegisterEventBus(): Boolean {
        return true
    }
    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    override fun stateViewEmpty() {
        // Users who still need WeChat binding get a layout whose button tracks a click; all others
        // get the plain empty-course state.
        if (CharacterManager.needBindWx()) {
            super.stateViewEmpty(R.layout.layout_study_empty_bind_wx, R.id.btn_bind_wx, -1, {
                AnalyticsTracker.trackClick("study#my_study_page", "引导绑定微信操作")
                lifecycleScope.launch {
                }
            }, {
            })
        } else {
            super.stateViewEmpty(R.mipmap.ic_empty_course, "暂无课程")
        }
    }
}
