/*
 * Shows the signed-in user's avatar, nickname, phone and current shop name, and turns each
 * settings row into a click action that opens a screen, jumps to the service market or shop list,
 * offers a dial dialog, or confirms logout. Logout goes through the presenter: its success value
 * reaches UserCenterRebootObserver, which reboots through CharacterManager, and its failures reach
 * UserCenterFailureObserver, which toasts them. Bus events with code 4083 refresh the shop name
 * and the visibility of the service-market row. Picking from the shop list posts code 4082. Text
 * is set once in initData, and onResume refreshes the avatar, name and phone.
 */
package com.valvoza.merchant.ui.user.center

import android.content.Intent
import android.net.Uri
import app.analytics.trackGlobalEvent
import app.ext2.Event
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.tools.ext.postEvent
import app.ext2.setVisible
import app.account.UserInfoStore
import app.analytics.trackAppClick
import app.analytics.trackViewScreenForFragment
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.shop.ShopUIApi
import com.valvoza.merchant.ui.user.center.presenter.UserCenterPresenter
import kotlinx.android.synthetic.main.uci_fragment_me.*
import org.jetbrains.anko.support.v4.startActivity

@Deprecated("")
class UserCenterFragment : BaseLazyFragment() {
    /**
     * Fetched on first use, which is the observe calls in initData, so getViewModel is not called
     * while the fragment is being constructed.
     */
    private val presenter by lazy { getViewModel(UserCenterPresenter::class.java) as UserCenterPresenter }

    override fun getLayoutId(): Int = R.layout.uci_fragment_me

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Only this code is handled here, and every other event stops at the base handler. Both
        // values are reread from ShopInfoManager, so they follow whichever shop is current when
        // the event arrives.
        if (event.code == 4083) {
            uci_shop_user_tv.setText(ShopInfoManager.shopInfo.shopName)
            uci_server_settings_layout.setVisible(ShopInfoManager.isMarketAvailable())
        }
    }

    override fun onResume() {
        super.onResume()
        // The avatar is loaded only here, so it and the name and phone are reloaded on every
        // resume, such as coming back from UserInfoActivity after an edit.
        iv_uci_user_logo.loadImage(UserInfoStore.avatarUrl, R.mipmap.appui_def_avatar_round, isCircle = true)
        tv_uci_user_name.text = UserInfoStore.userInfo.wx_nick_name
        tv_uci_user_phone.text = UserInfoStore.userInfo.phone_name
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The screen view is tracked only when the fragment turns visible. A call with false
        // tracks nothing.
        if (isVisibleToUser) {
            trackViewScreenForFragment(this,
                "page_submodule" to "我",
                "page_name" to "我"
            )
        }
    }

    /**
     * The observers use this fragment as lifecycle owner, so LiveData delivers to them only while
     * it is active and drops them once it is destroyed.
     */
    override fun initData() {
        tv_uci_user_name.text = UserInfoStore.userInfo.wx_nick_name
        tv_uci_user_phone.text = UserInfoStore.userInfo.phone_name
        uci_shop_user_tv.text = ShopInfoManager.shopInfo.shopName

        uci_user_info_layout.onClick {
            startActivity<UserInfoActivity>()
        }
        uci_feedback_layout.onClick {
            startActivity<UserFeedbackActivity>()
        }
        uci_server_settings_layout.onClick {
            trackViewScreenForFragment(this,
                "page_submodule" to "我的",
                "page_name" to "我的_服务市场")
            uci_change_shop_layout.trackAppClick(
                "page_submodule" to "我的",
                "page_name" to "我的",
                "page_button" to "我的_服务市场"
            )
            trackGlobalEvent("my-svsmarket")

            ShopInfoManager.jumpServiceMarket(true)
        }
        uci_notice_settings_layout.onClick {
            uci_change_shop_layout.trackAppClick(
                "page_submodule" to "我的",
                "page_name" to "我的",
                "page_button" to "我的_通知设置"
            )
            trackGlobalEvent("my-noticeset")

            startActivity<UserNoticeActivity>()
        }
        uci_telservice_layout.onClick {
            // The number sits in the title after two line breaks. ACTION_DIAL only opens the
            // dialer with the number filled in, and the user still places the call there.
            showDialog(
                title = "\n\n400-555-0100",
                confirmString = "呼叫",
                confirm = {
                    var intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                })
        }
        uci_about_settings_layout.onClick {
            startActivity<UserAboutActivity>()
        }
        uci_logout_layout.onClick {
            uci_logout_layout.trackAppClick(
                "page_submodule" to "我的",
                "page_name" to "我的",
                "page_button" to "我的_退出"
            )
            trackGlobalEvent("my-exit")

            // Logout runs only on confirm. The success event is tracked at confirmation, before
            // the presenter reports any result.
            showDialog(
                title = "退出登录",
                content = "确认退出登录？",
                confirm = {
                    trackGlobalEvent("my-exit-suc")
                    presenter.logout()
                })
        }
        uci_change_shop_layout.onClick {
            uci_change_shop_layout.trackAppClick(
                "page_submodule" to "我的",
                "page_name" to "我的",
                "page_button" to "我的_切换店铺"
            )
            trackGlobalEvent("my-switchshop")

            // The first callback posts an event with code 4082 through this fragment. The second
            // callback is empty.
            ShopUIApi.jumpShopList({
                this@UserCenterFragment.postEvent(Event.create(4082))
            }, { })
        }
        presenter.logoutResult.observe(this, UserCenterRebootObserver)
        presenter.failure.observe(this, UserCenterFailureObserver)
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
