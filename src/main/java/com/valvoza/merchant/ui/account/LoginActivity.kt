/*
 * Hosts the login flow in a navigation host and picks its first page from the launch arguments,
 * leaving the actual routing to LoginPageController. initData sets the status bar, hands the nav
 * controller and this activity to the controller, stores any wake parameters parsed from an
 * "intent" argument, then maps targetPage to a controller page. Back presses on the login home
 * page are handled by the controller rather than by the activity.
 */
package com.valvoza.merchant.ui.account

import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import app.popup.filter.FilterProvider
import app.ext2.argument as activityArgument
import app.ext2.setStatusBar
import app.ext2.toast
import com.valvoza.base.ui.base.bind.BaseBindingActivity
import com.valvoza.merchant.core.AppWakeTool
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuActivityLoginContainerBinding

class LoginActivity : BaseBindingActivity<AcuActivityLoginContainerBinding>(),
    FilterProvider {

    /**
     * Obtained through the activity's ViewModel store, so the same controller instance survives
     * configuration changes.
     */
    private val mPresenter by lazy { ViewModelProviders.of(this).get(LoginPageController::class.java) }
    private val mNavController by lazy {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    /**
     * A launch without a "targetPage" argument shows the login home page.
     */
    private val targetPage: String
        get() = activityArgument<String>("targetPage") ?: "home"
    private val inner: Boolean
        get() = activityArgument<Boolean>("inner") ?: false

    override fun initData() {
        setStatusBar()
        // Called before any navigate call below, so the controller holds the nav controller and
        // activity when routing starts.
        mPresenter.init(mNavController, this)
        activityArgument<Intent>("intent")?.run { mPresenter.setWakeParams(AppWakeTool.parse(this)) }          // 暂存唤醒参数
        when (targetPage) {
            "home" -> mPresenter.navigate(LoginPageController.Page.home)              // 登录首页
            "verifyPhone" -> mPresenter.navigate(LoginPageController.Page.verifyPhone, "inner" to inner)    // 验证手机号码
            "bindPhone" -> mPresenter.navigate(LoginPageController.Page.bind, "fromRegister" to false, "inner" to inner)        // 绑定手机号码
            "character" -> mPresenter.navigate(LoginPageController.Page.character)    // 角色
            "setPassword" -> mPresenter.navigate(
                LoginPageController.Page.setPassword,
                "inner" to inner
            )                                                                       // 设置密码
            else -> {
                // An unknown value such as "profile" shows a toast and falls back to
                // navigateHome(false).
                toast("未匹配内部路由")
                mPresenter.navigateHome(false)
            }
        }
    }

    //  是否="登录页首页"正显示
    private fun isHomeFragmentShown(): Boolean {
        // Also false while no destination has been set yet, since currentDestination is then null.
        return mNavController.currentDestination?.id == R.id.acu_homefragment
    }

    override fun onBackPressed() {
        // On the login home page, back goes through the controller; other pages use the default
        // back behaviour.
        if (isHomeFragmentShown()) mPresenter.back()
        else super.onBackPressed()
    }

}
