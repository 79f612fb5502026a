/*
 * Builds the "me" tab for the current account role as two lists: a header list and a menu list,
 * each driven by its own MultiTypeAdapter in its own RecyclerView. initData wires both adapters to
 * their views and binders, then calls refreshMenuLayoutSource, which rebuilds both item lists from
 * scratch. That rebuild runs again on every onResume and whenever an event with code 4083 arrives
 * on the event bus, which isRegisterEventBus opts into. Each item carries its own click lambda, so
 * the binders only invoke item.action, and all navigation, dialog and tracking logic sits in the
 * lambdas created here. Role checks choose the header's data source and the role-specific entries,
 * and three shared entries are appended for every role.
 */
package com.valvoza.merchant.ui.user.center

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.UserInfoStore
import app.account.store.AccountManager
import app.analytics.trackAppClick
import app.analytics.trackEvent
import app.analytics.trackViewScreenForFragment
import app.web.nav.goWebView
import me.adapter.MeItemAdapter
import app.usercenter.RedDotConfig
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.EventPoster
import app.text.strings.maskPhone
import com.valvoza.base.ui.base.BaseLazyFragment
import app.download.config2.DownloadNavigator
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.shop.ShopUIApi
import com.valvoza.merchant.ui.user.center.binder.MeFragmentHeadBinder
import com.valvoza.merchant.ui.user.center.model.HeadItem
import com.valvoza.merchant.ui.user.center.model.MeItem
import com.valvoza.student.ui.flutter.api.FlutterUIApi
import kotlinx.android.synthetic.main.uci_fragment_me_overall.*
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity

class UserCenterFragment1 : BaseLazyFragment() {

    /**
     * Menu adapter. It is null until initData runs, so the ?. calls at the end of
     * refreshMenuLayoutSource do nothing if a refresh comes before the views are set up.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Header adapter. Each refresh gives it at most one HeadItem, and none when no role check
     * matches.
     */
    private var adapterHead: MultiTypeAdapter? = null
    /**
     * Help page that the student role's "common questions" entry opens through goWebView.
     */
    val webUrl = "https://help.example/help_center.html"

    /**
     * Only code 4083 triggers a rebuild here. Every event still reaches the base handler first,
     * and delivery depends on isRegisterEventBus returning true.
     */
    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event?.code) {
            4083 -> refreshMenuLayoutSource()
        }
    }

    /**
     * Rebuilding on each resume means role, shop, profile or password data that changed while
     * another screen was in front shows up on return.
     */
    override fun onResume() {
        super.onResume()
        refreshMenuLayoutSource()
    }

    /**
     * A screen view is tracked each time the fragment becomes visible. Becoming hidden tracks
     * nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) trackViewScreenForFragment(this, "page_submodule" to "我", "page_name" to "我")
    }

    override fun getLayoutId(): Int = R.layout.uci_fragment_me_overall

    override fun initData() {

        // Refresh and load-more gestures are turned off, so the lists change only through
        // lifecycle calls and bus events, never through srl.
        srl.setEnableRefresh(false)
        srl.setEnableLoadMore(false)
        srl.setEnableOverScrollDrag(true)


        // adapter1 and adapter0 are non-null local handles. They are also stored in the fields so
        // that refreshMenuLayoutSource can reach them later.
        val adapter1 = MultiTypeAdapter().also { adapter = it }

        val adapter0 = MultiTypeAdapter().also { adapterHead = it }

        // The header binder gets the clicked HeadItem and runs its action. For every role that
        // action is jumpInfoPage.
        adapter0.register(
            HeadItem::class.java,
            MeFragmentHeadBinder {
                it.action.invoke()
            }
        )

        // The binder's second callback argument is ignored; only the item's own action runs.
        adapter1.register(
            MeItem::class.java,
            MeItemAdapter { item, _ ->
                item.action.invoke()
            }
        )


        rl_head.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapterHead
        }

        mRecycleView.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }

        // Fills both lists as soon as the adapters are attached to their views.
        refreshMenuLayoutSource()
    }

    private fun refreshMenuLayoutSource() {

        // The red-dot state must be updated before the header items are built, because each branch
        // copies RedDotConfig.tempRedDotHidden into its HeadItem.
        RedDotConfig.updateTempRedDotHidden(CharacterManager.isAlreadySetPassword())

        val headList = mutableListOf<HeadItem>()

        val meList = mutableListOf<MeItem>()

        // Branches are tested in order, so only the first matching role adds a header and role
        // entries. If no role matches, the header list stays empty and the menu holds only the
        // three shared entries.
        when {
            CharacterManager.isCharacterBusiness() -> {
                // The business header reads nickname and phone from UserInfoStore. The student and
                // lecturer headers read AccountManager instead, and unlike them this branch masks
                // the phone without a blank check.
                headList.add(HeadItem().apply {
                    nickname =
                        UserInfoStore.userInfo.wx_nick_name
                    phone =
                        UserInfoStore.userInfo.phone_name.maskPhone().toString()
                    avatar = UserInfoStore.avatarUrl
                    loggedIn = true
                    action = { jumpInfoPage() }
                    redDotHidden = RedDotConfig.tempRedDotHidden
                })

                // The business list is built in three stages: the switch-role entry, then the
                // market entry if available, then shop switch, notifications and phone support.
                // That gives 8 rows in total with the market entry and 7 without it, counting the
                // shared entries.
                meList.addAll(
                    mutableListOf(

                        MeItem().apply {
                            Icon = R.mipmap.uci_min_switch_role
                            Title = "切换角色"
                            SubTitle = "切换至学生或讲师/主播"
                            arHidden =
                                false
                            divideHidden =
                                true
                            action =
                                { AccountUIApi.showCharacterSwitcher() }
                        },

                        ).apply {
                          // The service-market entry is decided at refresh time. A change in
                          // availability shows up only on the next rebuild.
                          if (ShopInfoManager.isMarketAvailable()) {
                              add(
                                    MeItem().apply {
                                        Icon =R.mipmap.uci_mine_server_icon
                                        Title = "服务订购"
                                        // The click tracks a screen view, a button click and a
                                        // global event, in that order, before opening the web
                                        // market at the given path.
                                        action = {
                                            trackViewScreenForFragment(this@UserCenterFragment1,
                                                "page_submodule" to "我的",
                                                "page_name" to "我的_服务市场"
                                            )

                                            mRecycleView.trackAppClick(
                                                "page_submodule" to "我的",
                                                "page_name" to "我的",
                                                "page_button" to "我的_服务市场"
                                            )
                                            trackGlobalEvent("my-svsmarket")
                                            ShopInfoManager.jumpWebMarket("/v1/adminMobile/service/index")
                                        }
                                    },
                                )
                          }
                        }

                        .toMutableList().apply {
                            add(
                                MeItem().apply {
                                    Icon = R.mipmap.uci_min_switch_icon
                                    Title = "切换店铺"
                                    // The subtitle is the shop name as read during this refresh.
                                    // It changes only when the list is rebuilt.
                                    SubTitle = ShopInfoManager.shopInfo.shopName
                                    arHidden = false
                                    divideHidden = true
                                    // After a successful shop pick, event code 4082 is posted with
                                    // this MeItem, the innermost apply receiver, as sender. This
                                    // fragment's onEvent reacts only to 4083.
                                    action = {
                                        mRecycleView.trackAppClick(
                                            "page_submodule" to "我的",
                                            "page_name" to "我的",
                                            "page_button" to "我的_切换店铺"
                                        )
                                        trackGlobalEvent("my-switchshop")
                                        ShopUIApi.jumpShopList(success = {
                                            EventPoster.post(
                                                this@apply,
                                                Event.create<Any>(4082)
                                            )
                                        }, error = {

                                        })
                                    }
                                })
                            add(
                                MeItem().apply {
                                    Icon = R.mipmap.uci_mine_notice_icon
                                    Title = "通知设置"
                                    action = {


                                        mRecycleView.trackAppClick(
                                            "page_submodule" to "我的",
                                            "page_name" to "我的",
                                            "page_button" to "我的_通知设置"
                                        )
                                        trackGlobalEvent("my-noticeset")
                                        requireActivity().startActivity<UserNoticeActivity>()
                                    }
                                },
                            )
                            add(
                                MeItem().apply {
                                    Icon = R.mipmap.uci_mine_telservice_icon
                                    Title = "电话客服"
                                    SubTitle = "周一至周日9:00-24:00"
                                    // The dialog's confirm button opens the dialer with the number
                                    // filled in. ACTION_DIAL does not place the call itself.
                                    action = {
                                        showDialog(
                                            confirmString = "呼叫",
                                            confirm = {
                                                startActivity(
                                                    Intent(
                                                        Intent.ACTION_DIAL,
                                                        Uri.parse("tel:555-010-0199")
                                                    )
                                                        .apply {
                                                            flags =
                                                                Intent.FLAG_ACTIVITY_NEW_TASK
                                                        }
                                                )
                                            },
                                            title = "555-010-0199",
                                        )
                                    }
                                },
                            )
                        }

                )
            }

            // The student and lecturer headers use an empty phone when phone_name is blank, so
            // maskPhone only ever sees a non-blank value.
            CharacterManager.isCharacterStudent() -> {
                headList.add(HeadItem().apply {
                    nickname =
                        AccountManager.getAccountInfo().nickname
                    phone = if (AccountManager.getAccountInfo().phone_name.isNotBlank())
                        AccountManager.getAccountInfo().phone_name.maskPhone().toString()
                    else ""

                    avatar = AccountManager.getDisplayAvatar()
                    loggedIn = true
                    action = { jumpInfoPage() }
                    redDotHidden = RedDotConfig.tempRedDotHidden
                })

                meList.addAll(
                    listOf(

                        MeItem().apply {
                            Icon = R.mipmap.uci_min_switch_role
                            Title = "切换角色"
                            SubTitle = "切换至讲师/主播或机构"
                            arHidden =
                                false
                            divideHidden =
                                true
                            action =
                                { AccountUIApi.showCharacterSwitcher() }
                        },
                        MeItem().apply {
                            Icon =R.mipmap.uci_mine_download_icon
                            Title = "我的缓存"
                            // Opens the download centre for cached content.
                            action = { DownloadNavigator.openCenter() }
                        },
                        MeItem().apply {
                            Icon = R.mipmap.uci_mine_visit_shop
                            Title = "访问过的店铺"
                            // Navigation happens first, then the visit is tracked with a page_from
                            // property.
                            action = {
                                FlutterUIApi.goToShopList()
                                trackEvent(
                                    "APP00003_visited_shops",
                                    "page_from" to "访问过的店铺列表页",
                                )
                            }
                        },
                        MeItem().apply {
                            Icon = R.mipmap.uci_common_question_icon
                            Title = "常见问题"
                            // Opens webUrl in a web view, using the entry's own title as the page
                            // title.
                            action = { goWebView(webUrl, "常见问题") }
                        },
                    )

                )


            }
            // The lecturer role gets only the switch-role entry before the shared entries.
            CharacterManager.isCharacterLecture() -> {
                headList.add(HeadItem().apply {
                    nickname = AccountManager.getAccountInfo().nickname
                    avatar = AccountManager.getDisplayAvatar()
                    phone = if (AccountManager.getAccountInfo().phone_name.isNotBlank())
                        AccountManager.getAccountInfo().phone_name.maskPhone().toString()
                    else ""
                    loggedIn = true
                    action = { jumpInfoPage() }
                    redDotHidden = RedDotConfig.tempRedDotHidden
                })


                meList.addAll(

                    listOf(

                        MeItem().apply {
                            Icon = R.mipmap.uci_min_switch_role
                            Title = "切换角色"
                            SubTitle = "切换至学生或机构"
                            arHidden = false
                            divideHidden = true
                            action = { AccountUIApi.showCharacterSwitcher() }
                        },
                    )
                )

            }
        }

        // Feedback, about and settings are appended after every role's entries, so they always end
        // the menu in this order.
        meList.add(
            MeItem().apply {
                Icon = R.mipmap.uci_mine_feedback_icon
                Title = "意见反馈"
                action = { requireActivity().startActivity<UserFeedbackActivity>() }
            }
        )

        meList.add(
            MeItem().apply {
                Icon = R.mipmap.uci_mine_about_icon
                Title = "关于我们"
                action = { requireActivity().startActivity<UserAboutActivity>() }
            }
        )

        meList.add(
            MeItem().apply {
                Icon = R.mipmap.uci_mine_set_icon
                Title = "设置"
                arHidden = false
                // Only this shared entry sets arHidden to false; feedback and about leave it at
                // the MeItem default.
                action = { requireActivity().startActivity<UserSettingActivity2>() }
            }
        )

        // Each list is replaced whole and fully redrawn. There is no diffing, so every refresh
        // rebinds every visible row.
        adapter?.items = meList
        adapter?.notifyDataSetChanged()

        adapterHead?.items = headList
        adapterHead?.notifyDataSetChanged()
    }

    /**
     * Opens the profile screen. The mine red dot is hidden only when a password is already set;
     * otherwise it stays and is shown again on the next refresh.
     */
    private fun jumpInfoPage() {

        requireActivity().startActivity<UserInfoActivity>()

        if (CharacterManager.isAlreadySetPassword()) {
            RedDotConfig.hideMineRedDot()
        }
    }

    /**
     * Returning true subscribes the fragment to the event bus, which is what lets onEvent see code
     * 4083.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
