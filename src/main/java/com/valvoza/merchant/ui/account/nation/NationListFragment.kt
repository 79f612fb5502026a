/*
 * Lists the nations. When one is tapped, it posts the chosen item to one LiveData of the
 * activity-scoped LoginPageController, picked by the type argument, and then leaves the page.
 * Which LiveData gets the item depends on the origin page. The back action uses the same exit path
 * as a selection, so both close the picker the same way.
 */
package com.valvoza.merchant.ui.account.nation

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.ext.fragmentArg
import com.valvoza.base.tools.ext.initLinear
import app.ext2.setStatusBarPadding
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import ui.gesture.setBackAction
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController
import com.valvoza.merchant.ui.account.controller.LoginPageController.OriginPage
import com.valvoza.merchant.ui.account.databinding.AcuFragmentNationListBinding
import com.valvoza.merchant.ui.account.fragment.associate.controller.AssociateController
import com.valvoza.merchant.ui.account.nation.adapter.NationAdapter
import me.drakeet.multitype.MultiTypeAdapter

class NationListFragment : BaseBindingFragment<AcuFragmentNationListBinding>() {

    /**
     * Scoped to the activity, so the LiveData posted here are the same instances the login screens
     * observe.
     */
    private val presenter by lazy {
        ViewModelProvider(requireActivity()).get(LoginPageController::class.java)
    }

    private val adapter by lazy {
        MultiTypeAdapter().also {
            // The adapter gets the current dialing code, for example "+852", at the time the
            // adapter is first created.
            it.register(NationBean::class.java, NationAdapter(dialingCode).apply {
                // The first when posts the selection and the second leaves the page. Types not
                // listed post nothing but still navigate back.
                listener = {
                    when (type) {
                        //手机通行证登录
                        OriginPage.phoneCode -> presenter.loginActionLiveData.postValue(it)

                        //设置密码
                        OriginPage.phonePwd -> presenter.weCodeLiveData.postValue(it)

                        //强制绑定
                        OriginPage.forceBindPhone -> presenter.phoneLiveData.postValue(it)

                        //账号关联
                        OriginPage.associatePhone -> presenter.errorLiveData.postValue(it)

                        else -> {}
                    }

                    when (type) {
                        OriginPage.associatePhone -> {
                            AssociateController.showPhoneInputPage()
                        }

                        OriginPage.phoneCode, OriginPage.phonePwd -> {
                            NationController.dismissDialog()
                        }

                        else -> {
                            presenter.navigateBack()
                        }
                    }
                }
            })
        }
    }

    override fun initData() {

        //关联账号是单独处理沉浸式
        if (type != OriginPage.associatePhone) {
            // The associatePhone page skips this padding.
            setStatusBarPadding(mBinding.ll)
        }

        mBinding.titleBar.setBackAction {
            when (type) {
                OriginPage.associatePhone -> {
                    AssociateController.showPhoneInputPage()
                }

                OriginPage.phoneCode, OriginPage.phonePwd -> {
                    NationController.dismissDialog()
                }

                else -> {
                    presenter.navigateBack()
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_list).run {
            initLinear()
            adapter = this@NationListFragment.adapter
        }

        // Replaces the list items every time initData runs.
        adapter.items = NationData.loadNations()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // requireView throws when no view exists, so runCatching keeps a hide or show change in
        // that state from crashing.
        runCatching {
            requireView().findViewById<RecyclerView>(R.id.rv_list).scrollToPosition(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Read from the arguments on every access. It is null if the argument was never set, and null
     * matches no branch.
     */
    private val type
        get() = fragmentArg<OriginPage>("type")

    /**
     * A code of "852" gives "+852". A missing argument falls back to "+86".
     */
    private val dialingCode get() = "+${fragmentArg<String>("nationCode") ?: "86"}"
}
