/*
 * Runs shop authentication once on start from the shopInfo and cUserId arguments, then hands the
 * outcome to navigation. The call runs in lifecycleScope, so it is cancelled if the activity is
 * destroyed. On success it navigates to the result and closes this screen after a delay; on
 * failure it reports the message and closes at once.
 */
package com.valvoza.app.ui.common.auth

import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.app.ui.common.R
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.base.mediator.cc.navigate
import com.valvoza.base.mediator.cc.navigateError
import app.ext2.showToast
import com.valvoza.base.tools.app.getArgument
import com.valvoza.base.tools.app.getParcelableArgument
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.valvoza.base.tools.exception.ErrorToaster
import app.ext2.fitStatusBar
import app.ext2.fitStatusBarView
import app.ext2.runDelayed
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo

class ShopFullAuthActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_shop_full_auth

    override fun initData() {
        super.initData()

        fitStatusBar(this)
        val skeleton = findViewById<ConstraintLayout>(R.id.skeleton)
        fitStatusBarView(this, skeleton)

        // The !! throws before the coroutine starts if shopInfo is absent, so runCatching below
        // does not catch it.
        val shopInfo: ShopMiddleItemInfo =
            getParcelableArgument(this, "shopInfo")!!
        val cUserId: String? =
            getArgument(this, "cUserId")

        lifecycleScope.launch {
            runCatching {
                CommonUIApi.instance
                    .shopAuth
                    ?.shopFullAuth(this@ShopFullAuthActivity,shopInfo,cUserId)
                    ?: run { ErrorToaster.showError("无法进行鉴权") }
            }.onSuccess {
                finishMyself()
                navigate(this@ShopFullAuthActivity,it)
            }.onFailure {
                hideLoading()
                navigateError(this@ShopFullAuthActivity, it.message)
                showToast(it.message)
                finish()
                overridePendingTransition(0,0)
            }
        }
    }

    private fun finishMyself() {
        // Finishing is deferred by 500 ms, and passing 0, 0 removes the exit animation.
        runDelayed(500) {
            finish()
            overridePendingTransition(0, 0)
        }
    }

}
