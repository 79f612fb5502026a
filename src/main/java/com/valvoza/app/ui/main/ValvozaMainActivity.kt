package com.valvoza.app.ui.main

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.qiyukf.unicorn.api.Unicorn
import com.valvoza.app.core.account.consumer.H5AccountManager
import com.valvoza.app.sdk.authentication.AuthenticationManager
import com.valvoza.app.sdk.core.service.config.ConfigApi
import com.valvoza.app.sdk.statistics.apm.ApmTracker
import com.valvoza.app.sdk.taskmanager.config.ManagedActivity
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainLiveData
import com.valvoza.base.log.Logger
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.tools.ExitHelper
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.tools.app.initCatching
import com.valvoza.base.tools.coroutine.createIoScope
import com.valvoza.base.tools.coroutine.launchCatchingSafely
import com.valvoza.app.ui.common.api.service.DeepLinkRouter
import app.log.logInfoTagged
import com.valvoza.base.tools.ext.Style
import com.valvoza.base.tools.ext.setStatusBarStyle
import com.valvoza.base.tools.ext.setupStatusBar
import app.ext2.showToast
import app.json.toJson
import com.valvoza.base.tools.network.NetworkChecker
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.merchant.core.AppCore
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ai.AIManager
import com.valvoza.merchant.core.ui.appbox.AppboxLayout3
import com.valvoza.merchant.core.ui.appbox.addSection
import com.valvoza.merchant.core.ui.appbox.buildSections
import com.valvoza.merchant.core.ui.appbox.setupAppbox
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import com.valvoza.student.ui.discover.api.DiscoverUIApi
import com.valvoza.student.ui.home.api.HomeUIApi
import com.valvoza.student.ui.learning.center.api.CalendarApi
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ManagedActivity
class ValvozaMainActivity : BaseActivity(), SwipeBackable {

    private var currentPage = 0

    private val exitHelper by lazy {
        ExitHelper(2000L)
    }

    private val mPresenter by lazy {
        ViewModelProvider(this@ValvozaMainActivity)[MainLiveData::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.A2
    }

    override fun initData() {
        initCatching {
            super.initData()
            setupStatusBar(this@ValvozaMainActivity)
            initObservers()
            Unicorn.initSdk()
            getIsShowAI()

            findViewById<AppboxLayout3>(R.id.s1).apply {
                setupAppbox(this, theme = R.color.Q9, bg = R.color.da)
                // Section order sets the page indexes: 0 home, 1 discover, 2 message center, 3
                // user center. selectPage(index = 3) and applyStatusBarStyle depend on this order.
                buildSections(this, this@ValvozaMainActivity) {
                    addSection(
                        sections = this,
                        context = this@ValvozaMainActivity,
                        title = ThemeColors.getString(R.string.Y2),
                        normalRes = R.mipmap.h2,
                        selectedRes = R.mipmap.i2,
                        fragment = HomeUIApi.createFragment(),
                        true
                    )
                    addSection(
                        sections = this,
                        context = this@ValvozaMainActivity,
                        title = ThemeColors.getString(R.string.U2),
                        normalRes = R.mipmap.Z1,
                        selectedRes = R.mipmap.a2,
                        fragment = DiscoverUIApi.createFragment(),
                        true
                    )
                    addSection(
                        sections = this,
                        context = this@ValvozaMainActivity,
                        title = ThemeColors.getString(R.string.V2),
                        normalRes = R.mipmap.Z1,
                        selectedRes = R.mipmap.a2,
                        fragment = MessageCenterUIApi.getShopMessageFragment(),
                        true
                    )
                    addSection(
                        sections = this,
                        context = this@ValvozaMainActivity,
                        title = ThemeColors.getString(R.string.X2),
                        normalRes = R.mipmap.f2,
                        selectedRes = R.mipmap.g2,
                        fragment = UserCenterUIApi.userCenterFragment
                    )
                }
                // 监听页面切换，适配状态栏
                setPagerSelectedListener {
                    // Re-selecting the current page does not restyle the status bar. currentPage
                    // is also what onRestart restores.
                    if (it != currentPage) {
                        currentPage = it
                        applyStatusBarStyle(it)
                    }
                }
                // 监听 AI按钮点击事件
                setAiClickListener {
                    // 无网络异常; 检查网络连接后重试
                    if (NetworkChecker.isUnavailable()) {
                        showToast("暂无网络连接，请检查网络连接后重试")
                        return@setAiClickListener
                    }

                    AnalyticsTracker.trackEvent(
                        pageId = "study#new_my_study_page",
                        elementName = "AI客服"
                    )
                    AIManager.jumpAIPage(
                        this@ValvozaMainActivity,
                        onStart = {
                            showLoading(this@ValvozaMainActivity)
                        },
                        onFinished = {
                            hideLoading(this@ValvozaMainActivity)
                        }
                    )
                }
                // 禁止 ViewPager 滑动
                findViewById<ViewPager2>(R.id.ve)?.apply {
                    isUserInputEnabled = false
                    orientation = ViewPager2.ORIENTATION_VERTICAL
                }
            }

            // 首次查询消息中心数量
            refreshMessageCount()
            AppCore.getManager().bind(this)
            // The cleanup runs only while the guide reports showing. It clears setShowing last, so
            // the next launch skips it.
            if (CommonUIApi.guide?.getOldUserFlag() == true) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // Cookie removal is wrapped on its own so that a failure there does not stop
                    // H5AccountManager.clear().
                    runCatching { CookieManager.getInstance().removeAllCookie() }
                    H5AccountManager.clearAccount()
                    CommonUIApi.guide?.setOldUserFlag(false)
                }
            }

            // 获取默认封面
            initTaskCover()

            logInfoTagged("网络httpdns日志追踪", "httpdns_network_log")
        }
    }

    override fun onBackPressed() {
        // While checkDoubleBack returns false, a back press only shows the hint toast. The
        // activity finishes only when it returns true.
        if (!exitHelper.checkDoubleBack()) {
            Toast.makeText(this, ThemeColors.getString(R.string.S2), Toast.LENGTH_SHORT).show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * onRestart runs only when the activity comes back from stopped, not on first launch. It
     * restores the status bar style for the remembered page and reloads the badge count and the AI
     * entry.
     */
    override fun onRestart() {
        super.onRestart()
        applyStatusBarStyle(currentPage)
        refreshMessageCount()
        getIsShowAI()
    }

    override fun onResume() {
        super.onResume()
        ApmTracker.onMainResumed()
    }

    override fun onStart() {
        super.onStart()

        AuthenticationManager.resetCounts()

        UserShopManager.enforceDeviceLimitSafely()

        launchCatchingSafely {
            // Replaces the extra with an empty Intent so the link is handled once. A later onStart
            // finds no extras, the takeIf check fails, and the deep link is not handled again.
            getArgument<Intent>("param")?.takeIf { it.extras?.isEmpty() == false }?.let {
                intent?.putExtra("param", Intent())
                (CommonUIApi.deepLinkService as? DeepLinkRouter)
                    ?.handleMainPageDeepLink(this@ValvozaMainActivity, it)
            }
        }
    }

    /**
     * 查询是否显示 AI 入口
     */
    private fun getIsShowAI() {
        lifecycleScope.launch {
            // If data is null and error is also null, the bottom bar keeps its current visibility.
            val (data, error) = mPresenter.checkShowAI()
            data?.let {
                it.aiAppId?.let { appId -> AIManager.appId = appId }
                it.jumpUrl?.let { jumpUrl -> AIManager.baseUrl = jumpUrl }
                // A null isShow counts as not ready.
                AIManager.enabled = it.isShow == true

                // show ai if isShow is true
                findViewById<AppboxLayout3>(R.id.s1).setBottomBarVisible(AIManager.isReady())
            }
            if (error != null) {
                // non show ai if failure
                findViewById<AppboxLayout3>(R.id.s1).setBottomBarVisible(false)
            }
        }
    }

    private fun initObservers() {
        // 监听更新状态变化
        mPresenter.tabSwitchLive.observe(this) {
            if (it) {
                ShopMainUIApi.setTabSwitched(true)
                // Jumps straight to the fourth section, the user center, without animation.
                findViewById<AppboxLayout3>(R.id.s1).selectPage(position = 3, smoothScroll = false)
                // Resets the flag to false so the page jump is not repeated when LiveData sends
                // its stored value again. The if (it) check ignores this false value.
                mPresenter.tabSwitchLive.postValue(false)
            }
        }
        // 监听消息中心数量变化
        mPresenter.badgeCountLive.observe(this) {
            updateBadge(it)
        }
        // A retry from the presenter refreshes the calendar.
        mPresenter.retryAction = {
            CalendarApi.refresh()
        }
    }

    /**
     * 初始化默认封面
     */
    private fun initTaskCover() {
        createIoScope().launch {
            val resp = runCatching { ConfigApi.getDefaultCover() }
            resp.onFailure { Logger.error(it) }
            resp.getOrNull()?.let { data ->
                if (data.covers.isNotEmpty()) {
                    getSharedPreferences("app_config", Context.MODE_PRIVATE)
                        .edit()
                        .putString("default_cover", data.covers.toJson().toString())
                        .apply()
                }
            }
        }
    }

    private fun applyStatusBarStyle(position: Int) {
        // Only pages 0 and 1 set a style. Other pages keep whatever style was applied last.
        if (position == 0) {
            setStatusBarStyle(Style.of(0xFF50, true))
        } else if (position == 1) {
            setStatusBarStyle(Style.of(0xFF99, true))
        }
    }

    private fun refreshMessageCount() {
        lifecycleScope.launch(Dispatchers.IO) {
            val result = mPresenter.getMessageCount()
            // The badge is updated on the main thread. A null result leaves the current badge
            // unchanged.
            withContext(Dispatchers.Main) {
                result?.let { updateBadge(it.unReadCount) }
            }
        }
    }

    private fun updateBadge(count: Int) {
        findViewById<AppboxLayout3>(R.id.s1).setBadgeCount(count)
    }

    companion object {
        /**
         * Returns true if any ValvozaMainActivity instance is in ActivityUtils' activity list.
         */
        fun isMainActivityAlive(): Boolean {
            for (activity in ActivityUtils.getActivityList()) {
                if (activity is ValvozaMainActivity) {
                    return true
                }
            }
            return false
        }
    }
}
