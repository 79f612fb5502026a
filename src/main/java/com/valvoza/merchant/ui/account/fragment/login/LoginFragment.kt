/*
 * Hosts the two login pages, verification-code login then password login, in a pager whose tab
 * strip enlarges the selected title. The controller is shared across the activity: back presses go
 * to it, and its page callbacks send the pager back to the first tab. The WeChat button fetches a
 * code from the controller, stores it and navigates to the character page with that code.
 */
package com.valvoza.merchant.ui.account.fragment.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.databinding.AcuFragmentLoginBinding
import kotlinx.coroutines.launch
import lib.common.base.ext.pager.bindPages
import app.core.view.highlight
import app.ext2.fitStatusBar as adjustPadding
import app.ext2.setOnClick
import ui.gesture.setOnBackClick

/**
 * 登录部分的容器
 *
 */
class LoginFragment : BaseBindingFragment<AcuFragmentLoginBinding>() {
    private lateinit var pages: ArrayList<Fragment>
    private val presenter by lazy {
        // Scoped to the activity, so every fragment of that activity that asks for this controller
        // gets the same instance.
        ViewModelProviders.of(requireActivity()).get(LoginPageController::class.java)
    }
    private val tabTextSizeSelectedSp = 24f
    private val tabTextSizeUnselectedSp = 18f

    override fun onDestroyView() {
        mBinding.pager.bindPages(pages)
        super.onDestroyView()
    }

    override fun initData() {
        adjustPadding(mBinding.contentLayout)
        // The order must match the title array on the next line: index 0 is code login, index 1 is
        // password login.
        pages = arrayListOf(LoginPhoneFragment(), LoginPswFragment())
        mBinding.tab.setViewPager(mBinding.pager, arrayOf("验证码登录", "密码登录"), activity, pages)
        mBinding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mBinding.tab.highlight(
                    position,
                    tabTextSizeSelectedSp,
                    tabTextSizeUnselectedSp
                )
            }
        })
        // Page-change callbacks fire only on later selections, so the first tab is highlighted
        // here by hand.
        mBinding.tab.highlight(0, tabTextSizeSelectedSp, tabTextSizeUnselectedSp)
        mBinding.titleBar.setOnBackClick {
            presenter.onBack()
        }
        // 收到页面回调时切回第一个标签
        presenter.pageListeners().add {
            // Any exception from switching the page is swallowed.
            runCatching {
                mBinding?.pager?.setCurrentItem(0)
            }
        }
        mBinding.wxLogin.setOnClick {
            // The keyboard is hidden before the suspending fetch starts.
            activity?.hideSoftKeyboard()
            lifecycleScope.launch {
                // A null code ends the click with no save and no navigation.
                presenter.fetchWxCode()?.let {
                    LoginPageController.saveWxCode(it)
                    presenter.navigate(
                        LoginPageController.Page.character,
                        "wxCode" to it,
                        "loginAction" to "wx"
                    )
                }
            }
        }
    }
}
