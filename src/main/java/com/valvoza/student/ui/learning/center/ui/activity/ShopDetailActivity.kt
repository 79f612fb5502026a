/*
 * Hosts a three-tab shop screen (learning, messages, personal center) and keeps a mini audio
 * player positioned above the tab bar. initData reads the launch arguments and the current shop
 * status to choose the app id and user id for the presenter and to decide whether the tab bar is
 * hidden. It then builds the sections, the tab-change listener and the mini player. onResume runs
 * the same id check again, so the bar can reappear once the current shop matches the requested
 * appId. Tab changes push web parameters and move the player; selecting the message tab also
 * reports the read time and clears the red dot.
 */
package com.valvoza.student.ui.learning.center.ui.activity

import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.valvoza.app.core.config.AppConfig
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.sdk.taskmanager.config.ManagedActivity
import com.valvoza.app.sdk.xiaoeweb.ValvozaWeb
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.theme.getThemeString
import com.valvoza.base.tools.app.initCatching
import app.ext2.argument
import ui.dpToPx
import app.text.strings.isNotNullOrEmpty
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.swipeback.SwipeBackable
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ext.currentIdHolder
import com.valvoza.merchant.core.ui.appbox.addSection
import com.valvoza.merchant.core.ui.appbox.setTabColors
import com.valvoza.merchant.core.ui.appbox.setupSections
import com.valvoza.merchant.ui.user.center.UserCenterUIApi
import com.valvoza.student.ShopPreferences
import app.audio.ui.api.AudioLauncher
import app.audio.ui.api.MiniPlayerHandle
import app.audio.ui.api.setOffsetY
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.presenter.CourseListViewModel
import com.valvoza.student.ui.learning.center.ui.fragment.LearningFragment
import com.valvoza.student.ui.messagecenter.api.msg.MessageCenterUIApi
import kotlinx.android.synthetic.main.activity_shop_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.support.v4.withArguments

@ManagedActivity
class ShopDetailActivity : BaseActivity(), SwipeBackable {

    companion object {
        /**
         * These indices match the order of the addSection calls in initData, and the pager
         * listener's when-branches depend on that order.
         */
        const val TAB_LEARNING_CENTER_INDEX = 0     //学习
        const val TAB_MESSAGE_INDEX = 1             //消息中心
        const val TAB_MINE_INDEX = 2                //个人中心

        /**
         * Keys for the arguments that initData passes to LearningFragment through withArguments.
         */
        val REGISTERSHOPKEY = "isRegisterShop"
        val SWITCHRECOMMENDEDKEY = "isSwitchRecommended"
        val APP_ID_KEY = "appId"
        val shopLogoKey = "shopLogo"
        var shopNameKey = "shopName"
    }

    /**
     * Null until attachMiniPlayer runs at the end of initData, so the ?. calls in the tab listener
     * skip it until then.
     */
    var minApi: MiniPlayerHandle? = null

    private var shopStatus: UserShopManager.ShopStatus? = null

    /**
     * Index of the last selected tab, written by the pager listener.
     */
    var currPage = 0

    private var appId: String? = null

    /**
     * True when the screen is opened for an appId other than the current shop's; it hides the tab
     * bar and is passed to LearningFragment.
     */
    var isHideTab = false

    var learningFragment: LearningFragment? = null

    /**
     * Lazy, so the ViewModel is fetched from this activity's ViewModelProvider on first use inside
     * initData.
     */
    private val presenter: CourseListViewModel by lazy {
        ViewModelProvider(this).get(CourseListViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_shop_detail

    /**
     * Passed to presenter.setOnOffsetYChanged; it converts the dp value to px before moving the
     * player.
     */
    private fun changeMinApiOffsetY(offsetY: Float) {
        minApi?.setOffsetY(dpToPx(offsetY))
    }

    override fun initData() {
        initCatching {
            super.initData()
            setStatusBarTransparent()

            AnalyticsTracker.trackPageView("c_shop#shop_page")

            // A missing argument becomes "", which takes the same else branch below as null.
            appId = this.argument<String>("appId") ?: ""
            shopStatus = UserShopManager.currentShopStatus
            // Example: requested "a1" with current shop "a1" gives the presenter both ids and
            // keeps the bar; requested "a1" with shop "b2" sets only the appId and hides the bar.
            if (appId.isNotNullOrEmpty()) {
                presenter.updateAppId(appId)
                if (appId == shopStatus?.appId) {
                    presenter.updateCUserId(shopStatus?.cUserId)
                } else {
                    isHideTab = true
                }
            } else {
                // With an empty appId and no shop status, the empty appId itself is passed.
                presenter.updateAppId(shopStatus?.appId ?: appId)
                presenter.updateCUserId(shopStatus?.cUserId)
            }

            //初始化头部消息tab
            MessageCenterUIApi.addListener { showRed ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // Index 1 is the message tab; posting through lifecycleScope on Main keeps the
                    // view change on the UI thread and tied to this activity's lifecycle.
                    if (showRed) appbox_layout.tabLayout.showMsg(1, -1)
                    else appbox_layout.tabLayout.hideMsg(1)
                }
            }

            // Defaults to 0 when the argument is absent.
            val isSwitch = this.argument<Int>("isSwitch") ?: 0

            // Logo and name prefer the launch arguments and fall back to the current shop info;
            // the app id comes from the presenter, so it includes the fallback chosen above.
            learningFragment = LearningFragment().withArguments(
                SWITCHRECOMMENDEDKEY to isSwitch,
                REGISTERSHOPKEY to isHideTab,
                APP_ID_KEY to presenter.currentAppId(),
                shopLogoKey to (this.argument<String>("shopLogo") ?: (shopStatus?.shopInfo?.shopLogoUrl)),
                shopNameKey to (this.argument<String>("shopName") ?: (shopStatus?.shopInfo?.shopName))
            )
            // With the bar hidden, the pager bottom margin drops to 0; onResume restores it to 50
            // when the bar returns.
            if (isHideTab) {
                appbox_layout.tabLayout.visibility = View.GONE
                appbox_layout.bottomDivision.visibility = View.GONE
                appbox_layout.setPagerBottomMargin(0)
            }

            appbox_layout.tabLayout
            appbox_layout.apply {
                setTabColors(R.color.shop_tab_normal, R.color.shop_tab_selected)
                // Sections are added in the order learning, message, mine, giving the indices 0, 1
                // and 2 of the companion constants.
                setupSections(this@ShopDetailActivity) {
                    addSection(
                        this@ShopDetailActivity,
                        getThemeString(R.string.tab_learning),
                        R.mipmap.ic_tab_learning_selected,
                        R.mipmap.ic_tab_learning_normal,
                        learningFragment,
                        true
                    )
                    addSection(
                        this@ShopDetailActivity,
                        getThemeString(R.string.tab_message),
                        R.mipmap.ic_tab_message_selected,
                        R.mipmap.ic_tab_message_normal,
                        MessageCenterUIApi.getShopMessageFragment(),
                        true
                    )
                    addSection(
                        this@ShopDetailActivity,
                        getThemeString(R.string.tab_mine),
                        R.mipmap.ic_tab_mine_selected,
                        R.mipmap.ic_tab_mine_normal,
                        UserCenterUIApi.userCenterFragment,
                        true
                    )
                }

                // User input is disabled, so pages change only when a tab is selected.
                findViewById<ViewPager2>(R.id.appbox_view_pager)?.run {
                    isUserInputEnabled = false
                    orientation = ViewPager2.ORIENTATION_VERTICAL
                }
            }

            // Each branch sends "app_show_shop_bottom_bar" to ValvozaWeb, "true" for learning and
            // messages and "false" for mine, and adds login_version "2" when the config is not the
            // default login.
            appbox_layout.setPagerSelectedListener {
                currPage = it
                when (it) {
                    TAB_LEARNING_CENTER_INDEX -> {
                        // The silent flag is looked up under appId + cUserId; silent gives 132dp,
                        // otherwise 50dp, the same rule as the first placement below.
                        val isSlient = ShopPreferences.isSilent(UserShopManager.currentAppIdOrEmpty + UserShopManager.currentCUserIdOrEmpty)
                        minApi?.setOffsetY(dpToPx(if (isSlient) 132f else 50f))
                        MessageCenterUIApi.changeTab()
                        val listData = mutableMapOf(
                            "app_show_shop_bottom_bar" to "true"
                        )
                        if (!AppConfig.current().isDefaultLogin()) {
                            listData["login_version"] = "2"
                        }
                        ValvozaWeb.updateParams(listData)
                    }
                    TAB_MESSAGE_INDEX -> {
                        minApi?.setOffsetY(dpToPx(50f))
                        val listData = mutableMapOf(
                            "app_show_shop_bottom_bar" to "true"
                        )
                        if (!AppConfig.current().isDefaultLogin()) {
                            listData["login_version"] = "2"
                        }
                        ValvozaWeb.updateParams(listData)
                        // After tracking, updateMessageTime reports the read and clears the red
                        // dot.
                        AnalyticsTracker.trackEvent("c_shop#shop_page", "提醒")
                        updateMessageTime()
                    }
                    TAB_MINE_INDEX -> {
                        minApi?.setOffsetY(dpToPx(50f))
                        MessageCenterUIApi.changeTab()
                        val listData = mutableMapOf(
                            "app_show_shop_bottom_bar" to "false"
                        )
                        if (!AppConfig.current().isDefaultLogin()) {
                            listData["login_version"] = "2"
                        }
                        ValvozaWeb.updateParams(listData)
                    }
                }
            }

            // The first offset uses the same silent rule as the learning tab; the player attaches
            // to drawer_layout.
            val isSlient = ShopPreferences.isSilent(UserShopManager.currentAppIdOrEmpty + UserShopManager.currentCUserIdOrEmpty)
            minApi = AudioLauncher.attachMiniPlayer(
                this,
                drawer_layout,
                dpToPx(if (isSlient) 132f else 50f)
            )
            // Registered after attachMiniPlayer, so offset changes from the presenter have a
            // handle to move.
            presenter.setOnOffsetYChanged(::changeMinApiOffsetY)
        }
    }

    override fun isFilterAvailable(): Boolean {
        // Delegates to the SwipeBackable implementation of the filter check.
        return super<SwipeBackable>.isFilterAvailable()
    }

    override fun onDestroy() {
        super.onDestroy()
        appbox_layout.bindPages()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The id check from initData runs again, but here isHideTab is reset to false when appId
     * matches the current shop or is empty. Only a hidden bar is re-shown; a visible bar is never
     * hidden again here.
     */
    override fun onResume() {
        super.onResume()

        shopStatus = UserShopManager.currentShopStatus
        if (appId.isNotNullOrEmpty()) {
            presenter.updateAppId(appId)
            if (appId == shopStatus?.appId) {
                presenter.updateCUserId(shopStatus?.cUserId)
                isHideTab = false
            } else {
                isHideTab = true
            }
        } else {
            presenter.updateAppId(shopStatus?.appId ?: appId)
            presenter.updateCUserId(shopStatus?.cUserId)
            isHideTab = false
        }
        if (!isHideTab && appbox_layout.tabLayout.visibility == View.GONE) {
            appbox_layout.tabLayout.visibility = View.VISIBLE
            appbox_layout.bottomDivision.visibility = View.VISIBLE
            appbox_layout.setPagerBottomMargin(50)
        }
        // Passes true when the tab bar is hidden.
        learningFragment?.setBottomEnabled(isHideTab)
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Runs in lifecycleScope: it reports the current id through LearnCenterApi.upMessage, then
     * switches to Main to clear the message red dot.
     */
    private fun updateMessageTime() {
        lifecycleScope.launch {
            val id = currentIdHolder().get() as String
            LearnCenterApi.upMessage(id)
            withContext(Dispatchers.Main) {
                MessageCenterUIApi.refreshMessageRed(false)
            }
        }
    }
}
