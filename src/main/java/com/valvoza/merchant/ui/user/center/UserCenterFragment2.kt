/*
 * Shows the merchant user center: a header with avatar and nickname, a row of shortcut entries,
 * and a menu list built in a RecyclerView. `initData` wires the views and builds the menu.
 * `onStart` and pull-to-refresh run `refreshData`, which loads the user info and the shop's
 * red-dot state concurrently, then updates the header and the recycle-bin row before ending the
 * refresh animation. The customer-service row opens the AI page when it is ready. Otherwise it
 * configures the Unicorn SDK, uploads the user's profile and opens the service screen, with this
 * fragment acting as the SDK's permission-event processor.
 */
package com.valvoza.merchant.ui.user.center

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.qiyukf.nimlib.sdk.RequestCallback
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo
import com.qiyukf.unicorn.api.event.EventCallback
import com.qiyukf.unicorn.api.event.EventProcessFactory
import com.qiyukf.unicorn.api.event.SDKEvents
import com.qiyukf.unicorn.api.event.UnicornEventBase
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import component.bridge.callComponent
import com.valvoza.app.sdk.account.AccountManager
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.sdk.ui.dialog.XEDialog
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainLiveData
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.base.tools.app.AppInfo
import com.valvoza.base.tools.app.brand
import com.valvoza.base.tools.coroutine.withIo
import com.valvoza.base.tools.coroutine.withMain
import com.valvoza.base.tools.ext.adjustStatusBarPadding
import app.ext2.Event
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.showToast
import app.ext2.string
import com.valvoza.base.tools.ext.isNetworkConnected
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ai.AIManager
import com.valvoza.merchant.sdk.core.service.update.UpdatePosition
import com.valvoza.merchant.ui.shop.ShopUIApi
import com.valvoza.merchant.ui.update.UpdateUIApi
import com.valvoza.merchant.ui.user.center.adapter.MineMenuItem
import com.valvoza.merchant.ui.user.center.adapter.UserInfoNormalBinder
import com.valvoza.merchant.ui.user.center.presenter.ValvozaAppUserCenterPresenter
import com.valvoza.student.ui.learning.center.api.CalendarApi
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.browse
import org.jetbrains.anko.support.v4.startActivity
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Implementing `UnicornEventBase` lets the factory in `buildSdkOptions` hand this fragment back to
 * the SDK, so `onEvent(entry, ...)` decides how permission requests are explained before they go
 * ahead.
 */
class UserCenterFragment2 : BaseLazyFragment(), UnicornEventBase<RequestPermissionEventEntry> {
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center2
    }

    /**
     * Scoped to the activity, not the fragment, so `tabSelected` and `refreshTeacherEnter` share
     * state with whatever else the host activity shows.
     */
    private val mainLiveData: MainLiveData by lazy {
        ViewModelProvider(requireActivity()).get(
            MainLiveData::class.java
        )
    }

    internal val presenter by lazy {
        ViewModelProvider(this).get(ValvozaAppUserCenterPresenter::class.java)
    }

    /**
     * Runs on every start, so returning from profile editing or another screen picks up a changed
     * avatar, nickname or red dot without a manual pull.
     */
    override fun onStart() {
        super.onStart()
        refreshData()
    }

    /**
     * `initView` already calls `bindData`, so the list exists before `observeShowTeacher`
     * subscribes. The observer only rebuilds it later when the teacher flag arrives.
     */
    override fun initData() {
        AnalyticsTracker.trackPageView("mine#new_mine_page", "我的页面")
        adjustStatusBarPadding(requireView().findViewById<SmartRefreshLayout>(R.id.srl))
        // The mini player is added through a string-named component call and anchored to the same
        // refresh layout that received the status-bar padding.
        callComponent(
            "XSUI:audio-ui", "addMiniPlayer",
            mapOf("owner" to requireActivity(), "anchorView" to requireView().findViewById<SmartRefreshLayout>(R.id.srl))
        )
        initView()
        observeShowTeacher()
        // The shop entry is inflated lazily from a `ViewStub`. Its clicks are reported through
        // `ReportPersonalCenterEnterAction` with the value the listener passes.
        ShopUIApi.inflateShopEntry(
            context = requireContext(),
            viewStub = requireView().findViewById<ViewStub>(R.id.shopEntryStub),
            onShopEntryClickListener = { ReportPersonalCenterEnterAction(it) }
        )
        presenter.refreshData()
    }

    /**
     * Only a true value rebuilds the list. A later false leaves the current adapter untouched, so
     * a teacher row added earlier stays until `bindData` runs again.
     */
    private fun observeShowTeacher() {
        mainLiveData.tabSelected.observe(this) { showTeacher ->
            if (showTeacher) {
                bindData()
            }
        }
    }

    /**
     * Each call creates a new adapter and item list and replaces the RecyclerView's adapter,
     * discarding any earlier red-dot state. `updateRedDot` finds the recycle-bin row by its title,
     * so that title must stay as built here.
     */
    private fun bindData() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.userCenterList)
        val adapter = MultiTypeAdapter().apply {
            register(
                MineMenuItem::class.java,
                UserInfoNormalBinder(MineMenuTrackAction)
            )
        }
        val data = mutableListOf<MineMenuItem>()
        data.add(
            MineMenuItem(
                "商家店铺后台",
                R.drawable.ic_user_center_merchant,
                false,
                true
            ) {
                AnalyticsTracker.track("mine#mine_page", "进入管理台")
                // The update check runs first for the merchant position, and `jumpShopMain` is
                // passed as what runs after it.
                UpdateUIApi.launchUpdate(UpdatePosition.merchant) { jumpShopMain() }
            }
        )
        // Reads the current value directly, so a null or false value omits the teacher-center row
        // from this build.
        if (mainLiveData.tabSelected.value == true) {
            data.add(
                MineMenuItem(
                    "讲师中心",
                    R.drawable.ic_user_center_teacher,
                    true,
                    true,
                    actionCode = OpenTeacherCenterAction
                )
            )
        }
        data.add(
            MineMenuItem(
                recyclerView.string(R.string.uci_recycleBin),
                R.drawable.ic_user_center_recycle_bin,
                true,
                true,
                actionCode = RefreshShopMainAction
            )
        )
        data.add(
            MineMenuItem(
                recyclerView.string(R.string.uci_user_noti_setting),
                R.drawable.ic_user_center_notice,
                true,
                true
            ) {
                StatisticsTracker.track("my-noticeset")
                UserCenterUIApi.openNotificationSettings()
            }
        )
        data.add(
            MineMenuItem(
                recyclerView.string(R.string.uci_user_feedback),
                R.drawable.ic_user_center_feedback,
                true,
                true
            ) {
                UserCenterUIApi.openFeedback()
            }
        )
        data.add(
            MineMenuItem(
                recyclerView.string(R.string.uci_user_service),
                R.mipmap.ic_user_center_service,
                true,
                true
            ) {
                // The AI page is preferred whenever it reports ready. The SDK-based chat is only
                // the fallback.
                if (AIManager.isReady()) {
                    AIManager.jumpAIPage(requireActivity())
                } else {
                    openCustomerService()
                }
            }
        )
        data.add(
            MineMenuItem(
                recyclerView.string(R.string.uci_user_contact_us),
                R.drawable.ic_user_center_contact,
                true,
                true
            ) {
                browse(
                    "https://www.shop.example/?channel=5400-5405-5409-142952&from_click=know_app_01"
                )
            }
        )
        // The settings action receives the live item list, this fragment and the RecyclerView, so
        // it can change rows of this same adapter after the list is built.
        data.add(
            MineMenuItem(
                recyclerView.string(R.string.uci_user_setting),
                R.mipmap.ic_user_center_setting,
                true,
                false,
                UpdateUIApi.hasUpdate(0),
                actionCode = OpenDetailSettingsAction(data, this@UserCenterFragment2, recyclerView)
            )
        )
        // Items are set before the adapter is attached, so the first layout pass already sees the
        // full list.
        adapter.items = data
        recyclerView.adapter = adapter
    }

    /**
     * SDK options must be applied before the user info is set. The service screen opens only from
     * `onSuccess`; a failure or exception leaves the user on this page without feedback.
     */
    private fun openCustomerService() {
        Unicorn.updateOptions(buildSdkOptions())
        // Only the part before the first dash is shown. For example, "5.2.0-beta" becomes "Version
        // 5.2.0", and a name without a dash is used whole.
        val versionList: List<String> = AppInfo.versionName().split("-")

        val userInfo = YSFUserInfo()
        userInfo.userId = AccountManager.getUserId()
        // The profile is a JSON array built by hand. Every entry ends with a comma except the
        // system-version entry, which closes the array, so new entries must go before it.
        val sb = StringBuffer()
        // the nickname is user input, so it is quoted as a JSON string
        sb.append("[{\"key\":\"real_name\", \"value\":" + JSONObject.quote(AccountManager.nickname()) + "},")
        sb.append("{\"key\":\"mobile_phone\", \"hidden\":false, \"value\":\"" + CharacterManager.getPhone() + "\"},")
        sb.append("{\"key\":\"email\",\"hidden\":true, \"value\":\"\"},")
        sb.append("{\"key\":\"avatar\", \"value\": \"" + AccountManager.avatarUrl() + "\"},")
        // The shop and C-user entries are added only when their values are non-empty, so the array
        // has between ten and twelve entries.
        if (UserShopManager.currentAppIdOrEmpty.isNotEmpty()) {
            sb.append("{\"key\":\"app_id\", \"label\":\"店铺Id\", \"value\":\"" + UserShopManager.currentAppIdOrEmpty + "\"},")
        }
        if (UserShopManager.currentCUserIdOrEmpty.isNotEmpty()) {
            sb.append("{\"key\":\"c_user_id\", \"label\":\"C用户Id\", \"value\":\"" + UserShopManager.currentCUserIdOrEmpty + "\"},")
        }
        sb.append("{\"key\":\"b_user_id\", \"label\":\"B用户Id\", \"value\":\"" + AccountManager.getUserId() + "\"},")
        sb.append("{\"key\":\"app_version\", \"label\":\"APP版本号\", \"value\":\"" + "Version ${versionList.getOrNull(0)}" + "\"},")
        sb.append("{\"key\":\"phoneBrand\", \"label\":\"手机厂商\", \"value\":\"" + AppInfo.brand() + "\"},")
        sb.append("{\"key\":\"phoneModel\", \"label\":\"手机型号\", \"value\":\"" + AppInfo.phoneModel + "\"},")
        sb.append("{\"key\":\"systemVersion\", \"label\":\"系统版本\", \"value\":\"" + "Android ${AppInfo.systemVersion}" + "\"}]")

        userInfo.data = sb.toString()
        // `setUserInfo` reports back asynchronously, and the activity is started from that
        // callback using the fragment's context at that moment.
        Unicorn.setUserInfo(userInfo, object : RequestCallback<Void> {
            override fun onSuccess(result: Void?) {
                val source = ConsultSource(
                    "https://shop.example/assistant_client",
                    "示例APP",
                    "custom information string"
                )
                source.robotId = 0L
                Unicorn.openServiceActivity(this@UserCenterFragment2.context, "在线客服", source)
            }

            override fun onFailed(code: Int) {}
            override fun onException(throwable: Throwable) {}
        })
    }

    private fun buildSdkOptions(): YSFOptions {
        val options = YSFOptions().apply {
            uiCustomization = UICustomization()
            uiCustomization.rightAvatar = AccountManager.avatarUrl()
            // Builds an android.resource URI from the package name and the drawable's resource id,
            // so the SDK can load the agent avatar from the app's own resources.
            uiCustomization.leftAvatar =
                "android.resource://" + (context?.packageName) + '/' + R.mipmap.ic_service_avatar
            uiCustomization.titleCenter = true
            statusBarNotificationConfig = StatusBarNotificationConfig()
            sdkEvents = SDKEvents()
            // only the permission request event (type 5) is handled here
            val fragmentRef = WeakReference(this@UserCenterFragment2)
            sdkEvents.eventProcessFactory = EventProcessFactory { eventType: Int ->
                if (eventType != 5) null else fragmentRef.get()
            }
        }
        return options
    }

    /**
     * For scene type 8 the user must answer a dialog that can't be dismissed by back or outside
     * taps. Its confirm and cancel actions report the outcome through the callback. Every other
     * scene is approved immediately, and nothing is signalled when the callback is null.
     */
    override fun onEvent(entry: RequestPermissionEventEntry, ctx: Context?, callback: EventCallback<RequestPermissionEventEntry>?) {
        if (entry.scenesType == 8) {
            XEDialog.showDialog(
                content = "为保证可正常发送语音，请允许使用手机的麦克风权限",
                dismissOnBackPressed = false,
                dismissOnTouchOutside = false,
                title = "权限使用说明",
                confirmString = "允许",
                cancelString = "拒绝",
                onConfirm = RequestPermissionSuccessAction(callback, entry),
                onCancel = RequestPermissionInterceptAction(callback)
            )
        } else {
            callback?.onProcessEventSuccess(entry)
        }
    }

    /**
     * Delivered through the event bus that `isRegisterEventBus` opts into. Only code 4083 has an
     * effect here, reloading avatar and nickname.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        val eventCode = event.code
        when (eventCode) {
            4083 -> refreshUserHead()
        }
    }

    /**
     * Both loaders are started with `async` before either is awaited, so they run concurrently
     * while each switches to IO internally. The refresh animation ends only after both have
     * finished, or right away when offline.
     */
    private fun refreshData() {
        mainLiveData.refreshTeacherEnter()
        lifecycleScope.launch(Dispatchers.Main) {
            if (isNetworkConnected().not()) {
                showToast("暂无网络连接，请检查网络连接后重试")
                withMain { requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh() }
            } else {
                val deferredList = mutableListOf<Deferred<*>>()
                deferredList.add(async { refreshUserInfo() })
                deferredList.add(async { refreshRecyclerRedDot() })
                deferredList.forEach {
                    it.await()
                }
            }
            withMain { requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh() }
        }
    }

    /**
     * `success == true` treats a null result like a failure, so the header keeps its old values.
     */
    private suspend fun refreshUserInfo() {
        val success = withIo { MerchantAccount.getUserInfo() }
        if (success == true) {
            withMain {
                refreshUserHead()
            }
        }
    }

    private suspend fun refreshRecyclerRedDot() {
        val success = withIo { ShopUIApi.isLoseTagShopReady() }
        if (success == true) {
            withMain {
                updateRedDot()
            }
        }
    }

    /**
     * Called without an argument, the flag comes from `ShopMainUIApi.defaultShowRedDot()` at call
     * time. The row is matched by its localized title. It is updated in place and notified with a
     * `RedDotUpdateEvent` payload, so the binder can redraw only the dot and text. When hidden,
     * the extra text is cleared.
     */
    private fun updateRedDot(showRedDot: Boolean = ShopMainUIApi.defaultShowRedDot()) {
        ((requireView().findViewById<RecyclerView>(R.id.userCenterList).adapter) as? MultiTypeAdapter)
            ?.items
            ?.forEachIndexed { index, item ->
                if (item is MineMenuItem) {
                    if (item.title == string(R.string.uci_recycleBin)) {
                        item.showRedDot = showRedDot
                        val extraText = if (showRedDot) "有已失效课程" else ""
                        item.content = extraText
                        (this@UserCenterFragment2.requireView().findViewById<RecyclerView>(R.id.userCenterList).adapter as? MultiTypeAdapter)
                            ?.notifyItemChanged(
                                index,
                                RedDotUpdateEvent(
                                    isShow = showRedDot,
                                    content = extraText
                                )
                            )
                    }
                }
            }
    }

    /**
     * Shared by the user-info refresh and the bus event. It reads `AccountManager` directly, so it
     * shows whatever was last stored there.
     */
    private fun refreshUserHead() {
        //头像
        requireView().findViewById<QMUIRadiusImageView2>(R.id.userInfoHead).apply {
            loadImage(AccountManager.avatarUrl(), R.mipmap.ic_default_avatar)
        }
        //昵称
        requireView().findViewById<TextView>(R.id.userInfoName).apply {
            text = AccountManager.nickname()
        }
    }

    /**
     * Besides wiring clicks, this builds the first version of the menu list through `bindData` at
     * the end.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initView() {
        requireView().findViewById<ConstraintLayout>(R.id.userInfoContainer).onClick {
            AnalyticsTracker.track("mine#mine_page", "个人信息")
            UserCenterUIApi.openUserInfo()
            // The guide is shown only for business-character accounts, after the user-info screen
            // has been requested.
            if (CharacterManager.isCharacterBusiness()) {
                UserCenterHelper.showGuide()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.superMember).onClick(OpenSuperMemberAction)
        requireView().findViewById<LinearLayout>(R.id.calendar).onClick {
            AnalyticsTracker.track("mine#mine_page", "日历")
            CalendarApi.openCalendar(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.download).onClick(OpenDownloadsAction)
        requireView().findViewById<LinearLayout>(R.id.correctionList).onClick(OpenWrongQuestionsAction)
        // Clicking re-fetches the user info on IO and navigates only when that returns true, so a
        // failed or null fetch silently does nothing.
        requireView().findViewById<LinearLayout>(R.id.shopEntry).onClick {
            XEApm.trackEvent(ApmEvent.ANDROID_ENTER_SHOP_LIST)
            lifecycleScope.launch {
                if (withIo { MerchantAccount.getUserInfo() } == true) {
                    jumpShopMain()
                }
            }
        }
        // Pull-to-refresh reuses `refreshData`, which is what calls `finishRefresh` when loading
        // ends.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            refreshData()
        }
        bindData()
    }

    /**
     * Wrapped in `withMain` because it is called from coroutines and from the update flow's
     * callback, while the jump action touches UI.
     */
    internal suspend fun jumpShopMain() = withMain {
        JumpShopMainAction()(this@UserCenterFragment2)
    }

    /**
     * Returning true is what makes `onEvent(event)` receive bus events such as the header refresh.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
